package com.valvitor.mall.activity.person.catipal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point: each bind creates a SPCapitalManageActivity_ViewBinding for the
 * target.
 */
public final class SPCapitalManageActivity_ViewBinder implements ViewBinder<SPCapitalManageActivity> {
  @Override
  public Unbinder bind(Finder finder, SPCapitalManageActivity target, Object source) {
    return new SPCapitalManageActivity_ViewBinding<>(target, finder, source);
  }
}
