/*
 * Converts between compact stored forms and display strings: three-byte dates to and from yyyyMMdd
 * text, and byte arrays to and from comma-separated text. It also checks alarm-setting strings,
 * image paths and user names. For in-range values each byte-to-string converter is the inverse of
 * its string-to-byte counterpart, so a format change on one side must be matched on the other.
 */
package com.jallalio.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * 标题： 字符解析帮助类
 * 
 */
public class StringUtls {

	/**
	 * 格式化日期
	 * 
	 * @param times
	 * @return
	 */
	public static String getBirth(byte[] times) {

		if (times == null)
			return "";
		StringBuffer sb = new StringBuffer();
		// Bytes hold years since 1900 and a zero-based month and day; a month byte of 8 prints as
		// 09, giving an eight-digit yyyyMMdd string.
		int year = times[0];
		year = year + 1900;
		sb.append(year);

		int month = times[1];
		month += 1;

		if (month < 10) {
			sb.append("0");
			sb.append(month);
		} else {
			sb.append(month);
		}

		int day = times[2];
		day += 1;

		if (day < 10) {
			sb.append("0");
			sb.append(day);
		} else {
			sb.append(day);
		}

		return sb.toString();
	}

	public static byte[] getBirth(String str) {

		byte[] times = new byte[3];

		StringBuffer sb = new StringBuffer(str);

		char[] back = new char[4];
		// Expects at least eight digits in yyyyMMdd order; shorter input throws
		// IndexOutOfBoundsException and non-digits throw NumberFormatException.
		sb.getChars(0, 4, back, 0);
		String year = new String(back);
		times[0] = (byte) (Integer.parseInt(year) - 1900);

		back = new char[4 - 2];
		sb.getChars(4, 6, back, 0);
		int month = Integer.parseInt(new String(back).trim());
		times[1] = (byte) (month - 1);

		back = new char[8 - 6];
		sb.getChars(6, 8, back, 0);
		int day = Integer.parseInt(new String(back).trim());
		times[2] = (byte) (day - 1);

		return times;
	}

	public static String getLocatiPlantID(long id) {

		return "Local" + id;

	}

	/**
	 * 将字节数组转化为用","分割的字符
	 * 
	 * @param datas
	 * @return
	 */
	public static String getStringForByte(byte[] datas) {
		if (datas == null || datas.length == 0)
			return "";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < datas.length; i++) {
			sb.append(datas[i]).append(",");
		}
		// Drops the trailing comma, so {1, -2, 3} becomes "1,-2,3".
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * 将用","分割的字符转化为字节数组
	 * 
	 * @param str
	 * @return
	 */
	public static byte[] getBytesForString(String str) {
		// Always returns 24 bytes: missing fields stay 0 and fields past the 24th are ignored; a
		// non-numeric field or one outside -128..127 throws NumberFormatException.
		byte[] bytes = new byte[24];

		if (str == null || str.isEmpty())
			return bytes;

		String[] datas = str.split(",");
		for (int i = 0; i < datas.length; i++) {
			if (i >= 24)
				break;
			bytes[i] = Byte.parseByte(datas[i]);
		}

		return bytes;
	}

	/**
	 * 格式化日期
	 * 
	 * @param times
	 * @return
	 */
	public static String getBirthFowShow(byte[] times) {

		if (times == null)
			return "";

		StringBuffer sb = new StringBuffer();

		int year = times[0];
		year = year + 1900;
		sb.append(year);
		sb.append("/");
		int month = times[1];
		month += 1;

		if (month < 10) {
			sb.append("0");
			sb.append(month);
		} else {
			sb.append(month);
		}
		sb.append("/");

		int day = times[2];
		day += 1;

		if (day < 10) {
			sb.append("0");
			sb.append(day);
		} else {
			sb.append(day);
		}

		return sb.toString();
	}

	/**
	 * 判断是否需要提醒
	 * 
	 * @param alarmSet
	 * @param index
	 * @return
	 */
	public static boolean getIndexForReminder(String alarmSet, int index) {

		boolean isReminder = true;

		if (alarmSet == null || alarmSet.isEmpty()) {
			return true;
		}

		String[] strs = alarmSet.split("-");

		// Only a setting with exactly four dash-separated fields is consulted, and only "0" turns
		// a reminder off; e.g. "1-0-1-1" at index 1 gives false, while "1-0" gives true for any
		// index.
		if (strs.length == 4) {
			if (strs[index].equals("0")) {
				isReminder = false;
			}
		}

		return isReminder;
	}

	/**
	 * 拼接网络图片和SDcard Logo的路径
	 * 
	 * @param imgpath
	 * @return String
	 */
	public static String getLogoPath(String imgpath) {
		String path = "";
		if (!TextUtils.isEmpty(imgpath)) {
			if (imgpath.contains("http")) {
				path = imgpath;
			} else if (imgpath.contains("storage")) {
				path = "file://" + imgpath;
			}
		}
		return path;
	}

	/**
	 * 判断用户名称是否合格
	 * 
	 * @param username
	 * @return
	 */
	public static Boolean isAccordUserName(String username) {
		Boolean isAccord = true;
		// Case-sensitive substring checks: "annulled" is rejected for containing "null", while
		// "Nil" passes; a null username throws NullPointerException.
		if (username.contains("null") || username.contains("nil")
				|| username.contains("NULL")) {
			isAccord = false;
		}
		// 排除使用表情
		String regex = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";

		// The ranges cover surrogate pairs for many emoji plus the U+2600 to U+27FF symbol block,
		// and a single match anywhere rejects the name.
		Pattern emoji = Pattern.compile(regex, Pattern.UNICODE_CASE
				| Pattern.CASE_INSENSITIVE);
		Matcher emojiMatcher = emoji.matcher(username);

		if (isAccord && !emojiMatcher.find()) {
			return true;
		} else {
			return false;
		}
	}
}
