package com.valvitor.mall.activity.person.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPOrderDetailActivity_ViewBinding for the
 * target.
 */
public final class SPOrderDetailActivity_ViewBinder implements ViewBinder<SPOrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, SPOrderDetailActivity target, Object source) {
    return new SPOrderDetailActivity_ViewBinding<>(target, finder, source);
  }
}
