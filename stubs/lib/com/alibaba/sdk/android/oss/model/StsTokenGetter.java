// Stand-in for StsTokenGetter of the Aliyun OSS Android SDK 1.x: the app's source of temporary
// credentials.
package com.alibaba.sdk.android.oss.model;

public abstract class StsTokenGetter {
	public abstract OSSFederationToken getFederationToken();
}
