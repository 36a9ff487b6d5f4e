/*
 * Lets a logged-in user attach a phone number. The get-code button asks the server to text a code
 * to the typed number, and the bind button posts the user id, the number and the code. onCreate
 * finds both fields before loadlisten wires the buttons that read them. sendCode and replyOk are
 * static package-level helpers that UserReturnPwdPage also calls, so both screens parse replies
 * the same way. A reply counts as success only when its JSON status is 1; the user manager then
 * records the phone as bound and the screen closes.
 */
package com.lorvaria.userManager;

import android.app.Activity;
import android.net.Uri;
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

import org.json.JSONObject;

// Binds a phone to the logged-in account: SMS code, then the bind request.
public class UserBindPhone extends BaseicActivity {

    private EditText editPhone;
    private EditText editCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Hands the view with id bar to ImmersionBar so the layout keeps clear of the status bar
        // area.
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editCode = (EditText) findViewById(R.id.edit_code);
        // Listeners are wired only after both fields are found, because every click handler reads
        // them.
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
                // The text is trimmed first, so a number made only of spaces becomes empty and
                // sendCode rejects it without a request.
                sendCode(UserBindPhone.this, editPhone.getText().toString().trim());
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editPhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                // Both checks run on trimmed text; if either field is empty, a toast appears and
                // nothing is sent.
                if (phone.equals("") || code.equals("")) {
                    ToastUtils.show(UserBindPhone.this, "请输入手机号和验证码");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                // The uid comes from the stored login and is turned into text for the form map.
                map.put("uid", String.valueOf(LorvaRiaUserManager.getInstance(getApplication()).getUserId()));
                map.put("mobile", phone);
                map.put("code", code);
                // Cancelled in both onSuccess and onError below, so the dialog closes however the
                // request ends.
                showProgress("绑定中...");
                Httputils.instance.HttpPost(DataTypeMap.NetHeadURL.BindPhone, map, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        cancleProgress();
                        if (replyOk(UserBindPhone.this, s)) {
                            // The bound flag is stored locally only after the server confirms with
                            // status 1; on any other reply the screen stays open with replyOk's
                            // toast.
                            LorvaRiaUserManager.getInstance(getApplication()).storeBindphone(1);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        cancleProgress();
                        ToastUtils.show(UserBindPhone.this, "网络错误，请重试");
                    }
                });
            }
        });
    }

    /** Asks the server to text a code to phone; shared with UserReturnPwdPage. */
    static void sendCode(final Activity activity, String phone) {
        // Only emptiness is checked here; the number's format is left to the server.
        if (phone.equals("")) {
            ToastUtils.show(activity, "请输入手机号");
            return;
        }
        // The number is URL-encoded, so characters such as + or spaces in it cannot break the
        // query.
        Httputils.instance.HttpGetB_D(DataTypeMap.NetHeadURL.SEND_MESSAGE + "&mobile=" + Uri.encode(phone), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The boolean result is ignored: either way the user only sees the toasted msg,
                // and nothing on screen changes.
                replyOk(activity, s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(activity, "网络错误，请重试");
            }
        });
    }

    /** Toasts the reply's msg; true when its status is 1. */
    static boolean replyOk(Activity activity, String s) {
        // A body that is not JSON, or a missing or unconvertible msg or status, throws and ends in
        // the catch.
        try {
            JSONObject object = new JSONObject(s);
            // msg is toasted before status is read. For {"status":0,"msg":"x"} the toast is x and
            // the result is false; for {"status":1} getString throws, so the generic toast shows
            // and the result is false.
            ToastUtils.show(activity, object.getString("msg"));
            return object.getInt("status") == 1;
        } catch (Exception e) {
            ToastUtils.show(activity, "数据错误，请重试");
            return false;
        }
    }
}
