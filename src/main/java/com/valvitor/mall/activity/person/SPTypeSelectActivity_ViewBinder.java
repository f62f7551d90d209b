package com.valvitor.mall.activity.person;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPTypeSelectActivity_ViewBinding for the
 * target.
 */
public final class SPTypeSelectActivity_ViewBinder implements ViewBinder<SPTypeSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, SPTypeSelectActivity target, Object source) {
    return new SPTypeSelectActivity_ViewBinding<>(target, finder, source);
  }
}
