/*
 * A RecyclerView adapter that shows each string of an array as a large image loaded through
 * ImageUtils, and closes its host Activity when any image is tapped. onCreateViewHolder inflates a
 * row, caches its ImageView and wires the tap to finish the Activity given to the constructor.
 * onBindViewHolder only loads the string at the row's position into that cached view.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.R;

public class BigGalleryAdapter extends
        RecyclerView.Adapter<BigGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private String[] mDatas;
    /**
     * Typed as Activity rather than Context because the click handler calls finish() on it.
     */
    private Activity context;

    public BigGalleryAdapter(Activity context, String[] datas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }


    @Override
    public int getItemCount() {
        // The array must be non-null; its length is the item count.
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
                R.layout.detail_item_rec_big, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Looked up once per created row and cached in the holder, so binding never searches the
        // view tree.
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.img);
        // Attached at creation rather than on bind because the action does not depend on the
        // position: every row closes the same Activity.
        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tapping the enlarged image closes the viewer
                    context.finish();
                } catch (Exception e) {

                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A recycled row keeps its old picture until this load replaces it.
        ImageUtils.getInstance().loadImage(context, mDatas[position], viewHolder.mImg);
    }
}
