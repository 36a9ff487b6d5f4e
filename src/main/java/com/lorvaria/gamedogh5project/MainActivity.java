/*
 * Chooses what the launch screen shows: one tabbed pager, a second tabbed pager, or a hand-off to
 * Main_H5_Page. onCreate registers a receiver, may prompt about notifications, and runs an update
 * check; only its noneed() path calls loadlisten, which starts loadTab's request and wires both
 * pagers. The server status, a stored preference, the login state and judgeLastTime then decide
 * which pager is visible and whether to start Main_H5_Page and finish. The static isstart flag is
 * cleared before each hand-off so later checks skip it, netload lets onResume repeat the login
 * check only after a response has arrived, and LorvariaApplication.isopen records whether the
 * second pager is showing.
 */
package com.lorvaria.gamedogh5project;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.Httputils;
import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.gamedogh5project.adapter.MainPagerAdapter;
import com.lorvaria.gamedogh5project.adapter.MainPagerAdapterBaidu;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.utils.SettingUtils;
import com.lorvaria.gamedogh5project.utils.UpdateManager;
import com.lorvaria.gamedogh5project.view.APSTSViewPager;
import com.lorvaria.gamedogh5project.view.AdvancedPagerSlidingTabStrip;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lzy.okgo.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseicActivity {
    @BindView(R.id.tabs)
    AdvancedPagerSlidingTabStrip tabs;
    @BindView(R.id.vp_main)
    APSTSViewPager vpMain;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it keeps receiving while the
     * activity is paused or stopped.
     */
    private Receiver recevier;
    @BindView(R.id.tabs_baidu)
    AdvancedPagerSlidingTabStrip tabs_baidu;
    @BindView(R.id.vp_main_baidu)
    APSTSViewPager vpMain_baidu;

    /**
     * Static flag set by the first back press and cleared by a timer 2000 ms later.
     */
    private static Boolean isExit = false;

    /**
     * Public and static, so it keeps its value across activity instances; each hand-off to
     * Main_H5_Page clears it first, so loadTab and onResume cannot both start that page.
     */
    public static boolean isstart = true;
    /**
     * Becomes true on any successful response, before parsing, and stays false if the request
     * fails.
     */
    private static boolean netload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        recevier = new Receiver();
        // Either action makes Receiver switch back to the first pager.
        IntentFilter filter = new IntentFilter();
        filter.addAction("myaction");
        filter.addAction(Intent.ACTION_MY_PACKAGE_REPLACED);
        registerReceiver(recevier, filter);
        // The dialog cannot be cancelled; its positive button runs SettingUtils.start with the
        // application context, and its negative button only dismisses. onCreate does not wait for
        // a choice, so the update check below runs right away.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("暖心提示").setMessage("检测到您没有开启通知权限，为了更好的获取到最新的游戏和您当前游玩游戏的礼包等福利，强烈建议您开启通知权限").setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new SettingUtils(getApplicationContext()).start();
                }
            }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
        // When an update is found, update() only swaps the window background for the splash
        // drawable and the pagers stay unloaded; noneed() continues with loadlisten.
        UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl), new UpdateManager.checkUpdate() {
            @Override
            public void update() {
                getWindow().getDecorView().setBackgroundResource(R.drawable.splash_wel);
            }

            @Override
            public void noneed() {
                // Looks up by id the same views that ButterKnife.bind has already assigned.
                tabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
                vpMain = (APSTSViewPager) findViewById(R.id.vp_main);
                loadlisten();
            }
        });

    }

    @Override
    public void loadlisten() {
        // The request is asynchronous, so both pagers are wired below before the response decides
        // which one is visible.
        loadTab();

        // Keeps up to four pages on each side of the current one alive; the second pager keeps
        // three.
        vpMain.setOffscreenPageLimit(4);
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        vpMain.setAdapter(mainPagerAdapter);
        tabs.setViewPager(vpMain);

//百度
        vpMain_baidu.setOffscreenPageLimit(3);
        MainPagerAdapterBaidu baidu = new MainPagerAdapterBaidu(getSupportFragmentManager());
        vpMain_baidu.setAdapter(baidu);
        tabs_baidu.setViewPager(vpMain_baidu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(recevier);
    }

    /**
     * Inner class, so it can reach the bound views: it shows the first pager, hides the second and
     * clears isopen.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            vpMain.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            vpMain_baidu.setVisibility(View.GONE);
            tabs_baidu.setVisibility(View.GONE);
            LorvariaApplication.isopen = false;
        }
    }

    private void loadTab() {
        // Appends a fixed versioncode query parameter of 206 to the address built by Connect.Q_D.
        String url = Connect.Q_D(this) + "&versioncode=206";
        Httputils.instance.HttpGetB_D(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    netload = true;
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    // Status 1 shows the second pager and sets isopen; any other value hands off
                    // to Main_H5_Page.
                    if (status == 1) {
                        vpMain_baidu.setVisibility(View.VISIBLE);
                        tabs_baidu.setVisibility(View.VISIBLE);
                        LorvariaApplication.isopen = true;
                        tabs_baidu.notifyDataSetChanged();
                    } else {
                        // finish() does not return early, so the checks below still run on the
                        // finishing activity; isstart is cleared so they do not open the page again.
                        isstart = false;
                        startActivity(new Intent(MainActivity.this, Main_H5_Page.class));
                        finish();
                    }

                    // A stored value of exactly "true" overrides status 1 and hides the second
                    // pager again; writing the constant first keeps a missing key from throwing.
                    String up = PreferencesUtils.getString(MainActivity.this, "update2.0.2");
                    if ("true".equals(up)) {
                        vpMain.setVisibility(View.VISIBLE);
                        tabs.setVisibility(View.VISIBLE);
                        vpMain_baidu.setVisibility(View.GONE);
                        tabs_baidu.setVisibility(View.GONE);
                        LorvariaApplication.isopen = false;
                    }

                    //当用户登录并且当前页面不符合显示条件时，登录时就跳转到主页面上
                    if (LorvaRiaUserManager.getInstance(getApplication()).getUserId() != -1 && (!judgeLastTime() || !LorvariaApplication.isopen)) {
                        if (isstart) {
                            isstart = false;
                            startActivity(new Intent(MainActivity.this, Main_H5_Page.class));
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    vpMain.setVisibility(View.VISIBLE);
                    tabs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                vpMain.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //当用户登录并且当前页面不符合显示条件时，登录时就跳转到主页面上


        if (LorvaRiaUserManager.getInstance(getApplication()).getUserId() != -1 && netload && (!judgeLastTime() || !LorvariaApplication.isopen)) {
            Log.d("gamedogh5", "启动网页");
            if (isstart) {
                isstart = false;
                startActivity(new Intent(MainActivity.this, Main_H5_Page.class));
                finish();
            }
        }

        // Repeats the update check on every resume; here noneed() does nothing, so no pagers are
        // reloaded.
        UpdateManager.getUpdateManager().checkAppUpdate(this, false, getString(R.string.updateurl), new UpdateManager.checkUpdate() {
            @Override
            public void update() {
                getWindow().getDecorView().setBackgroundResource(R.drawable.splash_wel);
            }

            @Override
            public void noneed() {

            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // Returns false for every key and never calls the superclass handler.
        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer timer = null;
        // Example: a press at 0 s shows the toast, and a second press at 1.5 s exits; a second
        // press at 2.5 s finds the flag already cleared and shows the toast again.
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            // Ends the whole process, not only this activity.
            System.exit(0);
        }
    }

    // true when the app has not been updated since it was installed
    private boolean judgeLastTime() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags of 0 request no extra package details; the install and update times are always
            // filled in.
            packageInfo = pm.getPackageInfo(this.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.d("liuhai", packageInfo.firstInstallTime + "~~~" + packageInfo.lastUpdateTime);

        return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;

    }
}
