/*
 * Shows news entries as rows with an image, short title and publish date, and opens the entry's
 * article URL in WebDetailActivity when a row is tapped.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.WebDetailActivity;
import com.lorvaria.gamedogh5project.data.BannerData;

import java.util.List;

public class MyNewsDataRecyclerViewAdapter extends RecyclerView.Adapter<MyNewsDataRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so changes to the caller's list show after the adapter is
     * notified.
     */
    private final List<BannerData> mValues;
    private final Activity activity;

    public MyNewsDataRecyclerViewAdapter(List<BannerData> items, Activity activity) {
        mValues = items;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_newsdate_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.mItem = mValues.get(position);
            // The litpic address is handed to ImageUtils, which loads it into iv_icon.
            ImageUtils.getInstance().loadImage(activity,holder.mItem.getLitpic(),holder.iv_icon);
            holder.tv_newsraiders_title.setText(holder.mItem.getShorttitle());
            holder.tv_newsraiders_date.setText(holder.mItem.getPubdate());
        // The listener is on the whole row and reads holder.mItem when tapped, so a recycled row
        // opens the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebDetailActivity.class);
                // WebDetailActivity receives the article address under the key weburl.
                intent.putExtra("weburl", holder.mItem.getArcurl());
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_newsraiders_title;
        public final TextView tv_newsraiders_date;
        public final ImageView iv_icon;
        public BannerData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_newsraiders_title = (TextView) view.findViewById(R.id.tv_newsraiders_title);
            tv_newsraiders_date = (TextView) view.findViewById(R.id.tv_newsraiders_date);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
        }


    }
}
