/*
 * Connects SPStoreHomeActivity's store list and three text-view buttons to their layout views
 * through ButterKnife's Finder. The constructor fills target.mRecyclerView and routes taps on the
 * category, about and connect views to the single target.onButtonClick, which tells them apart by
 * the view it receives. unbind reverses this and may run only once per binding; a second call
 * throws.
 */
package com.valvitor.mall.activity.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class SPStoreHomeActivity_ViewBinding<T extends SPStoreHomeActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept only so unbind can detach their listeners and drop the references.
   */
  private View view2131298056;

  private View view2131298049;

  private View view2131296577;

  public SPStoreHomeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.store_rlv, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.store_category_txtv, "method 'onButtonClick'");
    view2131298056 = view;
    // A DebouncingOnClickListener ignores a tap that comes before the previous tap's reset has
    // run, so a quick double tap calls onButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_about_txtv, "method 'onButtonClick'");
    view2131298049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.connect_txtv, "method 'onButtonClick'");
    view2131296577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    view2131298056.setOnClickListener(null);
    view2131298056 = null;
    view2131298049.setOnClickListener(null);
    view2131298049 = null;
    view2131296577.setOnClickListener(null);
    view2131296577 = null;

    this.target = null;
  }
}
