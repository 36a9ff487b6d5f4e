/*
 * Builds and shows modal dialogs from one shared, lazily created instance, usually from an
 * Activity. Each show method inflates a layout, wires its buttons, then creates a non-cancelable
 * AlertDialog with a transparent window background and stores it in a field. The button handlers
 * read that field when clicked, so the dialog a handler closes is whichever one the field holds at
 * that moment. The three-card dialog is the only one that goes to the network: its change button
 * requests a new batch through Httputils and rewires the copy buttons from the reply. The
 * overlay-permission prompt depends on getAppOps to decide whether to appear, and on openSetting
 * to pick a settings screen.
 */
package com.lorvaria.gamedogh5project.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.utils.Httputils;

import com.lorvaria.gamedogh5project.BaseicActivity;
import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.data.Connect;
import com.lorvaria.gamedogh5project.data.GiftData;
import com.lorvaria.tools.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.ContextUtil;

import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil {
    /**
     * Public and volatile, so the unlocked read at the end of getInstance sees a fully built
     * object; any code can also assign this field directly.
     */
    public static volatile DialogUtil instance;

    /**
     * Creates the instance on the first call and returns the same object on every later one. The
     * null check and creation run under the Httputils.class monitor, so this shares a lock with
     * any other code that synchronizes on that class.
     */
    public static DialogUtil getInstance() {
        synchronized (Httputils.class) {
            if (instance == null) {
                instance = new DialogUtil();
            }
        }
        return instance;
    }

    /**
     * Each dialog field holds the most recently created dialog of its kind. Handlers read the
     * field at click time, so if a second dialog of the same kind is shown before the first
     * closes, the older dialog's buttons dismiss the newer one.
     */
    private AlertDialog taoDialog;
    private AlertDialog cleardialog;
    private AlertDialog giftDialog;

    /**
     * Shows a notice that can only be closed through the sure button. Back presses and outside
     * touches have no effect, because setCancelable(false) and setCanceledOnTouchOutside(false)
     * are both applied.
     */
    public void showClearDialog(Activity activity) {
        View view = View.inflate(activity, R.layout.dialog_clear_layout, null);
        view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cleardialog != null) {
                    cleardialog.dismiss();
                }
            }
        });
        cleardialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        // The transparent window background leaves only the inflated layout's own drawables
        // visible; the same three settings are applied to every custom-layout dialog in this
        // class.
        cleardialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        cleardialog.setCanceledOnTouchOutside(false);
        cleardialog.show();
    }

    private AlertDialog shareDialog;

    /**
     * Shows a share sheet whose platform buttons build their payload from url, name and icon at
     * click time. Each passes lister to ShareAction, so success, failure and cancel are reported
     * to the caller rather than handled here. The sheet stays open after a share and closes only
     * through the close button.
     */
    public void ShowShareDialog(final Activity activity, final UMShareListener lister, final String
            url, final String name, final String icon) {
        View view = View.inflate(activity, R.layout.dialog_share_layout, null);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.py).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A web-link share whose thumbnail is loaded from the icon address. The title
                // embeds name; for example, name "Snake" gives a title ending in 《Snake》.
                UMImage image = new UMImage(activity, icon);//网络图片
                UMImage thumb = new UMImage(activity, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(thumb);
                UMWeb web = new UMWeb(url);
                web.setTitle("我刚刚在H5游戏盒玩了《" + name + "》");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription
                        ("星河首款火爆手机HTML5游戏平台，无需下载，一键就玩");//描述
                // Among this handler and the next two, only the SHARE_MEDIA constant passed to
                // setPlatform differs.
                new ShareAction(activity).setPlatform
                        (SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withText("手机玩HTML5游戏，无需下载。赶紧和小伙伴一起来玩吧")
                        .withSubject("H5游戏盒")
                        .withMedia(web)
                        .setCallback(lister)//回调监听器
                        .share();
            }
        });
        view.findViewById(R.id.wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(activity, icon);//网络图片
                UMImage thumb = new UMImage(activity, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(thumb);
                UMWeb web = new UMWeb(url);
                web.setTitle("我刚刚在H5游戏盒玩了《" + name + "》");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription
                        ("星河首款火爆手机HTML5游戏平台，无需下载，一键就玩");//描述
                new ShareAction(activity).setPlatform
                        (SHARE_MEDIA.WEIXIN)
                        .withText("手机玩HTML5游戏，无需下载。赶紧和小伙伴一起来玩吧")
                        .withSubject("H5游戏盒")
                        .withMedia(web)
                        .setCallback(lister)//回调监听器
                        .share();
            }
        });
        view.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(activity, icon);//网络图片
                UMImage thumb = new UMImage(activity, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.setThumb(thumb);
                UMWeb web = new UMWeb(url);
                web.setTitle("我刚刚在H5游戏盒玩了《" + name + "》");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription
                        ("星河首款火爆手机HTML5游戏平台，无需下载，一键就玩");//描述
                new ShareAction(activity).setPlatform
                        (SHARE_MEDIA.QQ)
                        .withText("手机玩HTML5游戏，无需下载。赶紧和小伙伴一起来玩吧")
                        .withSubject("H5游戏盒")
                        .withMedia(web)
                        .setCallback(lister)//回调监听器
                        .share();
            }
        });
        view.findViewById(R.id.sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the three link shares, this button sends the icon image itself as the
                // media and appends url to the end of the text. The bundled share_icon resource
                // becomes that image's thumbnail.
                UMImage image = new UMImage(activity, icon);//网络图片
                UMImage thumb = new UMImage(activity, R.mipmap.share_icon);
                image.setThumb(thumb);
                UMWeb web = new UMWeb(url);
                web.setTitle("我刚刚在H5游戏盒玩了《" + name + "》");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("星河首款火爆手机HTML5游戏平台，无需下载，一键就玩");//描述
                new ShareAction(activity).setPlatform
                        (SHARE_MEDIA.SINA)
                        .withText("我刚刚在H5游戏盒玩了《" + name + "》。无需下载，一键开玩，快来点击链接吧" + url)
                        .withSubject("H5游戏盒")
                        .withMedia(image)
                        .setCallback(lister)//回调监听器
                        .share();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        });
        // Created after every listener is attached; the handlers reach shareDialog only on a
        // click, and by then this assignment has run.
        shareDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * Maps the server result code to the dialog text. Codes "1" and "2" show number and wire the
     * sure button to copy it. Each listed negative code shows a fixed message and hides sure. A
     * null or unlisted code shows number with sure hidden.
     */
    public void showGiftDialog(final BaseicActivity activity, String code, final String number) {
        View view = View.inflate(activity, R.layout.dialog_gift_layout, null);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftDialog != null) {
                    giftDialog.dismiss();
                }
            }
        });
        TextView txt_code = (TextView) view.findViewById(R.id.txt_code);
        if (code != null && "1".equals(code)) {
            txt_code.setText(number);
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From HONEYCOMB on, the copy uses the content ClipboardManager with a
                    // plain-text clip labelled cardNo. Older devices use
                    // android.text.ClipboardManager.setText. The dialog stays open after copying.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService
                                (activity.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("cardNo", number));
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                                activity.getSystemService(activity.CLIPBOARD_SERVICE);
                        cmb.setText(number);
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (code != null && "2".equals(code)) {
            txt_code.setText(number);
            view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) activity.getSystemService
                                (activity.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("cardNo", number));
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                                activity.getSystemService(activity.CLIPBOARD_SERVICE);
                        cmb.setText(number);
                        Toast.makeText(activity, "已复制到剪贴板", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else if (code != null && "-1".equals(code)) {
            txt_code.setText("登录过期，请重新登录！");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        } else if (code != null && "-3".equals(code)) {
            txt_code.setText("已经结束");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        } else if (code != null && "-4".equals(code)) {
            txt_code.setText("同ip一天只能领取3次");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        } else if (code != null && "-2".equals(code)) {
            txt_code.setText("活动已过期！");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        }
        else if (code != null && "-6".equals(code)){
            txt_code.setText("验证码错误！");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        }
        else if (code != null && "-7".equals(code)){
            // Counts the minutes left in the current hour from the current time in the zone named
            // by "GMT+8". At minute 45 the message says 15 minutes; at minute 0 it says 60.
            Time time=new Time("GMT+8");
            time.setToNow();
            txt_code.setText("本时段号已经发完了,请在"+(60-time.minute)+"分钟后再领取!");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        }
        else if (code != null && "-10".equals(code)){
            txt_code.setText("对不起，您的金币不足！");
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        }else {
            // Also reached when code is null. number is shown as given and cannot be copied,
            // because sure is hidden.
            txt_code.setText(number);
            view.findViewById(R.id.sure).setVisibility(View.GONE);
        }
        giftDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        giftDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        giftDialog.setCanceledOnTouchOutside(false);
        giftDialog.show();
    }

    /**
     * number must hold at least three entries, one per card row; indexes 0 to 2 are read with no
     * length check. giftName is not read here.
     */
    public void ThGifgDialog(String[] number,String giftName,final BaseicActivity activity,final GiftData data){
        // The dialog opens with the three entries of number. The change button can replace them
        // with a batch fetched for data's aid. The copy buttons copy one card and then close the
        // dialog.
        LayoutInflater lif = activity.getLayoutInflater();
        View view = lif.inflate(R.layout.th_gift_dialog_page, null);
        final TextView card1 = (TextView) view.findViewById(R.id.card1);
        final TextView card2 = (TextView) view.findViewById(R.id.card2);
        final TextView card3 = (TextView) view.findViewById(R.id.card3);
        final Button copy1 = (Button) view.findViewById(R.id.copy1);
        final Button copy2 = (Button) view.findViewById(R.id.copy2);
        final Button copy3 = (Button) view.findViewById(R.id.copy3);
        ImageView number_close_img = (ImageView) view.findViewById(R.id.number_close_img);
        // The progress bar is shown while a new batch is requested and hidden again when the
        // reply or a network error comes back.
        final ProgressBar pg = (ProgressBar) view.findViewById(R.id.progress);
        // Each click makes the progress bar visible and sends a GET to Connect.Tao with
        // data.getAid() appended. The reply is handled by onSuccess or onError below, which run
        // after this click handler has returned.
        final Button change = (Button) view.findViewById(R.id.change);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pg.setVisibility(View.VISIBLE);
                Httputils.instance.HttpGet(Connect.Tao + data.getAid(), new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // A fresh JSONException from any required read below (errcode not numeric,
                        // status missing, data not an array) skips the rest of this handler and
                        // shows the failure toast.
                        JSONObject json;
                        try {
                            json = new JSONObject(s);
                            // errcode stays 0 when the key is absent, so neither errcode toast
                            // fires for such a reply. status gets no fallback, because getInt
                            // throws when the key is missing.
                            int errcode = 0;
                            String msg;
                            int status = 0;
                            // All three slots start null. The copy listeners installed on success
                            // read from this array, not from number.
                            String[] arr = new String[3];
                            if (json.has("errcode")){
                                errcode = Integer.parseInt(json.getString("errcode"));
                            }
                            if (json.has("msg")){
                                msg = json.getString("msg");
                            }
                            status = json.getInt("status");
                            JSONArray entries = null;
                            // A reply without data stops here with a failure toast before status
                            // is looked at. The cards and listeners from the earlier batch stay in
                            // place.
                            if (json.has("data")){
                                entries = json.getJSONArray("data");
                            }else {
                                ToastUtils.show(activity,"领号失败");
                                pg.setVisibility(View.GONE);
                                return;
                            }

                            // Each entry is read on its own, so a missing or bad entry leaves only
                            // its slot null.
                            if (entries.length() > 0){
                                try {
                                    JSONObject object0 =   entries.getJSONObject(0);
                                    arr[0] = object0.getString("number");

                                } catch (Exception e){
                                }
                                try {
                                    JSONObject object1 = entries.getJSONObject(1);
                                    arr[1] = object1.getString("number");
                                } catch (Exception e){

                                }

                                try {
                                    JSONObject object2 =   entries.getJSONObject(2);
                                    arr[2] = object2.getString("number");
                                } catch (Exception e){
                                }

                            }

                            // These toasts depend only on errcode, so a reply can show one of them
                            // and then still show the status-based toast or apply the update
                            // below.
                            if (errcode == -1){
                                ToastUtils.show(activity,"手机时间不正确，获取数据失败，请调整手机时间为标准时间");
                            }else if (errcode == -2){
                                ToastUtils.show(activity,"秘钥失效，获取数据失败，请重新登录");
                            }
                            // On status 1 the cards switch to the new batch. A null slot shows as
                            // the text "null", because arr[0] + "" turns null into that string.
                            // Any other status keeps the previous cards and copy listeners and
                            // shows the failure toast.
                            if (status == 1) {
                                pg.setVisibility(View.GONE);
                                card1.setText(arr[0] + "");
                                card2.setText(arr[1] + "");
                                card3.setText(arr[2] + "");
                                // Replaces the copy listeners set when the dialog opened, so after
                                // a successful change each button copies from arr instead of
                                // number.
                                copy1.setOnClickListener(new View.OnClickListener
                                        () {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            ClipboardManager cmb = (ClipboardManager)
                                                    activity.getSystemService(activity
                                                            .CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText("cardNo", arr[0]));
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        } else {
                                            android.text.ClipboardManager cmb = (android.text
                                                    .ClipboardManager) activity.getSystemService
                                                    (activity.CLIPBOARD_SERVICE);
                                            cmb.setText(arr[0]);
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        }
                                        // Closes the dialog through the taoDialog field, which
                                        // holds the most recently created three-card dialog.
                                        taoDialog.dismiss();
                                    }
                                });
                                copy2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            ClipboardManager cmb = (ClipboardManager)
                                                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText("cardNo", arr[1]));
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        } else {
                                            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                                                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                            cmb.setText(arr[1]);
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        }
                                        taoDialog.dismiss();
                                    }
                                });
                                copy3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                            ClipboardManager cmb = (ClipboardManager)
                                                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                            cmb.setPrimaryClip(ClipData.newPlainText("cardNo", arr[2]));
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        } else {
                                            android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                                                    activity.getSystemService(activity.CLIPBOARD_SERVICE);
                                            cmb.setText(arr[2]);
                                            ToastUtils.show(activity,"已复制到剪贴板");
                                        }
                                        taoDialog.dismiss();
                                    }
                                });
                            } else {
                                ToastUtils.show(activity,"淘号失败, 请检查是否短时间内连续淘号.");
                                pg.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(activity,"获取失败");
                            pg.setVisibility(View.GONE);
                        }
                    }

                    // A network or HTTP failure keeps the cards as they were and only hides the
                    // progress bar after the failure toast.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(activity,"获取失败");
                        pg.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The change listener is registered before this assignment, but its reply arrives only
        // after a click, so taoDialog is already set when the reply's copy handlers need it.
        taoDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        taoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        taoDialog.setCanceledOnTouchOutside(false);
        Window window = taoDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is written into the window attributes before show(), so the dialog gets this
        // fixed width on its first layout; the gravity then centres it.
        lp.width = 15158787;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        taoDialog.show();
        // The cards are filled after show(). A null entry in number displays as "null" through the
        // + "" concatenation.
        card1.setText(number[0]+"");
        card2.setText(number[1]+"");
        card3.setText(number[2]+"");
        // These listeners copy from the number array given at open time, until a successful change
        // replaces them.
        copy1.setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager)
                            activity.getSystemService(activity
                                    .CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("cardNo", number[0]));
                    ToastUtils.show(activity,"已复制到剪贴板");
                } else {
                    android.text.ClipboardManager cmb = (android.text
                            .ClipboardManager) activity.getSystemService
                            (activity.CLIPBOARD_SERVICE);
                    cmb.setText(number[0]);
                    ToastUtils.show(activity,"已复制到剪贴板");
                }
                taoDialog.dismiss();
            }
        });
        copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager)
                            activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("cardNo", number[1]));
                    ToastUtils.show(activity,"已复制到剪贴板");
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                            activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    cmb.setText(number[1]);
                    ToastUtils.show(activity,"已复制到剪贴板");
                }
                taoDialog.dismiss();
            }
        });
        copy3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cmb = (ClipboardManager)
                            activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("cardNo", number[2]));
                    ToastUtils.show(activity,"已复制到剪贴板");
                } else {
                    android.text.ClipboardManager cmb = (android.text.ClipboardManager)
                            activity.getSystemService(activity.CLIPBOARD_SERVICE);
                    cmb.setText(number[2]);
                    ToastUtils.show(activity,"已复制到剪贴板");
                }
                taoDialog.dismiss();
            }
        });
        // Apart from a copy, this close image is the only way out of the dialog, since back
        // presses and outside touches are ignored.
        number_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taoDialog.dismiss();
            }
        });
    }


    /**
     * Shows a prompt only when Build.MANUFACTURER equals one of the two literal strings checked
     * here and getAppOps returns false. Otherwise the method does nothing. The positive button
     * hands off to openSetting; the negative one just closes the prompt, ignoring any exception
     * from dismiss.
     */
    public void OpenFloat(final Activity context) {
        if ("Xiaomi".equals(Build.MANUFACTURER) || "Meizu".equals(Build.MANUFACTURER)) {
            if (!getAppOps(context)) {
                final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(false).create();
                dialog.setMessage("检测到没有开启悬浮窗权限，有些功能可能无法实用，现在去开启");
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSetting(context);
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                });
                dialog.show();
            }
        }
    }


    /**
     * Tries a manufacturer-specific permission screen first, passing this app's package name, then
     * falls back to the platform application details screen for the package. A fallback launch
     * inside an inner catch is not guarded there. An ActivityNotFoundException from it reaches the
     * outer catch, which launches the details screen, while any other exception propagates to the
     * caller.
     */
    public void openSetting(Context context) {
        try {
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                Intent i = new Intent("miui.intent.action.APP_PERM_EDITOR");
                ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                i.setComponent(componentName);
                i.putExtra("extra_pkgname", ContextUtil.getPackageName());
                try {
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The retry targets the same activity through setClassName instead of a
                    // ComponentName. If it fails too, the outer catch takes over.
                    Intent i2 = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    i2.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    i2.putExtra("extra_pkgname", ContextUtil.getPackageName());
                    context.startActivity(i2);
                }

            } else if ("Meizu".equals(Build.MANUFACTURER)) {
                Intent i = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.putExtra("packageName", ContextUtil.getPackageName());
                try {
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent i2 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri packageURI = Uri.fromParts("package", ContextUtil.getPackageName(), null);
                    i2.setData(packageURI);
                    context.startActivity(i2);
                }
            } else {  //适配华为
                try {
                    // Every manufacturer not matched above lands here. FLAG_ACTIVITY_NEW_TASK is
                    // set on both attempts in this branch, which lets the start succeed even when
                    // context is not an Activity.
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName con = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui" + ".MainActivity");
                    i.setComponent(con);
                    context.startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Intent appIntent = new Intent();
                    appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The two version checks together cover every SDK level, so appIntent always
                    // gets a target: the details settings action from GINGERBREAD on, and the
                    // InstalledAppDetails screen at FROYO and below.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        appIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        appIntent.setData(Uri.fromParts("package", ContextUtil.getPackageName(), null));
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        appIntent.setAction(Intent.ACTION_VIEW);
                        appIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        appIntent.putExtra("com.android.settings.ApplicationPkgName", ContextUtil.getPackageName());
                    }
                    context.startActivity(appIntent);
                }
            }

        } catch (ActivityNotFoundException e) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri packageURI = Uri.fromParts("package", ContextUtil.getPackageName(), null);
            i.setData(packageURI);
            context.startActivity(i);
        }
    }

    /**
     * Calls checkOp(int, int, String) on the app-ops system service through reflection, passing
     * operation code 24, Binder.getCallingUid() and this package name. Outside an incoming binder
     * call, the uid is the app's own. Returns true only when the returned mode is 0. A missing
     * service, a missing method, or any exception during lookup or invocation gives false.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object appOps = context.getSystemService("appops");
            if (appOps == null) {
                return false;
            }
            Class appOpsClass = appOps.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            // The reflective call returns a boxed Integer, and the cast unboxes it; a non-Integer
            // result would throw and end in the catch.
            int mode = (Integer) method.invoke(appOps, args);
            return mode == 0;
        } catch (Exception ex) {

        }
        return false;
    }

    /**
     * Asks for confirmation before leaving the screen. The positive button finishes the given
     * activity; the negative one only dismisses the prompt and ignores any exception from doing
     * so. The dialog is not kept in a field, so nothing else in this class can close it.
     */
    public void DestoryDialog(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).create();
        dialog.setMessage("确定退出当前游戏吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
        dialog.show();
    }
}
