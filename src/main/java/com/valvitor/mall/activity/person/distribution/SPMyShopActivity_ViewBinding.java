/*
 * Butter Knife binding for SPMyShopActivity: the constructor looks up the required
 * super_recyclerview and stores it in refreshRecyclerView; unbind nulls that field and drops the
 * target.
 */
package com.valvitor.mall.activity.person.distribution;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valvitor.mall.R;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

/**
 * Binds SPMyShopActivity's goods grid; unbind clears it and may run once.
 */
public class SPMyShopActivity_ViewBinding<T extends SPMyShopActivity> implements Unbinder {
  protected T target;

  public SPMyShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.refreshRecyclerView = finder.findRequiredViewAsType(source, R.id.super_recyclerview, "field 'refreshRecyclerView'", SuperRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecyclerView = null;

    this.target = null;
  }
}
