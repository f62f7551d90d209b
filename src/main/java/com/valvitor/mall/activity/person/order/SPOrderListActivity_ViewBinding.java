/*
 * Connects SPOrderListActivity's refreshRecyclerView field to the view with id super_recyclerview
 * when constructed, and clears that field and its own target on unbind. A second unbind throws
 * IllegalStateException, because target is already null by then.
 */
package com.valvitor.mall.activity.person.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.valvitor.mall.R;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

/**
 * Binds SPOrderListActivity's order list; unbind clears it and may run once.
 */
public class SPOrderListActivity_ViewBinding<T extends SPOrderListActivity> implements Unbinder {
  protected T target;

  public SPOrderListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in Butter Knife's error if the view is missing or has
    // the wrong type.
    target.refreshRecyclerView = finder.findRequiredViewAsType(source, R.id.super_recyclerview, "field 'refreshRecyclerView'", SuperRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshRecyclerView = null;

    this.target = null;
  }
}
