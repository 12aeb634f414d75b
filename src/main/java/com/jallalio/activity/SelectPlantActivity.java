/*
 * Lists plants in pinyin order and lets the user jump by letter from the side bar or narrow the
 * list by typed text. Tapping a plant opens its detail screen, and that screen's result is passed
 * back to this screen's caller. onCreate sets the layout and binds views, then runs initView
 * before initData, because initData sorts with the comparator that initView creates. A main-thread
 * event tagged "haved_update_databse" switches between the list and a message layout, and reloads
 * the data when its value is false.
 */
package com.jallalio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.adapter.SelectPlantAdapter;
import com.jallalio.classes.FmInfo;
import com.jallalio.classes.PinyinComparator;
import com.jallalio.utils.CharacterParser;
import com.jallalio.utils.L;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.view.ClearEditText;
import com.jallalio.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 植物选择
 */
public class SelectPlantActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.select_paltns_listview)
    public ListView mlistview;
    @Bind(R.id.filter_edit)
    public ClearEditText mClearEditText;
    @Bind(R.id.layout_list)
    LinearLayout layoutList;
    @Bind(R.id.layout_msg)
    LinearLayout layoutMsg;
    
    @Bind(R.id.leftButton)
    public ImageView leftimage;

    @Bind(R.id.rightButton)
    public ImageView rightimage;

    @Bind(R.id.topTv)
    public TextView title;
    public SelectPlantAdapter madapter;

    public Intent mintent;

    /** 字符转换 */
    public CharacterParser characterParser;
    /**
     * Holds the full sorted list; filterData shows it again when the query is empty.
     */
    public ArrayList<FmInfo> SourceDateList;
    /** 侧边导航 */
    @Bind(R.id.sideber)
    public SideBar sideBar;
    @Bind(R.id.dialog)
    public TextView dialog;
    /** 拼音筛选器 */
    public PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_plant);
        mintent = getIntent();
        // Binding must follow setContentView so the views exist.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Fields are released before the base class finishes teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData() {
        SourceDateList = PlantsDataHelper.getInstance().getShowListPlants();
        // Sorting is skipped when the helper returns nothing to sort.
        if(SourceDateList!=null&&!SourceDateList.isEmpty()){
            Collections.sort(SourceDateList, pinyinComparator);
        }
        madapter = new SelectPlantAdapter(this, SourceDateList);
        mlistview.setAdapter(madapter);
        // An empty list hides the list layout and shows the message layout instead.
        if (SourceDateList.size() == 0) {
            layoutList.setVisibility(View.GONE);
            layoutMsg.setVisibility(View.VISIBLE);
        }
    }

    public void initView() {
        title.setText(R.string.title_select_plant);
        leftimage.setImageResource(R.drawable.back_bg);
        rightimage.setVisibility(View.GONE);

        // list排列
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        // 设置右侧的字母设置
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the touched letter's first character is used; the adapter returns -1 when
                // no item falls under it, and the scroll position is then left as it was.
                int position = madapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mlistview.setSelection(position);
                }
            }
        });
        mlistview.setOnItemClickListener(this);

        // 输入框的监听
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入框输入值的改变来过滤搜索
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({ R.id.leftButton })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.leftButton:
            // The caller gets no selection.
            setResult(RESULT_CANCELED, getIntent());
            finish();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("点击的：" + position);
        Intent intent = new Intent(this, PlantInfoActivity.class);
        // The id is read from the adapter's item at the tapped position and sent as "plant_key".
        intent.putExtra("plant_key",((FmInfo) madapter.getItem(position)).getId());
        // Request code 8 is matched in onActivityResult below.
        startActivityForResult(intent, 8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK) {
            // The detail screen's extras are merged into this screen's launching intent, so the
            // caller gets back its own extras plus the plant result. Any other result code leaves
            // this screen open.
            Intent intent = getIntent().putExtras(data.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public List<FmInfo> filledData(String[] date) {
        List<FmInfo> mSortList = new ArrayList<FmInfo>();

        return mSortList;

    }

    public void filterData(String filterStr) {
        ArrayList<FmInfo> filterDateList = new ArrayList<FmInfo>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            // A non-empty query takes a fresh match list from the helper; either branch is then
            // sorted and handed to the adapter.
            filterDateList = PlantsDataHelper.getInstance().getShowSelectListPlants(filterStr);
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        madapter.updateListView(filterDateList);
    }

    /**
     * true means the data is being refreshed, so the message layout is shown. false restores the
     * list and calls initData, which builds a new adapter over the reloaded data.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "haved_update_databse")
    public void updateISHaveUPdateData(Boolean isupdate) {
        L.d("是否显示加载数据："+isupdate);
        if(isupdate){
            layoutList.setVisibility(View.GONE);
            layoutMsg.setVisibility(View.VISIBLE);
        }else{
            layoutList.setVisibility(View.VISIBLE);
            layoutMsg.setVisibility(View.GONE);
            initData();
        }
    }

}
