/*
 * Shows a list of gift entries. Each row has a title, reward text, and a progress bar filled from
 * a percentage string. The entry's status decides which of two buttons the row shows. The fetch
 * button sends a signed GET request and hands up to three returned codes to a dialog. The claim
 * button first requires login and phone binding, then runs GtAppDlgTask, which preprocesses the
 * shared captcha library in the background and fills the shared init data for openGtTest. A passed
 * captcha leads to a second signed request, whose decrypted number reaches collarToDataBackcall,
 * which opens the result dialog.
 */
package com.lorvaria.gamedogh5project.adapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.GiftData;
import com.lorvaria.gamedogh5project.utils.DialogUtil;
import com.lorvaria.gamedogh5project.utils.GetDataBackcall;
import com.lorvaria.tools.AESCrypt;
import com.lorvaria.tools.GetversionInfo;
import com.lorvaria.tools.Md5Tool;
import com.lorvaria.tools.SignTool;
import com.lorvaria.tools.ToastUtils;
import com.lorvaria.userManager.LorvaRiaUserManager;
import com.lorvaria.userManager.LoginActivity;
import com.lorvaria.userManager.UserBindPhone;
import com.geetest.sdk.GeetestLib;
import com.geetest.sdk.GtDialog;
import com.geetest.sdk.SdkInit;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//礼包列表
public class MyDetailGiftDataRecyclerViewAdapter extends RecyclerView.Adapter<MyDetailGiftDataRecyclerViewAdapter.ViewHolder> {

    /**
     * Backing list, held by reference and only read here; whoever changes it must notify the
     * adapter so positions stay in range.
     */
    private final List<GiftData> mValues;
    /**
     * Provides the progress indicator, the application context for toasts, and the starting point
     * for the login, bind and dialog screens.
     */
    private final BaseicActivity activity;

