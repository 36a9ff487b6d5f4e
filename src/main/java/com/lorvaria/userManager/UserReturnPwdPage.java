/*
 * Resets the password of the account that owns a phone number; the request carries no uid, only
 * the number, the SMS code and the new password. The get-code button reuses
 * UserBindPhone.sendCode, and the reset reply is read through UserBindPhone.replyOk, so both
 * screens toast and judge replies alike. onCreate finds the three fields before loadlisten wires
 * the buttons that read them. The screen closes only when the reply's status is 1; otherwise it
 * stays open with the toasted reason so the user can correct and resubmit.
 */
package com.lorvaria.userManager;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.lorvaria.utils.Httputils;

import com.gyf.barlibrary.ImmersionBar;
import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.tools.DataTypeMap;
import com.lorvaria.tools.ToastUtils;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

// Resets the password of the account bound to a phone: SMS code, then the new password.
public class UserReturnPwdPage extends BaseicActivity {

    private EditText editPhone;
    private EditText editCode;
    /**
     * Unlike the other two fields, this text is not trimmed, so spaces at either end are sent as
     * part of the password.
     */
    private EditText editPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_pwd);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        editPwd = (EditText) findViewById(R.id.edit_new_pwd);
        loadlisten();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.txt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same helper as on the bind screen, so an empty number only toasts
                // and sends no request.
                UserBindPhone.sendCode(UserReturnPwdPage.this, editPhone.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString();
                // The password is tested untrimmed, so one made only of spaces passes this check,
                // while phone and code must have non-space text.
                if (phone.equals("") || code.equals("") || pwd.equals("")) {
                    ToastUtils.show(UserReturnPwdPage.this, "请输入手机号、验证码和新密码");
                    return;
                }
                // Unlike the bind request, no uid is put in the map: the request names the account
                // only through mobile and code.
                HashMap<String, String> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("code", code);
                map.put("password", pwd);
                // Cancelled in both callbacks below, whether the request succeeds or fails.
                showProgress("提交中...");
                Httputils.instance.HttpPost(DataTypeMap.NetHeadURL.ResCode, map, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        cancleProgress();
                        // A status other than 1 or an unparsable body keeps the screen open, so
                        // the fields can be fixed and submitted again.
                        if (UserBindPhone.replyOk(UserReturnPwdPage.this, s)) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        cancleProgress();
                        ToastUtils.show(UserReturnPwdPage.this, "网络错误，请重试");
                    }
                });
            }
        });
    }
}
