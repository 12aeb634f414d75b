/*
 * Shows a popup where the user picks a year, month and day on three wheels, with the wheel order
 * set by the device language: year-month-day for Chinese, day-month-year for French, and
 * month-day-year otherwise. Each wheel's item index is the stored value: the year index counts
 * from 1900, and the month and day indices count from zero. When the year or month wheel moves,
 * the day wheel gets a new adapter sized by BleDataleTool.monthDays, and its selection is pulled
 * back if it is now past the end. The confirm button copies the three indices into times, sets
 * that array as the clicked view's tag and passes the click to the caller's listener.
 */
package com.jallalio.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jallalio.R;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.view.wheel.DataWheelAdapter;
import com.jallalio.view.wheel.NumericWheelAdapter;
import com.jallalio.view.wheel.OnWheelChangedListener;
import com.jallalio.view.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

public class TimePopWindow extends PopupWindow {

	private View fatherview;
	
	private WheelView wheel1;
	
	private WheelView wheel2;
	
	private WheelView wheel3;
	
	/**
	 * Always filled in the order year index, month index, day index, whatever the wheel layout.
	 * One array serves every confirm click, so a listener that keeps the tag sees it overwritten
	 * by later picks.
	 */
	private byte[] times=new byte[3];
	
	/**
	 * brith needs at least three entries in the same order as times; each is used directly as a
	 * wheel index, e.g. {100, 1, 28} selects 29 February 2000.
	 */
	public TimePopWindow(final Context context, final View.OnClickListener listener,byte[] brith) {
		super(context);
       
		// The chosen init method must assign fatherview, because setContentView below reads it.
		Configuration config = context.getResources().getConfiguration(); 
        Locale locale = config.locale;
        String language= locale.getLanguage();
        
        if(language.equals("zh")){
        	initViewZh(context, listener,brith);
        }else if(language.equals("fr")){
        	initViewFr(context, listener,brith);
        }else{
        	initViewEn(context, listener,brith);
        }
		
		this.setContentView(fatherview);

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);

