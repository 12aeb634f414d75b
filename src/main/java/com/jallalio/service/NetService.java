/*
 * Runs the app's background network work as a started Android service that registers with EventBus
 * in onCreate and unregisters in onDestroy, so each @Subscriber method runs only while the service
 * is alive. Posted events upload plant sync data, reminders and plant records, push user and
 * system info, reconcile deleted, added and updated plants, and fetch help pictures. A plant-data
 * update goes version check, then a chain of picture zips, then one data file loaded into the
 * database. The newversion, downloadPicList and downloadPicIndex fields carry that state between
 * callbacks, and most failures call saveisUpdate(true).
 */
package com.jallalio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSResponseInfo;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jallalio.activity.DialogActivity;
import com.jallalio.application.FMApplication;
import com.jallalio.classes.FmPlantInfo;
import com.jallalio.classes.PlantDataList;
import com.jallalio.entity.FileToken;
import com.jallalio.entity.FlowerData;
import com.jallalio.entity.HelpInfo;
import com.jallalio.entity.HmPlantTool;
import com.jallalio.entity.PlantDataClass;
import com.jallalio.entity.Reminder;
import com.jallalio.entity.SystemInfo;
import com.jallalio.entity.User;
import com.jallalio.net.inter.onBasiListener;
import com.jallalio.net.model.DeleteMyPlantInfoModel;
import com.jallalio.net.model.GetPlantDataListUrlModel;
import com.jallalio.net.model.GetTokenModel;
import com.jallalio.net.model.UpdateAlarmInfoModel;
import com.jallalio.net.model.UpdateMyPlantDataModel;
import com.jallalio.net.presenter.AddMyPlantPresenter;
import com.jallalio.net.presenter.UpdateSysteminfoPresenter;
import com.jallalio.net.presenter.UpdateUserInfoPresenter;
import com.jallalio.utils.DataUtils;
import com.jallalio.utils.FileNetUtils;
import com.jallalio.utils.FileUtils;
import com.jallalio.utils.JsonSqlUtils;
import com.jallalio.utils.L;
import com.jallalio.utils.NetWorkHelper;
import com.jallalio.utils.PlantsDataHelper;
import com.jallalio.utils.SharedPreferencesUtils;
import com.jallalio.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 投送到网络的相关的task
 */

public class NetService extends Service {

    public static final String UPLOAD_SYNCDATA_TAG = "upload_syncdata";//自动同步
    public static final String UPLOAD_REMINDER_TAG = "upload_reminder";//上传提醒
    public static final String UPLOAD_FLOWER_TAG = "upload_Flower";//上传花朵
    public static final String DOWNLOAD_HELPEIMG_TAG ="download_helpimageview" ;//下载帮助图片


    public static final String UPDATA_USERINFOFORSERVICE = "update_userinfoforService";//在联网的时候更新用户信息
    public static final String UPDATA_SYSTEMINFOFORSERVICE = "update_systeminfoforService";//在联网的时候更新系统信息

    /**
     * Tag for checkIsFlowerDataNetWork, which takes the User whose pending deletes, adds and
     * updates are pushed.
     */
    public static final String CHECKFMPLANT = "check_isupdatflowerdata";

    public static final String IS_SHOW_MSG_FOR_FIRST_USERING = "is_show_for_user_usering";//第一次使用弹出对话框

    /**
     * Replaced by a new presenter on every updateUserInfoFor call; only the last one is kept.
     */
    public UpdateUserInfoPresenter userInfoPresenter;
    public UpdateSysteminfoPresenter updateSysteminfoPresenter;

    /**
     * Replaced on every getPLantDataListInfo call, so it holds only the latest URL request.
     */
    public GetPlantDataListUrlModel plantdataurlmodel;

