/*
 * Application entry point that sets up AppContext and the floating debug button, but only in the
 * process whose name equals the package name; other processes of the app skip this. getProcessName
 * finds the current process by pid in the running process list.
 */
package com.jalladex.custom.application;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import app.net.StringUtils;

import app.resources.Flags;
import util.Logger;

import com.android.volley.VolleyLog;

import java.util.List;

public class LYCustomApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VolleyLog.DEBUG = false;
        Flags.enabled = true;
        // getProcessName returns null when the pid is not listed, and that also skips
        // initialization.
        String processName = getProcessName(this, Process.myPid());
        //只在主进程中做初始化
        if (StringUtils.isNotEmpty(processName)
                && processName.equals(getPackageName())) {
            Logger.info("LYCustomApplication", "onCreate---- pid = " + Process.myPid() + " packagename = "+ getPackageName());
            AppContext.initialize(this);
            // Must follow initialize, since getInstance returns null until then.
            AppContext.getInstance().showFloatingButton();
        }
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        AppContext.getInstance().unregisterNetworkReceiver();
    }

    //获取进程名
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps != null) {
            for (RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    Logger.info("LYCustomApplication", "getProcessNam == " + procInfo.processName+" pid = "+procInfo.pid);
                    return procInfo.processName;
                }
            }
        }
        return null;
    }


}
