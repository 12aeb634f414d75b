/*
 * Three-page swipe guide built on a ViewFlipper. currnt holds the page index 0 to 2, and
 * showSelect disables the indicator image for that page. Gestures reach onFling through a
 * GestureDetector. A leftward fling of at least 200 pixels advances a page, and on the last page
 * it leaves the guide for LoginActivity. A rightward fling of the same size steps back.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.jallalio.R;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.SharedPreferencesUtils;

import java.util.ArrayList;

/**
 * 首次启动时候向导Activity
 */
public class WelcomeActivity extends BaseActivity implements GestureDetector.OnGestureListener {
    private ViewFlipper mViewFlipper;
    public LinearLayout layout1;
    public LinearLayout layout2;
    public LinearLayout layout3;
    LinearLayout imagelayout;
    /**
     * Current page, kept between 0 and 2 by onFling. It also indexes images.
     */
    int currnt=0;
    ArrayList<ImageView> images;
    private GestureDetector gest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    private void initView() {
        mViewFlipper = (ViewFlipper) findViewById(R.id.vp_activity);
        imagelayout = (LinearLayout) findViewById(R.id.imagee_layout);
        images = new ArrayList<ImageView>();
        // All three pages inflate the same item_guider layout. Only their item_layout backgrounds
        // differ.
        View view1 = LinearLayout.inflate(this, R.layout.item_guider, null);
        layout1 = (LinearLayout) view1.findViewById(R.id.item_layout);
        mViewFlipper.addView(view1);
        // Indicator images come from the activity layout, not from the inflated page, and they are
        // added in page order.
        ImageView imageView1 = (ImageView) findViewById(R.id.image01);
        images.add(imageView1);
        View view2 = LinearLayout.inflate(this, R.layout.item_guider, null);
        layout2 = (LinearLayout) view2.findViewById(R.id.item_layout);
        mViewFlipper.addView(view2);
        ImageView imageView2 = (ImageView) findViewById(R.id.image02);
        images.add(imageView2);
        View view3 = LinearLayout.inflate(this, R.layout.item_guider, null);
        layout3 = (LinearLayout) view3.findViewById(R.id.item_layout);
        mViewFlipper.addView(view3);
        ImageView imageView3 = (ImageView) findViewById(R.id.image03);
        images.add(imageView3);
        // The string is compared with equals, so getLocalLanguageEN must not return null. Each
        // branch assigns guider_01, guider_02 and guider_03 to layouts one to three.
        String lang = NetWorkHelper.getInstance().getLocalLanguageEN();

        if (lang.equals("zh")) {
            layout1.setBackgroundResource(R.drawable.guider_01);
            layout2.setBackgroundResource(R.drawable.guider_02);
            layout3.setBackgroundResource(R.drawable.guider_03);
        } else if (lang.equals("fr")) {
            layout1.setBackgroundResource(R.drawable.guider_01);
            layout2.setBackgroundResource(R.drawable.guider_02);
            layout3.setBackgroundResource(R.drawable.guider_03);
        }else {
            layout1.setBackgroundResource(R.drawable.guider_01);
            layout2.setBackgroundResource(R.drawable.guider_02);
            layout3.setBackgroundResource(R.drawable.guider_03);
        }
        // Marks page 0 in the indicators, since currnt starts at 0.
        showSelect();
        // The activity is its own gesture listener, and onTouchEvent feeds it every touch.
        gest = new GestureDetector(this);
    }


    /**
     * Disables the image at index currnt and enables the others. For example, with currnt 1,
     * image02 is disabled and image01 and image03 are enabled.
     */
    private void showSelect() {
        for (int i = 0; i < images.size(); i++) {
            ImageView imageview = images.get(i);
            if (i == currnt) {
                imageview.setEnabled(false);
            } else {
                imageview.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gest.onTouchEvent(event);

    }



    /**
     * Stores false through saveIsFirestGurider and opens LoginActivity. finish then removes the
     * guide from the back stack.
     */
    public void onScroollEnd() {
        SharedPreferencesUtils.getInstance().saveIsFirestGurider(false);
        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }




    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }



    @Override
    public void onShowPress(MotionEvent e) {
       
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }



    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }



    @Override
    public void onLongPress(MotionEvent e) {
        
    }







    /**
     * Only horizontal distance counts. For example, a fling from x 700 to x 450 is 250 leftward,
     * so it advances, or exits if currnt is already 2. A rightward fling on page 0 is still
     * consumed but moves nothing. Anything under 200 returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        if (e1.getX() - e2.getX() >= 200) {
            if (currnt >= 2) {
                onScroollEnd();
                result = true;
            } else {
                // currnt must change before showSelect so the indicators match the page being
                // shown.
                currnt++;
                showNextView();
                showSelect();
                result = true;
            }
        } else if (e2.getX() - e1.getX() >= 200) {
            if (currnt >= 1) {
                currnt--;
                showPreviousView();
                showSelect();
            }
            result = true;
        }
        return result;
        
    }

    /**
     * Animations are set before showPrevious because the flipper plays whichever animations are
     * current when it switches.
     */
    private void showPreviousView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_right_out));
        mViewFlipper.showPrevious();
    }

    /**
     * Sets the leftward slide animations first, for the same reason, then advances one page.
     */
    private void showNextView() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.slide_left_out));
        mViewFlipper.showNext();
    }
}
