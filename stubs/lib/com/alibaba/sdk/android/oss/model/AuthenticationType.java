// Stand-in for AuthenticationType of the Aliyun OSS Android SDK 1.x.
package com.alibaba.sdk.android.oss.model;

public enum AuthenticationType {
	FEDERATION_TOKEN
}
