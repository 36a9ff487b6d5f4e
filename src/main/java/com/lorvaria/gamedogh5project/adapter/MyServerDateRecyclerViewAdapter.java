/*
 * Fills server rows with icon, game name and zone, and converts each opening dateline to whole
 * hours since opening with hoursSince, at the end of the file. The upcoming flag, fixed at
 * construction, picks which form every row shows. Tapping play saves the game as a StoreData
 * record before opening XYXActivity, or sends users who are not logged in to LoginActivity.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.XYXActivity;
import com.lorvaria.gamedogh5project.data.ServerData;
import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.tools.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Server rows. With upcoming true the play button is hidden and the raw dateline is shown.
 * Otherwise the row shows hours since opening and a play button.
 */
public class MyServerDateRecyclerViewAdapter extends RecyclerView.Adapter<MyServerDateRecyclerViewAdapter.ViewHolder> {
    private final List<ServerData> mValues;
    private final Activity activity;
    private final boolean upcoming;

    public MyServerDateRecyclerViewAdapter(List<ServerData> items,Activity activity,boolean upcoming) {
        mValues = items;
        this.activity=activity;
        this.upcoming=upcoming;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Every bind sets all row fields, so nothing from a recycled holder's previous item
        // remains.
        holder.mItem = mValues.get(position);
        ImageUtils.getInstance().loadImage(activity,holder.mItem.getIcon(),holder.gift_icon);
        holder.name.setText(holder.mItem.getDname());
        holder.zone.setText(holder.mItem.getSname());
        // Upcoming rows show getDateline verbatim, with no parsing, so a malformed value is
        // displayed as is.
        if(upcoming){
            holder.play.setVisibility(View.GONE);
            holder.data.setText(holder.mItem.getDateline());
        }else{
            holder.play.setVisibility(View.VISIBLE);
            try {
                // A dateline that fails to parse makes hoursSince throw, and the catch clears the
                // text from the holder's previous binding.
                int hours=hoursSince(holder.mItem.getDateline(),"yyyy-MM-dd HH:mm");
                holder.data.setText("已开服"+hours+"小时");
            } catch (Exception e) {
                e.printStackTrace();
                holder.data.setText("");
            }

        }
        // Set even when play is hidden; it reads holder.mItem at click time, so it always acts on
        // the currently bound server.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LorvaRiaUserManager.getInstance(activity.getApplication()).isLogin()) {
                    // The record takes aid from getDid and the current time in milliseconds; any
                    // exception from building or saving it is swallowed so the game still opens.
                    try{
                        StoreData storeData=new StoreData();
                        storeData.setAid(holder.mItem.getDid());
                        storeData.setIcon(holder.mItem.getIcon());
                        storeData.setName(holder.mItem.getDname());
                        storeData.setTime(System.currentTimeMillis());
                        storeData.save();
                    }catch (Exception e){ }
                    // XYXActivity gets the play URL, name and icon under the keys weburl, name and
                    // icon.
                    Intent intent = new Intent(activity, XYXActivity.class);
                    intent.putExtra("weburl",holder.mItem.getPlayurl());
                    intent.putExtra("name",holder.mItem.getDname());
                    intent.putExtra("icon",holder.mItem.getIcon());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    // The toast is shown after LoginActivity is started, so it may appear over the
                    // login screen.
                    ToastUtils.show(activity,"请先登陆");
                }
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
        public final Button play;
        public final TextView data;
        public final TextView zone;
        public final TextView name;
        public ServerData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
            play = (Button) view.findViewById(R.id.play);
            // Field names differ from the layout ids: data is bound to R.id.hour, zone to gift_dec
            // and name to gife_name.
            data = (TextView) view.findViewById(R.id.hour);
            zone= (TextView) view.findViewById(R.id.gift_dec);
            name= (TextView) view.findViewById(R.id.gife_name);

        }


    }
    // Whole hours between the given date and now
    public static int hoursSince(String s, String format) throws Exception
    {
        // Opened at 20:00 the day before and now 08:00 gives 12. Parsing uses the default locale
        // and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        // A ParseException is caught below, so on bad input date stays null.
        Date date = null;

        try {

            // Text after a matching prefix is ignored: "2020-01-01 08:00:59" still parses with the
            // minute pattern.
            date = dateFormat.parse(s);

        } catch (ParseException e) {

        }

        Calendar dateData = Calendar.getInstance();

        // A null date makes setTime throw a NullPointerException, which is how an unparsable
        // dateline reaches the caller's catch.
        dateData.setTime(date);

        Calendar sysDate = Calendar.getInstance();

        sysDate.setTime(new Date());

        // The millisecond difference is divided by HOUR_IN_MILLIS (3,600,000) and truncated toward
        // zero: 90 minutes gives 1, 30 minutes ahead gives 0, and 2 hours ahead gives -2.
        return (int) ((sysDate.getTimeInMillis() - dateData.getTimeInMillis()) / DateUtils.HOUR_IN_MILLIS);
    }
}