    /**
     * Created with no Looper argument while the service is built, so it is bound to the main
     * thread; both messages and the delayed dialog runnable run there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // Whoever sends what 0 must attach a FlowerData, or this cast throws. The
                    // handler is handed to every AddMyPlantPresenter below.
                    FlowerData plantinfo= (FlowerData) msg.obj;
                    // These are plain calls, not EventBus posts, so they skip the ASYNC mode and
                    // run on the handler's thread.
                    uploadSyncData(plantinfo);//在添加的成功以后在上传同步数据
                    uploadReminder(plantinfo);
                    break;
                case 112:
                    // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of
                    // its own to start an Activity in.
                    Intent intent = new Intent(NetService.this, DialogActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound; callers reach it
        // through EventBus instead.
        return null;
    }

    /**
     * 上传植物的同步数据
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = UPLOAD_SYNCDATA_TAG)
    public void uploadSyncData(FlowerData plantinfo){
        UpdateMyPlantDataModel datamodel=new UpdateMyPlantDataModel();
        // Both callbacks are empty, so neither success nor failure of the upload is recorded
        // anywhere.
        datamodel.uodateMyPlantData(plantinfo, new onBasiListener<String>() {
            @Override
            public void onSucess(String data) {
            }

            @Override
            public void onFail(int err_code, String msg) {
            }
        });
    }

    /**
     * 第一次使用时延迟弹出提示对话框
     */
    @Subscriber(mode = ThreadMode.POST,tag = IS_SHOW_MSG_FOR_FIRST_USERING)
    public void isSHowHelp(boolean show){
        // The show argument is not read: every post of this tag opens DialogActivity, after 3000
        // ms on the main thread through the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(NetService.this, DialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        },3000);
    }

