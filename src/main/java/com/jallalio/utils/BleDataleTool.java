/*
 * Static helpers for bytes received over Bluetooth: a one-byte checksum, UUID completion,
 * byte-to-text dumps and an average of a 24-byte block. They also convert between a day count from
 * 1 Jan 2000 and a year, 0-based month and day. HmF2KDateToDate and DateToF2KDate reverse each
 * other because both use the same monthDays and yearDay rules.
 */
package com.jallalio.utils;

/**
 * 解析蓝牙返回数据的工具类
 * 
 */
public class BleDataleTool {

	/**
	 * Covers indices 1 to len-2, skipping the first and last bytes. Each byte is XORed with its
	 * index and summed, and the byte cast wraps the sum modulo 256. For example, {x, 5, 7, y} with
	 * len 4 gives (5^1)+(7^2) = 4+5 = 9.
	 */
	public static byte CalcCheckSum(byte[] hBuff, int len) {
		byte nSum = 0;
		for (byte i = 1; i < len - 1; i++) {
			nSum = (byte) (((hBuff[i] ^ i) + nSum));
		}
		return nSum;
	}

	/**
	 * Appends a fixed suffix, so "abcd1234" becomes "abcd1234-0000-1000-8000-00805f9b34fb".
	 */
	public static String returnUUID(String uuid) {
		StringBuffer sbUUID = new StringBuffer();
		sbUUID.append(uuid);
		sbUUID.append("-0000-1000-8000-00805f9b34fb");
		return sbUUID.toString().trim();
	}

	public static String asciiToString(byte[] msg_data) {
		StringBuffer sbu = new StringBuffer();

		for (int i = 0; i < msg_data.length; i++) {
			int ch = msg_data[i];
			// Each byte is appended as the character of its unsigned value.
			sbu.append((char) (ch & 0xFF));
		}
		return sbu.toString();
	}

	public static void get() {
		int r = 64236;
		byte a = (byte) 0xfa;
		byte b = (byte) 0xec;// 低位
		System.out.println("原始值: " + r);
		System.out.println("低位byte：" + b);
		System.out.println("高位byte: " + a);

		// The masks undo sign extension. 0xfa<<8 masked gives 0xfa00 and 0xec&0xff gives 236, so
		// the result is 0xfaec = 64236, while the bytes themselves print as -6 and -20.
		int newR = ((a << 8) & 0Xff00) | (b & 0Xff);
		System.out.println("回拼的结果: " + newR);
	}

	/**
	 * Takes away whole years from 2000 onward, then whole months. For example, 31 stays in year
	 * 2000, passes January's 31 days and yields {2000, 1, 0}.
	 */
	public static int[] HmF2KDateToDate(int data) {
		int[] times = { 2000, 0, 0 };

		while (data >= yearDay(times[0])) {
			data -= yearDay(times[0]);
			times[0]++;
		}
		// stop at found year
		times[1] = 0;
		while (data >= monthDays(times[0], times[1])) {
			data -= monthDays(times[0], times[1]);
			times[1]++;
		}
		times[2] = data;
		return times;
	}

	private static int yearDay(int year) {
		int yearlength = 0;
		if (isLeapYear(year))
			yearlength = 366;
		else
			yearlength = 365;
		return yearlength;
	}

	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	public static int monthDays(int year, int month) {
		int days = 31;
		if (month == 1) {
			days = 28;
			if (isLeapYear(year)) {
				days += 1;
			}
		} else {
			// Months are 0-based. Shifting the months after July down by one lets odd values mark
			// the 30-day months: 3 (April) and 8 (September, s=7) give 30, while 6 and 7 give 31.
			int s = month > 6 ? month - 1 : month;
			if ((s & 1) == 1) {
				days -= 1;
			}
		}
		return days;
	}

	/**
	 * Adds the days of each earlier month of wYear and of each full year from 2000. For example,
	 * (2001, 0, 5) gives 5 + 366 = 371.
	 */
	public static int DateToF2KDate(int wYear, int nMonth, int nDay) {
		int date = nDay;
		int month = nMonth;
		while (--month >= 0)
			date += monthDays(wYear, month);
		int year = wYear;
		while (--year >= 2000)
			date += yearDay(year);
		return date;
	}

	public static Integer getMean(byte[] data, int sub) {
		int sum = 0;
		int lenght = 0;
		// Reads exactly the first 24 bytes as signed values and leaves zeros out of the average.
		// For example, 10, 20 and 22 zeros give 15, and all zeros give 0. Integer division
		// truncates the result.
		for (int i = 0; i < 24; i++) {
			if (data[i] != 0) {
				sum += data[i];
				lenght++;
			}
		}
		if (lenght == 0) {
			return 0;
		} else {
			return sum / lenght;
		}
	}

	/**
	 * 打印byte[],便于查看
	 * 
	 * @param data
	 * @return
	 */
	public static String getShowData(byte[] data) {
		StringBuffer sb = new StringBuffer();
		// Negative bytes keep their sign, so {1, -2} prints as "1--2".
		for (int i = 0; i < data.length; i++) {
			sb.append(data[i]).append("-");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
}
