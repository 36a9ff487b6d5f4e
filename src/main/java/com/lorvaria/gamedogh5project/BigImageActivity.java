/*
 * Shows a horizontal, scrollable gallery of the image strings passed in the "data" extra and
 * starts at the index given by the "position" extra.
 */
package com.lorvaria.gamedogh5project;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvaria.gamedogh5project.adapter.BigGalleryAdapter;
import com.umeng.message.PushAgent;

/**
 * 原图像界面
 */

public class BigImageActivity extends Activity {
    @BindView(R.id.hualang)
    RecyclerView hualang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        PushAgent.getInstance(this).onAppStart();
        // Binding runs after setContentView because it looks up hualang in the inflated layout.
        ButterKnife.bind(this);
        String[] data = getIntent().getStringArrayExtra("data");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hualang.setLayoutManager(layoutManager);
        BigGalleryAdapter bigGalleryAdapter = new BigGalleryAdapter(this, data);
        hualang.setAdapter(bigGalleryAdapter);
        // Without a "position" extra the list starts at index 0, the first image.
        hualang.scrollToPosition(getIntent().getIntExtra("position", 0));
    }
}
