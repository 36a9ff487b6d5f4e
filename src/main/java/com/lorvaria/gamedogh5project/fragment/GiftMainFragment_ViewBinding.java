/*
 * Binds GiftMainFragment's recycler view to the layout when constructed, and nulls that field
 * again in unbind.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GiftMainFragment_ViewBinding implements Unbinder {
  private GiftMainFragment target;

  public GiftMainFragment_ViewBinding(GiftMainFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    GiftMainFragment target = this.target;
    // unbind may run once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
