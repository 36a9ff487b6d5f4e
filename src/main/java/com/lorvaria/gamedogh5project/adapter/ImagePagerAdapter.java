/*
 * Builds the banner pages for a list of BannerData. Each page shows the item's litpic image and
 * title, and a tap starts H5detailActivity with the item's aid. getView reuses a recycled view
 * through a ViewHolder stored as its tag. When looping is turned on with setInfiniteLoop, getCount
 * reports Integer.MAX_VALUE and getPosition folds every pager position back into the list by
 * modulo, so the banners repeat.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.utils.ImageUtils;
import cn.trinea.android.common.util.ListUtils;

import com.lorvaria.gamedogh5project.H5detailActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.BannerData;
import com.lorvaria.gamedogh5project.view.RecyclingPagerAdapter;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

    private Activity context;
    private List<BannerData> imageIdList;

    /**
     * Read once in the constructor; getCount reads the list's size fresh, but getPosition always
     * divides by this stored value.
     */
    private int size;
    private boolean isInfiniteLoop;


    public ImagePagerAdapter(Activity context, List<BannerData> dataList) {
        this.context = context;
        this.imageIdList = dataList;
        this.size = ListUtils.getSize(imageIdList);
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(imageIdList);
    }

    /**
     * Maps a pager position to the index in the data list.
     */
    private int getPosition(int position) {
        // With size 3, positions 0, 1, 2, 3, 4 map to 0, 1, 2, 0, 1; with looping on and size 0
        // the modulo throws ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // No view to recycle: inflate one and cache its subviews in a tag for later reuse.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.main_banner_img, null);
            holder.imageView = (ImageView) view.findViewById(R.id.tuijian_header_img);
            holder.textTitle = (TextView) view.findViewById(R.id.tv_bannertitle);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageUtils.getInstance().loadImage(context, imageIdList.get(getPosition(position)).getLitpic(), holder.imageView);
        holder.textTitle.setText(imageIdList.get(getPosition(position)).getTitle());
        // Replaced on every call, so a recycled view opens the aid for its current position rather
        // than for the one it first showed.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5detailActivity.class);
                intent.putExtra("aid", imageIdList.get(getPosition(position)).getAid());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        // Returning the adapter lets the call chain after the constructor, e.g. new
        // ImagePagerAdapter(activity, list).setInfiniteLoop(true).
        return this;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView textTitle;
    }

}
