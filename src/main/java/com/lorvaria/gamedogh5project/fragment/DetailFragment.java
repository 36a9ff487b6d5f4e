/*
 * Intro tab of the game detail: takes the parsed DetailData through fragment arguments and, when
 * its view is created, fills the content text and a horizontal screenshot strip. The data is read
 * in onCreate, so onCreateView depends on the fragment having been built through newInstance.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.GalleryAdapter;
import com.lorvaria.gamedogh5project.data.DetailData;

/**
 * 简介 tab of the game detail: screenshots in a horizontal strip and the intro text.
 */
public class DetailFragment extends BaseFragment {
    private static final String ARG_DATA = "data";
    private DetailData data;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public DetailFragment() {
    }

    public static DetailFragment newInstance(DetailData data) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        // Being Serializable lets the data travel in the arguments Bundle, so a recreated fragment
        // gets it back.
        args.putSerializable(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, data stays null.
            data = (DetailData) getArguments().getSerializable(ARG_DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        ((TextView) view.findViewById(R.id.txt_content)).setText(data.getContent());
        RecyclerView gallery = (RecyclerView) view.findViewById(R.id.gallery);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gallery.setLayoutManager(manager);
        // A null imgs becomes an empty array, so the gallery then just shows nothing.
        gallery.setAdapter(new GalleryAdapter(getActivity(), data.getImgs() == null ? new String[0] : data.getImgs()));
        return view;
    }

    @Override
    public void initImmersionBar() {
    }
}
