package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvaria.gamedogh5project.fragment.GameMainFragment;

import org.junit.Test;

import cn.trinea.android.common.util.PreferencesUtils;
import start.Screen;

public class GamesTest extends AppTest {

    @Test
    public void explore() throws Exception {
        PreferencesUtils.putBoolean(app, "splash", true);
        final Activity main = launch();
        Screen.waitUntil(() -> Screen.withText(main.getWindow().getDecorView(), "星海战记") != null);
        Screen.print(main);
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f + " shown=" + (f.getView() != null && f.getView().isShown()));
            if (f.getView() != null) for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  CHILD " + c + " " + (c.getView() != null ? c.getView().getHeight() : -1));
        }
        for (String u : server.requests()) System.out.println("REQ " + u);
    }
}
