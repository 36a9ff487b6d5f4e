/*
 * A RecyclerView adapter that shows each string of an array as a thumbnail loaded through
 * ImageUtils. Tapping one starts BigImageActivity with the whole array and the tapped index. The
 * click listener is set once per created holder and reads the holder's adapter position at tap
 * time, so the index stays correct after rows are recycled for other positions.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.BigImageActivity;
import com.lorvaria.gamedogh5project.R;

public class GalleryAdapter extends
        RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private String[] mDatas;
    private Context context;

    public GalleryAdapter(Context context, String[] datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }


    @Override
    public int getItemCount() {
        return mDatas.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        View view = mInflater.inflate(
                R.layout.detail_item_rec, viewGroup, false);
        // Declared final so the anonymous listener can read its adapter position when tapped.
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.img);
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the row's position at tap time, not at creation; it is
                // RecyclerView.NO_POSITION when the row is detached or the data is being updated.
                int position = viewHolder.getAdapterPosition();
                // Open the full-size viewer at the tapped image
                Intent intent = new Intent(context, BigImageActivity.class);
                // The whole array is sent under "data", and the tapped index under "position".
                intent.putExtra("data", mDatas);
                // NO_POSITION (-1) falls back to 0, so a tap during an update opens the first
                // image.
                intent.putExtra("position", position == RecyclerView.NO_POSITION ? 0 : position);
                context.startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        ImageUtils.getInstance().loadImage(context, mDatas[position], viewHolder.mImg);
    }
}
