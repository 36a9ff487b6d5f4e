// Stand-in for the Umeng push SDK: no push service here; starting it only records the app context.
package com.umeng.message;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class PushAgent {
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public void onAppStart() {
        ContextUtil.setContext(context);
    }
}
