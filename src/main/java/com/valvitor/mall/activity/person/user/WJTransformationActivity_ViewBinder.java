package com.valvitor.mall.activity.person.user;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a WJTransformationActivity_ViewBinding for the
 * target.
 */
public final class WJTransformationActivity_ViewBinder implements ViewBinder<WJTransformationActivity> {
  @Override
  public Unbinder bind(Finder finder, WJTransformationActivity target, Object source) {
    return new WJTransformationActivity_ViewBinding<>(target, finder, source);
  }
}
