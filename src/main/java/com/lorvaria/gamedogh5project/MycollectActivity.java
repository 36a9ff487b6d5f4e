/*
 * Screen listing saved games from the LitePal table in a four-column grid, newest first. The table
 * is read once in onCreate, so records added while the screen is open appear only after it is
 * reopened; an empty table hides the grid and shows the empty text instead.
 */
package com.lorvaria.gamedogh5project;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvaria.gamedogh5project.adapter.MystoredateRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.StoreData;
import com.gyf.barlibrary.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 我的收藏: every played game, newest first.
 */
public class MycollectActivity extends BaseicActivity {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.bar));
        // Binding has to run before loadlisten, which uses the bound views.
        ButterKnife.bind(this);
        loadlisten();
        // Descending on the time column, so the largest timestamp comes first.
        List<StoreData> datas = DataSupport.order("time desc").find(StoreData.class);
        if (datas == null || datas.size() == 0) {
            recyclerview.setVisibility(View.GONE);
            textEmpty.setVisibility(View.VISIBLE);
            return;
        }
        textEmpty.setVisibility(View.GONE);
        // The adapter gets the list together with the view it needs to find the tapped row.
        recyclerview.setAdapter(new MystoredateRecyclerViewAdapter(datas, this, recyclerview));
    }

    @Override
    public void loadlisten() {
        // Four icons per row; loading more is off because the whole table is read at once.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerview.setLoadingMoreEnabled(false);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
