/*
 * Serves as the process-wide Application singleton: instance is set in onCreate and returned by
 * getInstance. Screens use it to share the game detail, mine config and ad config beans, and
 * static maps keyed by integer hold download text and progress views. In the main process only,
 * onCreate initializes third-party SDKs through ApplicationUtil in a fixed order. It then runs
 * push, analytics, share and offer-wall setup on the thread pool. getChannel supplies the channel
 * name passed to analytics.
 */
package com.norvivel.pig.little;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.melvilia.task.openapi.DyAdApi;
import com.norvivel.pig.little.bean.AdvertisingConfigurationBean;
import com.norvivel.pig.little.bean.GameDetailBean;
import com.norvivel.pig.little.bean.MineConfigBean;
import com.norvivel.pig.little.utils.AppUtils;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.ProcessUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.walle.WalleChannelReader;
import com.norvivel.pig.little.widget.NumberProgressBar;
import com.lechuan.midunovel.view.FoxSDK;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ZjswApplication extends Application {



    private static final String TCP_SERVER = "mazu.3g.qq.com";

    /**
     * Assigned in onCreate. getInstance returns null before that point.
     */
    private static ZjswApplication instance;
    private static final String TAG = ZjswApplication.class.getName();
    static volatile boolean mBresult = false;
    public static boolean isDebugModel = false;
    /**
     * Static, so entries stay for the life of the process unless removed.
     */
    public static Map<Integer, TextView> downloadTvMap = new HashMap();
    public static Map<Integer, NumberProgressBar> mNumberProgressBarMap = new HashMap();
    /**
     * Created only in the main-process branch of onCreate; runOnUiTask posts through it.
     */
    private Handler uiHandler;
    public int appVersionCode;

    /**
     * These three beans are written by other code through the setters and only held here.
     */
    private GameDetailBean gameDetailBean;
    private MineConfigBean mineConfigBean;
    private AdvertisingConfigurationBean advertisingConfigurationBean;




    public GameDetailBean getGameDetailBean() {
        return gameDetailBean;
    }

    public void setGameDetailBean(GameDetailBean gameDetailBean) {
        this.gameDetailBean = gameDetailBean;
    }

    public MineConfigBean getMineConfigBean() {
        return mineConfigBean;
    }

    public void setMineConfigBean(MineConfigBean mineConfigBean) {
        this.mineConfigBean = mineConfigBean;
    }


    public AdvertisingConfigurationBean getAdvertisingConfigurationBean() {
        return advertisingConfigurationBean;
    }

    public void setAdvertisingConfigurationBean(AdvertisingConfigurationBean advertisingConfigurationBean) {
        this.advertisingConfigurationBean = advertisingConfigurationBean;
    }

    public static ZjswApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works in every call made from the rest of onCreate.
        ZjswApplication.instance = this;
        // setApplication returns the utility itself, which lets the init calls below use one
        // reference.
        ApplicationUtil applicationUtil = ApplicationUtil.getInstance().setApplication(this);
        appVersionCode = AppUtils.getAppVersionCode(instance);
        // onCreate runs in every process of the app, so SDK setup is limited to the main process.
        if (ProcessUtils.isMainProcess()) {
            uiHandler = new Handler(Looper.getMainLooper());
            applicationUtil.initActivityLifecycle(this);
            applicationUtil.getOaid(this);
            applicationUtil.initX5();
            applicationUtil.initYLUI(this);
            applicationUtil.initGDTAd();
            applicationUtil.initOkHttp(this);
            applicationUtil.initHnClient();
            FoxSDK.init(instance);
            applicationUtil.initCsjAd();
            applicationUtil.initLeto(this);
            applicationUtil.initXlx(this);
            applicationUtil.initXianWan(this);

            // Turns off L logging for the rest of the process once the init calls above have run.
            L.isDebug = false;




            DyAdApi.getDyAdApi().init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET");

            // These inits run on a pool thread so onCreate returns without waiting for them.
            // Within the runnable they run in order: push, analytics, share, offer wall.
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    JPushInterface.setDebugMode(true);
                    JPushInterface.init(ZjswApplication.instance);
                    initUMeng();
                    initShare();
                    initXWSDK();
                }
            });
        }
    }



    private void initXWSDK()
    {
        PceggsWallUtils.init(ZjswApplication.instance);
        // Gives the offer-wall SDK the file-provider authority it will use for this app.
        PceggsWallUtils.setAuthorities("com.norvivel.app.workwall.fileprovider");
    }

    /**
     * Enables analytics logging, logs the declared fields of UMConfigure, sets the normal scenario
     * type, logs the app key and channel from XML, then initializes with the trimmed channel from
     * getChannel. Any exception is swallowed by the outer catch.
     */
    private void initUMeng(){
        try{
            UMConfigure.setLogEnabled(true);
            try {
                String className = "com.umeng.commonsdk.UMConfigure";
                Class<?> clazzO = Class.forName(className);
                Field[] declaredFields = clazzO.getDeclaredFields();
                // The reflection only logs field names and types; it changes nothing.
                for (Field ff : declaredFields){
                    Log.e(TAG,"ff=" + ff.getName() + "   " + ff.getType().getName());
                }


            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

            Log.e(TAG,"appKey=" + UMUtils.getAppkeyByXML(this));
            Log.e(TAG,"channel=" + UMUtils.getChannelByXML(this));
            String channel = getChannel();
            Log.e(TAG,"channel = " + channel);
                    UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        }catch(Exception e){

        }


    }

    private void initShare(){

        // Each platform has its own try, so a failure configuring one does not skip the other.
        try {
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            PlatformConfig.setQQZone("YOUR_QQ_APP_ID","YOUR_QQ_APP_KEY");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the channel from Walle first and falls back to the analytics XML when that is empty.
     * The part after the first underscore, or else after the first hyphen, is then dropped. For
     * example, "store_01" becomes "store" and "store-2" becomes "store". The underscore is checked
     * first, so "a-b_c" becomes "a-b". Any exception returns "".
     */
    public static String getChannel(){
        String channel = "";
        try{
         channel = WalleChannelReader.getChannel(instance);
         if (TextUtils.isEmpty(channel)) {
             channel = UMUtils.getChannelByXML(instance);
         }
       if (!TextUtils.isEmpty(channel)) {
         if(channel.contains("_")){
             channel = channel.substring(0, channel.indexOf("_"));
         }
         else if(channel.contains("-")){
             channel = channel.substring(0, channel.indexOf("-"));
         }
       }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return channel;
    }

    public void runOnUiTask(Runnable runnable) {
        runOnUiTask(runnable, 0);
    }

    /**
     * Posts onto the main looper's queue after delayMills milliseconds. The one-argument overload
     * passes 0, which queues the task without delay.
     */
    public void runOnUiTask(Runnable runnable, long delayMills) {
        uiHandler.postDelayed(runnable, delayMills);
    }

}
