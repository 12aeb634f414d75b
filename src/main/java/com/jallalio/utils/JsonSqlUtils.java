/*
 * Loads plant records from JSON whose top-level "flowers" array holds FmPlantInfo objects, parsed
 * with Gson, either from the app's assets under hmplant or from a file on disk. The language-keyed
 * asset loader feeds a static cache that getPlantInfoList and getPlantInfo fill on first use, so
 * language must be set before that first call. Exceptions are caught inside each method rather
 * than thrown.
 */
package com.jallalio.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.jallalio.classes.FmPlantInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 读取json数据库
 */
public class JsonSqlUtils {
	/**
	 * Language suffix of the asset file name; if it is still null at the first load, the name
	 * becomes flowers_null.json.
	 */
	public static String language = null;
	public static String JsonFileName = null;
	// 已经保存的读取植物花草数据
	public static ArrayList<FmPlantInfo> list = null;

	/**
	 * 获取缓存的植物花草列表，没有时从assets读取
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<FmPlantInfo> getPlantInfoList(Context context) {
		// The result is cached even when it is empty after a failed read, so later calls do not
		// retry until list is reset to null.
		if (list == null) {
			list = getPlantList(context);
		}
		return list;
	}

	/**
	 * 获取值
	 * 
	 * @return
	 */
	private static ArrayList<FmPlantInfo> getPlantList(Context context) {
		ArrayList<FmPlantInfo> datas = new ArrayList<FmPlantInfo>();
		StringBuffer sb = new StringBuffer("hmplant/");
		// For example, language "en" gives hmplant/flowers_en.json.
		sb.append("flowers_").append(language).append(".json");
		try {
			InputStream stream = context.getAssets().open(sb.toString());
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int read = 0;
			while ((read = stream.read(b, 0, b.length)) != -1) {
				bo.write(b, 0, read);
			}
			stream.close();
			String jsonstr = new String(bo.toByteArray());
			JSONObject object = new JSONObject(jsonstr);
			JSONArray array = object.getJSONArray("flowers");
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				String item = array.getString(i);
				FmPlantInfo plant = gson.fromJson(item, FmPlantInfo.class);
				datas.add(plant);
			}
			return datas;
		} catch (Exception e) {
		}
		// An exception part way through the loop returns the records parsed so far rather than an
		// empty list.
		return datas;
	}

	public static FmPlantInfo getPlantInfo(Context context, int idx) {
		if (list == null) {
			list = getPlantList(context);
		}
		// An index at or past the end gives null instead of an exception.
		if (idx >= list.size()) {
			return null;
		} else {
			return list.get(idx);
		}

	}

	/**
	 * 获取植物花草
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static ArrayList<FmPlantInfo> getPlantList(Context context, String filename) {
		ArrayList<FmPlantInfo> datas = new ArrayList<FmPlantInfo>();
		try {
			InputStream stream = context.getAssets().open("hmplant/" + filename);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int read = 0;
			while ((read = stream.read(b, 0, b.length)) != -1) {
				bo.write(b, 0, read);
			}
			stream.close();
			String jsonstr = new String(bo.toByteArray());
			JSONObject object = new JSONObject(jsonstr);
			Gson gson = new Gson();
			// The array is taken back out as raw text and deserialized in one step through a
			// TypeToken for the list type.
			String listdat = object.getString("flowers");
			datas = gson.fromJson(listdat, new TypeToken<ArrayList<FmPlantInfo>>() {
			}.getType());
			return datas;
		} catch (Exception e) {
		}
		return datas;
	}

	/**
	 * 读取从服务器上获取的json数据
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static ArrayList<FmPlantInfo> getPlantListForData(Context context, String filename) {
		ArrayList<FmPlantInfo> datas = new ArrayList<FmPlantInfo>();
		// 如果没有服务器上面的数据的话
		try {
			File f = new File(filename);
			if (!f.exists()) {
				// A missing file gives an empty list without logging.
				return datas;
			}

			InputStream stream = new FileInputStream(f);
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int read = 0;
			while ((read = stream.read(b, 0, b.length)) != -1) {
				bo.write(b, 0, read);
			}
			stream.close();
			String jsonstr = new String(bo.toByteArray());
			JSONObject object = new JSONObject(jsonstr);
			JSONArray array = object.getJSONArray("flowers");
			Gson gson = new Gson();
			for (int i = 0; i < array.length(); i++) {
				String item = array.getString(i);
				L.d(item);
				FmPlantInfo plant = gson.fromJson(item, FmPlantInfo.class);
				L.d("植物花草的id：" + plant.getId());
				datas.add(plant);
			}

		} catch (Exception e) {
			L.d("数据库的长度为：" + datas.size());
			// Unlike the asset loader, a failure discards any partly parsed records and returns an
			// empty list.
			datas = new ArrayList<FmPlantInfo>();
		}
		if (datas == null) {
			datas = new ArrayList<FmPlantInfo>();
		}
		L.d("数据库的长度为：" + datas.size());
		return datas;
	}

	/**
	 * 获取所有的json文件
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getAllJsonFIle(Context context) {
		ArrayList<String> jsons = new ArrayList<String>();
		AssetManager aManager = context.getAssets();
		String[] files;
		try {
			files = aManager.list("hmplant");
			for (String file : files) {
				// The species file is skipped; any other name containing .json anywhere, not only
				// as a suffix, is returned.
				if (file.equals("flowersspecies.json")) {
					continue;
				}
				if (file.contains(".json")) {
					jsons.add(file);
				}
			}
		} catch (IOException e) {
			// If listing fails, the list is returned empty.
			e.printStackTrace();
		}

		return jsons;
	}
}
