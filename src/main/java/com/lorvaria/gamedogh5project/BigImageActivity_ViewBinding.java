/*
 * Wires BigImageActivity's hualang field to the RecyclerView with that id and clears the field on
 * unbind; the one-argument constructor searches from the window's decor view.
 */
package com.lorvaria.gamedogh5project;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BigImageActivity_ViewBinding implements Unbinder {
  private BigImageActivity target;

  public BigImageActivity_ViewBinding(BigImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BigImageActivity_ViewBinding(BigImageActivity target, View source) {
    this.target = target;

    target.hualang = Utils.findRequiredViewAsType(source, R.id.hualang, "field 'hualang'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BigImageActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hualang = null;
  }
}
