/*
 * Shows the details of one plant chosen by an integer key and lets the user confirm or back out of
 * that choice. onCreate reads the key from the launching intent and loads the plant record through
 * the shared data helper. Only after both succeed does it inflate the layout and bind views, so
 * initData can rely on every field and on plant being set. If either step fails, the screen
 * finishes with RESULT_CANCELED before any view exists.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.utils.ConversionTool;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.PlantsDataHelper;
import com.squareup.picasso.Picasso;

public class PlantInfoActivity extends BaseActivity {

    @Bind(R.id.rightButton)
    public ImageView rightimave;
    @Bind(R.id.leftButton)
    public ImageView leftimage;
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.select_plant_currnt_name)
    public TextView currnt_name;
    @Bind(R.id.select_plant_latim_name)
    public TextView latim_name;
    @Bind(R.id.select_plant_info_all)
    public TextView info_all;

    @Bind(R.id.select_plant_icon)
    public ImageView plant_logo;

    @Bind(R.id.ligth_rb)
    public RatingBar light;
    @Bind(R.id.moisture_rb)
    public RatingBar moisture;
    @Bind(R.id.tem)
    public TextView tem;

    public int select_id;
    public FmPlantInfo plant;
    public PlantsDataHelper Dbutils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, so a caller that passes no key ends here; a
        // real key of -1 would be treated the same way.
        select_id = getIntent().getIntExtra("plant_key", -1);
        if (select_id == -1) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Dbutils = PlantsDataHelper.getInstance();
        plant = Dbutils.getPlantInfo(select_id);
        if (plant == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Layout and binding come after both checks, so an early finish never inflates views;
        // initData must follow bind because it writes to the bound fields.
        setContentView(R.layout.activity_info_plant);
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        title.setText(R.string.title_select_plant_info);
        rightimave.setImageResource(R.drawable.save_bg);
        leftimage.setImageResource(R.drawable.back_bg);

        // The icon name is trimmed before it is turned into a cached image path; if loading fails,
        // Picasso shows the fallback drawable instead.
        Picasso.with(this)
                .load(FileUtils.getInstance().getPlantCacheImage(plant.getIcon().trim()))
                .error(R.drawable.gradeninfo_bg)
                .into(plant_logo);
        currnt_name.setText(plant.getName());
        latim_name.setText(plant.getScientificname());
        info_all.setText(plant.getDescription());
        light.setRating(plant.getLight());
        // Disabling the bars keeps them display-only, so the user cannot change the shown ratings.
        light.setEnabled(false);
        moisture.setRating(plant.getSoli());
        moisture.setEnabled(false);
        String temText = ConversionTool.getTemData(plant.getTemperature_lowest()) + "~" + ConversionTool.getTemData(plant.getTemperature_highest());
        tem.setText(temText);
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.rightButton, R.id.leftButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightButton:
                // The plant is put on the intent that launched this screen, and that same intent
                // is handed back, so the caller receives its own extras plus currntPlant.
                Intent intent = getIntent();
                intent.putExtra("currntPlant", plant);
                setResult(RESULT_OK, getIntent());
                finish();
                break;
            case R.id.leftButton:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
