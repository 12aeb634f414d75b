// Stand-in for OSSBucket of the Aliyun OSS Android SDK 1.x: a bucket is the folder named after it
// under the root given by the system property "oss.root" (default: "oss" in java.io.tmpdir).
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.model.AccessControlList;

import java.io.File;

public class OSSBucket {
	private String bucketName;
	private AccessControlList bucketACL;
	private String bucketHostId;

	public OSSBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setBucketACL(AccessControlList bucketACL) {
		this.bucketACL = bucketACL;
	}

	public void setBucketHostId(String bucketHostId) {
		this.bucketHostId = bucketHostId;
	}

	String getHostId() {
		return bucketName + "." + bucketHostId;
	}

	File getFolder() {
		String root = System.getProperty("oss.root");
		File rootDir = root == null ? new File(System.getProperty("java.io.tmpdir"), "oss") : new File(root);
		return new File(rootDir, bucketName);
	}
}
