// Stand-in for OSSFederationToken of the Aliyun OSS Android SDK 1.x: temporary credentials, kept
// as given.
package com.alibaba.sdk.android.oss.model;

public class OSSFederationToken {
	private String accessKeyId;
	private String accessKeySecret;
	private String securityToken;
	private long expiration;

	public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
		this.accessKeyId = accessKeyId;
		this.accessKeySecret = accessKeySecret;
		this.securityToken = securityToken;
		this.expiration = expiration;
	}
}
