/*
 * Lists the reminders for one plant passed in as a serialized FlowerData extra. onCreate finishes
 * with RESULT_CANCELED when the extra is missing; otherwise it binds views, creates the presenter
 * around mHandler and calls initData. initData first tries reminders already held by DataUtils for
 * a computed day number and asks the presenter only when none are found. The handler then reads
 * the same local source again and installs the adapter. The back button cancels and closes the
 * screen.
 */
package com.jallalio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.adapter.ReminderAdaapter;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.fragment.MyGardenFragment;
import com.jallalio.net.presenter.GetReminderPresenter;
import com.jallalio.utils.BleDataleTool;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.ToastUtils;

import java.util.Calendar;
import java.util.List;

public class ReminderAcitivity extends BaseActivity {

    @Bind(R.id.leftButton)
    public ImageView leftbutton;
    @Bind(R.id.rightButton)
    public ImageView rightbutton;
    @Bind(R.id.topTv)
    public TextView title;
    @Bind(R.id.my_recycler_view)
    public RecyclerView mListView;

    public FlowerData mPlants;
    public List<Reminder> list;
    public ReminderAdaapter madapter;
    public GetReminderPresenter presenter;
    public static MyGardenFragment mInstance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlants = (FlowerData) getIntent().getSerializableExtra("currntPlant");
        if (mPlants == null) {
            setResult(RESULT_CANCELED, getIntent());
            finish();
            return;
        }
        setContentView(R.layout.activity_reminder);
        ButterKnife.bind(this);
        presenter = new GetReminderPresenter(mHandler);
        initData();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public void initData() {
        title.setText(R.string.title_reminder);
        leftbutton.setImageResource(R.drawable.back_bg);
        rightbutton.setVisibility(View.GONE);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // The year, the zero-based month and the day of month minus one go into
        // BleDataleTool.DateToF2KDate to get the day number. The handler repeats this exact
        // computation, so both read the same key.
        int date = calendar.get(Calendar.DATE) - 1;
        int currntime = BleDataleTool.DateToF2KDate(year, month, date);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The local lookup uses currntime - 1. On a null or empty result, two requests go out, for
        // currntime - 1 and currntime - 2, and the list is filled later by the handler.
        list = DataUtils.getInstantce().getListReminderForCurrntime(mPlants, (currntime - 1));
        if (list == null || list.isEmpty()) {
            presenter.getReminderList(mPlants, (currntime - 1));
            presenter.getReminderList(mPlants, (currntime - 2));
        } else {
            madapter = new ReminderAdaapter(this, list);
            mListView.setAdapter(madapter);
        }
    }

    @OnClick(R.id.leftButton)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                setResult(RESULT_CANCELED, getIntent());
                finish();
                break;
        }
    }


    /**
     * Each what 0 reply recomputes the day number, rebuilds the list from DataUtils for currntime
     * - 1 and replaces the adapter.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Calendar calendar = null;
            switch (msg.what) {
                case 0:
                    calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DATE) - 1;
                    int currntime = BleDataleTool.DateToF2KDate(year, month, date);
                    list = DataUtils.getInstantce().getListReminderForCurrntime(mPlants, (currntime - 1));
                    // The null check on mListView skips setting the adapter once unbind has
                    // cleared the field in onDestroy.
                    if (list != null && mListView != null) {
                        madapter = new ReminderAdaapter(ReminderAcitivity.this, list);
                        mListView.setAdapter(madapter);
                    }
                    if (madapter != null)
                        madapter.notifyDataSetChanged();
                    break;
                case 1:
                    // 10017: no data, shown silently
                    if (10017 != msg.arg1)
                        ToastUtils.show(ReminderAcitivity.this, msg.arg1, msg.obj.toString());
                    break;
            }
        }
    };
}
