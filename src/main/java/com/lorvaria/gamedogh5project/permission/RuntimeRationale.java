/*
 * Shows a dialog explaining why runtime permissions are needed before the permission library asks
 * again. It lists the requested permissions by readable name. It then hands control back to the
 * library's executor, which repeats the request or abandons it depending on the button pressed.
 */
package com.lorvaria.gamedogh5project.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.lorvaria.gamedogh5project.R;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {

    /**
     * Joins the permission names with newlines, so three permissions give a three-line list placed
     * into the rationale string.
     */
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否开启权限；
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", Permission.transformText(context, permissions)));

        // Because the dialog is not cancelable, back presses and outside taps cannot dismiss it.
        // The user must press one of the two buttons, so the executor is either executed or
        // cancelled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.resume, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户继续：再次申请权限；
                        executor.execute();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 如果用户中断：直接取消动作即可；
                        executor.cancel();
                    }
                })
                .show();
    }

}
