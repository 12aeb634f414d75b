/*
 * Shows one Reminder as a row with a type title, an icon, a formatted time and a message. The
 * icons and titles arrays are indexed by type minus one. The types array holds string-array
 * resources for types 2 to 4 only and is indexed by type minus two. The time template is read once
 * in the constructor and reused by every showData call.
 */
package com.jallalio.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.entity.Reminder;
import com.jallalio.utils.BleDataleTool;

public class ReminderViewHolder extends RecyclerView.ViewHolder {
    public int[] icons = new int[]{
            R.drawable.alarm_photo_bg,
            R.drawable.alarm_light_bg,
            R.drawable.alarm_tem_bg,
            R.drawable.alarm_soli_bg,
    };
    public int[] types = new int[]{
            R.array.light_msgs,
            R.array.tem_msgs,
            R.array.soli_msgs,
    };
    public int[] titles = new int[]{
            R.string.photo_reminder,
            R.string.light_reminder,
            R.string.tem_reminder,
            R.string.soli_reminder,
    };
    @Bind(R.id.icon)
    public ImageView icon;
    @Bind(R.id.tv_name)
    public TextView title;
    @Bind(R.id.tv_times)
    public TextView time;
    @Bind(R.id.tv_msg)
    public TextView msg;
    public String times_title;
    public Context mContext;
    public Reminder reminder;

    public ReminderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = itemView.getContext();
        times_title = mContext.getResources().getString(R.string.time_alarm_title);

    }

    public void showData(Reminder reminder) {
        this.reminder = reminder;
        // The stored data value is cast to int and split by BleDataleTool.HmF2KDateToDate into an
        // array whose first three entries fill the template. The second and third entries are
        // printed one higher, so a returned 0 shows as 1.
        int[] dates = BleDataleTool.HmF2KDateToDate((int) reminder.getData());
        time.setText(String.format(times_title, dates[0], dates[1] + 1, dates[2] + 1));
        // types: 1 photo, 2 light, 3 temperature, 4 soil
        switch (reminder.getType()) {
            // Photo reminders use one fixed message string, not an entry from a message array.
            case 1:
                title.setText(titles[0]);
                icon.setImageResource(icons[0]);
                msg.setText(R.string.photo_alarm_msg);
                break;
            case 2:
                title.setText(titles[1]);
                icon.setImageResource(icons[1]);
                // For light, temperature and soil reminders, the message is the entry at index
                // msgtype in that type's string array. For example, type 3 with msgtype 1 shows
                // the second string of tem_msgs.
                msg.setText(mContext.getResources().getStringArray(types[0])[reminder.getMsgtype()]);
                break;
            case 3:
                title.setText(titles[2]);
                icon.setImageResource(icons[2]);
                msg.setText(mContext.getResources().getStringArray(types[1])[reminder.getMsgtype()]);
                break;
            case 4:
                title.setText(titles[3]);
                icon.setImageResource(icons[3]);
                msg.setText(mContext.getResources().getStringArray(types[2])[reminder.getMsgtype()]);
                break;
        }
    }
}
