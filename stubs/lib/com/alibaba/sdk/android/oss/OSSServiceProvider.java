// Stand-in for OSSServiceProvider of the Aliyun OSS Android SDK 1.x: buckets are folders on this
// machine (see OSSBucket); the settings and credentials given are kept but not checked.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;

/**
 * Keeps one shared provider whose setters only store their values; getOssBucket builds a new
 * bucket with the stored host id on each call, and getOssFile pairs a bucket with a key, with no
 * request sent.
 */
public class OSSServiceProvider {
	private static OSSServiceProvider service = null;

	private Context applicationContext;
	private String globalDefaultHostId;
	private ClientConfiguration clientConfiguration;
	private AuthenticationType authenticationType;
	private StsTokenGetter stsTokenGetter;
	private long customStandardTimeWithEpochSec;

	public static OSSServiceProvider getService() {
		if (service == null) {
			service = new OSSServiceProvider();
		}
		return service;
	}

	public void setApplicationContext(Context context) {
		this.applicationContext = context;
	}

	public void setGlobalDefaultHostId(String hostId) {
		this.globalDefaultHostId = hostId;
	}

	public void setClientConfiguration(ClientConfiguration conf) {
		this.clientConfiguration = conf;
	}

	public void setAuthenticationType(AuthenticationType type) {
		this.authenticationType = type;
	}

	public void setGlobalDefaultStsTokenGetter(StsTokenGetter getter) {
		this.stsTokenGetter = getter;
	}

	public void setCustomStandardTimeWithEpochSec(long epochSec) {
		this.customStandardTimeWithEpochSec = epochSec;
	}

	public OSSBucket getOssBucket(String bucketName) {
		OSSBucket bucket = new OSSBucket(bucketName);
		bucket.setBucketHostId(globalDefaultHostId);
		return bucket;
	}

	public OSSFile getOssFile(OSSBucket bucket, String objectKey) {
		return new OSSFile(bucket, objectKey);
	}
}
