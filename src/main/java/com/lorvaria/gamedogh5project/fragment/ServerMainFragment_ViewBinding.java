/*
 * Generated ButterKnife binding for ServerMainFragment: the constructor finds the tab strip and
 * the pager in the inflated view and stores them in the fragment's fields, and unbind clears those
 * fields once; a second unbind throws.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;

public class ServerMainFragment_ViewBinding implements Unbinder {
  private ServerMainFragment target;

  public ServerMainFragment_ViewBinding(ServerMainFragment target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a TabLayout; the quoted text names
    // the field in that error.
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ServerMainFragment target = this.target;
    // Guards against unbinding twice, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected after the fragment's view is
    // destroyed.
    target.toolbarTab = null;
    target.mainVpContainer = null;
  }
}
