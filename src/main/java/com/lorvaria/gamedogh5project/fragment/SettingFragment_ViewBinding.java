/*
 * Connects SettingFragment's annotated fields to the views in its inflated layout, and releases
 * them again. The constructor is reached through ButterKnife.bind; it looks up each id in source
 * and assigns the view to the matching field. unbind nulls the same fields and can succeed only
 * once.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to mean the bindings are already cleared.
   */
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, and
    // its message names the field. A layout mismatch therefore fails at bind time, not at first
    // use.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.cancelUser = Utils.findRequiredViewAsType(source, R.id.cancel_user, "field 'cancelUser'", TextView.class);
    target.uerLayout = Utils.findRequiredViewAsType(source, R.id.uer_layout, "field 'uerLayout'", LinearLayout.class);
    target.loginTxt = Utils.findRequiredViewAsType(source, R.id.login_txt, "field 'loginTxt'", TextView.class);
    target.changeCode = Utils.findRequiredViewAsType(source, R.id.change_code, "field 'changeCode'", RelativeLayout.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhone'", RelativeLayout.class);
    target.myCollect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'myCollect'", RelativeLayout.class);
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", RelativeLayout.class);
    target.txtFlag = Utils.findRequiredViewAsType(source, R.id.txt_flag, "field 'txtFlag'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.cancelUser = null;
    target.uerLayout = null;
    target.loginTxt = null;
    target.changeCode = null;
    target.bindPhone = null;
    target.myCollect = null;
    target.clearPhone = null;
    target.txtFlag = null;
    target.imgBack = null;
  }
}
