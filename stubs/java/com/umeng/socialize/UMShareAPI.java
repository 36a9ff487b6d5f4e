// Stand-in for the Umeng social SDK's sign-in service: each platform's profile comes from
// umeng-profiles.properties on the class path (keys PLATFORM.field); the listener is called on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UMShareAPI {
    // the action code handed to UMAuthListener
    public static final int ACTION_AUTH = 0;
    public static final int ACTION_DELETE = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        return new UMShareAPI();
    }

    /**
     * The profile comes from a resource file, with no sign-in to the platform as the real service
     * does. A missing file or section gives onError.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Map<String, String> profile = new HashMap<>();
                try (InputStream in = UMShareAPI.class.getClassLoader().getResourceAsStream("umeng-profiles.properties")) {
                    Properties properties = new Properties();
                    properties.load(new InputStreamReader(in, "UTF-8"));
                    for (String key : properties.stringPropertyNames()) {
                        if (key.startsWith(platform.name() + ".")) {
                            profile.put(key.substring(platform.name().length() + 1), properties.getProperty(key));
                        }
                    }
                } catch (Exception e) {
                    listener.onError(platform, ACTION_AUTH, e);
                    return;
                }
                if (profile.isEmpty()) {
                    listener.onError(platform, ACTION_AUTH, new IllegalStateException("no profile for " + platform));
                } else {
                    listener.onComplete(platform, ACTION_AUTH, profile);
                }
            }
        });
    }

    /**
     * Revokes nothing and only reports completion; the real call clears the platform's stored
     * authorization.
     */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
                }
            });
        }
    }
}
