/*
 * Binds the collect screen's back icon, list and empty-text views onto fields of
 * MycollectActivity, and clears them again. The one-argument constructor looks the views up under
 * the window's decor view. Each lookup fails fast when an id is missing or holds the wrong view
 * type. unbind may run only once, since a second call finds the target already null and throws.
 */
package com.lorvaria.gamedogh5project;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MycollectActivity_ViewBinding implements Unbinder {
  private MycollectActivity target;

  public MycollectActivity_ViewBinding(MycollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MycollectActivity_ViewBinding(MycollectActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    MycollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.recyclerview = null;
    target.textEmpty = null;
  }
}
