/*
 * Connects StoreOrderDetailActivity to the ButterKnife binder: bind hands the target, finder and
 * source to a new StoreOrderDetailActivity_ViewBinding.
 */
package com.valvitor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StoreOrderDetailActivity_ViewBinder implements ViewBinder<StoreOrderDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, StoreOrderDetailActivity target, Object source) {
    return new StoreOrderDetailActivity_ViewBinding<>(target, finder, source);
  }
}