    public MyDetailGiftDataRecyclerViewAdapter(List<GiftData> items, BaseicActivity activity) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, so the RecyclerView can add and recycle the
        // row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_detailgiftdata_list, parent, false);
        return new ViewHolder(view);
    }
    /**
     * One instance shared by every row and every claim click; GtAppDlgTask writes the captcha id,
     * challenge and context into it, then passes it to openGtTest.
     */
    private SdkInit sdkInitData = new SdkInit();
    /**
     * Shared captcha library instance; the claim click sets its captcha id before GtAppDlgTask
     * calls preProcess on it.
     */
    private GeetestLib geetestLib = new GeetestLib();
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Listeners set below read holder.mItem when clicked, not now, so they always act on the
        // entry currently bound to this row.
        holder.mItem = mValues.get(position);
        // Shows the proportion text as given, for example "85%"; the same string fills the
        // progress bar at the end of this method.
        holder.txt_progress.setText(holder.mItem.getProportion());
        //点击淘号
        holder.btn_tao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seconds since the epoch; one value feeds both the key hash and the time
                // parameter, so the two always agree.
                long timestamp = System.currentTimeMillis() / 1000;
                // URL is Connect.Tao, then the entry's aid, then the key, then the timestamp. The
                // key is md5 applied to the concatenation of md5(Md5Tool.keyvalue) and the
                // timestamp digits.
                String url = Connect.Tao + holder.mItem.getAid() + "&gamedogkey=" + Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + timestamp) + "&time=" + timestamp;
                Httputils.instance.HttpGet(url, new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Any exception from showing progress is swallowed so the request still
                        // goes out; onAfter closes the indicator the same way.
                        try {
                            activity.showProgress("获取数据中");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        // Holds up to three codes; a slot stays null when the data array has no
                        // entry for it.
                        String[] strings = new String[3];
                        // Stays 0 when the reply has no errcode, so neither error toast below
                        // appears.
                        int errcode = 0;
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // errcode is read as a string and parsed into an int before being
                            // compared with -1 and -2.
                            if (jsonObject.has("errcode")) {
                                errcode = Integer.parseInt(jsonObject.getString("errcode"));
                            }
                            // msg is read here but not shown anywhere in this handler.
                            if (jsonObject.has("msg")) {
                                msg = jsonObject.getString("msg");
                            }

                            // Throws JSONException when "status" is missing, which skips the
                            // toasts and dialog below for the failure toast.
                            int status = jsonObject.getInt("status");
                            // Without a data key, the handler stops after the failure toast; the
                            // errcode toasts and the status check are both skipped.
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    // Always tries indexes 0 to 2. getJSONObject throws for an
                                    // index past the end, and the inner catch leaves that slot
                                    // null. For example, a two-element array fills slots 0 and 1
                                    // only. An entry without "number" also leaves its slot null.
                                    for (int i = 0; i < 3; i++) {
                                        try {
                                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                                            strings[i] = jsonObj.getString("number");
                                        } catch (Exception io) {

                                        }
                                    }
                                }
                            } else {
                                ToastUtils.show(activity.getApplicationContext(), "淘号失败");
                                return;
                            }
                            // These toasts do not end the handler: status is still checked, so a
                            // failure toast or the dialog can follow one of them.
                            if (errcode == -1) {
                                ToastUtils.show(activity.getApplicationContext(), "手机时间不正确，获取数据失败，请调整手机时间为标准时间");
                            } else if (errcode == -2) {
                                ToastUtils.show(activity.getApplicationContext(), "秘钥失效，获取数据失败，请重新登录");
                            }
                            // Only status 1 counts as success; any other value gives the failure
                            // toast.
                            if (status == 1) {
                                // Passes all three slots, nulls included, together with the
                                // entry's name and the entry itself.
                                DialogUtil.getInstance().ThGifgDialog(strings, holder.mItem.getDname(), activity, holder.mItem);
                            } else {
                                ToastUtils.show(activity.getApplicationContext(), "淘号失败, 请检查是否短时间内连续淘号.");
                            }

                        } catch (JSONException e) {
                            // Reached for a reply that is not JSON, a missing status, or a data
                            // value that is not an array.
                            e.printStackTrace();
                            ToastUtils.show(activity.getApplicationContext(), "淘号失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Network or HTTP failure; the progress indicator is closed separately in
                        // onAfter.
                        super.onError(call, response, e);
                        ToastUtils.show(activity.getApplicationContext(), "获取失败");
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Runs after both onSuccess and onError, so the indicator shown in
                        // onBefore is closed on either path.
                        super.onAfter(s, e);
                        try {
                            activity.cancleProgress();
                        } catch (Exception e1) {
                        }
                    }
                });
            }
        });
        //点击领号
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked before binding, so a user who is not logged in goes to login
                // first. Only a logged-in, bound user reaches the captcha.
                if (!LorvaRiaUserManager.getInstance(activity.getApplication()).isLogin()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                } else if (!LorvaRiaUserManager.getInstance(activity.getApplication()).isBind()) {
                    Intent intent = new Intent(activity, UserBindPhone.class);
                    activity.startActivity(intent);
                } else {
                    // Closed in GtAppDlgTask.onPostExecute whether preprocessing succeeds or not.
                    activity.showProgress("验证码加载中");
                    // Must be set before GtAppDlgTask runs preProcess; the same id is copied into
                    // sdkInitData afterwards.
                    geetestLib.setCaptchaId(Connect.yzcode);
                    new GtAppDlgTask(holder.mItem, activity).execute();
                }

            }
        });

        holder.gife_title.setText(holder.mItem.getTitle());
        holder.gift_moredesc.setText(holder.mItem.getReward());
        // Status 0 shows only the claim button; any other status shows only the fetch button. Both
        // visibilities are set every time, because recycled rows keep the previous row's state.
        if (holder.mItem.getStatus() == 0) {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.btn_tao.setVisibility(View.GONE);
        } else {
            holder.btn_play.setVisibility(View.GONE);
            holder.btn_tao.setVisibility(View.VISIBLE);
        }
        try {
            // Strips the percent sign and parses the rest, so "85%" becomes 85. A non-numeric
            // proportion throws and the bar is not updated by this bind.
            int bai = Integer.valueOf(holder.mItem.getProportion().replace("%", ""));
            holder.progrss.setProgress(bai);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up the row's views once per inflated layout; mItem is reassigned on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final Button btn_play;
        public final Button btn_tao;
        public final TextView gife_title;
        public final TextView gift_moredesc;
        public final ProgressBar progrss; //进度
        public final TextView txt_progress; //进度文字
        public GiftData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            btn_play = (Button) view.findViewById(R.id.btn_play);
            btn_tao = (Button) view.findViewById(R.id.btn_tao);
            gife_title = (TextView) view.findViewById(R.id.gife_title);
            gift_moredesc = (TextView) view.findViewById(R.id.gift_moredesc);
            progrss = (ProgressBar) view.findViewById(R.id.progrss);
            txt_progress = (TextView) view.findViewById(R.id.txt_progress);
        }


    }

    //弹出验证
    public void openGtTest(SdkInit sdkInitData, final GiftData data, final BaseicActivity activity) {
        // Builds the captcha dialog from the init data prepared in GtAppDlgTask. On success, the
        // result JSON gives the challenge, validate and seccode values that go into the claim
        // request.
        GtDialog gtDialog = GtDialog.newInstance(sdkInitData);
        gtDialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                Log.e("@@@!!!!!!!~~~~~~", result + success);
                if (success) {
                    ToastUtils.show(activity.getApplicationContext(), "正在提取卡号请稍后...");
                    JSONObject jobj = null;
                    try {
                        // If any of the three keys is missing, getString throws. The outer catch
                        // below prints it and no request is sent.
                        jobj = new JSONObject(result);
                        String geetest_challenge = jobj.getString("geetest_challenge");
                        String geetest_validate = jobj.getString("geetest_validate");
                        String geetest_seccode = jobj.getString("geetest_seccode");
                        // Seconds since the epoch; the same value is both signed and sent.
                        long timestamp = System.currentTimeMillis() / 1000;
                        // Holds the same eight values as params except sign. SignTool.signVerify
                        // computes the signature over this map with an empty first argument, and
                        // the result becomes the ninth URL parameter.
                        Map<String, String> map = new HashMap<>();
                        map.put("geetest_challenge", geetest_challenge);
                        map.put("signid", Md5Tool.getprisignid());
                        map.put("geetest_validate", geetest_validate);
                        map.put("geetest_seccode", geetest_seccode);
                        map.put("aid", String.valueOf(data.getAid()));
                        map.put("uid", LorvaRiaUserManager.getInstance(activity.getApplication()).getUserId() + "");
                        map.put("timestamp", timestamp + "");
                        map.put("version", GetversionInfo.getVersionName(activity));
                        // Values are passed to Connect.getNewYzUrl in this order. getprisignid,
                        // getVersionName and getUserId are called again here instead of being read
                        // from the map.
                        String[][] params = {
                                {"version", GetversionInfo.getVersionName(activity)},
                                {"geetest_seccode", geetest_seccode},
                                {"geetest_validate", geetest_validate},
                                {"geetest_challenge", geetest_challenge},
                                {"timestamp", timestamp + ""},
                                {"uid", LorvaRiaUserManager.getInstance(activity.getApplication()).getUserId() + ""},
                                {"signid", Md5Tool.getprisignid()},
                                {"aid", String.valueOf(data.getAid())},
                                {"sign", SignTool.signVerify("", map)}
                        };

                        // Only spaces and pipe characters are percent-encoded; every other
                        // character passes through unchanged.
                        String url = Connect.getNewYzUrl(params).replaceAll(" ", "%20").replace("|", "%7C");
                        Httputils.instance.HttpGet(url, new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                // Closed in onAfter, which runs after success or error.
                                activity.showProgress("获取数据中");
                            }

                            @Override
                            public void onSuccess(String json, Call call, Response response) {
                                Log.e("@@@!!!!!!!~~~~~~", json);
                                int errcode = 0;
                                String msg = "";
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    if (jsonObject.has("errcode")) {
                                        errcode = Integer.parseInt(jsonObject.getString("errcode"));
                                    }
                                    if (jsonObject.has("msg")) {
                                        msg = jsonObject.getString("msg");
                                    }
                                    String stater = "";
                                    String number = "";
                                    // stater, number and decryption are tried in order, and a
                                    // failure keeps whatever was read so far. A missing number
                                    // stays "", which makes the callback show msg instead. If
                                    // decryption throws, number keeps the text as received.
                                    try {
                                        stater = jsonObject.getString("stater");
                                        number = jsonObject.getString("number");
                                        number = new AESCrypt().decrypt(number);
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }

                                    // Callback array order is stater, number, errcode, msg; the
                                    // callback shows msg when no number came.
                                    collarToDataBackcall.backcall(new Object[]{stater, number, errcode, msg});
                                } catch (JSONException e) {
                                    // Reply was not JSON: no callback runs, so no dialog appears;
                                    // only the progress indicator is closed.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAfter(String s, Exception e) {
                                super.onAfter(s, e);
                                activity.cancleProgress();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // Request failed before a reply could be parsed; no dialog is
                                // shown.
                                ToastUtils.show(activity.getApplicationContext(), "领号失败，请重试");
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Captcha not passed: nothing is sent, and the user must click claim again.
                    ToastUtils.show(activity.getApplicationContext(), "验证失败，请重试");
                }
            }

            // Closing the dialog needs no action here; no request is sent.
            @Override
            public void closeGt() {
            }
        });
        gtDialog.show();

    }

    //内部类，用task调用openGtTest()
    class GtAppDlgTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Entry being claimed, passed unchanged to openGtTest.
         */
        private GiftData data;
        /**
         * Weak so the task does not keep the activity alive; each use in onPostExecute calls get()
         * again.
         */
        private WeakReference<BaseicActivity> activity;
        public GtAppDlgTask(GiftData data, BaseicActivity activity) {
            this.data = data;
            this.activity = new WeakReference<>(activity);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Runs off the main thread because preProcess makes a network call; the integer result
            // is checked against 1 on the main thread.
            return geetestLib.preProcess();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only 1 opens the captcha dialog; any other value shows a retry toast. Either way,
            // the progress shown by the claim click is closed afterwards.
            if (result == 1) {//预处理成功
                sdkInitData.setCaptcha_id(Connect.yzcode);
                sdkInitData.setChallenge_id(geetestLib.getChallengeId());
                // The dialog needs a context, so the activity is stored in the init data before it
                // is built.
                sdkInitData.setContext(activity.get());
                openGtTest(sdkInitData, data, activity.get());
            } else {
                Toast.makeText(activity.get().getApplicationContext(), "验证获取失败，请重试", Toast.LENGTH_LONG).show();
            }
            activity.get().cancleProgress();
        }
    }


    //领号回调
    private final GetDataBackcall collarToDataBackcall = new GetDataBackcall() {
        // Receives the array built in openGtTest's onSuccess: index 0 is stater, index 1 is the
        // decrypted number, or the message (index 3) when the reply brought no number.
        @Override
        public void backcall(Object o) {
            Object[] objects = (Object[]) o;
            String stater = (String) objects[0];
            // Example: {"s", "", 0, "m"} gives number "m". A non-empty decrypted number always
            // takes priority over msg.
            String number = (String) ("".equals(objects[1]) ? objects[3] : objects[1]);
            DialogUtil.getInstance().showGiftDialog(activity, stater, number);
        }

        // Left empty: the claim flow never calls this, so errors reach the user only through
        // toasts.
        @Override
        public void errorBackcall(Object msg) {
        }
    };
}
