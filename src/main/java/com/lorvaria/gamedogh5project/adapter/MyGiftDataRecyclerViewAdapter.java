/*
 * Binds gift rows into a RecyclerView and gives each row two ways to get a code. The tao button
 * sends a GET signed with a time-based MD5 key and shows up to three returned numbers in a dialog.
 * For logged-in users, the play button runs GtAppDlgTask to pre-process a Geetest captcha;
 * openGtTest then shows the captcha and sends its result in a signed request, and the reply
 * reaches collarToDataBackcall. One GeetestLib and one SdkInit belong to the adapter, shared by
 * all rows and reused across clicks. Both requests show the activity's progress indicator in
 * onBefore and hide it in onAfter.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.utils.Httputils;
import cn.lorvaria.utils.ImageUtils;

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.H5detailActivity;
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
import com.geetest.sdk.GeetestLib;
import com.geetest.sdk.GtDialog;
import com.geetest.sdk.SdkInit;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftDataRecyclerViewAdapter extends RecyclerView.Adapter<MyGiftDataRecyclerViewAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so getItemCount and binding follow later changes to the
     * caller's list, which must notify the adapter itself.
     */
    private final List<GiftData> mValues;
    /**
     * Must be a BaseicActivity because the request callbacks call its showProgress and
     * cancleProgress, and it hosts every toast, dialog and started activity.
     */
    private final BaseicActivity activity;

    public MyGiftDataRecyclerViewAdapter(List<GiftData> items, BaseicActivity activity) {
        mValues = items;
        this.activity = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the parent's layout
        // params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_giftdata_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Every listener below reads holder.mItem when clicked rather than capturing the item,
            // so a recycled holder acts on whatever item it is bound to at click time.
            holder.mItem = mValues.get(position);
            ImageUtils.getInstance().loadImage(activity,holder.mItem.getIcon(),holder.gift_icon);
            holder.gife_name.setText(holder.mItem.getDname());
            holder.gift_dec.setText(holder.mItem.getShorttitle());
            holder.txt_progress.setText(holder.mItem.getProportion());
        holder.btn_tao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole seconds, with milliseconds dropped; the same value goes into the key hash
                // and into the time parameter, so the two always agree.
                long time=System.currentTimeMillis()/1000;
                // The key is the MD5 of the MD5 of Md5Tool.keyvalue with the seconds appended as
                // text.
                String gamedogkey = Md5Tool.md5(Md5Tool.md5(Md5Tool.keyvalue) + time);
                // The aid is appended directly after Connect.Tao, followed by gamedogkey and time
                // as further query parameters.
                String url = Connect.Tao + holder.mItem.getAid() + "&gamedogkey=" + gamedogkey+"&time="+time;
                Httputils.instance.HttpGet(url, new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        activity.showProgress("获取数据中");
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // These three code slots go to the dialog. A slot stays null when "data"
                        // has no entry for it or the entry has no "number".
                        String[] str=new String[3];
                        try {
                           JSONObject jsonObject=new JSONObject(s);
                            int status=0;
                            int errcode=0;
                            if(jsonObject.has("errcode"))
                            {
                                // errcode arrives as a string and is parsed to int; when absent it
                                // stays 0.
                                errcode=Integer.parseInt(jsonObject.getString("errcode"));
                            }
                            String msg="";
                            if(jsonObject.has("msg")){
                            msg=jsonObject.getString("msg");}
                            // A missing "status" throws JSONException here, and the catch below
                            // shows the failure toast instead of a dialog.
                            status=jsonObject.getInt("status");
                            // A reply without data gets the failure toast and no dialog, even when
                            // status is 1.
                            if(!jsonObject.has("data")){
                                ToastUtils.show(activity,"淘号失败");
                                return;
                            }
                            JSONArray jsonArray=jsonObject.getJSONArray("data");
                            // Up to three entries are read; with two entries the third lookup
                            // throws, the inner catch swallows it and str[2] stays null, and
                            // entries past the third are ignored.
                            if(jsonArray.length()>0)
                            {for(int i=0;i<3;i++){
                                try {
                                   str[i]=jsonArray.getJSONObject(i).getString("number");
                                }catch (Exception e){

                                }
                            }
                            }
                            // These toasts do not end the handler, so a reply with errcode -2 and
                            // status 1 shows the toast and still opens the dialog.
                            if(errcode==-1)
                            {ToastUtils.show(activity,"手机时间不正确，获取数据失败，请调整手机时间为标准时间");
                            }else if(errcode==-2){
                                ToastUtils.show(activity,"秘钥失效，获取数据失败，请重新登录");
                            }
                            // Only status 1 opens the code dialog; any other value shows the retry
                            // toast.
                            if(status==1)
                            {   DialogUtil.getInstance().ThGifgDialog(str,holder.mItem.getDname(),activity,holder.mItem);
                            }else{
                                ToastUtils.show(activity,"淘号失败, 请检查是否短时间内连续淘号.");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(activity,"淘号失败");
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
                        ToastUtils.show(activity,"获取失败");
                    }
                });

            }
        });
            holder.btn_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//领取礼包，需先通过验证码
                    // Users who are not logged in go to LoginActivity and no captcha is loaded.
                    if (LorvaRiaUserManager.getInstance(activity.getApplication()).isLogin()) {
                     activity.showProgress("验证码加载中");
                         // The captcha id must be on the shared geetestLib before the task starts,
                         // because doInBackground calls preProcess on this same instance; the
                         // progress shown above is hidden in onPostExecute.
                         geetestLib.setCaptchaId(Connect.yzcode);
                      new GtAppDlgTask(holder.mItem,activity).execute();


                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);

                    }
                }
            });
        holder.gife_title.setText(holder.mItem.getTitle());
        holder.gift_moredesc.setText(holder.mItem.getReward());
        // Status 0 shows only btn_play and any other status only btn_tao; both visibilities are
        // set on every bind so a recycled row never keeps the other state.
        if(holder.mItem.getStatus()==0)//领取礼包
        {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.btn_tao.setVisibility(View.GONE);
        }else{
            holder.btn_play.setVisibility(View.GONE);
            holder.btn_tao.setVisibility(View.VISIBLE);
        }
        // A ksum of 12 gives the label text followed by "(12)".
        holder.more.setText("查看更多礼包"+"("+holder.mItem.getKsum()+")");
        holder.more.setOnClickListener(new View.OnClickListener() {//查看更多
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, H5detailActivity.class);
                // The extra named aid carries getDid, while the tao and captcha requests send
                // getAid.
                intent.putExtra("aid",holder.mItem.getDid());
                intent.putExtra("formgift",true);
                activity.startActivity(intent);
            }
        });
        try{
            // A value such as "45%" becomes 45. Text that still fails to parse after removing "%"
            // empties the bar.
            int percent=Integer.valueOf(holder.mItem.getProportion().replace("%",""));
            holder.progrss.setProgress(percent);

          }catch (Exception e){
            holder.progrss.setProgress(0);
          }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Views are looked up once per inflated row so each bind only sets values; mItem is reassigned
     * on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView gife_name;
        public final TextView gift_dec;
        public final ImageView gift_icon;
        public final Button btn_play;
        public final Button btn_tao;
        public final TextView gife_title;
        public final TextView gift_moredesc;
        public final ProgressBar progrss;
        public final TextView more;
        public final TextView txt_progress;
        public GiftData mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            gife_name = (TextView) view.findViewById(R.id.gife_name);
            gift_dec = (TextView) view.findViewById(R.id.gift_dec);
            gift_icon = (ImageView) view.findViewById(R.id.gift_icon);
            btn_play = (Button) view.findViewById(R.id.btn_play);
            btn_tao = (Button) view.findViewById(R.id.btn_tao);
            gife_title=(TextView)view.findViewById(R.id.gife_title);
            gift_moredesc=(TextView)view.findViewById(R.id.gift_moredesc);
            progrss=(ProgressBar)view.findViewById(R.id.progrss);
            more=(TextView)view.findViewById(R.id.more);
            txt_progress=(TextView)view.findViewById(R.id.txt_progress);
        }
    }

    /***
     * 验证码***/
    private SdkInit sdkInitData = new SdkInit();
    /**
     * Shared by all rows: the play click sets its captcha id, GtAppDlgTask pre-processes it, and
     * onPostExecute copies its challenge id into sdkInitData.
     */
    private GeetestLib geetestLib = new GeetestLib();
    /**
     * The parameters shadow the adapter fields of the same names. A successful check sends the
     * three geetest values with aid, uid, timestamp, version and signid, and the reply goes to
     * collarToDataBackcall.
     */
    public void openGtTest(final SdkInit sdkInitData, final GiftData data, final BaseicActivity activity) {
        GtDialog gtDialog = GtDialog.newInstance(sdkInitData);
        gtDialog.setGtListener(new GtDialog.GtListener() {
            @Override
            public void gtResult(boolean success, String result) {
                Log.e("@@@!!!!!!!~~~~~~",result+success);
                // A failed or cancelled check only shows the retry toast and sends nothing.
                if (success) {
                    ToastUtils.show(activity,"正在提取卡号请稍后...");
                    try {
                        JSONObject obj = new JSONObject(result);
                        String geetest_challenge = obj.getString("geetest_challenge");
                        final String geetest_validate = obj.getString("geetest_validate");
                        String geetest_seccode = obj.getString("geetest_seccode");
                        Long time=System.currentTimeMillis()/1000;
                        // params holds the same eight values that go into the URL, without sign,
                        // so the sign below covers exactly these eight.
                        final Map<String, String> params = new HashMap<>();
                        params.put("geetest_challenge", geetest_challenge);
                        params.put("signid", Md5Tool.getprisignid());
                        params.put("geetest_validate", geetest_validate);
                        params.put("geetest_seccode", geetest_seccode);
                        params.put("aid",String.valueOf(data.getAid()));
                        params.put("uid",""+LorvaRiaUserManager.getInstance(activity.getApplication()).getUserId());
                        params.put("timestamp",""+time);
                        params.put("version",GetversionInfo.getVersionName(activity));
                        // sign is the last pair, computed by SignTool.signVerify from params with
                        // an empty first argument.
                        String url= Connect.getNewYzUrl(
                                new String[][]{
                                        {"version",GetversionInfo.getVersionName(activity)},
                                        {"geetest_seccode",geetest_seccode},
                                        {"geetest_validate",geetest_validate},
                                        {"geetest_challenge",geetest_challenge},
                                        {"timestamp",""+time},
                                        {"uid",""+LorvaRiaUserManager.getInstance(activity.getApplication()).getUserId()},
                                        {"signid",Md5Tool.getprisignid()},
                                        {"aid",String.valueOf(data.getAid())},
                                        {"sign",SignTool.signVerify("",params)},
                                });
                        // Only spaces and '|' are percent-encoded, after the URL is built; other
                        // characters pass through unchanged.
                        url=url.replaceAll(" ", "%20");
                        url=url.replace("|","%7C");
                        Httputils.instance.HttpGet(url, new StringCallback() {
                            @Override
                            public void onBefore(BaseRequest request) {
                                super.onBefore(request);
                                activity.showProgress("获取数据中");
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                Log.e("@@@!!!!!!!~~~~~~",s);
                                try {
                                    JSONObject jsonObject= new JSONObject(s);
                                    // errcode stays 0 when it is absent.
                                    int errcode=0;
                                    if(jsonObject.has("errcode")){
                                        errcode=Integer.parseInt(jsonObject.getString("errcode"));
                                    }
                                    String msg="";
                                    if(jsonObject.has("msg")){
                                        msg=jsonObject.getString("msg");
                                    }
                                    String stater="";
                                    String number="";
                                    // One try covers both reads: a missing stater leaves both
                                    // empty, a missing number leaves number empty, and if
                                    // decryption throws, number keeps the encrypted text from the
                                    // reply.
                                    try {
                                       stater= jsonObject.getString("stater");
                                       number= jsonObject.getString("number");
                                        AESCrypt aescrypt =new AESCrypt();
                                       number=aescrypt.decrypt(number);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // The array order is stater, number, errcode, msg, and
                                    // collarToDataBackcall shows msg when no number came.
                                    collarToDataBackcall.backcall(new Object[]{stater, number,errcode,msg});
                                } catch (JSONException e) {
                                    // A reply that is not JSON is only logged; no dialog or toast
                                    // appears.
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
                                // Transport failures show this toast; no dialog is opened.
                                ToastUtils.show(activity,"领号失败，请重试");
                            }
                        });



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(activity,"验证失败，请重试");
                }
            }

            // Closing the captcha dialog triggers nothing further.
            @Override
            public void closeGt() {
            }
        });

         // Shown before onPostExecute hides the progress indicator, so the dialog replaces it on
         // screen.
         gtDialog.show();
    }
    /**
     * Shows the gift dialog with element 0 as the stater and element 1 as the number, or the
     * server's message (element 3) when the reply brought no number. errorBackcall does nothing.
     */
    private final GetDataBackcall collarToDataBackcall=new GetDataBackcall() {//领号成功
        @Override
        public void backcall(Object o) {
            // The array layout is fixed by the sender in openGtTest; element 2 (errcode) is not
            // read here.
            Object [] objects=(Object[])o;
            String stater=(String)objects[0];
            String number=(String)("".equals(objects[1])?objects[3]:objects[1]);
            // With {"s", "", 0, "m"} the dialog gets stater "s" and text "m".
            DialogUtil.getInstance().showGiftDialog(activity,stater,number);


        }
        @Override
        public void errorBackcall(Object o){



        }
    };
    /**
     * Pre-processes the captcha off the UI thread, then on the UI thread either opens the captcha
     * dialog or shows a failure toast.
     */
    class GtAppDlgTask extends AsyncTask<Void, Integer, Integer> {
        /**
         * Shadows the adapter's activity field; the play click passes the same object.
         */
        private BaseicActivity activity;
        private GiftData data;
        public GtAppDlgTask( GiftData data,BaseicActivity activity) {
            this.data=data;
            this.activity=activity;
        }



        @Override
        protected Integer doInBackground(Void... params) {
            // Runs the blocking pre-process on the shared geetestLib, whose captcha id was set by
            // the click.
            return geetestLib.preProcess();
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only a result of 1 proceeds; any other result shows the long failure toast.
            if (result == 1) {
                // The shared sdkInitData is overwritten with the current captcha id, challenge and
                // context before each dialog, so no value from an earlier click remains.
                sdkInitData.setCaptcha_id(Connect.yzcode);
                sdkInitData.setChallenge_id(geetestLib.getChallengeId());
                sdkInitData.setContext(activity);
                openGtTest(sdkInitData,data,activity);
            } else {

                Toast.makeText(activity, "验证获取失败，请重试", Toast.LENGTH_LONG).show();
            }
            // Runs on both branches and hides the progress shown by the play click.
            activity.cancleProgress();
        }
    }
}
