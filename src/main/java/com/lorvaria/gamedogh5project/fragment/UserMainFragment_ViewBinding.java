/*
 * Binds thirteen views from an inflated layout into fields of UserMainFragment, then clears them
 * later. The constructor looks up each view by resource id under the source view and casts it to
 * the field's type. It fails at once if a view is absent or of the wrong type. unbind nulls every
 * field so the fragment stops holding the views. Build one instance per inflated view, then call
 * unbind exactly once.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;

public class UserMainFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private UserMainFragment target;

  public UserMainFragment_ViewBinding(UserMainFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception thrown when the id is missing or the view
    // is not an ImageView; each lookup below follows the same rule.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.cancelUser = Utils.findRequiredViewAsType(source, R.id.cancel_user, "field 'cancelUser'", TextView.class);
    target.uerLayout = Utils.findRequiredViewAsType(source, R.id.uer_layout, "field 'uerLayout'", LinearLayout.class);
    target.loginTxt = Utils.findRequiredViewAsType(source, R.id.login_txt, "field 'loginTxt'", TextView.class);
    target.changeCode = Utils.findRequiredViewAsType(source, R.id.change_code, "field 'changeCode'", RelativeLayout.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bind_phone, "field 'bindPhone'", RelativeLayout.class);
    target.myCollect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'myCollect'", RelativeLayout.class);
    target.clearPhone = Utils.findRequiredViewAsType(source, R.id.clear_phone, "field 'clearPhone'", RelativeLayout.class);
    target.listHistory = Utils.findRequiredViewAsType(source, R.id.list_history, "field 'listHistory'", RecyclerView.class);
    target.icShoucang = Utils.findRequiredViewAsType(source, R.id.ic_shoucang, "field 'icShoucang'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
    target.txtFlag = Utils.findRequiredViewAsType(source, R.id.txt_flag, "field 'txtFlag'", TextView.class);
  }

  @Override
  public void unbind() {
    UserMainFragment target = this.target;
    // A second unbind on the same instance reaches this line and throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the views be collected while the fragment object itself stays alive.
    target.userIcon = null;
    target.userName = null;
    target.cancelUser = null;
    target.uerLayout = null;
    target.loginTxt = null;
    target.changeCode = null;
    target.bindPhone = null;
    target.myCollect = null;
    target.clearPhone = null;
    target.listHistory = null;
    target.icShoucang = null;
    target.progress = null;
    target.txtFlag = null;
  }
}
