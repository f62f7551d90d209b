package com.valvitor.mall.activity.person.distribution;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPMyShopActivity_ViewBinding for the
 * target.
 */
public final class SPMyShopActivity_ViewBinder implements ViewBinder<SPMyShopActivity> {
  @Override
  public Unbinder bind(Finder finder, SPMyShopActivity target, Object source) {
    return new SPMyShopActivity_ViewBinding<>(target, finder, source);
  }
}
