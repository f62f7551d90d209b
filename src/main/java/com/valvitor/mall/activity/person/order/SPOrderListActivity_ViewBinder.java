package com.valvitor.mall.activity.person.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPOrderListActivity_ViewBinding for the
 * target.
 */
public final class SPOrderListActivity_ViewBinder implements ViewBinder<SPOrderListActivity> {
  @Override
  public Unbinder bind(Finder finder, SPOrderListActivity target, Object source) {
    return new SPOrderListActivity_ViewBinding<>(target, finder, source);
  }
}
