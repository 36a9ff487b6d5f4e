/*
 * Connects the layout's views to the GameMainFragment fields that ButterKnife.bind fills in. The
 * constructor looks up each view by id and assigns it to the matching field. unbind releases those
 * references again, and it can be called only once per binding.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;
import com.lorvaria.gamedogh5project.view.AutoScrollViewPager;

public class GameMainFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; it becomes null once unbind runs, which marks the
   * binding as cleared.
   */
  private GameMainFragment target;

  public GameMainFragment_ViewBinding(GameMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // the source view or has the wrong type.
    target.tuijianPager = Utils.findRequiredViewAsType(source, R.id.tuijian_pager, "field 'tuijianPager'", AutoScrollViewPager.class);
    target.radio0 = Utils.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", ImageView.class);
    target.radio1 = Utils.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", ImageView.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", ImageView.class);
    target.radio3 = Utils.findRequiredViewAsType(source, R.id.radio3, "field 'radio3'", ImageView.class);
    target.radio4 = Utils.findRequiredViewAsType(source, R.id.radio4, "field 'radio4'", ImageView.class);
    target.rlPaper = Utils.findRequiredViewAsType(source, R.id.rl_paper, "field 'rlPaper'", RelativeLayout.class);
    target.headLayout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'headLayout'", RelativeLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbarTab = Utils.findRequiredViewAsType(source, R.id.toolbar_tab, "field 'toolbarTab'", TabLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.mainVpContainer = Utils.findRequiredViewAsType(source, R.id.main_vp_container, "field 'mainVpContainer'", ViewPager.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.searchEditFrame = Utils.findRequiredViewAsType(source, R.id.search_edit_frame, "field 'searchEditFrame'", RelativeLayout.class);
    target.radio5 = Utils.findRequiredViewAsType(source, R.id.radio5, "field 'radio5'", ImageView.class);
    // fakeStatusBar is declared as a plain View, so the untyped lookup is enough and no cast is
    // checked.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
  }

  @Override
  public void unbind() {
    GameMainFragment target = this.target;
    // A second unbind call finds target already null and throws, instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the view tree.
    target.tuijianPager = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.radio3 = null;
    target.radio4 = null;
    target.rlPaper = null;
    target.headLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbarTab = null;
    target.appBarLayout = null;
    target.mainVpContainer = null;
    target.nsv = null;
    target.searchEditFrame = null;
    target.radio5 = null;
    target.fakeStatusBar = null;
  }
}
