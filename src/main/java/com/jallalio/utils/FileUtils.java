/*
 * Lays out the app's folders under "hmplant" in the external files directory, falling back to
 * internal storage when there is none. init must run before getInstance, which otherwise returns
 * null. Each plant's album folder is named by its server id, or "local" plus its local id until
 * reNamePath renames it after upload, and getHmPlantFiles picks the name the same way. Copies go
 * through copyFile, and deletions of several pictures run on a background thread.
 */
package com.jallalio.utils;

import android.content.Context;

import com.jallalio.entity.FlowerData;
import com.jallalio.entity.HelpInfo;
import com.jallalio.inter.FileWorkCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 文件帮助类：植物相册、图片缓存、下载文件与帮助图片都放在应用的存储目录 hmplant 下
 */
public class FileUtils {

	/**
	 * Stays null until init is called.
	 */
	private static FileUtils instance = null;

	// 每棵植物的相册目录，子目录名为服务器id或 "local"+本地id
	private File plantDir;
	// 裁剪后待上传的图片
	private File picDir;
	// 植物库图片缓存（图片压缩包解压到这里）
	private File cacheDir;
	// 植物数据下载目录
	private File downloadDataDir;
	// 植物图片压缩包下载目录
	private File downloadPicDir;
	// 帮助图片
	private File helpDir;

	public static FileUtils getInstance() {
		return instance;
	}

	public static void init(Context context) {
		instance = new FileUtils(context);
	}

	private FileUtils(Context context) {
		// getExternalFilesDir returns null when shared storage is unavailable, so the app's
		// internal files directory is used instead.
		File storage = context.getExternalFilesDir(null);
		if (storage == null) {
			storage = context.getFilesDir();
		}
		// The constructor only builds paths; nothing exists on disk until initHmPlant or
		// createHmPlant runs.
		File root = new File(storage, "hmplant");
		plantDir = new File(root, "plant");
		picDir = new File(root, "pic");
		cacheDir = new File(root, "cache");
		downloadDataDir = new File(root, "download" + File.separator + "data");
		downloadPicDir = new File(root, "download" + File.separator + "pic");
		helpDir = new File(root, "help");
	}

	/**
	 * 创建应用需要的目录
	 */
	public void initHmPlant() {
		// mkdirs also makes missing parents, so "download" is created along with its data and pic
		// folders.
		File[] dirs = new File[] { plantDir, picDir, cacheDir, downloadDataDir, downloadPicDir, helpDir };
		for (File dir : dirs) {
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
	}

	/**
	 * 创建植物相册目录
	 * 
	 * @param name
	 *            服务器上的植物id
	 * @return 目录路径
	 */
	public String createHmPlant(String name) {
		// Returns the path whether the folder was just made or already existed; mkdirs failing is
		// not reported.
		File dir = new File(plantDir, name);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 创建未上传植物的相册目录，目录名为 "local"+本地id
	 */
	public String createHmPlant(long id) {
		return createHmPlant("local" + id);
	}

	/**
	 * 删除植物相册目录及其中的图片
	 */
	public void DetelHmPlant(String name) {
		deleteDir(new File(plantDir, name));
	}

	/**
	 * 植物上传后，把本地目录改为服务器id
	 */
	public void reNamePath(int id, String my_plant_id) {
		// Only an existing local folder is renamed; if none exists the plant simply has no album
		// yet.
		File dir = new File(plantDir, "local" + id);
		if (dir.exists()) {
			dir.renameTo(new File(plantDir, my_plant_id));
		}
	}

	/**
	 * 把照片复制到植物相册目录
	 * 
	 * @param root
	 *            createHmPlant 返回的目录
	 * @param picPath
	 *            照片路径
	 */
	public void savePhotoForLocal(String root, String picPath) {
		// Copy errors are printed and swallowed, so the caller gets no sign that the photo was not
		// saved.
		try {
			File pic = new File(picPath);
			copyFile(pic, new File(root, pic.getName()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取植物相册中的图片，目录不存在时返回null
	 */
	public File[] getHmPlantFiles(FlowerData plant) {
		String name = null;
		if (plant.getMy_plant_id() != null) {
			name = plant.getMy_plant_id();
		} else {
			// Without a server id the folder is "local" plus the local id, e.g. id 7 gives
			// "local7", the same name createHmPlant(long) makes.
			name = "local" + plant.getId().intValue();
		}
		// listFiles returns null when the folder does not exist; sorting by path name gives the
		// same order on every call.
		File[] files = new File(plantDir, name).listFiles();
		if (files != null) {
			Arrays.sort(files);
		}
		return files;
	}

	/**
	 * 在后台线程删除图片，完成后回调 workForEnd
	 */
	public void deleteImagePathList(final ArrayList<String> paths, final FileWorkCallBack callBack) {
		new Thread() {
			public void run() {
				for (int i = 0; i < paths.size(); i++) {
					deleteFile(paths.get(i));
					// Progress is a whole percentage, e.g. three paths report 33, 66 and 100; an
					// empty list skips the loop and goes straight to workForEnd. Both callbacks
					// run on this background thread, not the UI thread.
					callBack.workForCommple((i + 1) * 100 / paths.size());
				}
				callBack.workForEnd();
			}
		}.start();
	}

	/**
	 * 保存裁剪好的图片，返回新图片的路径；失败时返回null
	 */
	public String saveUpImageForPhone(String path) {
		// Named by the current time in milliseconds, e.g. "1700000000000.jpg", so each saved
		// picture gets its own file.
		File pic = new File(picDir, System.currentTimeMillis() + ".jpg");
		try {
			copyFile(new File(path), pic);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return pic.getAbsolutePath();
	}

	public void deleteFile(String path) {
		File file = new File(path);
		// A missing file is skipped silently.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 删除下载的文件
	 */
	public void deleteFileForData(String path) {
		deleteFile(path);
	}

	/**
	 * 植物库图片缓存目录
	 */
	public String getPlantCacheDir() {
		return cacheDir.getAbsolutePath();
	}

	/**
	 * 植物库图片
	 */
	public File getPlantCacheImage(String icon) {
		return new File(cacheDir, icon);
	}

	public String getPlantInfoDataDir() {
		return downloadDataDir.getAbsolutePath();
	}

	public String getPlantPicDataDir() {
		return downloadPicDir.getAbsolutePath();
	}

	public String getDownloadDataPath(String name) {
		return new File(downloadDataDir, name).getAbsolutePath();
	}

	public String getDownloadPicPath(String name) {
		return new File(downloadPicDir, name).getAbsolutePath();
	}

	/**
	 * 帮助图片的路径，文件名取 file_url 的最后一段
	 */
	public String getHelpBitmapPath(HelpInfo info) {
		// Keeps the last part of the URL, e.g. "img/help/step1.png" gives "step1.png" inside the
		// help folder.
		String[] parts = info.getFile_url().split("/");
		return new File(helpDir, parts[parts.length - 1]).getAbsolutePath();
	}

	public boolean isHaveHelpBitmap(HelpInfo info) {
		return new File(getHelpBitmapPath(info)).exists();
	}

	/**
	 * Deletes depth first because File.delete fails on a folder that still has entries; for a
	 * plain file listFiles is null and it is deleted directly.
	 */
	private void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				deleteDir(file);
			}
		}
		dir.delete();
	}

	/**
	 * An existing dest is overwritten; data moves in 8 KB chunks until read reports the end, and
	 * both streams are closed even when a write fails.
	 */
	private void copyFile(File src, File dest) throws Exception {
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[1024 * 8];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
