/*
 * Shows a settings screen whose rows change behaviour with the login state. onCreateView inflates
 * the layout, binds the annotated fields through ButterKnife, sizes the fake status bar and wires
 * the back and clear-cache rows once. onResume then calls loadview, which reads
 * LorvaRiaUserManager and does one of two things. When logged in, it fills in the user's name and
 * avatar and enables the account rows. When logged out, it shows the login prompt and sends the
 * avatar and account rows to LoginActivity. Because loadview runs on every resume, returning from
 * the login, bind or password pages redraws the screen with the current state.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.lorvaria.gamedogh5project.utils.ClearUtils;
import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.tools.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;
import com.lorvaria.userManager.UserBindPhone;
import com.lorvaria.userManager.UserReturnPwdPage;
import com.gyf.barlibrary.ImmersionBar;

/**
 * Holds no account state of its own; every value shown is read fresh from LorvaRiaUserManager each
 * time loadview runs.
 */
public class SettingFragment extends BaseFragment {
    @BindView(R.id.txt_flag)
    TextView txtFlag;
    @BindView(R.id.img_back)
    ImageView imgBack;

    /**
     * Shown only while logged in; loadview always sets it opposite to loginTxt, so exactly one of
     * the two is visible.
     */
    @BindView(R.id.uer_layout)
    LinearLayout uerLayout;//用户布局

    @BindView(R.id.user_name)
    TextView userName;//用户名

    @BindView(R.id.cancel_user)
    TextView cancelUser;//注销用户

    @BindView(R.id.user_icon)
    ImageView userIcon;//用户头像

    /**
     * Login prompt, visible only while logged out; its click listener is set only in the
     * logged-out branch of loadview.
     */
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.fragment_setting,container,false);
        // Binding has to happen before loadlisten here and loadview in onResume, since both
        // dereference the bound fields.
        ButterKnife.bind(this, view);
        // Gives the fake_status_bar placeholder the status bar's height so the content starts
        // below it.
        ImmersionBar.setStatusBarView(getActivity(), view.findViewById(R.id.fake_status_bar));
        // The back and clear-cache handlers do not depend on login state, so they are set once
        // here rather than on every loadview.
        loadlisten();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a login, logout or phone binding done in another activity shows
        // up on return.
        loadview();
    }


    @Override
    public void initImmersionBar() {

    }

    /**
     * Rebuilds the login-dependent part of the screen. setOnClickListener replaces any earlier
     * listener, so each call swaps the row handlers instead of stacking them. Both branches
     * reassign changeCode, bindPhone, myCollect and userIcon for this reason.
     */
    private void loadview() {
        if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()){
            // LoginFrom chooses which stored profile to show. WX, QQ and WB each read an array.
            // Any other source uses the plain account name.
            if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).LoginFrom(getActivity()).equals(LorvaRiaUserManager.WX)){
                // Index 1 is shown as the name and index 0 is passed to loadCircleImage as the
                // avatar source; instance is read only after getInstance has already run in the
                // condition above.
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
                // Other login sources fall back to the stored account name and the bundled default
                // avatar.
                userName.setText(LorvaRiaUserManager.getInstance(getActivity().getApplication()).getUserName());
                userIcon.setImageResource(R.drawable.h5_default_person);
            }
            uerLayout.setVisibility(View.VISIBLE);
            loginTxt.setVisibility(View.GONE);
            // Calling loadview right after loginout redraws the screen in place: the else branch
            // runs and rebinds every row to its logged-out handler.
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
                    // Login state is checked again at click time because it can change after
                    // loadview set this listener, while no resume has run since.
                    if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isLogin()){
                        // The password page needs a bound phone; an unbound user gets a toast and
                        // is sent to UserBindPhone instead.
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
                        if(LorvaRiaUserManager.getInstance(getActivity().getApplication()).isBind()){
                            // If a phone is already bound, only a toast is shown and nothing is
                            // opened.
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
            // Logged out: the grey placeholder avatar is set and the login prompt replaces the
            // user block.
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
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the host activity.
                getActivity().finish();
            }
        });

        clearPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing runs on a background thread, and the dialog appears in onPostExecute,
                // which runs on the main thread after ClearAll returns.
                new AsyncTask<Void, Void, Void>() {
                    protected void onPreExecute() {
                        super.onPreExecute();

                    }

                    @Override
                    protected Void doInBackground(Void... strings) {

                        // Any exception from ClearAll is caught, so onPostExecute still runs and
                        // the dialog appears whether or not clearing completed.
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
