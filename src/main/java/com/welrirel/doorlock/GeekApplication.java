/*
 * Application object that publishes itself through a static field in onCreate so getInstance can
 * reach it from anywhere, and keeps session state: token, login data, a re-login flag, the last
 * request task and the most recently created activity. onCreate only sets that state and registers
 * activity lifecycle callbacks. Library setup is kept apart in initSDK, which builds the shared
 * Volley queue and starts the streaming, push, routing, crash and logging libraries. getQueue
 * returns null until initSDK or setmQueue has run.
 */
package com.welrirel.doorlock;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.LogUtils;
import com.welrirel.doorlock.net.RequestTaskInfo;
import com.welrirel.doorlock.net.dto.LoginDto;
import com.welrirel.doorlock.utils.BusRegistrar;
import com.welrirel.doorlock.utils.CrashHandler;
import com.welrirel.doorlock.utils.TbLog;
import com.xm.sdk.apis.XMStreamComCtrl;
import com.jalvivia.sdk.XmMovieViewController;

import net.jalvivia.sdk_api.P2PStreamCall;

public class GeekApplication extends Application {
    /**
     * Set in onCreate; null before the Application has been created, so getInstance returns null
     * at that point too.
     */
    public static  GeekApplication application;
    private LoginDto loginDto;
    private String token;
    private Activity curActivity;

    /**
     * Boxed Boolean that onCreate sets to false, so getReLogin is non-null unless setReLogin is
     * passed null.
     */
    private Boolean reLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        reLogin = false;
        registerActivitys();
    }

    /**
     * Not called from onCreate, so a caller must run it before anything reads getQueue.
     */
    public void initSDK() {
        mQueue = Volley.newRequestQueue(this);
        P2PStreamCall.getInstanceP2P();
        XMStreamComCtrl.initAPI(getApplicationContext(), "EBGDEIBIKEJPGDJMEBHLFFEJHPNFHGNMGBFHBPCIAOJJLGLIDEABCKOOGILMJFLJAOMLLMDIOLMGBMCGIO");
        P2PStreamCall.getCodecInstance();
        XmMovieViewController.init(getApplicationContext());
        // Debug mode is set before JPushInterface.init, so it is already off when init runs.
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        ARouter.init(this);

        //注册崩溃日志
        CrashHandler.getInstance().init(getApplicationContext());

        if (LogUtils.getConfig() != null) {
            LogUtils.getConfig().setConsoleSwitch(true);
        }
        LogUtils.getConfig().setLogSwitch(true);


        //logcat 开启和关闭
        TbLog.isDebug = true;
    }

    private void registerActivitys() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // No other callback touches this field, so it holds the last created activity, not
                // necessarily the one on screen.
                curActivity = activity;
                // binds the screen's @BusUtils.Bus methods before its BusUtils.register
                BusRegistrar.register(activity.getClass());
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * Null until the first activity has been created.
     */
    public Activity getCurActivity() {
        return curActivity;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Never returns null. An empty LoginDto is created on first use and kept until setLoginDto
     * replaces it.
     */
    public LoginDto getLoginDto() {
        if (loginDto == null) {
            loginDto = new LoginDto();
        }
        return loginDto;
    }

    /**
     * Passing null makes the next getLoginDto call create a fresh empty LoginDto.
     */
    public void setLoginDto(LoginDto loginDto) {
        this.loginDto = loginDto;
    }
    public Boolean getReLogin() {
        return reLogin;
    }

    public void setReLogin(Boolean relogin) {
        this.reLogin = relogin;
    }


    //重新获取先前的网络请求事件
    private RequestTaskInfo lastTaskInfo;


    //单例模式
    public static GeekApplication getInstance() {
        return application;
    }

    /**
     * Single slot: each call replaces the previous task, and getLastTaskInfo returns whatever was
     * stored last.
     */
    public void setLastTaskInfo(RequestTaskInfo taskInfo) {
        this.lastTaskInfo = taskInfo;
    }

    /**
     * Static and shared by all callers; assigned by initSDK or by setmQueue.
     */
    private static RequestQueue mQueue;

    public static RequestQueue getQueue() {
        return mQueue;
    }

    public static void setmQueue(RequestQueue mQueue) {
        GeekApplication.mQueue = mQueue;
    }

    public RequestTaskInfo getLastTaskInfo() {
        return lastTaskInfo;
    }
}
