/*
 * Shows rows of BannerData with an icon, title, description and up to three label tags. A tap on
 * the play button checks LorvaRiaUserManager's login state. If logged in, it saves a StoreData
 * record of the game with the current time, then starts XYXActivity with the play URL, title and
 * icon. Otherwise it opens LoginActivity and shows a toast. A tap anywhere else on the row starts
 * H5detailActivity with the item's aid; onBindViewHolder splits the label string, and setBg colors
 * each tag.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.H5detailActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.XYXActivity;
import com.lorvaria.gamedogh5project.data.BannerData;
import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.tools.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;

import java.util.List;

/**
 * Shows a list of {@link BannerData} items with play button and labels.
 */
public class MyBannerDataRecyclerViewAdapter extends RecyclerView.Adapter<MyBannerDataRecyclerViewAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count, so a caller that changes the list must
     * notify the adapter.
     */
    private final List<BannerData> mValues;
    /**
     * Needed for getApplication() in the login check and for starting activities.
     */
    private final Activity activity;

    public MyBannerDataRecyclerViewAdapter(List<BannerData> items, Activity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_bannerdata, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reassigned on each bind; the listeners read holder.mItem at tap time, so they act on the
        // item the row currently shows.
        holder.mItem = mValues.get(position);
        ImageUtils.getInstance().loadImage(activity, holder.mItem.getIcon(), holder.lorvaria_tyadapter_icon);
        holder.lorvaria_tyadapter_appname.setText(holder.mItem.getTitle());
        holder.tv_task_des.setText(holder.mItem.getDescription());
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at tap time, not bind time, so logging in while the list is
                // shown takes effect without rebinding.
                if (LorvaRiaUserManager.getInstance(activity.getApplication()).isLogin()) {
                    // The record is saved before the game starts, with the time in epoch
                    // milliseconds; any exception from saving is swallowed so the game still
                    // opens.
                    try {
                        StoreData data = new StoreData();
                        data.setAid(holder.mItem.getAid());
                        data.setIcon(holder.mItem.getIcon());
                        data.setName(holder.mItem.getTitle());
                        data.setTime(System.currentTimeMillis());
                        data.save();
                    } catch (Exception e) {

                    }
                    Intent intent = new Intent(activity, XYXActivity.class);
                    intent.putExtra("weburl", holder.mItem.getPlayurl());
                    intent.putExtra("name", holder.mItem.getTitle());
                    intent.putExtra("icon", holder.mItem.getIcon());
                    activity.startActivity(intent);
                } else {
                    // Not logged in: the login screen opens and the toast follows, with nothing
                    // saved.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                    ToastUtils.show(activity, "请先登陆");
                }
            }
        });
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, H5detailActivity.class);
                intent.putExtra("aid", holder.mItem.getAid());
                activity.startActivity(intent);
            }
        });
        // The label is a comma-separated list of tags shown in flag1 to flag3; the flags it does
        // not fill are hidden, or a reused row would keep the previous game's. A null or empty
        // label hides all three.
        String label = holder.mItem.getLabel();
        if (label == null || label.equals("")) {
            holder.flag1.setVisibility(View.GONE);
            holder.flag2.setVisibility(View.GONE);
            holder.flag3.setVisibility(View.GONE);
        } else {
            // flag1 is left alone here because every branch below either fills it through setBg or
            // hides it.
            holder.flag2.setVisibility(View.GONE);
            holder.flag3.setVisibility(View.GONE);
            if (label.contains(",")) {
                String[] lab = label.split(",");
                // Exactly two parts fill flag1 and flag2, three or more fill all three, e.g.
                // "A,B,C". Trailing empty parts are dropped by split, so "A,B," counts as two,
                // "A," fills flag1 alone and "," fills none.
                if (lab.length == 2) {
                    setBg(holder.flag1, lab[0]);
                    setBg(holder.flag2, lab[1]);
                } else if (lab.length > 2) {
                    setBg(holder.flag1, lab[0]);
                    setBg(holder.flag2, lab[1]);
                    setBg(holder.flag3, lab[2]);
                } else if (lab.length == 1) {
                    setBg(holder.flag1, lab[0]);
                } else {
                    holder.flag1.setVisibility(View.GONE);
                }

            } else {
                // No comma: the whole label becomes the single tag in flag1.
                setBg(holder.flag1, label);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's root view, which takes the tap that opens the detail screen.
         */
        public final View mView;

        public final TextView lorvaria_tyadapter_appname;
        public final TextView tv_task_des;
        public final Button btn_play;
        public final ImageView lorvaria_tyadapter_icon;
        public final TextView flag1;
        public final TextView flag2;
        public final TextView flag3;

        /**
         * Null until the first bind, then replaced on every rebind.
         */
        public BannerData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            lorvaria_tyadapter_appname = (TextView) view.findViewById(R.id.lorvaria_tyadapter_appname);
            tv_task_des = (TextView) view.findViewById(R.id.tv_task_des);
            btn_play = (Button) view.findViewById(R.id.btn_play);
            lorvaria_tyadapter_icon = (ImageView) view.findViewById(R.id.lorvaria_tyadapter_icon);
            flag1 = (TextView) view.findViewById(R.id.flag1);
            flag2 = (TextView) view.findViewById(R.id.flag2);
            flag3 = (TextView) view.findViewById(R.id.flag3);
        }
    }

    // Styles a label tag by its keyword
    private void setBg(TextView flag, String lab) {
        // Sets the text and visibility, then styles by the first keyword found in the branch
        // order, so a tag holding two keywords takes the earlier style; a tag matching none keeps
        // the color and background it already had, which on a reused row may be another tag's.
        flag.setText(lab);
        flag.setVisibility(View.VISIBLE);
        if (lab.contains("热门")) {
            flag.setTextColor(0XFFFE8A25);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_yellow);
        } else if (lab.contains("首发")) {
            flag.setTextColor(0XFFC760E9);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_zi);
        } else if (lab.contains("独家")) {
            flag.setTextColor(0XFFFF3030);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_red);
        } else if (lab.contains("新游")) {
            flag.setTextColor(0XFF00A0E9);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_blue);
        } else if (lab.contains("礼包")) {
            flag.setTextColor(0XFF00A0E9);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_blue);
        } else if (lab.contains("精品")) {
            flag.setTextColor(0XFFFE8A25);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_yellow);
        } else if (lab.contains("良心")) {
            flag.setTextColor(0XFFFF3030);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_red);
        } else if (lab.contains("今日")) {
            flag.setTextColor(0XFFFF3030);
            flag.setBackgroundResource(R.drawable.banner_adapter_play_ground_red);
        }
    }
}
