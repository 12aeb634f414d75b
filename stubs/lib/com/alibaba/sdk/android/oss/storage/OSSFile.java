// Stand-in for OSSFile of the Aliyun OSS Android SDK 1.x: an object is the file at its key inside
// its bucket's folder. Uploads and downloads copy the file on a new thread and call back there.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * setUploadFilePath must come before uploadInBackground, since the upload opens the stored path;
 * the content type is stored but not used. A download whose source is missing fails with a 404
 * answer that names the bucket or the key. Copying reports progress after each chunk of up to 8192
 * bytes, against a total taken from the source's length as an int.
 */
public class OSSFile {
	private OSSBucket bucket;
	private String objectKey;
	private String uploadFilePath;
	private String contentType;

	private interface Progress {
		void onProgress(int current, int total);
	}

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
		if (!new File(filePath).isFile()) {
			throw new FileNotFoundException(filePath + " (No such file)");
		}
		this.uploadFilePath = filePath;
		this.contentType = contentType;
	}

	public void uploadInBackground(final SaveCallback callback) {
		final File source = new File(uploadFilePath);
		final File target = new File(bucket.getFolder(), objectKey);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					target.getParentFile().mkdirs();
					copy(source, target, new Progress() {
						@Override
						public void onProgress(int current, int total) {
							callback.onProgress(objectKey, current, total);
						}
					});
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException(objectKey, e));
					return;
				}
				callback.onSuccess(objectKey);
			}
		}).start();
	}

	// The option's threads, record folder and retries do not matter to a copy on this machine.
	public void ResumableDownloadToInBackground(String localPath, ResumableTaskOption option, GetFileCallback callback) {
		ResumableDownloadToInBackground(localPath, callback);
	}

	public void ResumableDownloadToInBackground(final String localPath, final GetFileCallback callback) {
		final File folder = bucket.getFolder();
		final File source = new File(folder, objectKey);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!source.isFile()) {
					String requestId = UUID.randomUUID().toString();
					OSSResponseInfo info;
					if (!folder.isDirectory()) {
						info = new OSSResponseInfo(404, "NoSuchBucket", "The specified bucket does not exist.", requestId,
								bucket.getHostId());
					} else {
						info = new OSSResponseInfo(404, "NoSuchKey", "The specified key does not exist.", requestId,
								bucket.getHostId());
					}
					callback.onFailure(objectKey, new OSSException(objectKey, info));
					return;
				}
				try {
					copy(source, new File(localPath), new Progress() {
						@Override
						public void onProgress(int current, int total) {
							callback.onProgress(objectKey, current, total);
						}
					});
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException(objectKey, e));
					return;
				}
				callback.onSuccess(objectKey, localPath);
			}
		}).start();
	}

	private static void copy(File from, File to, Progress progress) throws IOException {
		int total = (int) from.length();
		int current = 0;
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					current += count;
					progress.onProgress(current, total);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}
}
