// Stand-in for ResumableTaskOption of the Aliyun OSS Android SDK 1.x: the values are kept.
package com.alibaba.sdk.android.oss.model;

public class ResumableTaskOption {
	private int threadNum;
	private String recordFileDirectory;
	private int autoRetryTime;

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public void setRecordFileDirectory(String recordFileDirectory) {
		this.recordFileDirectory = recordFileDirectory;
	}

	public void setAutoRetryTime(int autoRetryTime) {
		this.autoRetryTime = autoRetryTime;
	}
}
