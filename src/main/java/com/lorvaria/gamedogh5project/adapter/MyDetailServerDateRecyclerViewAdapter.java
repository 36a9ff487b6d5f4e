/*
 * Lists game servers. Each row shows the server name and its dateline without the first five
 * characters. Rows whose dateline falls on the device's current day get the highlighted
 * background, white text and dot icon; all other rows get the default ones. isToday parses the
 * dateline with the pattern "yyyy-MM-dd HH:mm" and compares year, month and day against the
 * current calendar.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.ServerData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 服务器列表
 */
public class MyDetailServerDateRecyclerViewAdapter extends RecyclerView.Adapter<MyDetailServerDateRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference and read in onBindViewHolder and getItemCount.
     */
    private final List<ServerData> mValues;

    /**
     * Stored by the constructor; no method here reads it.
     */
    private final Activity activity;

    public MyDetailServerDateRecyclerViewAdapter(List<ServerData> items, Activity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.game_server_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);

        // isToday throws when the dateline cannot be parsed. The catch prints the error, and
        // neither style branch runs for this bind.
        try {
            if (isToday(holder.mItem.getDateline(), "yyyy-MM-dd HH:mm")) {
                holder.zone.setBackgroundResource(R.mipmap.bg_service_today);
                holder.zone.setTextColor(Color.WHITE);
                holder.dot.setImageResource(R.mipmap.ic_service_dot_today);
            } else {
                holder.zone.setBackgroundResource(R.mipmap.bg_service_default);
                // Opaque grey as an ARGB int; the leading FF is full alpha.
                holder.zone.setTextColor(0xFF6A6C6F);
                holder.dot.setImageResource(R.mipmap.ic_service_dot_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.zone.setText(holder.mItem.getSname());

        // Drops the first five characters, which under the "yyyy-MM-dd HH:mm" pattern are the year
        // and its dash, leaving "MM-dd HH:mm". A dateline shorter than five characters throws
        // here.
        holder.data.setText(holder.mItem.getDateline().substring(5, holder.mItem.getDateline().length()));


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView dot;
        public final TextView data;
        public final TextView zone;


        public ServerData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            dot = (ImageView) view.findViewById(R.id.service_dot_img);
            data = (TextView) view.findViewById(R.id.service_date_text);
            zone = (TextView) view.findViewById(R.id.service_zone_text);
        }


    }

    //判断当天时间
    public static boolean isToday(String time, String dateFormat) throws Exception {
        // The pattern comes from the caller. Parsing and the Calendar instances below use the
        // device's default time zone, so "today" means the local day.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date dateBefore = null;

        try {
            // On a parse failure dateBefore stays null, and before.setTime then throws, so the
            // method ends with an exception rather than returning false.
            dateBefore = sdf.parse(time);
        } catch (ParseException e) {
        }

        Calendar before = Calendar.getInstance();
        before.setTime(dateBefore);

        Date date = new Date();
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // Adding 1 to both month values cancels out, so the test is equality of year, zero-based
        // month and day of month.
        return before.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                before.get(Calendar.MONTH) + 1 == now.get(Calendar.MONTH) + 1 &&
                before.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
    }

}
