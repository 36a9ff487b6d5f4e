/*
 * Lists categories. Each row loads its icon through ImageUtils and shows the category's name and
 * count. Tapping a row opens FeiLeiActivity, passing the row's id as the "type" extra.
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

import com.lorvaria.gamedogh5project.FeiLeiActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.FeiLeiData;

import java.util.List;

public class MyFeiLeiDataRecyclerViewAdapter extends RecyclerView.Adapter<MyFeiLeiDataRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference and read on every bind and count.
     */
    private final List<FeiLeiData> mValues;
    /**
     * Used both as the image-loading context and to start FeiLeiActivity.
     */
    private final Activity activity;

    public MyFeiLeiDataRecyclerViewAdapter(List<FeiLeiData> items, Activity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_feilei_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // Loads into the row's recycled ImageView, so every bind must set it again to replace the
        // previous row's image.
        ImageUtils.getInstance().loadImage(activity, holder.mItem.getIcon(), holder.gift_icon);
        holder.name.setText(holder.mItem.getName());
        holder.data.setText(holder.mItem.getCount());

        // A new listener is set on every bind. It reads holder.mItem when clicked, so it always
        // opens the entry currently bound to the row.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FeiLeiActivity.class);
                // FeiLeiActivity receives the category id under the key "type".
                intent.putExtra("type", holder.mItem.getId());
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
        public final ImageView gift_icon;
        public final TextView name;
        public final TextView data;

        public FeiLeiData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The data field is bound to the layout's number view, and name to its gife_name view.
            gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
            data = (TextView) view.findViewById(R.id.number);
            name = (TextView) view.findViewById(R.id.gife_name);
        }


    }
}
