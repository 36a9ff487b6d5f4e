// Stand-in for the Geetest captcha SDK's dialog: confirm passes the captcha, cancel (or back) closes it.
// The result JSON holds geetest_challenge, geetest_validate = md5 hex of the challenge and
// geetest_seccode = validate again (the stand-in has no second factor).
package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class GtDialog extends AlertDialog {

    public interface GtListener {
        void gtResult(boolean success, String result);

        void closeGt();
    }

    private GtListener listener;

    private GtDialog(final SdkInit init) {
        super(init.getContext());
        setTitle("安全验证");
        setMessage("请点击确认完成验证");
        // Confirm always passes here, with validate made locally from the challenge; the real
        // dialog has the user solve a captcha, and the service issues validate and seccode.
        setButton(BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String challenge = init.getChallenge_id();
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(challenge.getBytes("UTF-8"));
                    String validate = String.format("%032x", new BigInteger(1, md5));
                    JSONObject result = new JSONObject();
                    result.put("geetest_challenge", challenge);
                    result.put("geetest_validate", validate);
                    result.put("geetest_seccode", validate);
                    listener.gtResult(true, result.toString());
                } catch (Exception e) {
                    listener.gtResult(false, e.toString());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.closeGt();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.closeGt();
            }
        });
    }

    public static GtDialog newInstance(SdkInit init) {
        return new GtDialog(init);
    }

    public void setGtListener(GtListener listener) {
        this.listener = listener;
    }
}
