/*
 * Shows the current user's plants in a two-column grid and handles opening, adding and deleting
 * them. updateUI reloads the list from DataUtils into the adapter and posts a BleEvent. It runs on
 * lazy load, on the add_plant_tag event and after each deletion. The presenters created in
 * onAttach report back through mHandler, whose messages trigger a refresh, a UI deletion or a
 * toast. MainActivity calls ConnectionResult with a type and a MAC address, and the matching
 * plant's connection state is updated in place.
 */
package com.jallalio.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.activity.AddPlantActivity;
import com.jallalio.activity.DetailActivity;
import com.jallalio.activity.MainActivity;
import com.jallalio.adapter.myGrademAdapter;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.BleEvent;
import com.jallalio.classes.MyGradenEvent;
import com.jallalio.entity.FlowerData;
import com.jallalio.inter.BleConnectCallBack;
import com.jallalio.net.presenter.DeletePlantPresenter;
import com.jallalio.net.presenter.MyGradenInfoPresenter;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MyGardenFragment extends BaseFragment implements BleConnectCallBack {

    @Bind(R.id.my_recycler_view)
    public RecyclerView recyclerview;
    private View mView;
    private Activity myActivity;

    /**
     * One shared instance. newInstance returns the same object once it has been created, until
     * that object is destroyed.
     */
    private static MyGardenFragment mInstance = null;

    private DeletePlantPresenter mdeletePresenter = null;
    private MyGradenInfoPresenter infoPresenter = null;
    private myGrademAdapter gradenadapter;
    private GridLayoutManager manager;
    /**
     * Messages carry codes. what 0 with arg1 1 carries a FlowerData to remove from the UI. what 0
     * with arg1 2 ends the first-load phase and refreshes. what 1 shows a toast built from arg1
     * and obj. Any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    switch (msg.arg1) {
                        case 1:
                            deleteUi((FlowerData) msg.obj);
                            break;
                        case 2:
                            isFirest = false;
                            updateUI();
                            break;
                    }
                    break;
                case 1:
                    // obj must be non-null here, because toString is called on it.
                    ToastUtils.show(myActivity, msg.arg1, msg.obj.toString());
                    break;
            }
        }
    };
    private boolean isadd = true;
    private List<FlowerData> list = new ArrayList<FlowerData>();
    public View.OnClickListener onclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FlowerData mPlants = (FlowerData) v.getTag();
            Intent intent = new Intent(myActivity, DetailActivity.class);
            intent.putExtra("currntPlant", mPlants);
            myActivity.startActivity(intent);
        }
    };

    public static MyGardenFragment newInstance() {
        if (mInstance == null)
            mInstance = new MyGardenFragment();
        return mInstance;
    }

    /**
     * Static, so all instances share it. While true, initDisplay asks the presenter for garden
     * info; the arg1 2 message clears it and clearData sets it again.
     */
    public static boolean isFirest = true;

    /**
     * Runs on the main thread despite its name, because updateUI touches the adapter.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "add_plant_tag")
    public void onEventAsync(MyGradenEvent event) {
        updateUI();
    }

    private void updateUI() {
        // Replaces the list field with a fresh list that DataUtils reads using the current user's
        // password as the key, so getCurrn_user must not be null here. Before initView has created
        // the adapter, only the field changes and no BleEvent is posted.
        list = DataUtils.getInstantce().getListFlowerData(FMApplication.getCurrn_user().getPassword());
        if (gradenadapter != null) {
            gradenadapter.setDataList(list);
            gradenadapter.notifyVisibleChanged(manager);
            EventBus.getDefault().post(new BleEvent(0, null), "onEventAsync");
        }

    }

    /**
     * Always returns true, consuming the long press whether or not the dialog is confirmed.
     */
    public View.OnLongClickListener onlongclick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            final FlowerData mPlants = (FlowerData) v.getTag();
            new AlertDialog.Builder(myActivity).setTitle(R.string.mygarden_dialog_title)
                    .setMessage(R.string.mygarden_dialog_msg)
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            }

                    ).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new BleEvent(5, mPlants), "onEventAsync");
                    // A plant with a server id is only marked deleted and saved. It is sent to the
                    // server when online; otherwise the user's my_plant_update_time is set to now
                    // and the user is saved. A plant without a server id exists only locally and
                    // is removed outright.
                    if(mPlants.getMy_plant_id()!=null){
                        mPlants.setIsdelete(true);
                        DataUtils.getInstantce().addFlowerData(mPlants);
                        if (NetWorkHelper.getInstance().checkNetState()) {
                            mdeletePresenter.deletePlantinfo(mPlants);
                        } else {
                            FMApplication.getCurrn_user().setMy_plant_update_time(System.currentTimeMillis());
                            DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
                        }
                    }else{
                        DataUtils.getInstantce().deleteFlowerData(mPlants);
                    }
                    deleteUi(mPlants);
                }
            }).show();


            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_mygraden, container, false);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity or the cast below throws; the cast registers this
        // fragment for ConnectionResult calls.
        myActivity = activity;
        ((MainActivity) activity).addConnectState(this);
        mdeletePresenter = new DeletePlantPresenter(mHandler);
        infoPresenter = new MyGradenInfoPresenter(mHandler);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mInstance = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        // Two columns; the adapter receives the current list and the click, long-click and add
        // listeners defined here.
        manager = new GridLayoutManager(view.getContext(), 2);
        recyclerview.setLayoutManager(manager);
        gradenadapter = new myGrademAdapter(view.getContext(), list, onclick, onlongclick, listener);
        recyclerview.setAdapter(gradenadapter);
    }

    @Override
    protected void initDisplay() {
        if(isFirest){
            infoPresenter.getUpdateInfo();
        }
    }

    @Override
    public void lazyLoad() {
        updateUI();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public View.OnClickListener getButtonListener() {
        return listener;
    }

    public MyGardenFragment() {

        // Set in the constructor, so getButtonListener already returns it right after newInstance,
        // which MenuFragment relies on. A click opens AddPlantActivity with request code 11 only
        // while fewer than four plants are listed. With 3 plants it opens; with 4 it does nothing.
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myActivity == null || list == null || list.size() >= 4)
                    return;
                Intent intent = new Intent(myActivity, AddPlantActivity.class);
                myActivity.startActivityForResult(intent, 11);
            }
        };
    }

    @Override
    public void clearData() {
        // Needs initView to have run, because gradenadapter is used without a null check. The list
        // field itself is left as is, and isFirest is reset so the next initDisplay fetches again.
        gradenadapter.setDataList(new ArrayList<FlowerData>());
        gradenadapter.notifyDataSetChanged();
        isFirest = true;
    }

    public boolean isIsadd() {
        return isadd;
    }

    public void setIsadd(boolean isadd) {
        this.isadd = isadd;
    }

    @Override
    public void ConnectionResult(int type, String mac) {
        // Plants without a MAC are skipped, and the first plant whose MAC equals mac gets type as
        // its state. For example, a mac that matches the third plant gives index 2. If nothing
        // matches, index stays -1 and is still passed to notifyVisibleChanged.
        if (myActivity == null || list == null || gradenadapter == null) {
            return;
        }
        int index = -1;
        for (int n = 0; n < list.size(); n++) {
            FlowerData mPlants = list.get(n);
            if(mPlants.getDevice_mac()==null||mPlants.getDevice_mac().isEmpty()){
                continue;
            }
            if (mac.equals(mPlants.getDevice_mac())) {
                mPlants.setConnect_state(type);
                index = n;
                break;
            }
        }
        gradenadapter.setDataList(list);
        gradenadapter.notifyVisibleChanged(manager, index);
    }

    protected void deleteUi(final FlowerData mPlants) {
        // Sync records are removed on this thread. The plant's files are removed on a new thread,
        // keyed by the server id or by "local" plus the local id. updateUI reloads the list
        // without waiting for the file removal.
        DataUtils.getInstantce().delectSyncData(mPlants);
        DataUtils.getInstantce().delectSyncDay(mPlants);
        new Thread() {
            public void run() {
                if (mPlants.getMy_plant_id() != null) {
                    FileUtils.getInstance().DetelHmPlant(mPlants.getMy_plant_id());
                } else {
                    FileUtils.getInstance().DetelHmPlant("local" + mPlants.getId().intValue());
                }
            }
        }.start();
        updateUI();
    }


}
