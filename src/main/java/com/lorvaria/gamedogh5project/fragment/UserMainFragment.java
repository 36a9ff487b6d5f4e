/*
 * Shows the user home screen: the same login-dependent account rows as the settings screen, plus a
 * grid of the most recently stored StoreData entries. onCreateView binds the views and wires the
 * clear-cache row once. Each onResume calls loadview to redraw the account area from
 * LorvaRiaUserManager, then loadHistory to query the database again and rebuild the grid. The
 * clear-cache task shows the progress bar before clearing and hides it after the result dialog.
 * historyDecoration is the only state carried from one resume to the next.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.MycollectActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.adapter.MystoredateRecyclerViewAdapter;
import com.lorvaria.gamedogh5project.data.StoreData;
import com.lorvaria.gamedogh5project.utils.ClearUtils;
import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.tools.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;
import com.lorvaria.userManager.UserBindPhone;
import com.lorvaria.userManager.UserReturnPwdPage;
import com.gyf.barlibrary.ImmersionBar;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserMainFragment extends BaseFragment {

    @BindView(R.id.uer_layout)
    LinearLayout uerLayout;//用户布局

    @BindView(R.id.user_name)
    TextView userName;//用户名

    @BindView(R.id.cancel_user)
    TextView cancelUser;//注销用户

    @BindView(R.id.user_icon)
    ImageView userIcon;//用户头像

    @BindView(R.id.login_txt)
    TextView loginTxt;

    @BindView(R.id.change_code)
    RelativeLayout changeCode;//修改密码

    @BindView(R.id.bind_phone)
    RelativeLayout bindPhone;//绑定手机

    @BindView(R.id.my_collect)
    RelativeLayout myCollect;//我的收藏

    @BindView(R.id.clear_phone)
    RelativeLayout clearPhone;//清除缓存

    @BindView(R.id.ic_shoucang)
    ImageView icShoucang;
    /**
     * Made visible by the clear-cache task while ClearAll runs and hidden again in onPostExecute.
     */
    @BindView(R.id.progress)
    ContentLoadingProgressBar progress;
    /**
     * Grid of up to eight recent entries, rebuilt by loadHistory on each resume.
     */
    @BindView(R.id.list_history)
    RecyclerView listHistory;
    /**
     * Title of the history section; loadHistory hides it together with the list when the query
     * returns no rows.
     */
    @BindView(R.id.txt_flag)
    TextView txtFlag;

    //历史列表当前使用的间距装饰，避免每次 onResume 重复叠加
    private RecyclerView.ItemDecoration historyDecoration;

    @Override
    public void initImmersionBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_user_main,container,false);
        // Views must be bound before loadlisten and the later onResume touch them.
        ButterKnife.bind(this, view);
        ImmersionBar.setStatusBarView(getActivity(), view.findViewById(R.id.fake_status_bar));
        // Only the clear-cache row is wired here; the login-dependent rows are rebound in
        // loadview.
        loadlisten();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps run again on every resume, so a login done elsewhere or a newly stored entry
        // shows up on return.
        loadview();
        loadHistory();
    }

    /**
     * Queries the database again and rebuilds the history grid. A new GridLayoutManager and
     * adapter are created on each call, so the adapter always holds the latest query result.
     */
    private void loadHistory() {
        // LitePal query, newest first by the time column and capped at 8 rows. For example, with
        // 12 stored rows only the 8 with the largest time values come back.
        List<StoreData> datelistall=DataSupport.order("time desc").limit(8).find(StoreData.class);
        // When nothing is stored, the title and list are hidden and the method returns.
        if(datelistall==null || datelistall.size()==0){
            txtFlag.setVisibility(View.GONE);
            listHistory.setVisibility(View.GONE);
            return;
        }else{
            txtFlag.setVisibility(View.VISIBLE);
            listHistory.setVisibility(View.VISIBLE);
        }
        // Four columns, so the at most 8 results fill at most two rows.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(),4);
        listHistory.setLayoutManager(layoutManager);
        MystoredateRecyclerViewAdapter adapter=new MystoredateRecyclerViewAdapter(datelistall,getActivity(),listHistory);
        listHistory.setAdapter(adapter);

        // Offsets from every attached decoration add up, so without this removal the gaps would
        // grow by 5 on each call.
        if(historyDecoration!=null){
            listHistory.removeItemDecoration(historyDecoration);
        }
        // Offsets are in pixels. Every cell gets 5 below it and 5 on its left, except cells whose
        // layout position is a multiple of 4.
        historyDecoration=new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left=5;
                outRect.bottom=5;
                //第一列为0间距
                if((parent.getChildLayoutPosition(view))%4==0){
                    // Positions 0 and 4 start a row (0%4 and 4%4 are 0) and get left 0. Position 5
                    // gives 5%4=1 and keeps left 5. Each row therefore sits flush with the list's
                    // left edge.
                    outRect.left=0;
                }

            }
        };
        listHistory.addItemDecoration(historyDecoration);
    }

    /**
     * Same login-dependent rebuild as on the settings screen. Each setOnClickListener call
     * replaces the earlier handler, so running this after a login or logout swaps the behaviour of
     * every account row.
     */
    private void loadview() {
        if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()){
            // LoginFrom chooses the profile source. For WX, QQ and WB, index 1 of the array is the
            // displayed name and index 0 goes to loadCircleImage as the avatar.
            if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).LoginFrom(getActivity()).equals(LorvaRiaUserManager.WX)){
                String arr[]= LorvaRiaUserManager.instance.getWxData();
                userName.setText(arr[1]);
                ImageUtils.getInstance().loadCircleImage(getActivity(),arr[0],userIcon);
            }else if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).LoginFrom(getActivity()).equals(LorvaRiaUserManager.QQ)){
                String arr[]= LorvaRiaUserManager.instance.getQQDate();
                userName.setText(arr[1]);
                ImageUtils.getInstance().loadCircleImage(getActivity(),arr[0],userIcon);
            }else if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).LoginFrom(getActivity()).equals(LorvaRiaUserManager.WB)) {
                String arr[] = LorvaRiaUserManager.instance.getWBDate();
                userName.setText(arr[1]);
                ImageUtils.getInstance().loadCircleImage(getActivity(),arr[0],userIcon);
            }else{
                // Other sources show the stored account name and the bundled default avatar.
                userName.setText(LorvaRiaUserManager.getInstance(getActivity().getApplication()).getUserName());
                userIcon.setImageResource(R.drawable.h5_default_person);
            }
            uerLayout.setVisibility(View.VISIBLE);
            loginTxt.setVisibility(View.GONE);
            // After loginout, calling loadview again takes the logged-out branch, so the account
            // area changes without waiting for a resume. The history grid is left as it is,
            // because loadHistory is not called here.
            cancelUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LorvaRiaUserManager.getInstance(getActivity().getApplication()).loginout();//注销
                    //去刷新UI
                    loadview();
                }
            });
            changeCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again at click time, since login state can change after this
                    // listener was set.
                    if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()){
                        // A bound phone is required for the password page; otherwise a toast is
                        // shown and UserBindPhone opens.
                        if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isBind()){
                            Intent intenth=new Intent(getActivity(), UserReturnPwdPage.class);
                            startActivity(intenth);
                        }else{
                            ToastUtils.show(getActivity(),"没有绑定手机请先绑定在修改");
                            Intent intenth=new Intent(getActivity(), UserBindPhone.class);
                            startActivity(intenth);
                        }

                    }else{
                        ToastUtils.show(getActivity(),"请先登陆");
                        Intent intenth=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intenth);
                    }
                }
            });
            bindPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()){
                        // Already bound: only a toast is shown.
                        if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isBind()){
                            ToastUtils.show(getActivity(),"您已经绑定过手机号，无需再绑定");
                        }else{
                            Intent intenth=new Intent(getActivity(), UserBindPhone.class);
                            startActivity(intenth);
                        }
                    }else{
                        Intent intenth=new Intent(getActivity(), LoginActivity.class);
                        startActivity(intenth);
                    }
                }
            });
            myCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intenth=new Intent(getActivity(), MycollectActivity.class);
                    startActivity(intenth);
                }
            });
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }else{
            // Logged out: grey avatar, login prompt shown, user block hidden.
            userIcon.setImageResource(R.drawable.default_person_hui);
            uerLayout.setVisibility(View.GONE);
            loginTxt.setVisibility(View.VISIBLE);
            loginTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intenth=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intenth);
                }
            });
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intenth=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intenth);
                }
            });
            // While logged out, each account row shows a toast and opens LoginActivity.
            changeCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(),"请先登陆");
                    Intent intenth=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intenth);
                }
            });
            bindPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(),"请先登陆");
                    Intent intenth=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intenth);
                }
            });
            myCollect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(getActivity(),"请先登陆");
                    Intent intenth=new Intent(getActivity(), LoginActivity.class);
                    startActivity(intenth);
                }
            });
        }

    }

    private void loadlisten() {


        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ClearAll runs off the main thread, while onPreExecute and onPostExecute run on
                // the main thread. That is why the progress bar is changed only in those two
                // methods.
                new AsyncTask<Void, Void, Void>() {
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progress.setVisibility(View.VISIBLE);

                    }

                    @Override
                    protected Void doInBackground(Void... strings) {

                        // Exceptions from ClearAll are caught, so the dialog is still shown and
                        // the progress bar still hidden even if clearing stops partway.
                        try {
                            ClearUtils.ClearAll(getActivity().getApplication());//清除
                        } catch (Exception e) {

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void s) {
                        super.onPostExecute(s);
                        DialogUtil.getInstance().showClearDialog(getActivity());
                        progress.setVisibility(View.GONE);
                    }
                }.execute();
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