    /**
     * 上传提醒时间
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = UPLOAD_REMINDER_TAG)
    public void uploadReminder(final FlowerData plantdata){
        // A null or empty reminder list sends nothing.
        final List<Reminder> list= DataUtils.getInstantce().getListReminder(plantdata);
        if(list!=null&&!list.isEmpty()){
            final UpdateAlarmInfoModel updateAlarmInfoModel=new UpdateAlarmInfoModel();
            updateAlarmInfoModel.updateAlarmInfo(list, new onBasiListener<String>() {
                @Override
                public void onSucess(String data) {
                    //设置上传状态
                    for(int i=0;i<list.size();i++){
                        Reminder rem=list.get(i);
                        rem.setIsUpload(true);
                        DataUtils.getInstantce().SaveReminder(rem);
                    }
                }

                @Override
                public void onFail(int err_code, String msg) {
                }
            });
        }
    }

    /**
     * 检查需要删除、添加和更新到服务器的植物
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = CHECKFMPLANT)
    public void  checkIsFlowerDataNetWork(User user){
        // Three passes run in order, deletes, then adds, then updates, each list looked up by the
        // user's password value.
        List<FlowerData> Flowerdatalist=DataUtils.getInstantce().getDeleteListFlowerData(user.getPassword());
        if(Flowerdatalist!=null&&Flowerdatalist.size()>0){
            for(int i=0;i<Flowerdatalist.size();i++){
                DeleteMyPlantInfoModel model=new DeleteMyPlantInfoModel();
                FlowerData plant=Flowerdatalist.get(i);
                // Deletes are fired one after another without waiting, and their results are
                // ignored.
                model.deletePlant(plant, new onBasiListener<FlowerData>() {
                    @Override
                    public void onSucess(FlowerData data) {
                        }

                    @Override
                    public void onFail(int err_code, String msg) {
                     }
                    });
            }
        }
        Flowerdatalist=DataUtils.getInstantce().getAddListFlowerData(user.getPassword());
        if(Flowerdatalist!=null&&Flowerdatalist.size()>0){
            for(int i=0;i<Flowerdatalist.size();i++){
                FlowerData  flower=Flowerdatalist.get(i);
                // Each add goes through uploadPlant, then the thread sleeps 5 s. For example, 3
                // adds and 2 updates keep this async thread busy for at least 25 s.
                uploadPlant(flower);
                try {
                    Thread.sleep(5000);//上传addplant
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // Updated plants take the same uploadPlant path as new ones; uploadPlant chooses by
        // whether my_plant_id is set.
        Flowerdatalist=DataUtils.getInstantce().getUpdateListFlowerData(user.getPassword());
        if(Flowerdatalist!=null&&Flowerdatalist.size()>0){
            for(int i=0;i<Flowerdatalist.size();i++){
                FlowerData flower=Flowerdatalist.get(i);
                uploadPlant(flower);
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 网络连接后更新用户信息
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = UPDATA_USERINFOFORSERVICE)
    public void updateUserInfoFor(User info){
        userInfoPresenter=new UpdateUserInfoPresenter();
        userInfoPresenter.updateUserinfo(info);
    }

    /**
     * 更新系统信息
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = UPDATA_SYSTEMINFOFORSERVICE)
    public void updateSystemInfoFor(User info){
        updateSysteminfoPresenter=new UpdateSysteminfoPresenter();
        // System info is looked up by the given user's password and then sent as-is.
        SystemInfo systeminfo=DataUtils.getInstantce().getSysteminfo(info.getPassword());
        updateSysteminfoPresenter.updateSystemInfo(systeminfo);
     }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy ties every subscription to the service's
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 上传植物信息
     * 没有网络时只记录植物的更新时间
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = UPLOAD_FLOWER_TAG)
    public void uploadPlant(FlowerData data) {
        // Offline, the plant itself is not sent: only the current user's my_plant_update_time is
        // set to now and saved.
        if (!NetWorkHelper.getInstance().checkNetState()) {
            FMApplication.getCurrn_user().setMy_plant_update_time(System.currentTimeMillis());
            DataUtils.getInstantce().saveUserInfo(FMApplication.getCurrn_user());
         } else {
            // A null my_plant_id marks a plant the server has not stored yet. Only such plants can
            // go through location lookup, when the stored system info enables GPS.
            if(data.getMy_plant_id()==null){
                SystemInfo sysinfo = DataUtils.getInstantce().getSysteminfo((FMApplication.getCurrn_user()).getPassword());
                if(sysinfo.getIs_gps()){
                    // The add then happens later, in MyLocationListener, once a fix arrives.
                    getAddressLocation(data);
                }else{
                    AddMyPlantPresenter addplant = new AddMyPlantPresenter(handler);
                    addplant.addPlantInfo(data);
                }
            }else{
                // Plants that already have an id are sent straight away, with no location lookup.
                AddMyPlantPresenter addplant = new AddMyPlantPresenter(handler);
                addplant.addPlantInfo(data);
            }
           }

    }

    /**
     * 获得定位信息
     */
    public void getAddressLocation(FlowerData data) {
        // A new client is made per call. The 100 ms scan span keeps asking for fixes until the
        // listener stops the client.
        LocationClient mLocClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);            //打开GPS
        option.setCoorType("bd09ll");       //百度经纬度格式坐标
        option.setScanSpan(100); //设置发起定位请求的间隔毫秒
        option.setIsNeedAddress(true);     //可以获得地址信息
        mLocClient.setLocOption(option);
        MyLocationListener myListener=new MyLocationListener(data, mLocClient);
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();
    }

    /**
     * 植物数据版本的检测，需要时下载图片和数据文件
     */

    private int newversion = 0;
    /**
     * Work starts only when the stored version is lower. For example, stored 3 and posted 5 goes
     * on, while stored 5 and posted 5 does nothing.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "get_PLANT_DATA")
    public void checkHmPlantData(int version) {
        newversion = version;
        int currntversion = DataUtils.getInstantce().getHmPlantDataVersion();//当前版本
        if (currntversion < newversion) {
            // True when download URLs for this version are already stored, so the server list need
            // not be fetched again.
            boolean ishava = DataUtils.getInstantce().getLocalPlantUrl(version);
            if (ishava) {//本地已有下载地址
                List<PlantDataClass> downloadPics = DataUtils.getInstantce().getDownLoadPicListUrlForVersion();
                // No pending pictures means the picture stage is done, so the data file comes
                // next.
                if (downloadPics.size() == 0) {//图片下载完成
                    PlantDataClass datapath = DataUtils.getInstantce().getDownloadDataUrlForVersion(version);
                    // A missing data URL falls back to refetching the whole list from the server.
                    if (datapath == null) {
                        getPLantDataListInfo(version);
                    } else {
                        downloadPlantData(datapath);
                    }
                } else {//继续下载图片
                    downloadPlantPic(downloadPics);
                }
            } else {
                getPLantDataListInfo(version);
            }
        }
    }

    public void getPLantDataListInfo(int version) {
        plantdataurlmodel = new GetPlantDataListUrlModel();
        plantdataurlmodel.getPlantDataUrl(new onBasiListener<String>() {
            @Override
            public void onSucess(String data) {
                try {
                    // Any missing key or bad JSON throws, and the catch below sets the update flag
                    // instead of saving a partial list.
                    JSONObject json = new JSONObject(data);
                    PlantDataList plant = new PlantDataList();
                    plant.plant_pic = new ArrayList<>();
                    String language = NetWorkHelper.getInstance().getLocalLanguageEN();
                    JSONArray jsonArray1 = json.getJSONArray("plant_pic");
                    if (jsonArray1 != null && jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject picJson = jsonArray1.getJSONObject(i);
                            PlantDataClass picData = new PlantDataClass();
                            // Pictures are stored as type 1 and the data file as type 2, each
                            // tagged with the device language.
                            picData.type = 1;
                            picData.language = language;
                            picData.version = picJson.getInt("pic_version");
                            picData.plant_pic_url = picJson.getString("pic_url");
                            plant.plant_pic.add(picData);
                        }
                    }
                    JSONObject dataJson = json.getJSONObject("plant_data");
                    plant.plant_data = new PlantDataClass();
                    plant.plant_data.type = 2;
                    plant.plant_data.language = language;
                    plant.plant_data.version = dataJson.getInt("data_version");
                    plant.plant_data.plant_data_url = dataJson.getString("data_url");
                    DataUtils.getInstantce().savePlantListUrl(plant);

                    // The pending picture list is read again from storage after saving, so it
                    // reflects the list just stored.
                    List<PlantDataClass> downloadPics = DataUtils.getInstantce().getDownLoadPicListUrlForVersion();
                    if (downloadPics.size() == 0) {//图片下载完成
                        downloadPlantData(plant.plant_data);
                    } else {//继续下载图片
                        downloadPlantPic(downloadPics);
                    }
               } catch (Exception e) {
                    SharedPreferencesUtils.getInstance().saveisUpdate(true);
                }
            }

            @Override
            public void onFail(int err_code, String msg) {
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }
        });
    }

    public void downloadPlantData(final PlantDataClass datapath) {
        // The object name is the last path segment of the URL; for example, "a/b/plant.zip" gives
        // "plant.zip".
        String[] parts = datapath.plant_data_url.split("/");
        final String name = parts[parts.length - 1];
        FileNetUtils.getInstance().DownloadFileForData(name, new GetFileCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                L.d(objectKey + "当前文件的下载进度为" + byteCount + "%" + totalSize);
            }

            @Override
            public void onFailure(String objectKey, OSSException oosException) {
                // A local error, on the client side, is printed and posted to the handler as what
                // 1 with the object key.
                if (oosException.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
                    oosException.getObjectKey();
                    String err_msg = oosException.getMessage();
                     String error = oosException.toString();
                     Exception clientExcepion = oosException.getException();
                     oosException.printStackTrace();
                    handler.obtainMessage(1, 12, -1, objectKey).sendToTarget();
                }

                if (oosException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
                    oosException.getObjectKey();
                    OSSResponseInfo responseInfo = oosException.getOssRespInfo();
                    int statusCode = responseInfo.getStatusCode();// http状态码
                    String code = responseInfo.getCode();// 服务器返回的错误码 AccessDenied
                    String dom = responseInfo.getResponseInfoDom(); // 服务器返回的Xml内容
                    String requestId = responseInfo.getRequestId(); // 请求的唯一标识
                    String hostId = responseInfo.getHostId();
                    String message = responseInfo.getMessage();
                    String error = oosException.toString();
                    oosException.printStackTrace();

                    // A 403 fetches a new token, and that rechecks the version from the start. The
                    // flag below is still set either way.
                    if (statusCode == 403) {//token失效了
                        getFileToken(datapath);
                    }
                }
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }

            @Override
            public void onSuccess(String objectKey, String localPath) {
                // On success the file is already local, so it is parsed and written to the
                // database at once.
                uploadJsonData(datapath);//直接就插入数据
            }
        });
    }

    /**
     * State of the picture chain: downloadPicIndex -1 means no chain is running, otherwise it is
     * the position in downloadPicList now downloading.
     */
    private List<PlantDataClass> downloadPicList = null;
    private int downloadPicIndex = -1;

    public void downloadPlantPic(List<PlantDataClass> datas) {
        // Any network type other than 0 stops the picture stage and sets the update flag.
        if (NetWorkHelper.getInstance().GetNetworkType() != 0) {
            SharedPreferencesUtils.getInstance().saveisUpdate(true);
            return;
        } else {
            // Starts a new chain only when none is running. Otherwise the stored list and index
            // are kept, and the download goes on at the stored position.
            if (downloadPicList == null || downloadPicIndex < 0) {
                downloadPicList = datas;
                downloadPicIndex = 0;
            }
            // Takes the item at the stored index, so a running chain is not restarted from the new
            // list.
            PlantDataClass data = downloadPicList.get(downloadPicIndex);
            downloadPic(data);
        }
    }

    private void downloadPic(final PlantDataClass data) {
        String[] parts = data.plant_pic_url.split("/");
        final String name = parts[parts.length - 1];
        FileNetUtils.getInstance().DownloadFileForPic(name, new GetFileCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                L.d(objectKey + "当前文件的下载进度为" + byteCount + "%" + totalSize);
            }

            @Override
            public void onFailure(String objectKey, OSSException oosException) {
                // The chain ends here, so the next check starts again from the pending list it passes.
                downloadPicIndex = -1;
                if (oosException.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
                    oosException.getObjectKey();
                    String err_msg = oosException.getMessage();
                    String error = oosException.toString();
                    Exception clientExcepion = oosException.getException();
                    oosException.printStackTrace();
                    handler.obtainMessage(1, 12, -1, objectKey).sendToTarget();
                }

                if (oosException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
                    oosException.getObjectKey();
                    OSSResponseInfo responseInfo = oosException.getOssRespInfo();
                    int statusCode = responseInfo.getStatusCode();// http状态码
                    String code = responseInfo.getCode();// 服务器返回的错误码 AccessDenied
                    String dom = responseInfo.getResponseInfoDom(); // 服务器返回的Xml内容
                    String requestId = responseInfo.getRequestId(); // 请求的唯一标识
                    String hostId = responseInfo.getHostId();
                    String message = responseInfo.getMessage();
                    String error = oosException.toString();
                    oosException.printStackTrace();

                    if (statusCode == 403) {//token失效了
                        getFileToken(data);
                    }
                }
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }

            @Override
            public void onSuccess(String objectKey, String localPath) {
                // Last item, for example index 2 of 3: the chain ends, so the index is reset
                // before moving on to the data file.
                if (downloadPicIndex == downloadPicList.size() - 1) {
                    downloadPicIndex = -1;
                    try {
                        unzipPic(data);
                        HmPlantTool tool = new HmPlantTool();
                        tool.type = 1;
                        tool.language = "";
                        // The version is saved after each picture zip, type 1 with an empty
                        // language, so finished pictures are recorded even if a later one fails.
                        tool.version = data.version;
                        DataUtils.getInstantce().saveHmPlantDataVersion(tool);
                        String filepath = FileUtils.getInstance().getDownloadPicPath(name);
                        FileUtils.getInstance().deleteFileForData(filepath);
                        // The data file is looked up by newversion, the target of the whole check,
                        // not by this picture's own version.
                        PlantDataClass datapath = DataUtils.getInstantce().getDownloadDataUrlForVersion(newversion);
                        if (datapath == null) {
                            getPLantDataListInfo(newversion);
                        } else {
                            downloadPlantData(datapath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SharedPreferencesUtils.getInstance().saveisUpdate(true);
                    }
                } else {
                    try {
                        // The index moves forward before this zip is unzipped, so the next call
                        // below fetches the following entry.
                        downloadPicIndex++;
                        unzipPic(data);
                        HmPlantTool tool = new HmPlantTool();
                        tool.type = 1;
                        tool.language = "";
                        tool.version = data.version;
                        DataUtils.getInstantce().saveHmPlantDataVersion(tool);
                        String filepath = FileUtils.getInstance().getDownloadPicPath(name);
                        FileUtils.getInstance().deleteFileForData(filepath);

                        PlantDataClass nextPic = downloadPicList.get(downloadPicIndex);
                        downloadPic(nextPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                        SharedPreferencesUtils.getInstance().saveisUpdate(true);
                    }
                }
            }
        });
    }

    /**
     * 将下载的图片压缩包解压到植物缓存目录
     */
    public void unzipPic(PlantDataClass pic) throws Exception {
        // Rebuilds the same local zip path the download used, from the URL's last segment. Unzip
        // errors propagate to the caller's catch.
        String[] parts = pic.plant_pic_url.split("/");
        String name = parts[parts.length - 1];
        String path = FileUtils.getInstance().getDownloadPicPath(name);
        File downloadpic = new File(path);//下载下来的zip文件
        ZipUtils.upZipFile(downloadpic, FileUtils.getInstance().getPlantCacheDir());
    }

    private GetTokenModel getTokenMode;

    /**
     * A new token is fetched with the current user's password, saved and handed to FileNetUtils
     * before the version check is run again with newversion.
     */
    public void getFileToken(final PlantDataClass plantdata) {
        getTokenMode = new GetTokenModel();
        getTokenMode.getUploadToken(FMApplication.getCurrn_user().getPassword(), new onBasiListener<FileToken>() {
            @Override
            public void onSucess(FileToken data) {
                DataUtils.getInstantce().saveToken(data);
                FileNetUtils.getInstance().initToken(data);
                checkHmPlantData(newversion);
            }

            @Override
            public void onFail(int err_code, String msg) {
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }
        });
    }

    public void uploadJsonData(PlantDataClass datapath) {
        String[] parts = datapath.plant_data_url.split("/");
        String name = parts[parts.length - 1];
        String path = FileUtils.getInstance().getDownloadDataPath(name);
        // An empty parse result does nothing at all: no database write, no version save and no
        // change to the update flag.
        ArrayList<FmPlantInfo> list = JsonSqlUtils.getPlantListForData(this, path);
        if (list.size() != 0) {//直接插入数据库
            // True is posted before the database write and false after it, even when the write
            // throws, so subscribers can bracket the update.
            EventBus.getDefault().post(true, "haved_update_databse");
            try {
                PlantsDataHelper.getInstance().copeDataForJsonToSql(datapath.version, list);
                HmPlantTool tool = new HmPlantTool();
                tool.language = NetWorkHelper.getInstance().getLocalLanguageEN();
                // The data file's version is saved as type 0 with the device language, and the
                // flag is cleared only when the write succeeds.
                tool.type = 0;
                tool.version = datapath.version;
                DataUtils.getInstantce().saveHmPlantDataVersion(tool);
                SharedPreferencesUtils.getInstance().saveisUpdate(false);
                // The downloaded file is deleted only after a good import; on failure it stays on
                // disk.
                FileUtils.getInstance().deleteFileForData(path);
            } catch (Exception e) {
                e.printStackTrace();
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }
            EventBus.getDefault().post(false, "haved_update_databse");
        }
    }


    /**
     * 获得当天同步数据
     */
    @Subscriber(mode = ThreadMode.POST,tag = "to_get_nowday_data")
    public void getSyncNowData(FlowerData plants){
    }
    /**
     * 该类的作用是当定位的时候，使用的一个监听器
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * The plant to add and the client that found it, so the first fix can fill in the plant
         * and stop that client.
         */
        private FlowerData data = null;
        private LocationClient client;

        public MyLocationListener(FlowerData data, LocationClient client) {
            this.data = data;
            this.client = client;
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results are ignored and the client keeps scanning until a real fix arrives.
            if (bdLocation != null) {
                // One fix is enough: stopping the client releases GPS and adds the plant only once.
                client.stop();
                String address = bdLocation.getAddrStr();
                L.d("添加的植物地址为" + address);
                //获得经纬度，设置添加的植物信息
                data.setLatitude(bdLocation.getLatitude());
                data.setLongitude(bdLocation.getLongitude());
                AddMyPlantPresenter addplant = new AddMyPlantPresenter(handler);
                addplant.addPlantInfo(data);
            }
        }
    }//MyLocationListener


    /**
     * 下载帮助图片
     */
    @Subscriber(mode = ThreadMode.ASYNC,tag = DOWNLOAD_HELPEIMG_TAG)
    public void DownloadHelp(final HelpInfo help){
        L.d("帮助图片帮助下载！");
        // The object name comes from the last segment of the help file URL.
        String[] parts = help.getFile_url().split("/");
        final String name = parts[parts.length - 1];
        FileNetUtils.getInstance().DownloadFileForHelpPic(name,help, new GetFileCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                L.d(objectKey + "当前文件的下载进度为" + byteCount + "%" + totalSize);
            }

            @Override
            public void onFailure(String objectKey, OSSException oosException) {
                if (oosException.getExceptionType() == OSSException.ExceptionType.LOCAL_EXCEPTION) {
                    oosException.getObjectKey();
                    String err_msg = oosException.getMessage();
                    String error = oosException.toString();
                    Exception clientExcepion = oosException.getException();
                    oosException.printStackTrace();
                    handler.obtainMessage(1, 12, -1, objectKey).sendToTarget();
                }

                // Unlike the plant downloads, a 403 here does not fetch a new token; the flag
                // below is set instead.
                if (oosException.getExceptionType() == OSSException.ExceptionType.OSS_EXCEPTION) {
                    oosException.getObjectKey();
                    OSSResponseInfo responseInfo = oosException.getOssRespInfo();
                    int statusCode = responseInfo.getStatusCode();// http状态码
                    String code = responseInfo.getCode();// 服务器返回的错误码 AccessDenied
                    String dom = responseInfo.getResponseInfoDom(); // 服务器返回的Xml内容
                    String requestId = responseInfo.getRequestId(); // 请求的唯一标识
                    String hostId = responseInfo.getHostId();
                    String message = responseInfo.getMessage();
                    String error = oosException.toString();
                    oosException.printStackTrace();

                }
                SharedPreferencesUtils.getInstance().saveisUpdate(true);
            }

            @Override
            public void onSuccess(String objectKey, String localPath) {
                // Only after the file arrives are the HelpInfo, its URL and its update time saved,
                // copied onto the current user, so a failed download leaves the stored help
                // version unchanged.
                DataUtils.getInstantce().saveHelpInfo(help);
                User user=FMApplication.getCurrn_user();
                user.setFile_url(help.getFile_url());
                user.setHelp_pic_update_time(help.getHelp_pic_update_time());
                DataUtils.getInstantce().saveUserInfo(user);//成功以后保存版本信息
            }
        });
    }

}