		// Focusable lets the popup take key events, and outside-touchable together with the
		// background drawable lets a tap outside close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 0xb0 alpha makes the backdrop about 69% opaque black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

	}

	/**
	 * Builds the layout with wheel1 as month, wheel2 as day and wheel3 as year.
	 */
	private void initViewEn(final Context context, final View.OnClickListener listener,byte[] brith) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_time, null);
		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		// The dismiss button calls the same listener directly, without going through the code that
		// sets times as the tag.
		dismiss.setOnClickListener(listener);
		
		Calendar calendar=Calendar.getInstance();
		
		//Month
		wheel1 = (WheelView) fatherview.findViewById(R.id.wheel1);	
		
	    final String months[]=context.getResources().getStringArray(R.array.months_list);
		wheel1.setViewAdapter(new DataWheelAdapter(context,months));
		wheel1.setCyclic(true);
		wheel1.setCurrentItem(brith[1]);

		//Day
		wheel2 = (WheelView) fatherview.findViewById(R.id.wheel2);
		final String format=context.getResources().getString(R.string.data_show_month);
	    // Sizes the day wheel for the starting month: a year index of 100 gives 1900+100 = 2000.
	    int daynumber=BleDataleTool.monthDays((1900+brith[0]), brith[1]);
		wheel2.setViewAdapter(new NumericWheelAdapter(context,1,daynumber,format));
		wheel2.setCyclic(true);
		wheel2.setCurrentItem(brith[2]);
		
		//Year
		wheel3 = (WheelView) fatherview.findViewById(R.id.wheel3);	
		// The year range runs from 1900 to the current calendar year, so index = year - 1900;
		// index 124 is 2024.
		wheel3.setViewAdapter(new NumericWheelAdapter(context,1900, calendar.get(Calendar.YEAR),format));
		wheel3.setCyclic(false);
		wheel3.setCurrentItem(brith[0]);
			
		wheel1.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
													
				  // The day index is read before the adapter is replaced so it can be compared
				  // with the new day count.
				  int dayindex=wheel2.getCurrentItem();
		
				  NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(1900+wheel3.getCurrentItem(), newValue),format);
			      wheel2.setViewAdapter(adapter);
										
				  // Clamps the day to the new month's last day: index 30 (day 31) in a 30-day
				  // month has count 30, so it becomes 29.
				  if(dayindex>=adapter.getItemsCount()){					 
					  wheel2.setCurrentItem(adapter.getItemsCount()-1);					 
				  }				
			}
			
		});
	
		wheel3.addChangingListener(new OnWheelChangedListener() {
			
			// Same rebuild as the month listener, with the year taken from newValue and the month
			// from wheel1.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
								
				int dayindex=wheel2.getCurrentItem();
				NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(newValue+1900,wheel1.getCurrentItem()),format);
			    wheel2.setViewAdapter(adapter);
									 			     
			    if(dayindex>=adapter.getItemsCount()){					 
					 wheel2.setCurrentItem(adapter.getItemsCount()-1);					 
			    }					     
			}
				
		});
	
		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// A byte keeps only the low eight bits, so a year index above 127 (a year after
				// 2027) is stored as a negative number.
				times[0]=(byte)wheel3.getCurrentItem();
				times[1]=(byte)wheel1.getCurrentItem();
				times[2]=(byte)wheel2.getCurrentItem();
				// The listener receives times through the tag of the confirm button, not through a
				// return value.
				v.setTag(times);
				if (listener != null) {
					listener.onClick(v);
				}
			}
			
		});
				
	}

	/**
	 * Builds the layout with wheel1 as day, wheel2 as month and wheel3 as year; unlike the English
	 * layout, the day and month wheels do not wrap around.
	 */
	private void initViewFr(final Context context, final View.OnClickListener listener,byte[] brith) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_time, null);
		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		dismiss.setOnClickListener(listener);
		
		Calendar calendar=Calendar.getInstance();
				
		//Day
		wheel1 = (WheelView) fatherview.findViewById(R.id.wheel1);
		final String format=context.getResources().getString(R.string.data_show_month);
	    // Sizes the day wheel from the starting year and month, as in the English layout.
	    int daynumber=BleDataleTool.monthDays((1900+brith[0]), brith[1]);
		wheel1.setViewAdapter(new NumericWheelAdapter(context,1,daynumber,format));
		wheel1.setCyclic(false);
		wheel1.setCurrentItem(brith[2]);
				
		//Month
		wheel2 = (WheelView) fatherview.findViewById(R.id.wheel2);
		
		final String months[]=context.getResources().getStringArray(R.array.months_list);
		wheel2.setViewAdapter(new DataWheelAdapter(context,months));
		wheel2.setCyclic(false);
		wheel2.setCurrentItem(brith[1]);
		
		//Year
		wheel3 = (WheelView) fatherview.findViewById(R.id.wheel3);	
		wheel3.setViewAdapter(new NumericWheelAdapter(context,1900, calendar.get(Calendar.YEAR),format));
		wheel3.setCyclic(false);
		wheel3.setCurrentItem(brith[0]);
				
		// A month change rebuilds the day wheel (wheel1) from the year on wheel3 and the new month
		// index.
		wheel2.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
			    int dayindex=wheel1.getCurrentItem();
				NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(wheel3.getCurrentItem()+1900, newValue),format);
			    wheel1.setViewAdapter(adapter);
										
				// Clamps the day index in the same way when the new month is shorter.
				if(dayindex>=adapter.getItemsCount()){					 
					 wheel1.setCurrentItem(adapter.getItemsCount()-1);					 
				}
										
			}
			
		});
	
		// A year change rebuilds the day wheel from the new year and the month on wheel2.
		wheel3.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
								
				int dayindex=wheel1.getCurrentItem();
				NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(newValue+1900,wheel2.getCurrentItem()),format);
			    wheel1.setViewAdapter(adapter);
									 			     
			    if(dayindex>=adapter.getItemsCount()){					 
					wheel1.setCurrentItem(adapter.getItemsCount()-1);					 
			    }					     
			}
				
		});
	
		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
								
				// Pulls values from the wheels in year, month, day order, so times has the same
				// layout as in the other languages.
				times[0]=(byte)wheel3.getCurrentItem();
				times[1]=(byte)wheel2.getCurrentItem();
				times[2]=(byte)wheel1.getCurrentItem();
				v.setTag(times);
				if (listener != null) {
					listener.onClick(v);
				}
			}
			
		});
		
	}
	
	/**
	 * Builds the layout with wheel1 as year, wheel2 as month and wheel3 as day, each with its own
	 * label format from resources.
	 */
	private void initViewZh(final Context context, final View.OnClickListener listener,byte[] brith) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fatherview = inflater.inflate(R.layout.pop_time, null);
		Button dismiss = (Button) fatherview.findViewById(R.id.pop_dismiss);
		dismiss.setOnClickListener(listener);
		
		Calendar calendar=Calendar.getInstance();
		
		//Year 
		String format=context.getResources().getString(R.string.wheel_yaer);
		wheel1 = (WheelView) fatherview.findViewById(R.id.wheel1);
		wheel1.setViewAdapter(new NumericWheelAdapter(context,1900, calendar.get(Calendar.YEAR),format));
		wheel1.setCyclic(false);
		wheel1.setCurrentItem(brith[0]);
		
		//Month
		format=context.getResources().getString(R.string.wheel_month);
		wheel2 = (WheelView) fatherview.findViewById(R.id.wheel2);
		// Month index 0 shows 1, so the stored index matches the months_list index used in the
		// other layouts.
		wheel2.setViewAdapter(new NumericWheelAdapter(context,1, 12,format));
		wheel2.setCyclic(true);
		wheel2.setCurrentItem(brith[1]);
		
		//Day
		wheel3 = (WheelView) fatherview.findViewById(R.id.wheel3);				
		format=context.getResources().getString(R.string.wheel_day);
		int daynumber=BleDataleTool.monthDays((1900+brith[0]), brith[1]);
		// Takes its size from the starting month, like the other layouts, but labels entries with
		// the wheel_day format.
		wheel3.setViewAdapter(new NumericWheelAdapter(context,1,daynumber,format));
		wheel3.setCyclic(true);
		wheel3.setCurrentItem(brith[2]);
		
	
		wheel1.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
									
				 // Re-read because the outer format was reassigned and cannot be captured by the
				 // listener.
				 String format=context.getResources().getString(R.string.wheel_day);
				 // The day index is taken before the adapter is replaced so the clamp below can
				 // compare it with the new count.
				 int dayindex=wheel3.getCurrentItem();
				
				 NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(newValue+1900, wheel2.getCurrentItem()),format);
			     wheel3.setViewAdapter(adapter);
				
				 if(dayindex>=adapter.getItemsCount()){					 
					 wheel3.setCurrentItem(adapter.getItemsCount()-1);					 
				 }
			}
			
		});
	
		// A month change rebuilds the day wheel from the year on wheel1 and the new month index.
		wheel2.addChangingListener(new OnWheelChangedListener() {
			
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				 String format=context.getResources().getString(R.string.wheel_day);
				 int dayindex=wheel3.getCurrentItem();
				 
				 NumericWheelAdapter adapter=new NumericWheelAdapter(context, 1, 
						 BleDataleTool.monthDays(wheel1.getCurrentItem()+1900, newValue),format);
			     wheel3.setViewAdapter(adapter);
				
				 // Pulls the day back to the last valid index when the chosen month is shorter.
				 if(dayindex>=adapter.getItemsCount()){					 
					 wheel3.setCurrentItem(adapter.getItemsCount()-1);					 
				 }
							
			}
				
		});
	
		Button sure = (Button) fatherview.findViewById(R.id.pop_sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Here wheel1 is the year, so the mapping into times differs from the other
				// layouts while the array order stays the same.
				times[0]=(byte)wheel1.getCurrentItem();
				times[1]=(byte)wheel2.getCurrentItem();
				times[2]=(byte)wheel3.getCurrentItem();
				v.setTag(times);
				if (listener != null) {
					listener.onClick(v);
				}
			}
			
		});
				
	}
	
}
