// Stand-in for the Geetest captcha SDK's dialog settings: captcha id, challenge id and the context to show in.
package com.geetest.sdk;

import android.content.Context;

public class SdkInit {
    private String challenge_id;
    private Context context;

    public void setCaptcha_id(String captcha_id) {
    }

    public String getChallenge_id() {
        return challenge_id;
    }

    public void setChallenge_id(String challenge_id) {
        this.challenge_id = challenge_id;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
