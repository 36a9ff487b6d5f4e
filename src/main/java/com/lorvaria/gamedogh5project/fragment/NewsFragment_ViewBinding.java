/*
 * Fills NewsFragment's recyclerview and textEmpty fields from its layout and clears them again in
 * unbind.
 */
package com.lorvaria.gamedogh5project.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvaria.gamedogh5project.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * source must be the fragment's root view containing both ids, because each lookup is required
   * and throws when its view is missing.
   */
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.textEmpty = null;
  }
}
