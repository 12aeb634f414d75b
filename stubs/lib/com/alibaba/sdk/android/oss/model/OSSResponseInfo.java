// Stand-in for OSSResponseInfo of the Aliyun OSS Android SDK 1.x: the storage side's answer to a
// failed request, with its error document.
package com.alibaba.sdk.android.oss.model;

public class OSSResponseInfo {
	private int statusCode;
	private String code;
	private String message;
	private String requestId;
	private String hostId;

	public OSSResponseInfo(int statusCode, String code, String message, String requestId, String hostId) {
		this.statusCode = statusCode;
		this.code = code;
		this.message = message;
		this.requestId = requestId;
		this.hostId = hostId;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseInfoDom() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
				+ "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>" + hostId + "</HostId>\n</Error>\n";
	}

	public String getCode() {
		return code;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getHostId() {
		return hostId;
	}

	public String getMessage() {
		return message;
	}
}
