/*
 * Wraps the OSS SDK for this app. init builds the single instance and sets the host and connection
 * limits; initToken then installs temporary STS credentials and creates three buckets; the upload
 * and download methods build an OSSFile on one of those buckets and hand the transfer to the SDK
 * in the background. Results reach the caller only through the SDK callback passed in. Calls need
 * this order: init, then initToken, then transfers, since getInstance returns null before init and
 * the bucket fields stay null until initToken runs.
 */
package com.jallalio.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.ResumableTaskOption;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.HelpInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNetUtils {
	private static FileNetUtils mInstance = null;
	/*
	 * 头像图片存放的空间
	 */
	public static final String UPLOAD_BLUCKET_NAME = "my-plant-pic";

	/**
	 * 从服务器下载的数据，包括jpg跟json数据的存放地
	 */
	public static final String DOWNLOAD_BLUCKET_DATA = "plant-data";
	/*
	 * 帮助界面图片存放位置
	 */
	public static final String DOWNLOAD_BLUCKET_PIC = "file-bucket";
	/**
	 * Host used as the global default and for each bucket, and as the domain suffix in
	 * getUploadFileUrl.
	 */
	public static final String HOSTID = "oss-cn-shenzhen.aliyuncs.com";
	private FileToken uploadtoken;

	private OSSServiceProvider ossService = null;
	private boolean isinit = false;
	/**
	 * 上传图片的bucket
	 */
	private OSSBucket bucket_upload = null;
	/**
	 * 下载数据的bucket
	 */
	private OSSBucket bucket_down_data = null;
	/**
	 * 下载帮助图片的bucket
	 */
	private OSSBucket bucket_down_pic = null;

	public static FileNetUtils getInstance() {
		return mInstance;
	}

	public static void init(Context context) {
		mInstance = new FileNetUtils(context);
	}

	private FileNetUtils(Context context) {
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		// 配置域名
		ossService.setGlobalDefaultHostId(HOSTID);
		// 配置客户端参数
		ClientConfiguration conf = new ClientConfiguration();
		// 连接超时
		conf.setConnectTimeout(15 * 1000);
		// socket 超时
		conf.setSocketTimeout(15 * 1000);
		// 设置最大连接数
		conf.setMaxConnections(50);
		// Both timeouts are 15 * 1000 = 15000 ms, so a connection or read stalled for 15 seconds
		// fails.
		ossService.setClientConfiguration(conf);

	}

	/**
	 * 用从服务器上下载的token给服务器重新初始化
	 * 
	 * @param token
	 */
	public void initToken(FileToken token) {
		this.uploadtoken = token;
		ossService.setAuthenticationType(AuthenticationType.FEDERATION_TOKEN);
		// The getter reads the uploadtoken field on each request, so it returns the credentials of
		// the most recent initToken call.
		ossService.setGlobalDefaultStsTokenGetter(new StsTokenGetter() {

			@Override
			public OSSFederationToken getFederationToken() {
				return new OSSFederationToken(uploadtoken.accessKeyId, uploadtoken.accessKeySecret, uploadtoken.securityToken,
						uploadtoken.expiration);
			}
		});

		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd  hh:mm:ss");
		Date time = new Date(uploadtoken.getExpiration());
		System.out.println("凭证时间：" + format.format(time));
		System.out.println("当前时间：" + format.format(new Date(System.currentTimeMillis())));

		// Sets the SDK's reference time to the device clock in whole seconds; integer division
		// drops the milliseconds, e.g. 5123 ms gives 5.
		ossService.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);

		// 上传用的bucket
		bucket_upload = ossService.getOssBucket(UPLOAD_BLUCKET_NAME);
		// The upload bucket is marked public read-write and the two download buckets public read;
		// each also gets HOSTID so its requests go to that host.
		bucket_upload.setBucketACL(AccessControlList.PUBLIC_READ_WRITE);
		bucket_upload.setBucketHostId(HOSTID);
		// 公共读取的
		bucket_down_data = ossService.getOssBucket(DOWNLOAD_BLUCKET_DATA);
		bucket_down_data.setBucketACL(AccessControlList.PUBLIC_READ);
		bucket_down_data.setBucketHostId(HOSTID);
		// 下载帮助图片目录
		bucket_down_pic = ossService.getOssBucket(DOWNLOAD_BLUCKET_PIC);
		bucket_down_pic.setBucketACL(AccessControlList.PUBLIC_READ);
		bucket_down_pic.setBucketHostId(HOSTID);
		isinit = true;
	}

	/**
	 * 上传图片
	 * 
	 * @param filepath
	 * @param onuploadlistner
	 */
	public void uploadImage(String filepath, SaveCallback onuploadlistner) {
		// Without initToken the method returns silently and the callback is never invoked.
		if (isinit) {
			String name = "test" + System.currentTimeMillis() + ".jpg";
			OSSFile ossFile = ossService.getOssFile(bucket_upload, name);
			try {
				ossFile.setUploadFilePath(filepath, "image/*");
				ossFile.uploadInBackground(onuploadlistner);
			} catch (Exception e) {
				e.printStackTrace();
				// Errors while setting up the upload are reported through the same callback, with
				// the exception message and a null second argument.
				onuploadlistner.onFailure(e.getMessage(), null);
			}
		}
	}

	/**
	 * 下载文件夹 从服务器上下载数据
	 * 
	 * @param file
	 * @param getlistener
	 */
	public void DownloadFileForData(String file, GetFileCallback getlistener) {
		OSSFile ossFile = ossService.getOssFile(bucket_down_data, file);
		// Resumable download with two threads, progress records kept in the given directory, and
		// one automatic retry; FileUtils resolves the local target path from the object key.
		ResumableTaskOption option = new ResumableTaskOption();
		// 支持两个线程下载
		option.setThreadNum(2);
		// 临时文件
		option.setRecordFileDirectory(FileUtils.getInstance().getPlantInfoDataDir());
		// 下载超时，重新下载
		option.setAutoRetryTime(1);
		ossFile.ResumableDownloadToInBackground(FileUtils.getInstance().getDownloadDataPath(file), option, getlistener);
	}

	/**
	 * 从服务器上下载图片
	 * 
	 * @param file
	 * @param getlistener
	 */
	public void DownloadFileForPic(String file, GetFileCallback getlistener) {
		OSSFile ossFile = ossService.getOssFile(bucket_down_data, file);
		ResumableTaskOption option = new ResumableTaskOption();
		// 支持两个线程下载
		option.setThreadNum(2);
		// 临时文件
		option.setRecordFileDirectory(FileUtils.getInstance().getPlantPicDataDir());
		// 下载超时，重新下载
		option.setAutoRetryTime(1);
		ossFile.ResumableDownloadToInBackground(FileUtils.getInstance().getDownloadPicPath(file), option, getlistener);

	}

	/**
	 * 下载帮助图片
	 * 
	 * @param name
	 * @param info
	 * @param getlistener
	 */
	public void DownloadFileForHelpPic(String name, HelpInfo info, GetFileCallback getlistener) {
		// The object key is name, while the local target path is derived from info, so both
		// arguments must describe the same help picture.
		OSSFile ossFile = ossService.getOssFile(bucket_down_pic, name);
		ResumableTaskOption option = new ResumableTaskOption();
		// 支持两个线程下载
		option.setThreadNum(2);
		// 临时文件
		option.setRecordFileDirectory(FileUtils.getInstance().getPlantPicDataDir());
		// 下载超时，重新下载
		option.setAutoRetryTime(1);
		ossFile.ResumableDownloadToInBackground(FileUtils.getInstance().getHelpBitmapPath(info), option, getlistener);

	}

	/**
	 * 获取图片的url
	 * 
	 * @param id
	 * @return
	 */
	public String getUploadFileUrl(String id) {
		// Builds an http URL with the upload bucket as a subdomain of HOSTID and id as the path;
		// it makes no network call.
		StringBuffer sb = new StringBuffer("http://");
		sb.append(UPLOAD_BLUCKET_NAME).append(".").append(HOSTID).append("/").append(id);
		return sb.toString();

	}
}
