// Stand-in for ShareSDK of the ShareSDK sharing service: there is no service to set up, since
// OnekeyShare hands its content to Android's own share sheet.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
