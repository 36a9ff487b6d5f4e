// Stand-in for the Geetest captcha SDK's library: preProcess makes a new challenge id (32 hex digits).
package com.geetest.sdk;

import java.util.UUID;

public class GeetestLib {
    private String captchaId;
    private String challengeId;

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    // 1 when a challenge was made, 0 without a captcha id
    public int preProcess() {
        if (captchaId == null || captchaId.isEmpty()) {
            return 0;
        }
        challengeId = UUID.randomUUID().toString().replace("-", "");
        return 1;
    }

    public String getChallengeId() {
        return challengeId;
    }
}
