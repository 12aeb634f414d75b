/*
 * Checks one day of plant sensor readings against the plant's care ranges and records light,
 * temperature and soil-moisture reminders. workRemind runs the temperature check, then light, then
 * soil, then the photo-reminder check, and last posts a message to the caller's Handler. Each
 * check reads its switch from the alarm settings and looks up the stored reminder for that plant,
 * day and type. When the reading is out of range, it updates that reminder's message type or saves
 * a new one. The static Reminder fields hold only the latest lookup for each type.
 */
package com.jallalio.utils;

import android.os.Handler;

import com.jallalio.classes.FmPlantInfo;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SyncData;

/**
 * 
 * 标题： 应用提醒帮助类
 * 
 */
public class RemindUtils {

	private static Reminder lightReminder = null;
	private static Reminder soilReminder = null;
	private static Reminder temReminder = null;

	/**
	 * 进行数据的提醒工作
	 * 
	 * @param currnFlowerData
	 * @param info
	 * @param syncData
	 * @param mhander
	 */
	public static void workRemind(FlowerData currnFlowerData,
			FmPlantInfo info, SyncData syncData, Handler mhander) {
		int readdata = syncData.getData();
		L.d("提醒的日期：" + readdata);
		workRemindForTem(currnFlowerData, info,
				syncData.getAmbient_temperature(), readdata);
		workRemindForLight(currnFlowerData, info, syncData.getLight(), readdata);
		workRemindForSoli(currnFlowerData, info,
				syncData.getSoil_moisture(), readdata);

		DataUtils.getInstantce().checkPhotoReminder(currnFlowerData,
				currnFlowerData.getWarmday());

		// Message 6 carries the day in arg1 and the flower record in obj, and is sent only after
		// every check above has saved.
		mhander.obtainMessage(6, readdata, -1, currnFlowerData).sendToTarget();

	}

	/**
	 * 提醒光照
	 * 
	 * @param currnFlowerData
	 * @param info
	 * @param light
	 * @param data
	 */
	public static void workRemindForLight(FlowerData currnFlowerData,
			FmPlantInfo info, byte[] light, int data) {
		String user_id = currnFlowerData.getUser_id();
		String flower_id = null;
		if (currnFlowerData.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(currnFlowerData.getId());
		} else {
			flower_id = currnFlowerData.getMy_plant_id();
		}

		// Field 0 of the dash-separated alarm settings enables light reminders; an empty or
		// malformed setting leaves them on.
		if (StringUtls.getIndexForReminder(currnFlowerData.getAlarm_set(), 0)) {
			// 光照提醒已开启
			int[] lights = getLinghtForNumber(info.getLight());
			int light_lowest = info.getLight_lowest_time();
			int light_highest = info.getLight_highest_time();

			lightReminder = DataUtils.getInstantce().getReminder(currnFlowerData,
					data, 2);
			boolean islight = false;
			int lighttyp = -1; // 0：不足 1：过多
			int alltime = 0;
			// Counts readings at or above the band's lower bound; light level 3 sets the threshold
			// at 40, so readings 35, 40 and 80 count 2.
			for (int i = 0; i < light.length; i++) {
				int currnt = light[i];
				if (currnt >= lights[0]) {
					alltime++;
				}
			}
			// Limits are inclusive: with lowest 4 and highest 8, a count of 2 gives type 0 (too
			// little) and 10 gives type 1 (too much).
			if (alltime <= light_highest && alltime >= light_lowest) {
				islight = false;
			} else {
				islight = true;
				if (alltime < light_lowest) {
					lighttyp = 0;
				} else if (alltime > light_highest) {
					lighttyp = 1;
				}
			}

			if (islight) {
				// A stored reminder for the same plant, day and type is updated rather than
				// duplicated; a new one is built only for plants with a server id.
				if (lightReminder == null) {
					if (currnFlowerData.getMy_plant_id() != null) {
						lightReminder = new Reminder();
						lightReminder.setData(data);
						lightReminder.setFlower_Id(flower_id);
						lightReminder.setSen(0);
						lightReminder.setType(2);
						lightReminder.setMin(0);
						lightReminder.setIsshow(true);
						lightReminder.setIsUpload(false);
						lightReminder.setUser_id(user_id);
						lightReminder.setMsgtype(lighttyp);
						DataUtils.getInstantce().SaveReminder(lightReminder);
					}
				} else {
					lightReminder.setMsgtype(lighttyp);
					DataUtils.getInstantce().SaveReminder(lightReminder);
				}
			}

		}

	}

	/**
	 * Maps a level to a band 20 wide: 3 gives {40, 60}, 1 gives {0, 20}.
	 */
	public static int[] getLinghtForNumber(int light) {
		int[] lights = null;
		lights = new int[2];
		lights[0] = (light - 1) * 20;
		lights[1] = light * 20;
		return lights;
	}

