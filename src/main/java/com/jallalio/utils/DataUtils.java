/*
 * Wraps one greenDAO session over the SQLite database "hmplant" and gives lookups and upserts for
 * plants, per-day counts and hourly sync data, reminders, photo reminders, users, system and help
 * info, a file token, plant data URLs, version records and download ranges. init must run once
 * before getInstantce returns anything but null; it opens the database and caches a DAO for each
 * table the class uses in the shared instance. Many writes follow one pattern: query by a natural
 * key, copy the matched row's id onto the incoming entity, then insertOrReplace so the row is
 * overwritten instead of duplicated. Rows tied to a plant are keyed by My_plant_id when it is set,
 * otherwise by the string StringUtls.getLocatiPlantID builds from the plant's row id, and
 * reFlowerIdForAllData moves related rows from the second key to the first. Query exceptions are
 * mostly swallowed, so lookups give null, 0 or defaults instead of throwing.
 */
package com.jallalio.utils;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.jallalio.classes.PlantDataList;
import com.jallalio.consts.Const;
import com.jallalio.entity.DaoMaster;
import com.jallalio.entity.DaoSession;
import com.jallalio.entity.DateState;
import com.jallalio.entity.DateStateDao;
import com.jallalio.entity.DownDataTool;
import com.jallalio.entity.DownDataToolDao;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.FileTokenDao;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.FlowerDataDao;
import com.jallalio.entity.HelpInfo;
import com.jallalio.entity.HelpInfoDao;
import com.jallalio.entity.HmPlantTool;
import com.jallalio.entity.HmPlantToolDao;
import com.jallalio.entity.PlantDataClass;
import com.jallalio.entity.PlantDataClassDao;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.ReminderDao;
import com.jallalio.entity.SyncData;
import com.jallalio.entity.SyncDataDao;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.SystemInfoDao;
import com.jallalio.entity.User;
import com.jallalio.entity.UserDao;
import com.jallalio.entity.photoReminder;
import com.jallalio.entity.photoReminderDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***
 * 数据库操作工具
 * 
 */
public class DataUtils {
	/**
	 * Shared instance; stays null until init runs, and every method below reads DAOs from it.
	 */
	private static DataUtils mInstance = null;
	private Context mContext = null;
	/**
	 * DAO handles, one per table, filled once by init from the same DaoSession and never
	 * reassigned afterwards.
	 */
	private FlowerDataDao flowerdao = null;
	private DateStateDao stateDao = null;
	private SyncDataDao dataDao = null;
	private DaoMaster daoMaster = null;
	private DaoSession daoSession = null;
	private ReminderDao reminderDao = null;
	private UserDao userDao = null;
	private photoReminderDao photodao = null;
	private FileTokenDao filedao = null;
	private SystemInfoDao systemdao = null;
	private HelpInfoDao helpDao = null;
	private PlantDataClassDao plantdataDao = null;
	private HmPlantToolDao hmPlantToolDao = null;
	private DownDataToolDao downtoolDao = null;

	/**
	 * Private so the only instance is the one init creates.
	 */
	private DataUtils() {

	}

	/**
	 * Returns null if init has not been called yet; callers must run init first, since every other
	 * method dereferences a DAO field.
	 */
	public static DataUtils getInstantce() {
		return mInstance;
	}

	/**
	 * Only the first call does any work; later calls are ignored even with a different context, so
	 * the first context passed is the one kept.
	 */
	public static void init(Context context) {
		if (mInstance == null) {
			mInstance = new DataUtils();
			if (mInstance.mContext == null) {
				mInstance.mContext = context;
			}
			// The inner null checks are always true here because the instance was just created;
			// they only guard the order of setup: database, then session, then DAOs.
			if (mInstance.daoMaster == null) {
				DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
						"hmplant", null);
				try {
					// getWritableDatabase opens or creates the database file; a SQLiteException is
					// only printed, and daoMaster stays null in that case.
					mInstance.daoMaster = new DaoMaster(helper.getWritableDatabase());
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
			// 创建Session并将各个Dao保存到成员变量
			if (mInstance.daoSession == null) {
				// All DAO fields below come from this one session, so they share its identity
				// scope and connection.
				mInstance.daoSession = mInstance.daoMaster.newSession();
			}
			if (mInstance.flowerdao == null) {
				mInstance.flowerdao = mInstance.daoSession.getFlowerDataDao();
			}
			if (mInstance.stateDao == null) {
				mInstance.stateDao = mInstance.daoSession.getDateStateDao();
			}
			if (mInstance.dataDao == null) {
				mInstance.dataDao = mInstance.daoSession.getSyncDataDao();
			}
			if (mInstance.reminderDao == null) {
				mInstance.reminderDao = mInstance.daoSession.getReminderDao();
			}
			if (mInstance.userDao == null) {
				mInstance.userDao = mInstance.daoSession.getUserDao();
			}
			if (mInstance.photodao == null) {
				mInstance.photodao = mInstance.daoSession.getPhotoReminderDao();
			}
			if (mInstance.filedao == null) {
				mInstance.filedao = mInstance.daoSession.getFileTokenDao();
			}
			if (mInstance.systemdao == null) {
				mInstance.systemdao = mInstance.daoSession.getSystemInfoDao();
			}
			if (mInstance.helpDao == null) {
				mInstance.helpDao = mInstance.daoSession.getHelpInfoDao();
			}
			if (mInstance.plantdataDao == null) {
				mInstance.plantdataDao = mInstance.daoSession
						.getPlantDataClassDao();
			}
			if (mInstance.hmPlantToolDao == null) {
				mInstance.hmPlantToolDao = mInstance.daoSession.getHmPlantToolDao();
			}
			if (mInstance.downtoolDao == null) {
				mInstance.downtoolDao = mInstance.daoSession.getDownDataToolDao();
			}
		}
	}

	/** 获取用户的所有植物信息 **/
	public List<FlowerData> getListFlowerData(String user_id) {
		// Returns null if the query throws, otherwise a possibly empty list of this user's plants
		// whose Isdelete flag is false; deleted plants stay in the table flagged rather than
		// removed.
		List<FlowerData> list = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.User_id.eq(user_id), FlowerDataDao.Properties.Isdelete.eq(false));
		try {
			list = qb.list();
		} catch (Exception e) {
		}

		return list;
	}

