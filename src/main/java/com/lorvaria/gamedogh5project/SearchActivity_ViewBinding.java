/*
 * Fills SearchActivity's five view fields from the layout and nulls them on unbind. Lookups start
 * at the view passed in, or at the window's decor view when only the activity is given, so the
 * content view must be set first. A missing id or wrong view type stops binding with an exception
 * that names the field.
 */
package com.lorvaria.gamedogh5project;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.searchEditFrame = Utils.findRequiredViewAsType(source, R.id.search_edit_frame, "field 'searchEditFrame'", EditText.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txt_search, "field 'txtSearch'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind throw instead of running again.
    this.target = null;

    target.searchEditFrame = null;
    target.imgBack = null;
    target.txtSearch = null;
    target.recyclerview = null;
    target.textEmpty = null;
  }
}
