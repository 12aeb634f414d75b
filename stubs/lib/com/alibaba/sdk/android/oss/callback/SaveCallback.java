// Stand-in for SaveCallback of the Aliyun OSS Android SDK 1.x: the result of an upload.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface SaveCallback {
	void onSuccess(String objectKey);

	void onProgress(String objectKey, int current, int total);

	void onFailure(String objectKey, OSSException ossException);
}
