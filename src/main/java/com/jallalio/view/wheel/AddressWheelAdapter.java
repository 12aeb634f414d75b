package com.jallalio.view.wheel;

import android.content.Context;

import com.jallalio.classes.City;
import com.jallalio.classes.CountryRegion;
import com.jallalio.classes.StateCity;

import java.util.ArrayList;

/**
 * Lists countries, or for one chosen country its states; a country with a single state lists that
 * state's cities instead.
 */
public class AddressWheelAdapter extends AbstractWheelTextAdapter{
	    
	    public static final int DEFAULT_MAX_VALUE = 9;
	    private static final int DEFAULT_MIN_VALUE = 0;
		private ArrayList<CountryRegion> list=new ArrayList<CountryRegion>();
	    private int regionIndex=-1;
		ArrayList<StateCity> states=null;
		private ArrayList<City>  citys=null;
	    // 0: country list; otherwise the states (or cities) of the selected country
	    private int type;
	    /**
	     * Constructor
	     * @param contxt the current context
	     * @param list the countries to show
	     */
	    public AddressWheelAdapter(Context contxt, ArrayList<CountryRegion>  list) {
	        super(contxt);
	        this.list=list;
	        this.type=0;
	        this.regionIndex=-1;
	    }
	    /**
	     * Constructor
	     * @param contxt the current context
	     */
	    public AddressWheelAdapter(Context contxt, ArrayList<CountryRegion>  list,int regionIndex, int type) {
	        super(contxt);
	        this.list=list;
	        this.type=type;
	        this.regionIndex=regionIndex;
	    }
	    
	    @Override
	    public CharSequence getItemText(int index) {
	        // getItemsCount runs first here, so for non-zero type states and citys are already
	        // filled from the regionIndex entry.
	        if (index >= 0 && index < getItemsCount()) {
	        if(type==0){
	             return  list.get(index).getName();
	        }else{//获取市区、县的列表。
	        	if(states==null){
	    			states=list.get(index).getStates();
	    		}
	        	if(states.size()==1){
	        		if(citys==null){
	        			citys=states.get(0).getCitys();
	        		}
	        		return citys.get(index).getName();
	        	}else{
	        		return states.get(index).getName();
	        	}
	        }            
	        }
	        return null;
	    }

	    @Override
	    public int getItemsCount() {
	    	if(type==0){
	    		return list.size();	
	    	}else{
	    		if(states==null){
	    			// regionIndex must index into list whenever type is non-zero; states and
	    			// citys are read once and cached, so later changes are not seen.
	    			states=list.get(regionIndex).getStates();
	    		}
	    		if(states.size()==1){
	        		if(citys==null){
	        			citys=states.get(0).getCitys();
	        		}
	        		return citys.size();
	        	}else{
	        		return states.size();
	        	}
	    		
	    	}
	        
	    }

}
