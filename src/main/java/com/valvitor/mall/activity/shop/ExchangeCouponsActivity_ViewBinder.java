package com.valvitor.mall.activity.shop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates an ExchangeCouponsActivity_ViewBinding for the
 * target.
 */
public final class ExchangeCouponsActivity_ViewBinder implements ViewBinder<ExchangeCouponsActivity> {
  @Override
  public Unbinder bind(Finder finder, ExchangeCouponsActivity target, Object source) {
    return new ExchangeCouponsActivity_ViewBinding<>(target, finder, source);
  }
}
