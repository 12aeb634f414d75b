package com.jallalio.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * 主页各个页面的基类：页面的事件订阅，视图建好以后的显示，以及标题栏右边按钮的响应
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The page's action for the title bar's right button; null when the page has none.
     */
    public View.OnClickListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for as long as the page is in use, so its @Subscriber methods get their events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by now, and so does what the page set up in onAttach.
        initDisplay();
    }

    @Override
    public void onDestroy() {
        // Undoes the register in onCreate. Without it the bus would keep this fragment and keep
        // delivering events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 显示页面的数据
     */
    protected void initDisplay() {
    }

    /**
     * 页面被切换出来时加载数据
     */
    public abstract void lazyLoad();

    public abstract void onInvisible();

    public abstract View.OnClickListener getButtonListener();

    /**
     * 退出主页时清除页面的数据
     */
    public abstract void clearData();
}
