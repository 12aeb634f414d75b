/*
 * Shows a list of local image files one per page in a ViewPager, starting at the index passed in
 * the intent. onCreate reads the paths first and closes the screen when none arrive. Otherwise it
 * builds an adapter that creates a full-size ImageView for each page the pager asks for and
 * removes that view when the pager drops the page. Picasso fills each view from its file.
 */
package com.jallalio.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallalio.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 大图浏览：相册的照片全屏显示，一页一张，从点开的那张开始，左右滑动翻看
 * ShowImageAdaapter 启动它："list" 为照片路径（ArrayList<String>），"currnt" 为点开的那张的位置
 */
public class BigImageListActivity extends BaseActivity {

    public ViewPager pager;
    public ArrayList<String> paths;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = (ArrayList<String>) getIntent().getSerializableExtra("list");
        // Leaving before setContentView means no pager or adapter is ever built over a missing or
        // empty list.
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_big_image);
        pager = (ViewPager) findViewById(R.id.big_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a plain
                // reference check matches a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(BigImageListActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setContentDescription(getString(R.string.album_photo));
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // fit() waits until the view has been measured before decoding. A file that cannot
                // be loaded shows user_icon instead.
                Picasso.with(BigImageListActivity.this).load(new File(paths.get(position)))
                        .fit().centerInside().error(R.drawable.user_icon).into(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This is set after the adapter so the index refers to existing pages. A missing extra
        // starts at page 0.
        pager.setCurrentItem(getIntent().getIntExtra("currnt", 0));
    }
}
