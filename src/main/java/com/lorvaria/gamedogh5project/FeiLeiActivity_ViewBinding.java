/*
 * Connects FeiLeiActivity's recyclerview, textEmpty and imgBack fields to their views by id and
 * sets them back to null on unbind. Each lookup throws if its view is missing or of another type.
 * The one-argument constructor searches from the window's decor view.
 */
package com.lorvaria.gamedogh5project;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FeiLeiActivity_ViewBinding implements Unbinder {
  private FeiLeiActivity target;

  public FeiLeiActivity_ViewBinding(FeiLeiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeiLeiActivity_ViewBinding(FeiLeiActivity target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    FeiLeiActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.textEmpty = null;
    target.imgBack = null;
  }
}
