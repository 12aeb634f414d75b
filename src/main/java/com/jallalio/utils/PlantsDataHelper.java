/*
 * Keeps plant records in a local SQLite database named hm.db, with one table per language whose
 * name is the prefix flowers_ followed by a language code. Through a single shared instance, the
 * helper loads plant data from JSON files into these tables and serves list, search and detail
 * queries. Every read first picks a table with SHowTableName, which falls back to the first
 * flowers_ table when the current language has none. Reads run through the shared db field, which
 * SHowTableName also uses, so that field must be open before a table is picked. While the
 * isNotWork flag is raised during a bulk insert, reads return empty results.
 */
package com.jallalio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallalio.classes.FmInfo;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.consts.Const;
import com.jallalio.inter.FileWorkCallBack;

import java.util.ArrayList;

/**
 * 植物数据库的帮助类
 * @文件名：PlantsDataHelper.java
 */
public class PlantsDataHelper extends SQLiteOpenHelper {

	/**
	 * 打印类标记
	 */
	private static final String TAG = "PlantsDataHelper";
	// 单例模式
	private static PlantsDataHelper mInstance = null;
	// db对象
	private SQLiteDatabase db;
	// 应用context
	private Context mContext;
	// 是否正在添加植物数据
	private boolean isNotWork;

	/**
	 * 获取单例模式下的实例
	 *
	 * @return
	 */
	public static PlantsDataHelper getInstance() {
		// Returns null until init has been called once, so init must run first, for example at
		// application start.
		return mInstance;

	}

	/**
	 * 对单例模式进行初始化工作
	 */
	public static void init(Context context) {
		// Later calls keep the first instance and ignore their context argument.
		if (mInstance == null) {
			mInstance = new PlantsDataHelper(context, null, 3);
		}
	}

