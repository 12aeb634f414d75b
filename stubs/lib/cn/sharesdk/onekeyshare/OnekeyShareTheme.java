// Stand-in for OnekeyShareTheme of the ShareSDK sharing service: the look of its share dialog.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
