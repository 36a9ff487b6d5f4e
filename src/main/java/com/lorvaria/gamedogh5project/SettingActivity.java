/*
 * Hosts the settings screen. It sets the layout, fits a spacer view to the status bar, wires the
 * back icon to close the screen, and places a SettingFragment in the fragmentcontent container.
 * The fragment is added once and is found again by its tag after the screen is rebuilt.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lorvaria.gamedogh5project.fragment.SettingFragment;
import com.gyf.barlibrary.ImmersionBar;

public class SettingActivity extends BaseicActivity {


    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // ImmersionBar sizes this bar view to the status bar, so the rest of the layout starts
        // below it.
        final View statusBarView = findViewById(R.id.bar);
        ImmersionBar.setStatusBarView(this, statusBarView);

        loadlisten();
    }

    @Override
    public void loadlisten() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // The fragment is added under the tag "setting", so a screen rebuilt after a rotation
        // finds the one it got back with findFragmentByTag and adds no second one.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment = fragmentManager.findFragmentByTag("setting");
        // The field then refers to the restored fragment; the transaction below runs only when
        // none was found.
        if (fragment != null) return;
        fragment = new SettingFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentcontent, fragment, "setting");
        fragmentTransaction.commit();
    }
}
