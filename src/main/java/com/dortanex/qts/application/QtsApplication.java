/*
 * Sets up shared libraries once per process and holds app-wide static state. onCreate stores the
 * context, configures OkHttp, xUtils, Fresco, the image loader and four SharedPreferences files,
 * and pre-initializes Umeng. It runs the full Umeng and share-platform setup only when
 * basicPreferences holds "uminit" equal to "1". The static initUmprit and initUm read mContext, so
 * they work only after onCreate. The activity-list methods share the static activityStack that
 * BaseActivity fills and empties.
 */
package com.dortanex.qts.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import cn.jpush.sms.SMSSDK;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.xutils.x;

public class QtsApplication extends MultiDexApplication {
    private String TAG = QtsApplication.class.getSimpleName();

    /**
     * getInstance returns this separately constructed object, not the one Android runs onCreate
     * on; the activity-list methods touch only static fields, so either object serves them.
     */
    public static QtsApplication instance = new QtsApplication();
    public static Context mContext;
    public static IWXAPI mWxApi;
    /**
     * A plain ArrayList; the BaseActivity callbacks that change it run on the main thread.
     */
    public static List<Activity> activityStack = new ArrayList<>();
    public static final int APP_STATUS_KILLED = 0;
    public static final int APP_STATUS_NORMAL = 1;
    public static int APP_STATUS = APP_STATUS_KILLED;
    public static Activity mActivity = null;
    /**
     * 收货地址
     */
    public static SharedPreferences ReceivingAddress;
    /**
     * 基础数据
     */
    public static SharedPreferences basicPreferences;
    /**
     * 系统推送通知
     */
    public static SharedPreferences systemNotification;
    public static SharedPreferences authentiShared;//认证完后的sp

    public static String endPoint = "obs.cn-north-1.myhuaweicloud.com";
    // 云账号Access Key
    public static String ak = "YOUR_ACCESS_KEY";
    // 云账号Secret Key
    public static String sk = "YOUR_SECRET_KEY";
    private static final int MSG_SET_ALIAS = 1001;

    public static QtsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the Umeng calls below and the static init methods read mContext.
        mContext = this;

        //创建OkHttpClient，设置连接与读取超时
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout (10000L, TimeUnit.MILLISECONDS)
                .readTimeout (10000L, TimeUnit.MILLISECONDS)
                .build();
        // Connect and read each time out after 10000 ms, that is 10 seconds.
        OkHttpUtils.initClient(okHttpClient);

        x.Ext.init(this);

        Fresco.initialize(this);

        // These static fields are null until this point, so code reading them must run after
        // onCreate.
        ReceivingAddress = getSharedPreferences("receivingAddress", Context.MODE_PRIVATE);
        basicPreferences = getSharedPreferences("basicPreferences", Context.MODE_PRIVATE);
        systemNotification = getSharedPreferences("systemNotification", Context.MODE_PRIVATE);
        authentiShared = getSharedPreferences("authentiShared", Context.MODE_PRIVATE);

        initImageOptions();

        //在使用SDK各组件之前初始化context信息
        UMConfigure.preInit(this,"您的appkey","您的渠道");

        // Only the exact string "1" enables this block; a missing key reads as "" and skips it.
        // Unlike initUm, this block neither starts the SMS SDK nor sets StatService authorization.
        if (basicPreferences.getString("uminit","").equals("1"))
        {
            basicPreferences.getString("userName", "").isEmpty();
            UMConfigure.setLogEnabled(true);
            UMShareAPI.get(mContext);
            UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, "");

            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                    "http://sns.whalecloud.com");
            //注册QQ分享使用的fileprovider，其authorities不能与app中其他provider重复
            PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");

            Tencent.setIsPermissionGranted(true);

            // From API 24 this installs a VM policy built from an empty builder, so no VM-level
            // StrictMode checks remain enabled.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
        }

    }

    /**
     * 友盟预初始化
     */
    public static void initUmprit() {
        // The same pre-initialization that onCreate performs, with its own key and channel
        // arguments.
        UMConfigure.preInit(mContext, "YOUR_UMENG_APP_KEY", "Umeng");
    }

    /**
     * 初始化友盟、分享平台、短信SDK及百度统计授权
     */
    public static void initUm() {
        // Needs mContext, so call it only after onCreate has run.
        UMConfigure.setLogEnabled(true);
        UMShareAPI.get(mContext);
        UMConfigure.init(mContext, UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //注册QQ分享使用的fileprovider，其authorities不能与app中其他provider重复
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");

        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY_2", "YOUR_SINA_APP_SECRET_2",
                "http://sns.whalecloud.com");
        Tencent.setIsPermissionGranted(true);

        SMSSDK.getInstance().initSdk(mContext);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        StatService.setAuthorizedState(mContext, true);

    }


    /**
     * The default display options cache every loaded image in memory; all other settings keep the
     * library defaults.
     */
    private void initImageOptions() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // size is read once. finish() only requests destruction, so the removeActivity calls from
        // onDestroy come later, after clear(), and never shift the list during this loop.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }


}
