package com.valvitor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPStoreHomeActivity_ViewBinding for the
 * target.
 */
public final class SPStoreHomeActivity_ViewBinder implements ViewBinder<SPStoreHomeActivity> {
  @Override
  public Unbinder bind(Finder finder, SPStoreHomeActivity target, Object source) {
    return new SPStoreHomeActivity_ViewBinding<>(target, finder, source);
  }
}