	/**
	 * 私有构造器，创建数据库hm.db
	 *
	 * @param context
	 * @param factory
	 * @param version
	 */
	private PlantsDataHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		// Version 3 is passed in from init; because onUpgrade is empty, raising it later changes
		// no tables.
		super(context, "hm.db", factory, version);
		mContext = context;
		isNotWork = false;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates no tables here; each flowers_ table is made later by createTable or
		// createTableForTableName when data is loaded.
		String path = db.getPath();
		this.db = db;
		L.d("数据库路径：" + path);
	}

	/**
	 * Does nothing, so existing tables and rows are kept unchanged whatever the old and new
	 * versions are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 获得所有的植物信息
	 *
	 * @return
	 */
	public ArrayList<FmPlantInfo> getListPlants() {
		ArrayList<FmPlantInfo> list = null;
		// While a bulk insert is running, returns an empty list instead of reading half-written
		// tables.
		if (isNotWork) {
			list = new ArrayList<FmPlantInfo>();
		} else {
			db = this.getReadableDatabase();
			// Opening the readable database just above is required, because SHowTableName queries
			// through this same db field.
			String table_name = SHowTableName();
			list = new ArrayList<FmPlantInfo>();
			// SQL查询
			try {

				String[] columns = new String[] { "id", "icon", "name",
						"otehrname", "scientificname", };
				String selection = null;
				String[] selectionArgs = null;
				String groupBy = null;
				String having = null;
				// Sorting by ascending id keeps the list order stable between calls.
				String orderBy = "id asc";
				Cursor c = db.query(table_name, columns, selection,
						selectionArgs, groupBy, having, orderBy);
				while (c.moveToNext()) {
					FmPlantInfo p = new FmPlantInfo();
					p.setId(c.getInt(c.getColumnIndex("id")));
					p.setIcon(c.getString(c.getColumnIndex("icon")));
					p.setName(c.getString(c.getColumnIndex("name")));
					p.setOthername(c
							.getString(c.getColumnIndex("otehrname")));
					p.setScientificname(c.getString(c
							.getColumnIndex("scientificname")));
					list.add(p);
				}
				c.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closes the connection after every call; the next read reopens it through
			// getReadableDatabase.
			db.close();
		}

		return list;
	}

	/**
	 * 获取用于索引显示的植物集合
	 *
	 * @return
	 */
	public ArrayList<FmInfo> getShowListPlants() {
		ArrayList<FmInfo> list = null;
		// Same guard as getListPlants: an empty list while isNotWork is set.
		if (isNotWork) {
			list = new ArrayList<FmInfo>();
		} else {
			db = this.getReadableDatabase();
			String table_name = SHowTableName();
			list = new ArrayList<FmInfo>();
			// SQL查询
			try {
				String[] columns = new String[] { "id", "icon", "name",
						"StartLetter", "otehrname", "scientificname", };
				String selection = null;
				String[] selectionArgs = null;
				String groupBy = null;
				String having = null;
				// Sorting by StartLetter and then id groups the plants under their index letters;
				// for example rows with letters B, A, A and ids 5, 9, 2 come back as A2, A9, B5.
				String orderBy = "StartLetter asc,id asc";
				Cursor c = db.query(table_name, columns, selection,
						selectionArgs, groupBy, having, orderBy);
				while (c.moveToNext()) {
					FmInfo p = new FmInfo();
					p.setId(c.getInt(c.getColumnIndex("id")));
					p.setIcon(c.getString(c.getColumnIndex("icon")));
					p.setName(c.getString(c.getColumnIndex("name")));
					p.setOthername(c
							.getString(c.getColumnIndex("otehrname")));
					p.setScientificname(c.getString(c
							.getColumnIndex("scientificname")));
					// The StartLetter column is stored in the field named last_letter, which the
					// index display reads.
					p.setLast_letter(c.getString(c
							.getColumnIndex("StartLetter")));
					list.add(p);
				}
				c.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			db.close();
		}

		return list;
	}

	/**
	 * 获取搜索所得的FmInfo对象
	 *
	 * @param keyword
	 * @return
	 */
	public ArrayList<FmInfo> getShowSelectListPlants(String keyword) {
		ArrayList<FmInfo> list = null;
		if (isNotWork) {
			list = new ArrayList<FmInfo>();
		} else {
			db = this.getReadableDatabase();
			String table_name = SHowTableName();
			list = new ArrayList<FmInfo>();
			// SQL查询
			try {

				String[] columns = new String[] { "id", "icon", "name",
						"StartLetter", "otehrname", "scientificname",

				};
				// A keyword whose byte count equals its character count is plain ASCII under the
				// default UTF-8 charset; "rose" gives 4 and 4, so the scientific name is also
				// searched, while a two-character Chinese word gives 6 bytes and searches only the
				// name and other-name columns.
				String selection;
				String[] selectionArgs = null;
				// 纯ASCII关键字时同时匹配学名
				if (keyword.getBytes().length == keyword.length()) {
					selection = "name like ? or otehrname like ? or scientificname like ? ";
					selectionArgs = new String[] { "%" + keyword + "%",
							"%" + keyword + "%", "%" + keyword + "%" };
				} else {
					selection = "name like ? or otehrname like ? ";
					selectionArgs = new String[] { "%" + keyword + "%",
							"%" + keyword + "%" };

				}
				String groupBy = null;
				String having = null;
				String orderBy = "StartLetter asc,id asc";
				Cursor c = db.query(table_name, columns, selection,
						selectionArgs, groupBy, having, orderBy);
				while (c.moveToNext()) {
					FmInfo p = new FmInfo();
					p.setId(c.getInt(c.getColumnIndex("id")));
					p.setIcon(c.getString(c.getColumnIndex("icon")));
					p.setName(c.getString(c.getColumnIndex("name")));
					p.setOthername(c
							.getString(c.getColumnIndex("otehrname")));
					p.setScientificname(c.getString(c
							.getColumnIndex("scientificname")));
					p.setLast_letter(c.getString(c
							.getColumnIndex("StartLetter")));
					list.add(p);
				}
				c.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
			db.close();
		}

		return list;
	}

	/**
	 * 获取当前手机对应的数据库名
	 */
	public String SHowTableName() {
		boolean isExiste = false;
		// The language code from the network helper picks the table, for example code xx gives
		// flowers_xx.
		String languga = NetWorkHelper.getInstance().getLocalLanguageEN();
		StringBuffer name = new StringBuffer("flowers_");
		name.append(languga);
		String tableName = name.toString();
		Cursor cursor = null;
		try {
			// Counts sqlite_master entries for that table name; the result has exactly one row, so
			// the loop reads it once and stops.
			String sql = "select count(*) as c from sqlite_master  where type ='table' and tbl_name  like ?;";
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					isExiste = true;
				}

				break;

			}
			cursor.close();
		} catch (Exception e) {

		}
		// 当前语言的表不存在时，取第一个植物表
		if (!isExiste) {
			// The current language has no table, so the first table listed in sqlite_master whose
			// name contains flowers_ is used instead; if there is none, the original name is
			// returned unchanged.
			ArrayList<String> namelist = new ArrayList<String>();
			try {
				String sql = "select * from sqlite_master  where type ='table' ;";
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					namelist.add(cursor.getString(cursor
							.getColumnIndex("tbl_name")));
				}
				for (int i = 0; i < namelist.size(); i++) {
					String table = namelist.get(i);
					if (table.contains("flowers_")) {
						tableName = table;
						break;
					}
				}
				cursor.close();
			} catch (Exception e) {

			}
		}
		// The name returned may point to a table that does not exist when no flowers_ table is
		// present, so the query that uses it throws and is caught by the caller's try block.
		return tableName;
	}

	/**
	 * 判断对应表格名是否在数据库存在
	 */
	public boolean isExiseTable(String name) {
		boolean isExiste = false;
		// A null name returns false without opening the database; any query error also leaves the
		// result false.
		if (name != null) {

			try {
				db = this.getReadableDatabase();
				// Uses the same count query as SHowTableName, but opens the readable database
				// itself instead of relying on the caller.
				String sql = "select count(*) as c from sqlite_master  where type ='table' and tbl_name  like ?";
				Cursor cursor = db.rawQuery(sql, new String[]{name.trim()});
				while (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						isExiste = true;
					}
					break;
				}
				cursor.close();

			} catch (Exception e) {

			}

		}
		return isExiste;
	}

	/**
	 * 得到当前数据有那些语言的数据表
	 */
	public String getHaveTableName() {
		// Returns the first table whose name contains flowers_, in sqlite_master order, or an
		// empty string when none exists or the query fails.
		String tableName = "";
		ArrayList<String> namelist = new ArrayList<String>();
		try {
			db = this.getReadableDatabase();
			String sql = "select *  from sqlite_master  where type ='table' ";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				namelist.add(cursor.getString(cursor
						.getColumnIndex("tbl_name")));
			}
			for (int i = 0; i < namelist.size(); i++) {
				String name = namelist.get(i);
				if (name.contains("flowers_")) {
					tableName = name;
					break;
				}
			}
			cursor.close();
		} catch (Exception e) {
			tableName = "";
		}
		return tableName;

	}

	/**
	 * 获得制定ID的植物信息
	 *
	 * @return
	 */
	public FmPlantInfo getPlantInfo(int plant_id) {
		FmPlantInfo p = null;
		// While isNotWork is set, the method skips the query and returns null, the same result as
		// an id that is not found.
		if (isNotWork) {

		} else {
			db = this.getReadableDatabase();
			String table_name = SHowTableName();
			// Null columns selects every column, which the extra detail fields below need.
			String[] columns = null;
			try {
				String selection = "id=?";
				String[] selectionArgs = new String[] { String.valueOf(plant_id) };
				String groupBy = null;
				String having = null;
				String orderBy = null;
				Cursor c = db.query(table_name, columns, selection,
						selectionArgs, groupBy, having, orderBy);
				// Because id is the primary key, at most one row matches, so only the first row is
				// read.
				if (c.moveToNext()) {
					p = new FmPlantInfo();
					p.setId(c.getInt(c.getColumnIndex("id")));
					p.setIcon(c.getString(c.getColumnIndex("icon")));
					p.setName(c.getString(c.getColumnIndex("name")));
					p.setOthername(c
							.getString(c.getColumnIndex("otehrname")));
					p.setScientificname(c.getString(c
							.getColumnIndex("scientificname")));
					p.setDescription(c
							.getString(c.getColumnIndex("description")));
					p.setLight(c.getInt(c.getColumnIndex("light")));
					p.setSoli(c.getInt(c.getColumnIndex("soli")));
					p.setTemperature_lowest(c.getInt(c
							.getColumnIndex("temperature_lowest")));
					p.setTemperature_highest(c.getInt(c
							.getColumnIndex("temperature_highest")));
					p.setLast_letter(c.getString(c
							.getColumnIndex("StartLetter")));
					p.setLight_highest_time(c.getInt(c.getColumnIndex("light_highest_time")));
					p.setLight_lowest_time(c.getInt(c.getColumnIndex("light_lowest_time")));
					p.setTemperature_aralm_highest(c.getInt(c.getColumnIndex("temperature_aralm_highest")));
					p.setTemperature_aralm_lowest(c.getInt(c.getColumnIndex("temperature_aralm_lowest")));

				}
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.close();
		}

		return p;
	}

	// -------------------------------------json修改为sql-----------------------------------------//
	/**
	 * 添加植物数据
	 *
	 * @param version   版本号
	 * @param plantlist 植物数据
	 * @throws Exception
	 */
	public void copeDataForJsonToSql(int version,
									 ArrayList<FmPlantInfo> plantlist) throws Exception {
		// Raises the flag before any table is touched so that concurrent reads return empty
		// results until every row is written.
		isNotWork = true;
		StringBuffer sb = new StringBuffer("flowers_");
		sb.append(NetWorkHelper.getInstance().getLocalLanguageEN());
		String tablename = sb.toString();
		// The table must exist before the writable connection below inserts into it; this call
		// opens and closes its own connection.
		createTableForTableName(tablename);
		SQLiteDatabase scdb = getWritableDatabase();
		for (int i = 0; i < plantlist.size(); i++) {
			insertFmplantInfo(scdb, plantlist.get(i), tablename);
		}
		scdb.close();
		// The flag is lowered only after the last row is written and the connection is closed.
		isNotWork = false;
	}


	/**
	 * 插入植物消息
	 *
	 * @param scdb
	 * @param info
	 * @param tablename
	 * @return
	 */
	public boolean insertFmplantInfo(SQLiteDatabase scdb, FmPlantInfo info,
									 String tablename) {
		boolean existed = false;
		// The table name is joined into the SQL text, so it must be a trusted name built from the
		// flowers_ prefix; only the id is bound as a parameter.
		String sql = "select * from " + tablename + " where id=?;";
		Cursor c = scdb.rawQuery(sql,
				new String[]{String.valueOf(info.getId())});
		// A row with this id already exists, so all columns except id are overwritten in place;
		// the method then returns true.
		if (c.moveToNext()) {
			// 直接修改
			ContentValues values = new ContentValues();
			values.put("icon", info.getIcon());
			values.put("name", info.getName());
			values.put("otehrname", info.getOthername());
			values.put("scientificname", info.getScientificname());
			values.put("description", info.getDescription());
			values.put("light", info.getLight());
			values.put("soli", info.getSoli());
			values.put("temperature_lowest", info.getTemperature_lowest());
			values.put("temperature_highest", info.getTemperature_highest());
			values.put("StartLetter", info.getLast_letter());
			values.put("light_highest_time", info.getLight_highest_time());
			values.put("light_lowest_time", info.getLight_lowest_time());
			values.put("temperature_aralm_highest", info.getTemperature_aralm_highest());
			values.put("temperature_aralm_lowest", info.getTemperature_aralm_lowest());
			values.put("temp1", info.getTemp1());
			values.put("temp2", info.getTemp2());
			values.put("temp3", info.getTemp3());
			values.put("temp4", info.getTemp4());
			scdb.update(tablename, values, "id=?",
					new String[]{String.valueOf(info.getId())});
			existed = true;

		} else {
			// No row with this id exists, so a new row is inserted with the id included; the
			// method returns false.
			ContentValues values = new ContentValues();
			values.put("id", info.getId());
			values.put("icon", info.getIcon());
			values.put("name", info.getName());
			values.put("otehrname", info.getOthername());
			values.put("scientificname", info.getScientificname());
			values.put("description", info.getDescription());
			values.put("light", info.getLight());
			values.put("soli", info.getSoli());
			values.put("temperature_lowest", info.getTemperature_lowest());
			values.put("temperature_highest", info.getTemperature_highest());
			values.put("StartLetter", info.getLast_letter());
			values.put("light_highest_time", info.getLight_highest_time());
			values.put("light_lowest_time", info.getLight_lowest_time());
			values.put("temperature_aralm_highest", info.getTemperature_aralm_highest());
			values.put("temperature_aralm_lowest", info.getTemperature_aralm_lowest());
			values.put("temp1", info.getTemp1());
			values.put("temp2", info.getTemp2());
			values.put("temp3", info.getTemp3());
			values.put("temp4", info.getTemp4());
			scdb.insert(tablename, null, values);
		}
		c.close();
		return existed;
	}

	/**
	 * 初始化数据
	 */
	public void initDataForJson(final FileWorkCallBack callBack) {
		// Runs on a background thread, so callBack is invoked off the main thread and must pass
		// any UI work back itself.
		new Thread() {
			public void run() {
				ArrayList<String> jsonlist = JsonSqlUtils
						.getAllJsonFIle(mContext);
				if (jsonlist.size() > 0) {
					// Splits 100 percent evenly across the files; with 3 files each gets 33 and
					// reports 0, 11, 22, then 33, 44, 55, then 66, 77, 88, before workForEnd.
					int rankcoun = 100 / jsonlist.size();
					for (int i = 0; i < jsonlist.size(); i++) {
						callBack.workForCommple(i * rankcoun);
						L.d(i + ". 文件名：" + jsonlist.get(i));
						String name = jsonlist.get(i);
						// Takes the two characters at positions 8 and 9 of the file name as the
						// language code that names the table.
						String languagele = name.substring(8, 10);
						L.d(i + ".  语言：" + languagele);
						createTable(languagele);
						callBack.workForCommple(i * rankcoun + rankcoun / 3);
						// Loads this file's plants into flowers_ plus the code, inserting new ids
						// and updating existing ones.
						copeDataForJsonToSql(name, languagele,
								Const.PLANT_DATA_VERSION);
						callBack.workForCommple(i * rankcoun + rankcoun * 2 / 3);
					}
				}
				// Marks the data as initialised even when no JSON files were found, then signals
				// the end.
				SharedPreferencesUtils.getInstance().SaveIsInitPLantData(true);
				callBack.workForEnd();
			}
		}.start();

	}

	/**
	 * 根据语言创建表
	 *
	 * @param name
	 */
	protected void createTable(String name) {
		StringBuffer sb = new StringBuffer("flowers_");
		sb.append(name);
		String tablename = sb.toString();
		db = getReadableDatabase();
		// Unlike SHowTableName, this check compares the name with equals, not like, and treats
		// only a count of exactly one as existing.
		String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{tablename});
		boolean isExists = false;
		while (cursor.moveToNext()) {
			int count = cursor.getInt(0);

			if (count == 1) {
				isExists = true;
			}
			break;

		}
		cursor.close();
		db.close();
		// The table is created only when missing, so calling this again for the same language
		// keeps the existing rows.
		if (!isExists) {
			db = getWritableDatabase();
			sql = "CREATE TABLE  "
					+ tablename
					+ "(id integer primary key,icon  text,StartLetter text,name text,otehrname text,scientificname text,description text,light integer,light_lowest_time integer,light_highest_time integer,soli integer,temperature_aralm_lowest integer,temperature_aralm_highest integer,temperature_lowest integer,temperature_highest integer,temp1 text,temp2 text,temp3 text,temp4 text);";
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * 创建表
	 *
	 * @param tablename
	 */
	protected void createTableForTableName(String tablename) {
		// Same existence check and schema as createTable, but takes the full table name instead of
		// a language code.
		db = getReadableDatabase();
		String sql = "SELECT COUNT(*) FROM sqlite_master where type='table' and name=?";
		Cursor cursor = db.rawQuery(sql, new String[]{tablename});
		boolean isExists = false;
		while (cursor.moveToNext()) {
			int count = cursor.getInt(0);
			if (count == 1) {
				isExists = true;
			}
			break;
		}
		cursor.close();
		db.close();
		if (!isExists) {
			db = getWritableDatabase();
			sql = "CREATE TABLE  "
					+ tablename
					+ "(id integer primary key,icon  text,StartLetter text,name text,otehrname text,scientificname text,description text,light integer,light_lowest_time integer,light_highest_time integer,soli integer,temperature_aralm_lowest integer,temperature_aralm_highest integer,temperature_lowest integer,temperature_highest integer,temp1 text,temp2 text,temp3 text,temp4 text);";
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * 添加植物数据到数据库
	 *
	 * @param jsonname
	 * @param name
	 * @param version
	 */
	protected void copeDataForJsonToSql(String jsonname, String name,
										int version) {
		// A null or empty plant list skips table creation, so a file with no plants leaves no new
		// table behind.
		ArrayList<FmPlantInfo> plantlist = JsonSqlUtils.getPlantList(mContext,
				jsonname);
		if (plantlist != null && !plantlist.isEmpty()) {
			StringBuffer sb = new StringBuffer("flowers_");
			sb.append(name);
			String tablename = sb.toString();
			createTableForTableName(tablename);
			SQLiteDatabase scdb = getWritableDatabase();
			for (int i = 0; i < plantlist.size(); i++) {
				insertFmplantInfo(scdb, plantlist.get(i), tablename);
			}
			scdb.close();
		}
	}
	// -------------------------------------json修改为sql-----------------------------------------//
}
