/*
 * Shows a help image scaled to the screen width. The picture comes from a static bitmap shared
 * across instances. If that is empty, it comes from a downloaded file described by the stored
 * HelpInfo, and failing that from a bundled drawable. A file decoded from disk is scaled and
 * cached in the static field, so later views reuse it without decoding again. clearData recycles
 * the cached bitmap and drops it. Views are bound in onViewCreated before initView, which also
 * needs the activity captured in onAttach.
 */
package com.jallalio.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.entity.HelpInfo;
import com.jallalio.utils.BitmapCompressor;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.SystemUtils;

/**
 * APP-操作说明界面
 */

public class SettingFragment extends BaseFragment {
    /**
     * A single shared instance is kept until it is destroyed, and newInstance() returns it.
     */
    private static SettingFragment mInstance = null;
    private Activity myActivity;
    @Bind(R.id.help_iv)
    public ImageView help_iv;
    /**
     * Static, so it outlives any one fragment instance; only clearData releases it.
     */
    public static Bitmap bitmap = null;


    public static SettingFragment newInstance() {
        if (mInstance == null) {
            mInstance = new SettingFragment();
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.myActivity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(savedInstanceState);
    }



    /**
     * Chooses between the cached bitmap, the stored help file and the bundled drawable, always
     * sizing to the current display width.
     */
    private void initView() {
        if (bitmap == null) {
            HelpInfo helpInfo = DataUtils.getInstantce().getHelpInfo();
            // When no help info is stored, a bundled drawable is shown and the cache stays empty,
            // so the next view checks the stored info again.
            if (helpInfo == null) {
                String language = NetWorkHelper.getInstance().getLocalLanguage();
                if (language.equals("01"))
                    help_iv.setImageResource(R.drawable.help_guider);
                else if (language.equals("fr"))
                    help_iv.setImageResource(R.drawable.help_guider);
                else
                    help_iv.setImageResource(R.drawable.help_guider);
            }else if(helpInfo.getFile_url() != null && !helpInfo.getFile_url().isEmpty()){
                // Reached only when the stored info has a non-empty URL. If it is null or empty,
                // no image is set here and the cache stays empty.
                final String imageUrl = helpInfo.getFile_url();
                if(!imageUrl.contains("http") && imageUrl.contains("storage")){
                    String url = "file://" + imageUrl;
                }
                String path = FileUtils.getInstance().getHelpBitmapPath(helpInfo);
                // Decoding happens only when the help file is already on disk at the path
                // FileUtils gives for this info.
                if(FileUtils.getInstance().isHaveHelpBitmap(helpInfo)) {
                    int width = SystemUtils.getDisplayWidth(myActivity);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    Bitmap spare = BitmapFactory.decodeFile(path, options);

                    Bitmap decoded = BitmapFactory.decodeFile(path, options);
                    Bitmap bitmap = BitmapCompressor.compressBitmap(decoded);
                    // spare is a separate decode of the same file; it is recycled once the
                    // compressed bitmap exists.
                    if (spare != null && !spare.isRecycled()) {
                        spare.recycle();
                    }
                    // This local bitmap hides the static field, which is assigned explicitly
                    // afterwards. Example: a width of 1080 with a 720x1280 bitmap gives
                    // 1080*1280/720 = 1920, and integer division drops any fraction.
                    int oldWidth = bitmap.getWidth();
                    int oldHeight = bitmap.getHeight();
                    // 按屏幕宽度等比缩放
                    int height = (width * oldHeight / oldWidth);
                    bitmap = BitmapCompressor.big(bitmap, width, height);
                    help_iv.setMaxHeight(height);
                    help_iv.setMaxWidth(width);
                    help_iv.setImageBitmap(bitmap);
                    // Caching here sends later initView calls down the reuse branch without
                    // touching the file.
                    SettingFragment.bitmap=bitmap;
                }else{
                    // The help file is not on disk yet, so the bundled drawable is used and
                    // nothing is cached.
                    String language = NetWorkHelper.getInstance().getLocalLanguage();
                    if (language.equals("01"))
                        help_iv.setImageResource(R.drawable.help_guider);
                    else if (language.equals("fr"))
                        help_iv.setImageResource(R.drawable.help_guider);
                    else
                        help_iv.setImageResource(R.drawable.help_guider);
                }
            }
        } else {
            // Reuses the cached bitmap as is and only recomputes the max bounds for the current
            // width, with the same aspect-ratio formula.
            int width = SystemUtils.getDisplayWidth(myActivity);
            int oldWidth = bitmap.getWidth();
            int oldHeight = bitmap.getHeight();
            int height = (width * oldHeight / oldWidth);
            help_iv.setMaxHeight(height);
            help_iv.setMaxWidth(width);
            help_iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Called from onActivityCreated, after the image has been set up.
     */
    private void initData(Bundle savedInstanceState) {


    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public View.OnClickListener getButtonListener() {
        return null;
    }

    @Override
    public void clearData() {
        // The isRecycled check avoids recycling twice. Setting the field to null makes the next
        // initView rebuild the image instead of drawing a recycled bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }


}
