/*
 * Forwards a Runnable to View.postOnAnimation, an API 16 call, so it runs on the next frame.
 */
package com.jallalio.view.photo;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 用来处理16以后的方法
 */
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

}
