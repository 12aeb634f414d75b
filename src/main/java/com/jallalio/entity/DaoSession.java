/*
 * Gives access to one DAO per entity type over a shared database. The constructor copies each
 * DAO's configuration from the map DaoMaster builds and gives each copy its own identity scope. It
 * then builds the DAOs on those copies and registers each under its entity class, so the generic
 * session methods can find the right DAO for an object. The getters hand out these same DAO
 * instances for the session's lifetime.
 */
package com.jallalio.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * The configs are copies, so the identity scope set on them belongs to this session only.
     * Other sessions from the same DaoMaster do not share cached objects with it.
     */
    private final DaoConfig flowerDataDaoConfig;
    private final DaoConfig dateStateDaoConfig;
    private final DaoConfig syncDataDaoConfig;
    private final DaoConfig reminderDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig photoReminderDaoConfig;
    private final DaoConfig fileTokenDaoConfig;
    private final DaoConfig systemInfoDaoConfig;
    private final DaoConfig helpInfoDaoConfig;
    private final DaoConfig plantDataClassDaoConfig;
    private final DaoConfig hmPlantToolDaoConfig;
    private final DaoConfig downDataToolDaoConfig;

    /**
     * These are built once in the constructor and are final, so every call to a getter returns the
     * same DAO.
     */
    private final FlowerDataDao flowerDataDao;
    private final DateStateDao dateStateDao;
    private final SyncDataDao syncDataDao;
    private final ReminderDao reminderDao;
    private final UserDao userDao;
    private final photoReminderDao photoReminderDao;
    private final FileTokenDao fileTokenDao;
    private final SystemInfoDao systemInfoDao;
    private final HelpInfoDao helpInfoDao;
    private final PlantDataClassDao plantDataClassDao;
    private final HmPlantToolDao hmPlantToolDao;
    private final DownDataToolDao downDataToolDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class that is missing from the map, and calling clone on that
        // null throws. The map must therefore come from a DaoMaster that registered this class,
        // and DaoMaster registers all twelve.
        flowerDataDaoConfig = daoConfigMap.get(FlowerDataDao.class).clone();
        // The scope must be set before the DAO below is built from this config. With
        // IdentityScopeType.Session entities are cached per key; with None nothing is cached.
        flowerDataDaoConfig.initIdentityScope(type);

        dateStateDaoConfig = daoConfigMap.get(DateStateDao.class).clone();
        dateStateDaoConfig.initIdentityScope(type);

        syncDataDaoConfig = daoConfigMap.get(SyncDataDao.class).clone();
        syncDataDaoConfig.initIdentityScope(type);

        reminderDaoConfig = daoConfigMap.get(ReminderDao.class).clone();
        reminderDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        photoReminderDaoConfig = daoConfigMap.get(photoReminderDao.class).clone();
        photoReminderDaoConfig.initIdentityScope(type);

        fileTokenDaoConfig = daoConfigMap.get(FileTokenDao.class).clone();
        fileTokenDaoConfig.initIdentityScope(type);

        systemInfoDaoConfig = daoConfigMap.get(SystemInfoDao.class).clone();
        systemInfoDaoConfig.initIdentityScope(type);

        helpInfoDaoConfig = daoConfigMap.get(HelpInfoDao.class).clone();
        helpInfoDaoConfig.initIdentityScope(type);

        plantDataClassDaoConfig = daoConfigMap.get(PlantDataClassDao.class).clone();
        plantDataClassDaoConfig.initIdentityScope(type);

        hmPlantToolDaoConfig = daoConfigMap.get(HmPlantToolDao.class).clone();
        hmPlantToolDaoConfig.initIdentityScope(type);

        downDataToolDaoConfig = daoConfigMap.get(DownDataToolDao.class).clone();
        downDataToolDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, and each is bound to its own
        // config and to this session.
        flowerDataDao = new FlowerDataDao(flowerDataDaoConfig, this);
        dateStateDao = new DateStateDao(dateStateDaoConfig, this);
        syncDataDao = new SyncDataDao(syncDataDaoConfig, this);
        reminderDao = new ReminderDao(reminderDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        photoReminderDao = new photoReminderDao(photoReminderDaoConfig, this);
        fileTokenDao = new FileTokenDao(fileTokenDaoConfig, this);
        systemInfoDao = new SystemInfoDao(systemInfoDaoConfig, this);
        helpInfoDao = new HelpInfoDao(helpInfoDaoConfig, this);
        plantDataClassDao = new PlantDataClassDao(plantDataClassDaoConfig, this);
        hmPlantToolDao = new HmPlantToolDao(hmPlantToolDaoConfig, this);
        downDataToolDao = new DownDataToolDao(downDataToolDaoConfig, this);

        // Registering by entity class lets calls such as insert or delete on the session pick the
        // DAO from the object's class. An entity class not registered here has no DAO in this
        // session.
        registerDao(FlowerData.class, flowerDataDao);
        registerDao(DateState.class, dateStateDao);
        registerDao(SyncData.class, syncDataDao);
        registerDao(Reminder.class, reminderDao);
        registerDao(User.class, userDao);
        registerDao(photoReminder.class, photoReminderDao);
        registerDao(FileToken.class, fileTokenDao);
        registerDao(SystemInfo.class, systemInfoDao);
        registerDao(HelpInfo.class, helpInfoDao);
        registerDao(PlantDataClass.class, plantDataClassDao);
        registerDao(HmPlantTool.class, hmPlantToolDao);
        registerDao(DownDataTool.class, downDataToolDao);
    }

    public FlowerDataDao getFlowerDataDao() {
        return flowerDataDao;
    }

    public DateStateDao getDateStateDao() {
        return dateStateDao;
    }

    public SyncDataDao getSyncDataDao() {
        return syncDataDao;
    }

    public ReminderDao getReminderDao() {
        return reminderDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * The DAO class is photoReminderDao, starting in lower case, while this getter capitalises it
     * as getPhotoReminderDao.
     */
    public photoReminderDao getPhotoReminderDao() {
        return photoReminderDao;
    }

    public FileTokenDao getFileTokenDao() {
        return fileTokenDao;
    }

    public SystemInfoDao getSystemInfoDao() {
        return systemInfoDao;
    }

    public HelpInfoDao getHelpInfoDao() {
        return helpInfoDao;
    }

    public PlantDataClassDao getPlantDataClassDao() {
        return plantDataClassDao;
    }

    public HmPlantToolDao getHmPlantToolDao() {
        return hmPlantToolDao;
    }

    /**
     * Like the others, this DAO works on the session's database, so its writes and the other DAOs'
     * writes go to the same file.
     */
    public DownDataToolDao getDownDataToolDao() {
        return downDataToolDao;
    }
}
