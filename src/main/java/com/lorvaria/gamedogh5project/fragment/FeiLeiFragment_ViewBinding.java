/*
 * Binds FeiLeiFragment's recyclerview field to the R.id.recyclerview view in a given layout, and
 * clears that field again on unbind.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FeiLeiFragment_ViewBinding implements Unbinder {
  private FeiLeiFragment target;

  public FeiLeiFragment_ViewBinding(FeiLeiFragment target, View source) {
    this.target = target;

    target.recyclerview =
        Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'",
            XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FeiLeiFragment target = this.target;
    // Unbinding works only once, because the target is nulled below and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
