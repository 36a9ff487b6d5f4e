/*
 * Acts as the launch gate. After a check that drops a duplicate launcher start, it colors the
 * system bars, asks for phone-state, storage and location permissions, and then routes on. Both
 * permission callbacks run the same routing, so the app moves on whatever the permission result. A
 * stored "splash" flag sends the user to a main screen picked by the "qq" channel; otherwise the
 * user goes to the guide screen. The screen finishes itself after each route, and the flag field
 * keeps the main screen from being started twice.
 */
package com.lorvaria.gamedogh5project;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.permission.PermissionUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.permission.Action;

import java.util.List;

public class TransActivity extends BaseicActivity {

    /**
     * Set to false once the main screen has been started; only the main-screen branches check it,
     * and the guide branch does not.
     */
    private boolean flag = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the task already holds other activities and this start came from the launcher icon
        // (MAIN action with LAUNCHER category), the screen closes at once. This drops it back into
        // the running task instead of opening a new splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                //判断当前打开的Activity是不是从桌面启动的第一个Activity
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        ImmersionBar.with(this).barColor(R.color.colorPrimary).init();

        PermissionUtils.getInstance().requestPermission(TransActivity.this, new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                if (PreferencesUtils.getBoolean(TransActivity.this, "splash")) {
                    //进入应用
                    if (flag) {
                        Intent intent;
                        // Channel "qq" opens MainActivity; any other channel opens Main_H5_Page.
                        if (Connect.getChannel(TransActivity.this.getApplicationContext()).equals("qq")) {
                            intent = new Intent(TransActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(TransActivity.this, Main_H5_Page.class);
                        }
                        // CLEAR_TOP removes any activities above the target when it is already in
                        // the task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        TransActivity.this.startActivity(intent);
                        flag = false;
                        finish();
                    }

                } else {
                    //进入引导页
                    Intent intent = new Intent(TransActivity.this, GuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TransActivity.this.startActivity(intent);
                    finish();
                }
            }
        }, new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                // A missing "splash" preference reads as false, so a first run lands on the guide
                // screen.
                Boolean isOpenedApp = PreferencesUtils.getBoolean(TransActivity.this.getApplicationContext(), "splash");
                if (isOpenedApp) {
                    //进入应用
                    if (flag) {
                        Intent intent;
                        if (Connect.getChannel(TransActivity.this.getApplicationContext()).equals("qq")) {
                            intent = new Intent(TransActivity.this, MainActivity.class);
                        } else {
                            intent = new Intent(TransActivity.this, Main_H5_Page.class);
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        TransActivity.this.startActivity(intent);
                        flag = false;
                        finish();
                    }
                } else {
                    //进入引导页
                    Intent intent = new Intent(TransActivity.this, GuideActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    TransActivity.this.startActivity(intent);
                    finish();
                }
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadlisten() {
    }

}
