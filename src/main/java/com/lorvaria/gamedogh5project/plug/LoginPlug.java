/*
 * Cordova plugin that lets the web pages drive login, logout, settings and sharing in the native
 * app. Cordova calls initialize first, which captures the activity and web view and wires them
 * into the shared LoginDisPatcher. execute then routes the "login" action to handleLogin, which
 * dispatches on the first argument. Steps that touch views are posted to the UI thread. Bridge
 * access is limited to https pages under the portal domain.
 */
package com.lorvaria.gamedogh5project.plug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lorvaria.gamedogh5project.SettingActivity;
import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginDisPatcher;
import com.umeng.socialize.UMShareListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class LoginPlug extends CordovaPlugin {
    private   CordovaWebView cordovaWebView;
    private LoginDisPatcher disPatcher;
    private Activity activity;
    /**
     * The first array element picks the operation, and unknown names fall through and do nothing.
     * A missing element throws JSONException out through execute.
     */
    public  void handleLogin(JSONArray  args, CallbackContext callbackContext) throws JSONException {

        switch (args.getString(0)){
            case  "qq":
                disPatcher.loginQQ();
                break;
            case  "weixin":
                disPatcher.loginWx();
                break;
            case  "weibo":
                disPatcher.loginWB();
                break;
            case "mobile":
                // Expects a numeric string as the second argument; text such as "12a" makes
                // Integer.valueOf throw NumberFormatException.
                LorvaRiaUserManager.getInstance(activity.getApplication()).storeUserID(Integer.valueOf(args.getString(1)));
                break;
            case "user":
                disPatcher.loginnormal(args.getString(1));
                break;
            case "out":
                disPatcher.loginout();
                // The web view may only be navigated on the UI thread, so after logout the fixed
                // portal page is loaded through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cordovaWebView.loadUrl("https://m.gamesite.example/h5/open/146/");}
                });
                break;
            case "finish":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().DestoryDialog(activity);
                    }
                });
                break;
            case "setting":
                activity.startActivity(new Intent(activity, SettingActivity.class));
                break;
            case "share":
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The arguments are read at index 3, 1 and 2 in that order. The
                            // activity must implement UMShareListener, or the cast throws.
                            DialogUtil.getInstance().ShowShareDialog(activity,(UMShareListener) activity,args.getString(3),args.getString(1),args.getString(2));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                break;
            default:
                break;
        }


    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.d("H5DE","1"+action);
        // Returning false for any other action tells Cordova this plugin does not handle it.
        if ("login".equals(action)) {
            this.handleLogin(args,callbackContext);
            return true;
        } else {
            Log.d("H5DE","3");
            return false;
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        cordovaWebView = webView;
        activity = cordova.getActivity();
        // The dispatcher is obtained through getInstance, and each initialize overwrites its
        // context and web view with this plugin's.
        disPatcher = LoginDisPatcher.getInstance();
        disPatcher.setContext(activity);
        disPatcher.setWebview(cordovaWebView);
        disPatcher.setCallBack(new LoginDisPatcher.LoginCallBack() {
            @Override
            public void success() {

            }
        });
    }

    // only the portal's own https pages (the hosts config.xml lets the shell open) reach the bridge
    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // For example, host "m.gamesite.example" over https passes and any http URL fails. A URL
        // without a host becomes the text "null" through String.valueOf and also fails.
        Uri uri = Uri.parse(url);
        return "https".equals(uri.getScheme()) && String.valueOf(uri.getHost()).endsWith(".gamesite.example");
    }
}
