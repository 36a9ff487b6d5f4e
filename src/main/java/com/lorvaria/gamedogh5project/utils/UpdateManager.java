/*
 * Fetches the version document with Httputils, compares its versionCode with the installed one,
 * and reports the result through checkUpdate before any dialog appears. When the server's version
 * is newer, a non-cancelable dialog offers a download into app storage, and the downloaded file is
 * handed to the package installer. The singleton keeps the last dialog, so repeated checks on the
 * same screen do not stack prompts, and a failed download shows that dialog again.
 */
package com.lorvaria.gamedogh5project.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.tools.ToastUtils;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// Update check: {"versionCode","versionName","url","desc"} from the server; a newer versionCode prompts to download and install.
public class UpdateManager {
    private static volatile UpdateManager updateManager;
    /**
     * The last prompt shown; showDialog checks it to avoid duplicates, and a failed download shows
     * it again.
     */
    private AlertDialog dialog;

    /**
     * update() runs just before the dialog when the server is newer; noneed() runs in every other
     * case, including network and parse failures.
     */
    public interface checkUpdate {
        void update();

        void noneed();
    }

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            synchronized (UpdateManager.class) {
                if (updateManager == null) {
                    updateManager = new UpdateManager();
                }
            }
        }
        return updateManager;
    }

    /**
     * context is used to build and show the dialog, so in practice it should be an Activity.
     */
    public void checkAppUpdate(final Context context, final boolean showToast, String url, final checkUpdate check) {
        Httputils.instance.HttpGetB_D(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                JSONObject reply;
                boolean newer;
                try {
                    reply = new JSONObject(s);
                    // Any failure here, such as bad JSON, a missing versionCode or a failed
                    // package lookup, counts as no update. Example: server 12 against installed 11
                    // is newer; 11 against 11 is not.
                    newer = reply.getInt("versionCode") > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    check.noneed();
                    return;
                }
                if (newer) {
                    check.update();
                    showDialog(context, reply);
                } else {
                    check.noneed();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                check.noneed();
            }
        });
    }

    /**
     * Returns early when the stored dialog is still showing and is owned by this same activity;
     * otherwise it builds a new dialog and replaces the stored reference.
     */
    private void showDialog(final Context context, final JSONObject object) {
        // MainActivity checks in onCreate and onResume: one prompt per screen
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == context) {
            return;
        }
        // Because the dialog is non-cancelable and has only a positive button, the back key cannot
        // close it; the update button is the only way out.
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("发现新版本 " + object.optString("versionName"))
                .setMessage(object.optString("desc"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        download(context, object.optString("url"));
                    }
                })
                .create();
        // The owner is set only for Activity contexts; for any other context getOwnerActivity
        // stays null, so the duplicate check above never matches.
        if (context instanceof Activity) {
            dialog.setOwnerActivity((Activity) context);
        }
        dialog.show();
    }

    private void download(final Context context, String url) {
        // The external files dir is null when shared storage is unavailable, so the internal files
        // dir is the fallback; the file is always saved as update.apk.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        ToastUtils.show(context, "正在下载新版本");
        Httputils.instance.HttpDownload(url, new FileCallback(dir.getAbsolutePath(), "update.apk") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The package-archive MIME type routes the downloaded file to the system
                // installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(context, "下载失败，请稍后重试");
                // Shows the prompt again so the user can retry the download.
                dialog.show();
            }
        });
    }
}