	/**
	 * 提醒土壤湿度
	 * 
	 * @param currnFlowerData
	 * @param info
	 * @param soil_moisture
	 * @param data
	 */
	public static void workRemindForSoli(FlowerData currnFlowerData,
			FmPlantInfo info, byte[] soil_moisture, int data) {

		String user_id = currnFlowerData.getUser_id();
		String flower_id = null;
		if (currnFlowerData.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(currnFlowerData.getId());
		} else {
			flower_id = currnFlowerData.getMy_plant_id();
		}
		// Field 2 of the alarm settings enables soil reminders.
		if (StringUtls.getIndexForReminder(currnFlowerData.getAlarm_set(), 2)) {
			int[] solis = getSoliForNumber(info.getSoli());

			soilReminder = DataUtils.getInstantce().getReminder(currnFlowerData,
					data, 4);
			boolean issoli = false;
			int solitype = -1;
			// Soil is judged on the day's mean; e.g. level 2 gives {20, 40}, so a mean of 15 gives
			// type 0 and 45 gives type 1.
			int currnt = getMeanForSoli(soil_moisture);

			if (currnt >= solis[0] && currnt <= solis[1]) {
				issoli = false;
			} else {
				issoli = true;
				if (currnt < solis[0]) {
					solitype = 0;
				}
				if (currnt > solis[1]) {
					solitype = 1;
				}
			}

			if (issoli) {
				if (soilReminder == null) {
					if (currnFlowerData.getMy_plant_id() != null) {
						soilReminder = new Reminder();
						soilReminder.setData(data);
						soilReminder.setFlower_Id(flower_id);
						soilReminder.setSen(0);
						soilReminder.setType(4);
						soilReminder.setMin(0);
						soilReminder.setIsshow(true);
						soilReminder.setIsUpload(false);
						soilReminder.setUser_id(user_id);
						soilReminder.setMsgtype(solitype);
						DataUtils.getInstantce().SaveReminder(soilReminder);
					}
				} else {
					soilReminder.setMsgtype(solitype);
					DataUtils.getInstantce().SaveReminder(soilReminder);
				}
			}

		}

	}

	public static int[] getSoliForNumber(int soli) {
		int[] solis = null;

		solis = new int[2];
		// Same bands as light, except level 0 yields {0, 0}.
		if(soli==0){
			solis[0] = 0;
			solis[1] = 0;
		}else{
			solis[0] = (soli - 1) * 20;
		}
		solis[1] = soli * 20;
		return solis;
	}

	/**
	 * 提醒温度
	 * 
	 * @param currnFlowerData
	 * @param info
	 * @param ambient_temperature
	 * @param data
	 */
	public static void workRemindForTem(FlowerData currnFlowerData,
			FmPlantInfo info, byte[] ambient_temperature, int data) {

		String user_id = currnFlowerData.getUser_id();
		String flower_id = null;
		if (currnFlowerData.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(currnFlowerData.getId());
		} else {
			flower_id = currnFlowerData.getMy_plant_id();
		}

		// Field 1 of the alarm settings enables temperature reminders.
		if (StringUtls.getIndexForReminder(currnFlowerData.getAlarm_set(), 1)) {
			boolean istem = false;
			int temtype = -1;
			int aralm_highest = info.getTemperature_aralm_highest();
			int aralm_lowest = info.getTemperature_aralm_lowest();

			int temhight = info.getTemperature_highest();
			int temlow = info.getTemperature_lowest();
			temReminder = DataUtils.getInstantce().getReminder(currnFlowerData,
					data, 3);
			int currnt = getMeanForTem(ambient_temperature);
			// -1 means there were no usable readings, so no reminder is touched.
			if (currnt != -1) {
				// Inside [temlow, temhight] nothing is raised; outside it the alarm limits pick
				// one of four types: 0 at or below the low alarm, 1 between the low alarm and
				// temlow, 2 between temhight and the high alarm, 3 at or above the high alarm.
				// E.g. normal 15 to 30 with alarms 5 and 35: 3 gives 0, 10 gives 1, 32 gives 2, 36
				// gives 3.
				if (currnt <= temhight && currnt >= temlow) {
					istem = false;
				} else {
					istem = true;
					if (currnt <= aralm_lowest) {
						temtype = 0;
					} else if (currnt > aralm_lowest && currnt < temlow) {
						temtype = 1;
					} else if (currnt > temhight && currnt < aralm_highest) {
						temtype = 2;
					} else if (currnt >= aralm_highest) {
						temtype = 3;
					}
				}
				if (istem) {
					if (temReminder == null) {
						if (currnFlowerData.getMy_plant_id() != null) {
							temReminder = new Reminder();
							temReminder.setData(data);
							temReminder.setFlower_Id(flower_id);
							temReminder.setSen(0);
							temReminder.setType(3);
							temReminder.setMin(0);
							temReminder.setIsshow(true);
							temReminder.setIsUpload(false);
							temReminder.setUser_id(user_id);
							temReminder.setMsgtype(temtype);
							DataUtils.getInstantce().SaveReminder(temReminder);
						}
					} else {
						temReminder.setMsgtype(temtype);
						DataUtils.getInstantce().SaveReminder(temReminder);
					}
				}
			}
		}
	}

	/**
	 * 计算平均温度，数值为0的记录不计入，无有效记录时返回-1
	 */
	public static int getMeanForTem(byte[] data) {
		int sum = 0;
		int count = 0;
		for (int i = 0; i < data.length; i++) {

			byte tem = data[i];
			if(tem!=0){
				// Stored bytes carry the temperature plus 50; e.g. {0, 70, 74} averages (20 + 24)
				// / 2 = 22, and integer division truncates toward zero.
				sum += tem - 50;
				count ++;
			}
		}

		return count==0?-1:(sum / count);
	}

	public static int getMeanForSoli(byte[] data) {
		int sum = 0;
		// Sums the first 24 entries, so the array must hold at least 24, then divides by
		// data.length; 24 readings totalling 600 give 25.
		for (int i = 0; i < 24; i++) {
			sum += data[i];
		}

		return sum / data.length;
	}

}
