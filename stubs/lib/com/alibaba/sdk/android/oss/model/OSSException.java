// Stand-in for OSSException of the Aliyun OSS Android SDK 1.x: a failure either on this side
// (LOCAL_EXCEPTION, wrapping the cause) or answered by the storage side (OSS_EXCEPTION, with its
// response info).
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {

	public enum ExceptionType {
		LOCAL_EXCEPTION, OSS_EXCEPTION
	}

	private ExceptionType exceptionType;
	private String objectKey;
	private Exception exception;
	private OSSResponseInfo ossRespInfo;

	public OSSException(String objectKey, Exception localException) {
		super(localException.getMessage(), localException);
		this.exceptionType = ExceptionType.LOCAL_EXCEPTION;
		this.objectKey = objectKey;
		this.exception = localException;
	}

	public OSSException(String objectKey, OSSResponseInfo ossRespInfo) {
		super(ossRespInfo.getCode() + ": " + ossRespInfo.getMessage() + " (" + objectKey + ")");
		this.exceptionType = ExceptionType.OSS_EXCEPTION;
		this.objectKey = objectKey;
		this.ossRespInfo = ossRespInfo;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public Exception getException() {
		return exception;
	}

	public OSSResponseInfo getOssRespInfo() {
		return ossRespInfo;
	}
}