	/**
	 * Counts this user's non-deleted plants that have a non-empty device MAC; plants without a MAC
	 * are skipped. Example: three plants with MACs "A", "" and "B" give 2. A failed query gives 0.
	 */
	public int getListFlowerDataNumber(String user_id) {
		List<FlowerData> list = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.User_id.eq(user_id), FlowerDataDao.Properties.Isdelete.eq(false));
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		int number = 0;
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				FlowerData data = list.get(i);
				if (!TextUtils.isEmpty(data.getDevice_mac())) {
					number++;
				}

			}
		}
		return number;
	}

	/*** 获取需要删除得植物ID **/
	public List<FlowerData> getDeleteListFlowerData(String user_id) {
		List<FlowerData> list = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.User_id.eq(user_id), FlowerDataDao.Properties.Isdelete.eq(true));
		try {
			list = qb.list();
		} catch (Exception e) {
		}

		return list;
	}

	/*** 获取需要上传添加得植物ID **/
	public List<FlowerData> getAddListFlowerData(String user_id) {
		// Non-deleted plants with no My_plant_id yet, which are still keyed by their row id
		// elsewhere.
		List<FlowerData> list = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.User_id.eq(user_id), FlowerDataDao.Properties.Isdelete.eq(false));
		try {
			list = qb.list();
		} catch (Exception e) {
		}

		// When the query returned nothing, the null or empty list itself is returned; otherwise a
		// new list, which may be empty if every plant already has a My_plant_id.
		if (list != null && list.size() > 0) {
			List<FlowerData> addlist = new ArrayList<FlowerData>();
			for (int i = 0; i < list.size(); i++) {
				FlowerData d = list.get(i);
				if (d.getMy_plant_id() == null) {
					addlist.add(d);
				}
			}
			return addlist;
		} else {
			return list;
		}
	}

	/*** 获取需要更新信息的植物ID **/
	public List<FlowerData> getUpdateListFlowerData(String user_id) {
		// Filters only on Isupdateinfo, so plants flagged as deleted are included too.
		List<FlowerData> list = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.User_id.eq(user_id),
				FlowerDataDao.Properties.Isupdateinfo.eq(true));
		try {
			list = qb.list();
		} catch (Exception e) {
		}

		return list;
	}

	/** 用户添加植物信息 **/
	public Long addFlowerData(FlowerData flower) {
		// insertOrReplace overwrites the row whose id matches flower.getId(), or inserts a new one
		// when the id is null or unmatched; returns the row id.
		return flowerdao.insertOrReplace(flower);
	}

	/** 用户更新植物信息 **/
	public Long updateFlowerData(FlowerData flower) {
		// When My_plant_id is set, the stored row with the same user and My_plant_id supplies its
		// id, so the write below replaces it instead of adding a second copy of the plant.
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		if (flower.getMy_plant_id() != null) {
			qb.where(FlowerDataDao.Properties.User_id.eq(flower.getUser_id()),
					FlowerDataDao.Properties.My_plant_id.eq(flower.getMy_plant_id()));
			FlowerData old = null;
			try {
				// unique() throws if more than one row matches; the error is printed, old stays
				// null, and the flower is written with whatever id it already carries.
				old = qb.unique();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (old != null) {
				flower.setId(old.getId());
			}
		}
		long id = flowerdao.insertOrReplace(flower);
		// Every update also rewrites the plant's photo reminder with today's date, which restarts
		// the day count checkPhotoReminder uses.
		addPhotoReminder(flower);
		return id;
	}

	/**
	 * Same upsert as updateFlowerData, but reports whether a stored row with this user and
	 * My_plant_id was found and reused (true) instead of returning the row id.
	 */
	public boolean updateFlowerDataForIsHave(FlowerData flower) {
		boolean ishave = false;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		if (flower.getMy_plant_id() != null) {
			qb.where(FlowerDataDao.Properties.User_id.eq(flower.getUser_id()),
					FlowerDataDao.Properties.My_plant_id.eq(flower.getMy_plant_id()));
			FlowerData old = null;
			try {
				old = qb.unique();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (old != null) {
				flower.setId(old.getId());
				ishave = true;
			}
		}
		flowerdao.insertOrReplace(flower);
		addPhotoReminder(flower);
		return ishave;
	}

	/** start 一系列的关联表更新&新增***/
	public void reFlowerIdForAllData(FlowerData flower) {
		flowerdao.insertOrReplace(flower);
		reNameSyncDateState(flower);
		reNameSyncData(flower);
		reNameReminder(flower);
		reNamePhotoReminder(flower);
	}

	public void reNamePhotoReminder(FlowerData flower) {
		// Matches photo reminders stored under the row-id key only; rows already using My_plant_id
		// are not touched.
		QueryBuilder<photoReminder> qb = photodao.queryBuilder();
		qb.where(photoReminderDao.Properties.User_id.eq(flower.getUser_id()),
				photoReminderDao.Properties.Plant_id.eq(StringUtls
						.getLocatiPlantID(flower.getId())));
		List<photoReminder> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {

			for (photoReminder reminder : list) {
				reminder.setPlant_id(flower.getMy_plant_id());
			}
			// All changed rows are written in one transaction, so either all of them take the new
			// key or none do.
			photodao.insertOrReplaceInTx(list);
		}
	}

	/**
	 * Moves this plant's reminders from the row-id key to My_plant_id; nothing happens if none are
	 * stored under the old key.
	 */
	public void reNameReminder(FlowerData flower) {
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(flower.getUser_id()),
				ReminderDao.Properties.Flower_Id.eq(StringUtls
						.getLocatiPlantID(flower.getId())));
		List<Reminder> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {

			for (Reminder reminder : list) {
				reminder.setFlower_Id(flower.getMy_plant_id());
			}
			reminderDao.insertOrReplaceInTx(list);
		}

	}

	/**
	 * Besides re-keying, each moved row is marked not uploaded, so getSyncDataList returns it
	 * again under the new key.
	 */
	public void reNameSyncData(FlowerData flower) {
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(flower.getUser_id()),
				SyncDataDao.Properties.Flower_Id.eq(StringUtls
						.getLocatiPlantID(flower.getId())));
		List<SyncData> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {

			for (SyncData data : list) {
				data.setFlower_Id(flower.getMy_plant_id());
				data.setIsUpload(false);
			}
			dataDao.insertOrReplaceInTx(list);
		}
	}

	/**
	 * Re-keys the per-day count rows the same way, without changing their counts.
	 */
	public void reNameSyncDateState(FlowerData flower) {
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(
				DateStateDao.Properties.User_id.eq(flower.getUser_id()),
				DateStateDao.Properties.Flower_Id.eq(StringUtls
						.getLocatiPlantID(flower.getId())));
		List<DateState> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {

			for (DateState dateState : list) {
				dateState.setFlower_Id(flower.getMy_plant_id());
			}
			stateDao.insertOrReplaceInTx(list);
		}
	}

	/** end 一系列的关联表更新&新增***/

	/** 删除具体的植物数据 **/
	public void deleteFlowerData(FlowerData flower) {

		// The plant row goes first; the photo reminder is then found through the in-memory flower,
		// whose id and My_plant_id are still set.
		flowerdao.delete(flower);
		deletePhotoReminder(flower);
	}

	/** start 某个日期某个用户植物的某条历史数据记录写入操作 **/
	public boolean comparTo(DateState dateState) {
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(
				DateStateDao.Properties.User_id.eq(dateState.getUser_id()),
				DateStateDao.Properties.Flower_Id.eq(dateState.getFlower_Id()),
				DateStateDao.Properties.Data.eq(dateState.getData()));
		DateState d = null;
		try {
			d = qb.unique();
		} catch (Exception e) {
		}
		if (d != null) {
			// Logs both counts only when a stored row exists.
			L.d("数据库的count：" + d.getCount() + ",需要查询的：" + dateState.getCount());
		}
		return (d == null) || (!d.getCount().equals(dateState.getCount()));
	}

	/**
	 * Returns the stored count for the plant on date value data, or 0 when there is no row or the
	 * lookup fails.
	 */
	public int getDateStateCounts(FlowerData flower, int data) {

		String user_id = flower.getUser_id();
		String flower_id;
		// Plant key used in many methods here: My_plant_id once it is set, otherwise the string
		// built from the row id, matching how related rows were first saved.
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(DateStateDao.Properties.User_id.eq(user_id),
				DateStateDao.Properties.Flower_Id.eq(flower_id),
				DateStateDao.Properties.Data.eq(data));
		DateState d = null;
		try {
			d = qb.unique();
		} catch (Exception e) {
		}
		return d == null ? 0 : d.getCount();
	}

	/** 某个日期某个用户植物的某条历史数据记录写入操作 **/
	public void saveSyncDay(DateState dateState) {
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(
				DateStateDao.Properties.User_id.eq(dateState.getUser_id()),
				DateStateDao.Properties.Flower_Id.eq(dateState.getFlower_Id()),
				DateStateDao.Properties.Data.eq(dateState.getData()));
		DateState d = null;
		try {
			d = qb.unique();
		} catch (Exception e) {
		}
		if (d != null) {
			dateState.setId(d.getId());
		}
		stateDao.insertOrReplace(dateState);
	}

	/*** 写入从服务器获取的某天记录数，已有记录时只更新count **/
	public void saveHttpSyncDay(DateState dateState) {
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(
				DateStateDao.Properties.User_id.eq(dateState.getUser_id()),
				DateStateDao.Properties.Flower_Id.eq(dateState.getFlower_Id()),
				DateStateDao.Properties.Data.eq(dateState.getData()));
		DateState d = null;
		try {
			d = qb.unique();
		} catch (Exception e) {
		}
		if (d != null) {
			d.setCount(dateState.getCount());
			stateDao.insertOrReplace(d);
		} else {
			stateDao.insertOrReplace(dateState);
		}
	}

	/** 删除某条植物的所有数据 **/
	public void delectSyncDay(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<DateState> qb = stateDao.queryBuilder();
		qb.where(DateStateDao.Properties.User_id.eq(user_id),
				DateStateDao.Properties.Flower_Id.eq(flower_id));
		try {
			List<DateState> entities = qb.list();
			stateDao.deleteInTx(entities);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** end 某个日期某个用户植物的某条历史数据记录写入操作**/

	/** 保存某条植物某天的数据 **/
	public void saveSyncData(SyncData data) {
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(data.getUser_id()),
				SyncDataDao.Properties.Flower_Id.eq(data.getFlower_Id()),
				SyncDataDao.Properties.Data.eq(data.getData()));
		SyncData old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		if (old != null) {
			data.setId(old.getId());
		}
		dataDao.insertOrReplace(data);
	}

	/** 保存从服务器获取的某条植物某天的数据，保留本地已有的分时数据 **/
	public void saveHttpSyncData(SyncData data) {
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(data.getUser_id()),
				SyncDataDao.Properties.Flower_Id.eq(data.getFlower_Id()),
				SyncDataDao.Properties.Data.eq(data.getData()));
		SyncData old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		if (old != null) {
			data.setId(old.getId());
			data.setAmbient_temperature(old.getAmbient_temperature());
			data.setLight(old.getLight());
			data.setSoil_moisture(old.getSoil_moisture());
			data.setSoli_temperature(old.getSoli_temperature());
		}
		dataDao.insertOrReplace(data);
	}

	/** 获取某条植物的某天的数据 **/
	public SyncData getSyncData(FlowerData flower, int data) {
		SyncData d = null;
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		if (flower.getMy_plant_id() == null) {
			qb.where(
					SyncDataDao.Properties.User_id.eq(flower.getUser_id()),
					SyncDataDao.Properties.Flower_Id.eq(StringUtls
							.getLocatiPlantID(flower.getId())),
					SyncDataDao.Properties.Data.eq(data));
		} else {
			qb.where(SyncDataDao.Properties.User_id.eq(flower.getUser_id()),
					SyncDataDao.Properties.Flower_Id.eq(flower
							.getMy_plant_id()), SyncDataDao.Properties.Data
							.eq(data));
		}
		try {
			d = qb.unique();
		} catch (Exception e) {
		}
		return d;
	}

	/**
	 * Only rows with IsUpload false, i.e. not yet uploaded; null if the query throws.
	 */
	public List<SyncData> getSyncDataList(FlowerData flower) {
		List<SyncData> list = null;
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(user_id),
				SyncDataDao.Properties.Flower_Id.eq(flower_id),
				SyncDataDao.Properties.IsUpload.eq(false));
		try {
			list = qb.list();
		} catch (Exception e) {
		}

		return list;
	}

	/** 获取某条植物今日内的某一项数据 **/
	public int[] getSyncDataForType(FlowerData flower, int type) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		int returndata[] = new int[25];
		byte datas[] = new byte[24];
		Calendar calendar = Calendar.getInstance();
		// Today is built from Calendar.MONTH (zero-based) and DAY_OF_MONTH minus one;
		// addPhotoReminder and checkPhotoReminder build today the same way, so dates compared
		// across them line up.
		int time = BleDataleTool.DateToF2KDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) - 1);
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(user_id),
				SyncDataDao.Properties.Flower_Id.eq(flower_id),
				SyncDataDao.Properties.Data.eq(time));
		// Only hours before the current one are filled; at hour 0 the loops do not run and the
		// whole result is 0.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		List<SyncData> list = null;

		try {
			list = qb.list();
		} catch (Exception e) {
		}
		SyncData old = null;
		if (list != null && !list.isEmpty()) {
			old = list.get(0);
		}
		if (old != null) {
			switch (type) {
			case 0:
				if (old.getLight() != null) {
					datas = old.getLight();
				} else {
					datas = new byte[24];
				}
				break;
			case 1:
				if (old.getSoil_moisture() != null) {
					datas = old.getSoil_moisture();
				} else {
					datas = new byte[24];
				}
				break;
			case 2:
				if (old.getAmbient_temperature() != null) {
					datas = old.getAmbient_temperature();
				} else {
					datas = new byte[24];
				}
				break;
			}
		}

		// A zero byte becomes 50 for temperature and 1 otherwise, except in the last filled hour
		// (when hour is above 2 for temperature, above 1 otherwise), which copies the slot before
		// it. Example, type 0, hour 3, bytes 5,0,0: slots 1 to 3 become 5,1,1.
		if (type == 2) {
			returndata[0] = 50;
			for (int i = 0; i < hour; i++) {
				byte b = datas[i];
				if (b == 0) {
					if (i == hour - 1 && hour > 2) {
						returndata[i + 1] = returndata[i];
					} else {
						returndata[i + 1] = 50;
					}
				} else {
					returndata[i + 1] = b;
				}
			}
		} else {
			returndata[0] = 1;
			for (int i = 0; i < hour; i++) {
				byte b = datas[i];
				if (b == 0) {
					if (i == hour - 1 && hour > 1) {
						returndata[i + 1] = returndata[i];
					} else {
						returndata[i + 1] = 1;
					}

				} else {
					returndata[i + 1] = b;
				}
			}
		}
		// Index 0 takes the first hour's value, overwriting the 50 or 1 set before the loop; in
		// the example above the result starts 5,5,1,1.
		returndata[0] = returndata[1];
		return returndata;
	}

	/** 删除所有的该植物的历史数据 **/
	public void delectSyncData(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(SyncDataDao.Properties.User_id.eq(user_id),
				SyncDataDao.Properties.Flower_Id.eq(flower_id));
		try {
			List<SyncData> list = qb.list();

			if (list != null && list.size() > 0) {
				dataDao.deleteInTx(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 通过 设备mac地址获取当前植物信息 **/
	public FlowerData getBindFlowerData(String user_id, String address) {
		// Matches by MAC and user only, so soft-deleted plants can be returned; null when none
		// matches or more than one does (the error is printed).
		FlowerData data = null;
		QueryBuilder<FlowerData> qb = flowerdao.queryBuilder();
		qb.where(FlowerDataDao.Properties.Device_mac.eq(address),
				FlowerDataDao.Properties.User_id.eq(user_id));
		try {
			data = qb.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/** 获取某条植物某月内每天的某一项数据 **/
	public int[] getSyncDataForMonth(FlowerData flower, int year, int month,
			int currntMonthDays, int type) {

		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		int[] datas = new int[currntMonthDays];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = -1;
		}
		QueryBuilder<SyncData> qb = dataDao.queryBuilder();
		qb.where(
				SyncDataDao.Properties.User_id.eq(user_id),
				SyncDataDao.Properties.Flower_Id.eq(flower_id),
				SyncDataDao.Properties.Year.eq(year),
				SyncDataDao.Properties.Month.eq(month)).orderAsc(
				SyncDataDao.Properties.Day);
		List<SyncData> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {
			int endlenght = list.get(list.size() - 1).getDay();
			for (int i = 0; i < list.size(); i++) {
				SyncData syncdata = list.get(i);
				switch (type) {
				case 0:
					// Day is used directly as the array index, so stored days must run from 0 to
					// currntMonthDays-1.
					datas[syncdata.getDay()] = syncdata.getMean_light();
					break;
				case 1:
					datas[syncdata.getDay()] = syncdata.getMean_solimois();
					break;
				case 2:
					datas[syncdata.getDay()] = syncdata.getMean_ambienttem();
					break;
				}
			}

			if (type == 2) {
				datas = getShowData(datas, endlenght, currntMonthDays, 50);
			} else {
				datas = getShowData(datas, endlenght, currntMonthDays, 1);
			}
		} else {
			for (int i = 0; i < datas.length; i++) {
				datas[i] = 0;
			}
		}
		return datas;
	}

	/**
	 * Works in place on days 0 to endlenght: zeros become initValue, later days become 0, and runs
	 * of -1 are filled. A run longer than 7 days gets initValue; a shorter one gets evenly spaced
	 * values between its neighbours.
	 */
	private int[] getShowData(int[] datas, int endlenght, int currntMonthDays,
			int initValue) {
		int startDay = -1;
		int lenght = 0;
		// Only zero means are replaced here; -1 markers are left for the gap pass below.
		for (int i = 0; i <= endlenght; i++) {
			if (datas[i] == 0) {
				datas[i] = initValue;
			}
		}
		// Days after the last stored day are blanked to 0, so the gap pass never reaches them.
		if (endlenght < currntMonthDays) {
			for (int i = endlenght + 1; i < currntMonthDays; i++) {
				datas[i] = 0;
			}
		}
		// 两次连续 中间超过了 7天 ,取初始值 ， 不超过7天 则平均增长
		for (int i = 0; i <= endlenght; i++) {
			// Tracks a run of missing days by its first index and its length.
			if (datas[i] == -1) {
				if (startDay == -1) {
					startDay = i;
					lenght = 1;
				} else {
					lenght++;
				}
				// 遇到数据
			} else {
				if (startDay != -1) {
					// 大于7天
					if (lenght > 7) {
						for (int j = startDay; j < startDay + lenght; j++) {
							datas[j] = initValue;
						}
					} else {
						int startdata, enddata;
						// A run that starts on day 0 has no left neighbour, so initValue stands in
						// for it.
						if (startDay == 0) {
							startdata = initValue;
						} else {
							startdata = datas[startDay - 1];
						}
						if ((startDay + lenght) == currntMonthDays) {
							enddata = initValue;
						} else {
							enddata = datas[startDay + lenght];
						}
						// Integer division truncates, so the filled days can fall short of an even
						// line. Example: 10 to 21 over 3 days gives space 11/4 = 2 and fills 12,14,16.
						int space = (enddata - startdata) / (lenght + 1);
						// Example: values 4,-1,-1,10 give start 4, end 10, space 6/3 = 2, so the
						// gap becomes 6,8.
						datas[startDay] = startdata + space;
						for (int j = startDay + 1; j < startDay + lenght; j++) {
							datas[j] = datas[j - 1] + space;
						}
					}
					// Reset so the next run of missing days starts fresh.
					startDay = -1;
					lenght = 0;
				}

			}
		}
		// Handles a run of -1 that is still open when the loop ends. getSyncDataForMonth stores a
		// value at endlenght itself, so whether this branch can be reached depends on how the
		// caller fills datas.
		if (startDay != -1) {
			// 大于7天
			if (lenght > 7) {
				for (int j = startDay; j < startDay + lenght; j++) {
					datas[j] = initValue;
				}
			} else {
				int startdata, enddata;
				if (startDay == 0) {
					startdata = initValue;
				} else {
					startdata = datas[startDay - 1];
				}
				if ((startDay + lenght) == currntMonthDays) {
					enddata = initValue;
				} else {
					enddata = datas[startDay + lenght];
				}
				int space = (enddata - startdata) / (lenght + 1);
				datas[startDay] = startdata + space;
				for (int j = startDay + 1; j < startDay + lenght; j++) {
					datas[j] = datas[j - 1] + space;
				}
			}
		}

		return datas;

	}

	/** 获取某条植物某年内每月平均的某一项数据 **/
	public int[] getSyncDataForYear(FlowerData flower, int year, int type) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<SyncData> list = null;
		int datas[] = new int[12];
		int endlenght = -1;
		for (int i = 0; i < datas.length; i++) {
			QueryBuilder<SyncData> qb = dataDao.queryBuilder();
			qb.where(SyncDataDao.Properties.User_id.eq(user_id),
					SyncDataDao.Properties.Flower_Id.eq(flower_id),
					SyncDataDao.Properties.Year.eq(year),
					SyncDataDao.Properties.Month.eq(i));
			try {
				list = qb.list();
			} catch (Exception e) {
			}
			if (list != null && !list.isEmpty()) {
				// endlenght ends as the last month with any rows.
				endlenght = i;
				int sum = 0;
				int count = 0;
				for (int j = 0; j < list.size(); j++) {
					SyncData syncdata = list.get(j);
					count++;
					switch (type) {
					case 0:
						sum = sum + syncdata.getMean_light();
						break;
					case 1:
						sum = sum + syncdata.getMean_solimois();
						break;
					case 2:
						sum = sum + syncdata.getMean_ambienttem();
						break;
					}
				}
				// count is at least 1 here since the list is non-empty; integer division drops the
				// remainder, e.g. 31+32 over 2 days gives 31.
				datas[i] = sum / count;
			}

		}
		// Months before the last month with data that hold 0 become 50 for temperature or 1
		// otherwise; the last month itself and later months are left as they are. Example, type 0:
		// averages 30, none, 40 give 30,1,40,0,...
		if (endlenght != -1) {
			if (type == 2) {
				for (int i = 0; i < endlenght; i++) {
					if (datas[i] == 0) {
						datas[i] = 50;
					}
				}
			} else {
				for (int i = 0; i < endlenght; i++) {
					if (datas[i] == 0) {
						datas[i] = 1;
					}
				}
			}
		}

		return datas;
	}

	/**
	 * Deletes the one reminder matching user, plant, date and type; nothing happens when none
	 * matches or when more than one does.
	 */
	public void deleteReminder(FlowerData flower, int type, long data) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Data.eq(data),
				ReminderDao.Properties.Type.eq(type));
		Reminder reminder = null;
		try {
			reminder = qb.unique();
		} catch (Exception e) {
		}
		if (reminder != null) {
			reminderDao.delete(reminder);
		}
	}

	/**
	 * Upsert keyed by user, plant, date and type, so at most one reminder per plant, day and type
	 * is kept through this path.
	 */
	public void SaveReminder(Reminder reminder) {
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(reminder.getUser_id()),
				ReminderDao.Properties.Flower_Id.eq(reminder.getFlower_Id()),
				ReminderDao.Properties.Data.eq(reminder.getData()),
				ReminderDao.Properties.Type.eq(reminder.getType()));
		Reminder data = null;
		try {
			data = qb.unique();
		} catch (Exception e) {
		}
		if (data != null) {
			reminder.setId(data.getId());
		}

		reminderDao.insertOrReplace(reminder);
	}

	/**
	 * Returns the reminder for this plant, date and type, or null when there is none or more than
	 * one.
	 */
	public Reminder getReminder(FlowerData flower, int data, int type) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		Reminder reminder = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Data.eq(data),
				ReminderDao.Properties.Type.eq(type));
		try {
			reminder = qb.unique();
		} catch (Exception e) {
		}
		return reminder;
	}

	/**
	 * Matches reminders dated currnt_time or the day value just before it, through an IN list of
	 * those two values.
	 */
	public List<Reminder> getListReminderForCurrntime(FlowerData flower,
			int currnt_time) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<Reminder> list = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		List<Integer> values = new ArrayList<Integer>();
		values.add(currnt_time - 1);
		values.add(currnt_time);
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Data.in(values));
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * All of the plant's reminders on one date, of any type.
	 */
	public List<Reminder> getListReminder(FlowerData flower, long data) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<Reminder> list = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Data.eq(data)
				);
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * All of the plant's reminders not yet uploaded, across all dates.
	 */
	public List<Reminder> getListReminder(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<Reminder> list = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.IsUpload.eq(false)
				);
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Reminders on one date filtered by their Isshow flag.
	 */
	public List<Reminder> getListReminder(FlowerData flower, long data,
			boolean isshow) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<Reminder> list = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Data.eq(data),
				ReminderDao.Properties.Isshow.eq(isshow)
				);
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Changes the given objects in place and writes them in one transaction; the list must not be
	 * null.
	 */
	public void updateListReminderisShow(List<Reminder> remindemrlist) {

		for (int i = 0; i < remindemrlist.size(); i++) {
			Reminder r = remindemrlist.get(i);
			r.setIsshow(false);
		}
		reminderDao.insertOrReplaceInTx(remindemrlist);
	}

	/**
	 * Clears Isshow on every shown reminder of the plant in one transaction; no write happens when
	 * none is shown.
	 */
	public void updateListReminderisShow(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		List<Reminder> list = null;
		QueryBuilder<Reminder> qb = reminderDao.queryBuilder();
		qb.where(ReminderDao.Properties.User_id.eq(user_id),
				ReminderDao.Properties.Flower_Id.eq(flower_id),
				ReminderDao.Properties.Isshow.eq(true)
				);
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				Reminder r = list.get(i);
				r.setIsshow(false);
			}
			reminderDao.insertOrReplaceInTx(list);
		}

	}

	public User getUserInfoForEmail(String email) {
		User user = null;
		// A null email returns null without querying.
		if (email == null) {
			return user;
		}
		QueryBuilder<User> qb = userDao.queryBuilder();
		qb.where(UserDao.Properties.Email.eq(email));
		try {
			user = qb.unique();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Upsert keyed by email; returns the id held by user after the write, which comes from the
	 * matched row when one exists.
	 */
	public Long saveUserInfo(User user) {

		QueryBuilder<User> qb = userDao.queryBuilder();
		qb.where(UserDao.Properties.Email.eq(user.getEmail()));
		User old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		if (old != null) {
			user.setId(old.getId());
		}
		userDao.insertOrReplace(user);
		return user.getId();
	}

	/**
	 * Rewrites the plant's photo reminder with today's date, reusing the id of the first matching
	 * row so repeated calls do not add rows.
	 */
	public void addPhotoReminder(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<photoReminder> qb = photodao.queryBuilder();
		qb.where(photoReminderDao.Properties.User_id.eq(user_id),
				photoReminderDao.Properties.Plant_id.eq(flower_id));
		List<photoReminder> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		photoReminder old = null;
		if (list != null && !list.isEmpty()) {
			old = list.get(0);
		}
		// A fresh object is written, so fields other than id, plant, user and date are not carried
		// over from the old row.
		photoReminder reminder = new photoReminder();
		if (old != null)
			reminder.setId(old.getId());
		reminder.setPlant_id(flower_id);
		reminder.setUser_id(user_id);
		Calendar calendar = Calendar.getInstance();
		reminder.setData((long) BleDataleTool.DateToF2KDate(
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) - 1));
		photodao.insertOrReplace(reminder);
	}

	/**
	 * uniqueOrThrow throws when no row or more than one matches; the error is printed and nothing
	 * is deleted in that case.
	 */
	public void deletePhotoReminder(FlowerData flower) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<photoReminder> qb = photodao.queryBuilder();
		qb.where(photoReminderDao.Properties.User_id.eq(user_id),
				photoReminderDao.Properties.Plant_id.eq(flower_id));
		photoReminder old = null;
		try {
			old = qb.uniqueOrThrow();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (old != null) {
			photodao.delete(old);
		}
	}

	/**
	 * Sets the plant's photo date to time, updating the first matching row or inserting one, then
	 * deletes the type 1 reminder dated time, the type checkPhotoReminder creates.
	 */
	public void updataPhotoReminder(FlowerData flower, long time) {
		String user_id = flower.getUser_id();
		String flower_id;
		if (flower.getMy_plant_id() == null) {
			flower_id = StringUtls.getLocatiPlantID(flower.getId());
		} else {
			flower_id = flower.getMy_plant_id();
		}
		QueryBuilder<photoReminder> qb = photodao.queryBuilder();
		qb.where(photoReminderDao.Properties.User_id.eq(user_id),
				photoReminderDao.Properties.Plant_id.eq(flower_id));
		List<photoReminder> list = null;
		try {
			list = qb.list();
		} catch (Exception e) {
		}
		photoReminder old = null;
		if (list != null && !list.isEmpty()) {
			old = list.get(0);
		}

		if (old != null) {
			old.setData(time);
			photodao.update(old);
		} else {
			photoReminder newdata = new photoReminder();
			newdata.setPlant_id(flower_id);
			newdata.setUser_id(user_id);
			newdata.setData(time);
			photodao.insertOrReplace(newdata);
		}
		deleteReminder(flower, 1, time);
	}

	/**
	 * Runs only when the alarm flag at index 3 is set. It adds a type 1 reminder for today when
	 * the latest photo date is more than warmday days old. Example: last photo on day 100, today
	 * 108, warmday 7 gives 8 > 7, so a reminder is saved. SaveReminder keys reminders by day and
	 * type, so repeated checks on the same day overwrite one reminder.
	 */
	public void checkPhotoReminder(FlowerData flower, Integer warmday) {
		if (StringUtls.getIndexForReminder(flower.getAlarm_set(), 3)) {
			String user_id = flower.getUser_id();
			String flower_id;
			if (flower.getMy_plant_id() == null) {
				flower_id = StringUtls.getLocatiPlantID(flower.getId());
			} else {
				flower_id = flower.getMy_plant_id();
			}
			QueryBuilder<photoReminder> qb = photodao.queryBuilder();
			qb.where(photoReminderDao.Properties.User_id.eq(user_id),
					photoReminderDao.Properties.Plant_id.eq(flower_id));
			// Newest date first, so list.get(0) holds the latest photo date for the comparison
			// below.
			qb.orderDesc(photoReminderDao.Properties.Data);
			List<photoReminder> list = null;
			try {
				list = qb.list();
			} catch (Exception e) {
			}
			photoReminder old = null;
			if (list != null && !list.isEmpty()) {
				old = list.get(0);
			}
			// With no photo reminder stored for the plant, no reminder is created.
			if (old != null) {
				Calendar calendar = Calendar.getInstance();
				int data = BleDataleTool.DateToF2KDate(
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH) - 1);
				int days = data - old.getData().intValue();// 天
				if (days > warmday) {
					Reminder reminder = new Reminder();
					reminder.setData((long) data);
					reminder.setFlower_Id(flower_id);
					reminder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
					reminder.setSen(calendar.get(Calendar.SECOND));
					reminder.setType(1);
					reminder.setMin(calendar.get(Calendar.MINUTE));
					reminder.setIsUpload(false);
					reminder.setIsshow(true);
					reminder.setUser_id(user_id);
					DataUtils.getInstantce().SaveReminder(reminder);
				}
			}
		}
	}

	// token

	public void saveToken(FileToken token) {
		// Always id 1, so one token row is kept and each save overwrites it.
		token.setId(new Long(1));
		filedao.insertOrReplace(token);
	}

	/**
	 * Returns the stored token, or null when none exists or its expiration has been reached.
	 */
	public FileToken getToken() {
		FileToken data = null;
		QueryBuilder<FileToken> qb = filedao.queryBuilder();
		qb.where(FileTokenDao.Properties.Id.eq(1));
		try {
			data = qb.unique();
		} catch (Exception e) {
		}

		// expiration is compared with System.currentTimeMillis, so it must be in epoch
		// milliseconds; equal values already count as expired.
		if (data != null && (System.currentTimeMillis() - data.expiration) >= 0) {
			data = null;
		}
		return data;
	}

	/**
	 * Upsert keyed by user id: a matching row's id is reused and the whole row replaced.
	 */
	public void saveSysteminfo(SystemInfo info) {

		QueryBuilder<SystemInfo> qb = systemdao.queryBuilder();
		qb.where(SystemInfoDao.Properties.User_id.eq(info.getUser_id()));
		SystemInfo olddata = null;
		try {
			olddata = qb.unique();
		} catch (Exception e) {
		}
		if (olddata != null) {
			info.setId(olddata.getId());
		}
		systemdao.insertOrReplace(info);
	}

	/**
	 * Never returns null; with no stored row it returns a new unsaved object for this user with
	 * IsUpload false.
	 */
	public SystemInfo getSysteminfo(String user_id) {
		SystemInfo info = null;
		QueryBuilder<SystemInfo> qb = systemdao.queryBuilder();
		qb.where(SystemInfoDao.Properties.User_id.eq(user_id));
		try {
			info = qb.unique();
		} catch (Exception e) {
		}
		if (info == null) {
			info = new SystemInfo();
			info.setUser_id(user_id);
			info.setIsUpload(false);
		}
		return info;
	}

	/**
	 * Reads the single row with id 1; with none stored it returns a new empty object that is not
	 * saved.
	 */
	public HelpInfo getHelpInfo() {
		HelpInfo info = null;
		QueryBuilder<HelpInfo> qb = helpDao.queryBuilder();
		qb.where(HelpInfoDao.Properties.Id.eq(1));
		try {
			info = qb.unique();
		} catch (Exception e) {
		}
		if (info == null) {
			info = new HelpInfo();
		}
		return info;
	}

	/**
	 * Replaces row 1 with a HelpInfo built from only its id.
	 */
	public void initHelp() {
		HelpInfo info = new HelpInfo(new Long(1));
		saveHelpInfo(info);
	}

	public void saveHelpInfo(HelpInfo info) {
		helpDao.insertOrReplace(info);
	}

	/**
	 * Saves plant_data first, then each plant_pic entry; each save is an upsert keyed by language,
	 * type and version.
	 */
	public void savePlantListUrl(PlantDataList url) {
		savePlandtUrlData(url.plant_data);
		if (url.plant_pic != null && url.plant_pic.size() > 0) {
			for (int i = 0; i < url.plant_pic.size(); i++) {
				PlantDataClass d = url.plant_pic.get(i);
				savePlandtUrlData(d);
			}
		}
	}

	public void savePlandtUrlData(PlantDataClass data) {
		QueryBuilder<PlantDataClass> qb = plantdataDao.queryBuilder();
		qb.where(PlantDataClassDao.Properties.Language.eq(data.language),
				PlantDataClassDao.Properties.Type.eq(data.type),
				PlantDataClassDao.Properties.Version.eq(data.version));
		PlantDataClass old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		if (old != null) {
			data.setId(old.getId());
		}
		// The varargs transaction call wraps this single-row write in its own transaction.
		plantdataDao.insertOrReplaceInTx(data);
	}

	/**
	 * Returns type 1 entries whose version is above the stored pic version, in ascending order;
	 * never null. Example: stored 3 and rows 2,4,5 give 4 and 5.
	 */
	public List<PlantDataClass> getDownLoadPicListUrlForVersion() {
		QueryBuilder<PlantDataClass> qb = plantdataDao.queryBuilder();
		List<PlantDataClass> lists = null;
		List<PlantDataClass> newlist = new ArrayList<PlantDataClass>();
		int oldpicversion = getHmPlantPicVersion();
		qb.where(PlantDataClassDao.Properties.Type.eq(1));
		qb.orderAsc(PlantDataClassDao.Properties.Version);
		try {
			lists = qb.list();
		} catch (Exception e) {
		}

		if (lists != null && lists.size() > 0) {
			for (int i = 0; i < lists.size(); i++) {
				PlantDataClass data = lists.get(i);
				if ((data.version) > oldpicversion) {
					newlist.add(data);
				}
			}
		}
		return newlist;
	}

	/**
	 * Type 2 entry for the current language and this exact version; null when none or more than
	 * one matches.
	 */
	public PlantDataClass getDownloadDataUrlForVersion(int newversion) {
		QueryBuilder<PlantDataClass> qb = plantdataDao.queryBuilder();
		qb.where(PlantDataClassDao.Properties.Type.eq(2),PlantDataClassDao.Properties.Language.eq(NetWorkHelper.getInstance().getLocalLanguageEN()),PlantDataClassDao.Properties.Version.eq(newversion));
		PlantDataClass data = null;
		try {
			data = qb.unique();
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Matches on language alone, so any type or version with that language is replaced; if several
	 * rows share it, unique() throws and url is saved with its own id.
	 */
	public void savePlantUrl(PlantDataClass url) {
		QueryBuilder<PlantDataClass> qb = plantdataDao.queryBuilder();
		qb.where(PlantDataClassDao.Properties.Language.eq(url.language));
		PlantDataClass old = null;
		try {
			old = qb.unique();

		} catch (Exception e) {
		}
		if (old != null) {
			url.setId(old.getId());
		}
		plantdataDao.insertOrReplace(url);
	}

	/**
	 * True when at least one type 2 entry exists for the current language and this version.
	 */
	public boolean getLocalPlantUrl(int version) {
		QueryBuilder<PlantDataClass> qb = plantdataDao.queryBuilder();
		qb.where(
				PlantDataClassDao.Properties.Language.eq(NetWorkHelper
						.getInstance().getLocalLanguageEN()),
				PlantDataClassDao.Properties.Type.eq(2),
				PlantDataClassDao.Properties.Version.eq(version));
		List<PlantDataClass> data = null;
		try {
			data = qb.list();
		} catch (Exception e) {
		}
		return !(data == null || data.size() <= 0);
	}

	/**
	 * Reads the type 1 version row, ignoring language, and falls back to Const.PLANT_DATA_VERSION
	 * when absent or ambiguous.
	 */
	public int getLocalCurrntPlantVersion() {
		int localversion = Const.PLANT_DATA_VERSION;
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(HmPlantToolDao.Properties.Type.eq(1));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {

		}
		if (old != null) {
			localversion = old.getVersion();
		}
		return localversion;
	}

	// hmPlantData

	public void saveHmPlantDataVersion(HmPlantTool version) {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(HmPlantToolDao.Properties.Language.eq(version.language),
				HmPlantToolDao.Properties.Type.eq(version.type));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		if (old != null) {
			version.setId(old.getId());
		}
		hmPlantToolDao.insertOrReplace(version);
	}

	/**
	 * Type 0 version for the current language, or 0 when none is stored.
	 */
	public int getHmPlantDataVersion() {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(
				HmPlantToolDao.Properties.Language.eq(NetWorkHelper
						.getInstance().getLocalLanguageEN()),
				HmPlantToolDao.Properties.Type.eq(0));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		return old != null ? old.version : 0;

	}

	/**
	 * True only when the stored type 0 row for the current language has exactly this version.
	 */
	public boolean getHmPlantDataVersion(int version) {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(
				HmPlantToolDao.Properties.Language.eq(NetWorkHelper
						.getInstance().getLocalLanguageEN()),
				HmPlantToolDao.Properties.Version.eq(version),
				HmPlantToolDao.Properties.Type.eq(0));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		return old != null;
	}

	/**
	 * True when a type 1 row with this version exists, for any language.
	 */
	public boolean getHmPlantJsonDataVersion(int version) {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(HmPlantToolDao.Properties.Version.eq(version),
				HmPlantToolDao.Properties.Type.eq(1));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		return old != null;
	}

	/**
	 * Runs the same query as getHmPlantJsonDataVersion.
	 */
	public boolean getHmPlantPicVersion(int version) {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(HmPlantToolDao.Properties.Version.eq(version),
				HmPlantToolDao.Properties.Type.eq(1));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		return old != null;
	}

	/**
	 * Same lookup as getLocalCurrntPlantVersion; getDownLoadPicListUrlForVersion compares against
	 * this value.
	 */
	public int getHmPlantPicVersion() {
		QueryBuilder<HmPlantTool> qb = hmPlantToolDao.queryBuilder();
		qb.where(HmPlantToolDao.Properties.Type.eq(1));
		HmPlantTool old = null;
		try {
			old = qb.unique();
		} catch (Exception e) {
		}
		return old != null ? old.version : Const.PLANT_DATA_VERSION;

	}

	/**
	 * Uses My_plant_id only, with no fallback to the row-id key the other plant lookups use; null
	 * when none or several match.
	 */
	public DownDataTool getDownDataToolForFlowerData(FlowerData flower) {
		DownDataTool tool = null;
		QueryBuilder<DownDataTool> qb = downtoolDao.queryBuilder();
		qb.where(DownDataToolDao.Properties.Flower_id.eq(flower
				.getMy_plant_id()), DownDataToolDao.Properties.User_id
				.eq(flower.getUser_id()));
		try {
			tool = qb.unique();
		} catch (Exception e) {
		}

		return tool;

	}

	/**
	 * Keeps the widest stored range: a lower start or a higher end replaces the stored one.
	 * Example: stored 10 to 20 and a call with 5 to 15 leaves 5 to 20.
	 */
	public void saveDownloadTool(FlowerData data, int startday, int endday) {
		QueryBuilder<DownDataTool> qb = downtoolDao.queryBuilder();
		qb.where(DownDataToolDao.Properties.Flower_id.eq(data
				.getMy_plant_id()), DownDataToolDao.Properties.User_id
				.eq(data.getUser_id()));
		// unique() is not wrapped here, so more than one matching row throws to the caller.
		DownDataTool tool = qb.unique();
		if (tool == null) {
			tool = new DownDataTool();
			tool.user_id = data.getUser_id();
			tool.flower_id = data.getMy_plant_id();
			tool.startdata =(long) startday;
			tool.enddata = (long) endday;
			downtoolDao.insert(tool);
		} else {
			int oldstart = tool.startdata.intValue();
			int oldend = tool.enddata.intValue();
			if (startday < oldstart) {
				tool.startdata =(long) startday;
			}
			if (endday > oldend) {
				tool.enddata =(long) endday;
			}
			downtoolDao.update(tool);
		}
	}

}
