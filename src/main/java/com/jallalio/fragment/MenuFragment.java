/*
 * Side menu that shows the current user's email and round avatar, and swaps MainActivity's content
 * when one of four rows is tapped. A tap goes through onClick to showSelectMenu, which creates
 * each content fragment on first use and keeps it in a field for reuse. It then picks the title
 * and toolbar listener and hands all three to MainActivity via switchFragment. The header is
 * filled from FMApplication's current user in initDisplay, and refreshed whenever a User is posted
 * with the tag user_info_notifi.
 */
package com.jallalio.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallalio.R;
import com.jallalio.activity.MainActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.utils.L;
import com.jallalio.utils.StringUtls;
import com.jallalio.view.CircleImageView;
import com.jallalio.view.CircleTransform;
import com.squareup.picasso.Picasso;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class MenuFragment extends BaseFragment {

    @Bind(R.id.user_image)
    public CircleImageView user_logo;
    @Bind(R.id.user_name)
    public TextView user_name;
    @Bind(R.id.tv_mygarden)
    public RelativeLayout tv_mygarden;
    @Bind(R.id.tv_myfriend)
    public RelativeLayout tv_myfriend;
    @Bind(R.id.tv_schedule)
    public RelativeLayout tv_schedule;
    @Bind(R.id.tv_settting)
    public RelativeLayout tv_settting;
    public Activity mActivity = null;
    public User user = null;
    public MyGardenFragment mygraden = null;
    public MyUserFragment myfriend = null;
    public SettingFragment setting = null;
    public MyUserHelpFragment schedule = null;
    public String title = null;
    public BaseFragment newContent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on main_menu's root element
        // are not applied.
        return inflater.inflate(R.layout.main_menu, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void initViews(View view) {
        // The view fields stay null until this bind runs, and initDisplay and UserInfo both write
        // to them.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void initDisplay() {
        // With no current user, the header keeps whatever main_menu shows.
        user = FMApplication.getCurrn_user();
        if (user != null) {
            user_name.setText(user.getEmail());
            // A non-empty logo is resolved to a path by StringUtls and cropped round. user_icon
            // shows both while loading and on failure. An empty or null logo uses user_icon
            // directly.
            if (!TextUtils.isEmpty(user.getLogo())) {
                Picasso.with(mActivity)
                        .load(StringUtls.getLogoPath(user.getLogo()))
                        .placeholder(R.drawable.user_icon)
                        .transform(new CircleTransform())
                        .error(R.drawable.user_icon)
                        .into(user_logo);
            } else {
                user_logo.setImageResource(R.drawable.user_icon);
            }
        }
    }

    /**
     * Runs on the main thread because it writes to views. A null user is stored, but the header is
     * left as it was.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "user_info_notifi")
    public void UserInfo(User user) {
        this.user = user;
        if (this.user != null) {
            user_name.setText(this.user.getEmail());
            String logopath = this.user.getLogo();
            L.d("人物头像的地址：" + logopath);
            if (!TextUtils.isEmpty(logopath)) {
                Picasso.with(mActivity)
                        .load(StringUtls.getLogoPath(logopath))
                        .placeholder(R.drawable.user_icon)
                        .transform(new CircleTransform())
                        .error(R.drawable.user_icon)
                        .into(user_logo);
            } else {
                user_logo.setImageResource(R.drawable.user_icon);
            }
        }
    }

    @OnClick({R.id.tv_mygarden, R.id.tv_myfriend, R.id.tv_schedule, R.id.tv_settting})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mygarden:
                showSelectMenu(0);
                break;
            case R.id.tv_myfriend:
                showSelectMenu(1);
                break;
            case R.id.tv_schedule:
                showSelectMenu(2);
                break;
            case R.id.tv_settting:
                showSelectMenu(3);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the host is a MainActivity; listener is whatever showSelectMenu last
     * chose.
     */
    public void switchFragment(BaseFragment fragment, String title) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).switchConent(fragment, title, listener);
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public View.OnClickListener getButtonListener() {
        return listener;
    }

    /**
     * Positions match onClick: 0 garden, 1 friends, 2 schedule, 3 settings. For example, going
     * from schedule (2) to garden (0) first posts check_systeminfo_upload. It then sets newContent
     * to the cached MyGardenFragment and listener to that fragment's add-plant listener; every
     * other row sets listener to null. An unknown position changes nothing and re-sends the
     * current newContent and title.
     */
    public void showSelectMenu(int position) {
        switch (position) {
            case 0:
                if (mygraden == null)
                    mygraden = MyGardenFragment.newInstance();
                // This check must come before newContent is replaced, because it tests the page
                // being left.
                if (newContent instanceof MyUserHelpFragment) {
                    EventBus.getDefault().post(new SystemInfo(), "check_systeminfo_upload");
                }
                newContent = mygraden;
                title = getString(R.string.title_mygarden);
                listener = mygraden.getButtonListener();
                break;
            case 1:
                if (myfriend == null)
                    myfriend = MyUserFragment.newInstance();
                if (newContent instanceof MyUserHelpFragment) {
                    EventBus.getDefault().post(new SystemInfo(), "check_systeminfo_upload");
                }
                newContent = myfriend;
                title = getString(R.string.title_myuserset);
                listener = null;
                break;
            case 2:
                // Choosing schedule posts no event, even when schedule is already showing.
                if (schedule == null) {
                    schedule = MyUserHelpFragment.newInstance();
                }
                newContent = schedule;
                title = getString(R.string.title_schedule);
                listener = null;
                break;
            case 3:
                if (setting == null)
                    setting = SettingFragment.newInstance();
                if (newContent instanceof MyUserHelpFragment) {
                    EventBus.getDefault().post(new SystemInfo(), "check_systeminfo_upload");
                }
                newContent = setting;
                title = getString(R.string.title_setting);
                listener = null;
                break;
            default:
                break;
        }
        switchFragment(newContent, title);
    }

    /**
     * Only the garden and settings pages hold data to clear, and each is cleared only if it has
     * been created.
     */
    @Override
    public void clearData() {
        if(mygraden != null) {
            mygraden.clearData();
        }
        if(setting != null) {
            setting.clearData();
        }
    }
}
