package com.lorvaria.gamedogh5project.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

// Base of the app's fragments: a shared Gson and the status-bar hook.
public abstract class BaseFragment extends Fragment {
    protected Gson gson = new Gson();

    public abstract void initImmersionBar();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initImmersionBar();
    }
}
