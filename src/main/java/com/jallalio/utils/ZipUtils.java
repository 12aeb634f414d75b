/*
 * Extracts every entry of a zip file into a target folder, creating that folder and any needed
 * subfolders and overwriting files already there. Data streams through one shared buffer, and the
 * zip is closed even when extraction fails.
 */
package com.jallalio.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 压缩包工具类
 */
public class ZipUtils {

	/**
	 * A 64 KB buffer is allocated once per call and reused for every entry.
	 */
	private static final int BUFF_SIZE = 1024 * 64;

	/**
	 * 解压压缩包到指定目录，已有的同名文件会被覆盖
	 * 
	 * @param zipFile
	 * @param folderPath
	 * @throws IOException
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		File desDir = new File(folderPath);
		if (!desDir.exists()) {
			desDir.mkdirs();
		}
		ZipFile zf = new ZipFile(zipFile);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			byte[] buffer = new byte[BUFF_SIZE];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Entry names keep their folder paths, so "a/b.png" lands in folderPath/a/b.png.
				File desFile = new File(desDir, entry.getName());
				if (entry.isDirectory()) {
					desFile.mkdirs();
					continue;
				}
				// A zip need not list folder entries before their files, so the parent is made
				// here as well.
				File parent = desFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zf.getInputStream(entry);
				OutputStream out = new FileOutputStream(desFile);
				try {
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}
			}
		} finally {
			zf.close();
		}
	}
}
