/*
 * Edits the current user's profile: logo, address, birth date, height, weight and sex. initData
 * copies the user's values into activity fields and labels. Each row opens a popup whose listener
 * writes the picked value back into those fields. The User object changes only in saveUser, which
 * persists it, posts it on two EventBus tags and finishes with RESULT_OK. A new logo goes through
 * SelectPhotoDialog and ImageUtils, and comes back through onActivityResult as a cropped file path
 * in picPath.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.User;
import com.jallalio.ui.dialog.SelectPhotoDialog;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.ImageUtils;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.StringUtls;
import com.jallalio.utils.XmlUtils;
import com.jallalio.view.AddAddressPopWindow;
import com.jallalio.view.CircleImageView;
import com.jallalio.view.CircleTransform;
import com.jallalio.view.HeightPopWindow;
import com.jallalio.view.TimePopWindow;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class UserSetActivity extends BaseActivity {

    //地址，头像， 身高 ，体重， 性别
    @Bind(R.id.user_address)
    public TextView user_address;
    /**
     * This field is bound to the view id R.id.user_heigth.
     */
    @Bind(R.id.user_heigth)
    public TextView user_height;
    @Bind(R.id.circleImageView1)
    public CircleImageView user_logo;
    @Bind(R.id.user_sex)
    public TextView user_sex;
    @Bind(R.id.user_weight)
    public TextView user_weight;
    @Bind(R.id.user_brith)
    public TextView user_brith;

    /**
     * The working user. Edits stay in the fields below until saveUser writes them in, so
     * cancelling leaves this object unchanged.
     */
    public User user;

    /**
     * Passed to ConversionTool both to format the label and to find the row that is preselected in
     * the picker.
     */
    protected Double height ;
    protected Double weight ;
    /**
     * Birth date as a byte array, passed unchanged to TimePopWindow and StringUtls and stored back
     * on save.
     */
    public byte[]  times ;
    /**
     * true pairs with entry 0 of R.array.sex and false with entry 1.
     */
    protected boolean sex_select ;
    protected int Countryid;
    protected int Cityid;

    /**
     * The row preselected when the sex popup opens; sexListener keeps it equal to the tapped
     * index.
     */
    public int sex_index;

    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.leftButton)
    public ImageView back;
    @Bind(R.id.rightButton)
    public ImageView save;
    /**
     * The sex, height and weight pickers all share this one reference. Each listener dismisses it
     * and then nulls it.
     */
    public HeightPopWindow popWindow1;
    public AddAddressPopWindow popWindow2;
    public TimePopWindow popWindow3;

    public SelectPhotoDialog photodialog;
    public ImageUtils imagetools;
    /**
     * Loaded in initData from SharedPreferencesUtils.getShowDistanceType().
     */
    public boolean disance ;
    /**
     * Pixel edge of the round logo, used to resize in both Picasso loads. It must be set before
     * initData runs.
     */
    private int logo_size ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Must run before any field access below; until it runs, the bound views are null.
        ButterKnife.bind(this);
        title.setText(R.string.user_set_title);
        back.setImageResource(R.drawable.back_bg);
        save.setImageResource(R.drawable.save_bg);
        logo_size = getResources().getDimensionPixelSize(R.dimen.y214);

        // Runs before initData formats the address through XmlUtils, and before the address popup
        // reads XmlUtils.countrys.
        XmlUtils.getListCountryRegin(this);

        initData();
        // The ImageListner field initializer has already run by this point, so the dialog gets a
        // non-null listener.
        photodialog = new SelectPhotoDialog(this,ImageListner);
        // ImageListner and onActivityResult both dereference imagetools, so it has to exist before
        // the dialog can be used.
        imagetools = new ImageUtils(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the base class tears down the activity.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData(){
        user = FMApplication.getCurrn_user();
        // With no current user, a blank User is used, so the getters below and a later save still
        // have an object to work on.
        if(user == null){
            user = new  User();
        }
        disance  = SharedPreferencesUtils.getInstance().getShowDistanceType();

        // A null or empty logo shows the default icon. Otherwise Picasso loads the resolved path,
        // shows the icon while it loads or if it fails, and crops the image to a circle of
        // logo_size.
        if(!TextUtils.isEmpty(user.getLogo()) ){
            Picasso.with(this).load(StringUtls.getLogoPath(user.getLogo()))
                    .placeholder(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .resize(logo_size,logo_size)
                    .error(R.drawable.user_icon).into(user_logo);
        }else  user_logo.setImageResource(R.drawable.user_icon);

        // The ids are copied into fields so the address picker can change them without touching
        // user.
        Countryid =  user.getCountryid();
        Cityid    =  user.getCityid();
        user_address.setText(XmlUtils.getAddressString(this,Countryid,Cityid));
        times = user.getBrith();
        user_brith.setText(StringUtls.getBirthFowShow(times));

        height = user.getHeight();
        user_height.setText(ConversionTool.getHeight(height));
        weight =  user.getWeight();
        user_weight.setText(ConversionTool.getWeight(weight));

        sex_select = user.getSex();
        // The sex flag maps true to array entry 0 and false to entry 1. sexListener applies the same
        // mapping in reverse, so R.array.sex must keep that order.
        if(sex_select) {
            sex_index = 0;
            user_sex.setText(getResources().getStringArray(R.array.sex)[0]);
        }else {
            sex_index = 1;
            user_sex.setText(getResources().getStringArray(R.array.sex)[1]);
        }

    }

    /**
     * All bound clicks arrive here, and the view id decides which picker or action runs.
     */
    @OnClick({R.id.circleImageView1, R.id.layout_address, R.id.layout_heigth, R.id.layout_brith, R.id.rightButton,  R.id.leftButton,R.id.layout_sex,R.id.layout_weight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circleImageView1:
                // Recreates the dialog if it is missing. The isShowing check keeps a second tap
                // from showing it twice.
                if (photodialog == null) photodialog = new SelectPhotoDialog(this, ImageListner);
                if(!photodialog.isShowing()) photodialog.show();
                break;
            case R.id.layout_address:
                // A fresh popup is built on every tap. addressListener nulls the reference once
                // the popup is closed.
                popWindow2 = new AddAddressPopWindow(this,addressListener, XmlUtils.countrys);
                popWindow2.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.layout_sex:
                // Copies the sex labels into a list for HeightPopWindow, opened at sex_index. The
                // chosen index comes back as the tag on the confirm view.
                String[] types = getResources().getStringArray(R.array.sex);
                ArrayList<String> list = new ArrayList<>();
                for (int i =0;i<types.length;i++){
                    list.add(types[i]);
                }
                popWindow1 = new HeightPopWindow(this,sexListener,   list , sex_index);
                popWindow1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 ,0);
                break;
            case R.id.layout_heigth:
                // The picker lists ConversionTool's height values, opened at the row for the
                // current height. heightListener maps the chosen row back through getShowHeight.
                popWindow1 = new HeightPopWindow(this,heightListener, ConversionTool.getHeight(), ConversionTool.getHeightIndex(height));
                popWindow1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 ,0);
                break;
            case R.id.layout_weight:
                popWindow1 = new HeightPopWindow(this,weightListener, ConversionTool.getWeight(), ConversionTool.getWeightIndex(weight));
                popWindow1.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 ,0);
                break;
            case R.id.layout_brith:
                // Opens at the current birth bytes. birthListener replaces times with the bytes of
                // whatever is picked.
                popWindow3 = new TimePopWindow(this,birthListener,times);
                popWindow3.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0 ,0);
                break;
            case R.id.rightButton:
                saveUser();
                break;
            case R.id.leftButton:
                // Returns the launching intent with RESULT_CANCELED. None of the edited fields
                // reach user.
                setResult(RESULT_CANCELED, getIntent());
                finish();
            default:
                break;
        }
    }

    /**
     * pop_sure carries the picked row index as an Integer tag. A null tag throws on unboxing.
     */
    public View.OnClickListener heightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pop_sure:
                    height = ConversionTool.getShowHeight((int)view.getTag());
                    user_height.setText( ConversionTool.getHeight(height));
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        // Nulling the reference lets the next tap build a new popup, and stops a
                        // later close from touching this one.
                        popWindow1 = null;
                    }
                    break;
                case R.id.pop_dismiss:
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        popWindow1 = null;
                    }
                    break;
            }
        }
    };

    /**
     * Same pattern as heightListener, converting the row index through getShowWeight.
     */
    public View.OnClickListener weightListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pop_sure:
                    weight = ConversionTool.getShowWeight((int)view.getTag());
                    user_weight.setText(ConversionTool.getWeight(weight));
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        popWindow1 = null;
                    }
                    break;
                case R.id.pop_dismiss:
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        popWindow1 = null;
                    }
                    break;
            }
        }
    };

    public View.OnClickListener sexListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pop_sure:
                    // Index 0 sets sex_select true and shows entry 0. Any other index sets it
                    // false and shows entry 1. For example, tag 1 gives sex_index 1, sex_select
                    // false and label sex[1].
                    Integer index = (Integer)view.getTag();
                    sex_index = index;
                    sex_select = index==0;
                    if(sex_select){
                        user_sex.setText(getResources().getStringArray(R.array.sex)[0]);
                    }else{
                        user_sex.setText(getResources().getStringArray(R.array.sex)[1]);
                    }
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        popWindow1 = null;
                    }
                    break;
                case R.id.pop_dismiss:
                    if(popWindow1 !=null){
                        popWindow1.dismiss();
                        popWindow1 = null;
                    }
                    break;
            }
        }
    };

    public View.OnClickListener addressListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pop_sure:
                    // The tag must be an int array of at least two elements: country id at 0, city
                    // id at 1.
                    int ids[] = (int [])view.getTag();
                    Countryid = ids[0];
                    Cityid = ids[1];
                    user_address.setText(XmlUtils.getAddressString(UserSetActivity.this,Countryid,Cityid));
                    if(popWindow2 !=null){
                        popWindow2.dismiss();
                        popWindow2 = null;
                    }
                    break;
                case R.id.pop_dismiss:
                    if(popWindow2 !=null){
                        popWindow2.dismiss();
                        popWindow2 = null;
                    }
                    break;
            }
        }
    };

    public View.OnClickListener birthListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.pop_sure:
                    // Stores the tagged array itself; no copy is made.
                    times=(byte[])view.getTag();
                    user_brith.setText(StringUtls.getBirthFowShow(times));
                    if(popWindow3 !=null){
                        popWindow3.dismiss();
                        popWindow3 = null;
                    }
                    break;
                case R.id.pop_dismiss:
                    if(popWindow3 !=null){
                        popWindow3.dismiss();
                        popWindow3 = null;
                    }
                    break;
            }
        }
    };

    /**
     * Copies every edited field into user, so that subscribers to the two posts below receive the
     * new values. It then persists the user and finishes with RESULT_OK.
     */
    public void saveUser() {

        // picPath stays null unless a cropped image was saved, so the existing logo is kept
        // otherwise.
        if (picPath != null)  user.setLogo(picPath);

        user.setBrith(times);
        user.setCityid(Cityid);
        user.setCountryid(Countryid);
        user.setHeight(height);
        user.setWeight(weight);
        user.setSex(sex_select);

        DataUtils.getInstantce().saveUserInfo(user);
        // Both tags carry the same User instance, so each subscriber sees the saved values.
        EventBus.getDefault().post(user, "user_info_notifi");
        EventBus.getDefault().post(user, "update_userinfoforService");
        setResult(RESULT_OK, getIntent());
        finish();
    }


    /**
     * Local path of the latest saved crop. It is replaced, and the old file deleted, each time a
     * new crop result arrives.
     */
    public String picPath = null;

    /**
     * Handles the photo dialog's buttons. The take and pick actions call into imagetools, while
     * cancel only closes the dialog.
     */
    public View.OnClickListener ImageListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    imagetools.openCameraImage();
                    break;
                case R.id.btn_pick_photo:
                    imagetools.openLocalImage();
                    break;
                case R.id.btn_cancel:
                    if (photodialog != null)
                     photodialog.dismiss();
                    break;
                default:
                    break;
            }

        }


    };


    /**
     * Each request code is checked on its own. Codes 5001, 5002 and 5003 end by passing an image
     * Uri to imagetools.crop, and 5004 takes imagetools.CRIP_PATH as the finished image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5001 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The path stored here in PICPATH is the one the 5004 branch later deletes.
            imagetools.PICPATH = uri.getPath();
            imagetools.crop(uri);
        }
        // This branch crops the returned Uri directly and leaves PICPATH as it is.
        if (requestCode == 5002 && resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                imagetools.crop(data.getData());
            }
        }
        if (requestCode == 5003 && resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                // The crop only runs if PICPATH is non-null after doPhotoKIKAT; the file Uri is
                // then built from that path.
                imagetools.doPhotoKIKAT(data);
                if (imagetools.PICPATH != null)
                    imagetools.crop(Uri.fromFile(new File(imagetools.PICPATH)));
            }
        }
        // This branch does not check data. It deletes the intermediate PICPATH file and the
        // previously saved crop, then saves CRIP_PATH and shows it using the same Picasso settings
        // as initData.
        if (requestCode == 5004 && resultCode == RESULT_OK) {
            if (imagetools.PICPATH != null)
                FileUtils.getInstance().deleteFile(imagetools.PICPATH);
            if (picPath != null && !picPath.isEmpty())
                FileUtils.getInstance().deleteFile(picPath);

            picPath = FileUtils.getInstance().saveUpImageForPhone(imagetools.CRIP_PATH);
            Picasso.with(this)
                    .load(StringUtls.getLogoPath(picPath))
                    .placeholder(R.drawable.user_icon)
                    .error(R.drawable.user_icon)
                    .transform(new CircleTransform())
                    .resize(logo_size, logo_size)
                    .into(user_logo);
        }
        // Closes the photo dialog after any result. photodialog is already non-null because
        // onCreate created it.
        if(photodialog.isShowing()) photodialog.dismiss();
    }



}
