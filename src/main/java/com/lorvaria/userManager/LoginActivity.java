/*
 * onCreate inflates the layout, finds the views and wires their listeners through loadlisten. The
 * main button checks the fields and calls regist or login depending on registMode; the register
 * link flips that flag and relabels the form. Both requests send the URL-encoded credentials
 * through Httputils at URLs built by NetAddress. A successful registration logs in at once, and a
 * successful login stores the user in LorvaRiaUserManager and finishes with RESULT_OK.
 */
package com.lorvaria.userManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorvaria.utils.Httputils;

import com.gyf.barlibrary.ImmersionBar;
import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.tools.NetAddress;
import com.lorvaria.tools.ToastUtils;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

// Account login; the same form registers a new account (agreement on UserRegistAgreePage).
public class LoginActivity extends BaseicActivity {

    private EditText editAccount;
    private EditText editPwd;
    private TextView txtError;
    private TextView txtTitle;
    private TextView txtRegist;
    private TextView txtAgree;
    private Button btnLogin;
    /**
     * false means the login form; txtRegist toggles it, and the main button reads it on each
     * press.
     */
    private boolean registMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        editAccount = (EditText) findViewById(R.id.edit_account);
        editPwd = (EditText) findViewById(R.id.edit_pwd);
        txtError = (TextView) findViewById(R.id.txt_error);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtRegist = (TextView) findViewById(R.id.txt_regist);
        txtAgree = (TextView) findViewById(R.id.txt_agree);
        btnLogin = (Button) findViewById(R.id.btn_login);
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
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password is sent exactly as typed, so spaces in
                // it count.
                String name = editAccount.getText().toString().trim();
                String pwd = editPwd.getText().toString();
                if (name.equals("") || pwd.equals("")) {
                    ToastUtils.show(LoginActivity.this, "请输入账号和密码");
                    return;
                }
                // Hides any error left from an earlier attempt before the new request starts.
                txtError.setVisibility(View.GONE);
                if (registMode) {
                    regist(name, pwd);
                } else {
                    login(name, pwd);
                }
            }
        });
        txtRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the mode and relabels the title, button and link together; the
                // agreement link is visible only while registering.
                registMode = !registMode;
                txtTitle.setText(registMode ? "注册" : "登录");
                btnLogin.setText(registMode ? "注册" : "登录");
                txtRegist.setText(registMode ? "已有账号，去登录" : "注册账号");
                txtAgree.setVisibility(registMode ? View.VISIBLE : View.GONE);
                txtError.setVisibility(View.GONE);
            }
        });
        txtAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, UserRegistAgreePage.class));
            }
        });
        findViewById(R.id.txt_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, UserReturnPwdPage.class));
            }
        });
    }

    private void login(final String name, String pwd) {
        showProgress("登录中...");
        // Uri.encode escapes characters such as & or spaces, so they cannot break up the query
        // string.
        String url = NetAddress.getUserLogin(new String[][]{{"username", Uri.encode(name)}, {"password", Uri.encode(pwd)}});
        Httputils.instance.HttpGetB_D(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The progress indicator is dismissed before parsing, so it closes on every reply,
                // whether it succeeds or fails.
                cancleProgress();
                try {
                    JSONObject object = new JSONObject(s);
                    Object[] data = NetAddress.getUserLoginData(object);
                    // data[0] is the status, where 1 means success; any other value shows data[2]
                    // as the error and leaves the form open.
                    if ((Integer) data[0] != 1) {
                        showError((String) data[2]);
                        return;
                    }
                    // A reply without info throws and falls into the catch, showing the generic
                    // failure message even when the status was 1.
                    JSONObject info = object.getJSONObject("info");
                    LorvaRiaUserManager manager = LorvaRiaUserManager.getInstance(getApplication());
                    // data[1] must be a numeric string; once stored, any id other than -1 makes
                    // isLogin return true.
                    manager.storeUserID(Integer.parseInt((String) data[1]));
                    // Falls back to the typed name when info has no username.
                    manager.storeUserName(info.optString("username", name));
                    manager.SetLoginFRrom(getApplication(), LorvaRiaUserManager.NORMAL);
                    // optInt returns 0 when bindPhone is missing, which isBind treats as not
                    // bound.
                    manager.storeBindphone(info.optInt("bindPhone"));
                    ToastUtils.show(LoginActivity.this, (String) data[2]);
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    showError("登录失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                cancleProgress();
                showError("网络错误，请重试");
            }
        });
    }

    private void regist(final String name, final String pwd) {
        showProgress("注册中...");
        String url = NetAddress.getUserRegist(new String[][]{{"username", Uri.encode(name)}, {"password", Uri.encode(pwd)}});
        Httputils.instance.HttpGetB_D(url, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                cancleProgress();
                try {
                    Object[] data = NetAddress.getUserRegistData(new JSONObject(s));
                    // Any positive status counts as success, unlike login's exact 1; data[1] holds
                    // the message in both cases.
                    if ((Integer) data[0] > 0) {
                        ToastUtils.show(LoginActivity.this, (String) data[1]);
                        // Logs in with the same credentials, so one tap both registers and signs
                        // in; login shows its own progress indicator.
                        login(name, pwd);
                    } else {
                        showError((String) data[1]);
                    }
                } catch (Exception e) {
                    showError("注册失败，请重试");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                cancleProgress();
                showError("网络错误，请重试");
            }
        });
    }

    /**
     * Shows the message both in the inline error view and as a toast.
     */
    private void showError(String msg) {
        txtError.setText(msg);
        txtError.setVisibility(View.VISIBLE);
        ToastUtils.show(this, msg);
    }
}
