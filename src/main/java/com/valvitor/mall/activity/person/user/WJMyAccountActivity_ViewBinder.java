package com.valvitor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a WJMyAccountActivity_ViewBinding for the
 * target.
 */
public final class WJMyAccountActivity_ViewBinder implements ViewBinder<WJMyAccountActivity> {
  @Override
  public Unbinder bind(Finder finder, WJMyAccountActivity target, Object source) {
    return new WJMyAccountActivity_ViewBinding<>(target, finder, source);
  }
}
