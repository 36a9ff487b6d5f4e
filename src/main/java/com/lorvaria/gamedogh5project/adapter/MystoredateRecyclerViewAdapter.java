/*
 * RecyclerView adapter that shows saved games as icon-and-name cells and opens the detail screen
 * for the tapped cell's aid. One shared click listener is attached to every inflated row and finds
 * the row's holder through the RecyclerView passed in, which is why the adapter needs that view as
 * well as the list and activity.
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

import com.lorvaria.gamedogh5project.H5detailActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.StoreData;

import java.util.List;

/**
 * Grid of played games (icon and name); a tap opens the game's detail.
 */
public class MystoredateRecyclerViewAdapter extends RecyclerView.Adapter<MystoredateRecyclerViewAdapter.ViewHolder> {
    private final List<StoreData> mValues;
    private final Activity activity;
    private final RecyclerView recyclerView;
    // One listener for every item: the tapped row's holder is looked up in the list.
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This works because v is the row root given this listener in onCreateViewHolder;
            // mItem is whatever onBindViewHolder last set on that holder.
            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(v);
            Intent intent = new Intent(activity, H5detailActivity.class);
            // Only the aid is passed; the detail screen fetches everything else itself.
            intent.putExtra("aid", holder.mItem.getAid());
            activity.startActivity(intent);
        }
    };

    public MystoredateRecyclerViewAdapter(List<StoreData> items, Activity activity, RecyclerView recyclerView) {
        // The list is kept by reference, so later changes to it show only after a notify call.
        mValues = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mystore_item, parent, false);
        view.setOnClickListener(listener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is stored on the holder at bind time so the shared listener can read it on tap.
        holder.mItem = mValues.get(position);
        ImageUtils.getInstance().loadImage(activity, holder.mItem.getIcon(), holder.icon);
        holder.name.setText(holder.mItem.getName());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView name;
        /**
         * Null until the holder is first bound.
         */
        public StoreData mItem;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_icon);
            name = (TextView) view.findViewById(R.id.txt_name);
        }
    }
}
