// Stand-in for GetFileCallback of the Aliyun OSS Android SDK 1.x: the result of a download to a
// local file.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public interface GetFileCallback {
	void onProgress(String objectKey, int byteCount, int totalSize);

	void onFailure(String objectKey, OSSException ossException);

	void onSuccess(String objectKey, String localPath);
}
