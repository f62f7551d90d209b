package com.valvitor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPStoreAboutActivity_ViewBinding for the
 * target.
 */
public final class SPStoreAboutActivity_ViewBinder implements ViewBinder<SPStoreAboutActivity> {
  @Override
  public Unbinder bind(Finder finder, SPStoreAboutActivity target, Object source) {
    return new SPStoreAboutActivity_ViewBinding<>(target, finder, source);
  }
}
