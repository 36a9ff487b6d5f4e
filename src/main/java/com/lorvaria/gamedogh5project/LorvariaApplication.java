package com.lorvaria.gamedogh5project;

import android.app.Application;

import cn.lorvaria.utils.Httputils;

import com.umeng.socialize.utils.ContextUtil;

import org.litepal.LitePal;

// The application: sets up networking, the database and the Umeng services before any screen.
public class LorvariaApplication extends Application {
    public static boolean isopen;

    @Override
    public void onCreate() {
        super.onCreate();
        Httputils.getInstance(this);
        LitePal.initialize(this);
        ContextUtil.setContext(this);
    }
}
