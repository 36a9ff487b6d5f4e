/*
 * Guide screen whose enter button records that the guide was shown and moves to the main screen,
 * choosing the native MainActivity for the "qq" channel and the H5 shell for any other.
 */
package com.lorvaria.gamedogh5project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.trinea.android.common.util.PreferencesUtils;

import com.lorvaria.gamedogh5project.data.Connect;

/**
 * 引导页: the enter button marks the guide as seen and routes like TransActivity.
 */
public class GuideActivity extends BaseicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        loadlisten();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "splash" flag is written to shared preferences before navigating.
                PreferencesUtils.putBoolean(GuideActivity.this, "splash", true);
                Intent intent;
                // getChannel returns "" instead of null when the metadata is missing, so equals
                // cannot throw here and such builds go to Main_H5_Page.
                if (Connect.getChannel(getApplicationContext()).equals("qq")) {
                    intent = new Intent(GuideActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(GuideActivity.this, Main_H5_Page.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes the guide, so Back from the next screen does not return to it.
                finish();
            }
        });
    }
}
