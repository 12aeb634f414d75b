package com.jallalio.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.jallalio.R;

/**
 * 选择图片的对话框：拍照、从相册选择、取消，显示在屏幕底部
 * <p>
 * Each button is handed to the caller's listener, which tells them apart by id
 * (btn_take_photo, btn_pick_photo, btn_cancel) and closes the dialog itself.
 */
public class SelectPhotoDialog extends Dialog {

    public SelectPhotoDialog(Activity activity, View.OnClickListener listener) {
        super(activity, R.style.DialogStyleBottom);
        setContentView(R.layout.dialog_select_photo);
        findViewById(R.id.btn_take_photo).setOnClickListener(listener);
        findViewById(R.id.btn_pick_photo).setOnClickListener(listener);
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        // The dialog spans the full screen width and sits on the bottom edge. Its height follows
        // the three-button layout.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
