package com.lorvaria.gamedogh5project;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.userManager.LorvaRiaUserManager;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.GameServer;
import start.Screen;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, starting the app the way its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = GameServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cordova times a page load out after 20 s; a page never finishes loading here, so the timer
        // would report an error into a later test.
        for (Activity activity : Screen.opened) {
            if (activity instanceof CordovaActivity) ReflectionHelpers.<CordovaWebView>getField(activity, "appView").stopLoading();
        }
        Screen.opened.clear();
        // The app keeps these in statics; a new process would start them afresh.
        Httputils.instance = null;
        LorvaRiaUserManager.instance = null;
        MainActivity.isstart = true;
        LorvariaApplication.isopen = false;
        ReflectionHelpers.setStaticField(MainActivity.class, "netload", false);
    }

    /** Starts the app from the launcher with the permissions allowed, and opens the screen it routes to. */
    protected Activity launch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, TransActivity.class);
        return Screen.next(Robolectric.buildActivity(TransActivity.class, launcher).setup().get());
    }

    protected void logIn(int uid) {
        LorvaRiaUserManager.getInstance(app).storeUserID(uid);
    }
}
