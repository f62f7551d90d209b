/*
 * Binds the store-about screen's views to the fields of a SPStoreAboutActivity and sends clicks on
 * eight of those views to its onButtonClick method. The constructor uses the ButterKnife Finder to
 * look up each view by resource id in the given source and cast it to the field's type. For each
 * clickable view it keeps the view in a private field and attaches a debouncing listener. unbind
 * undoes this: it nulls the target's fields, removes each listener it attached and then drops the
 * target, so it must follow construction and can succeed only once.
 */
package com.valvitor.mall.activity.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.valvitor.mall.R;

public class SPStoreAboutActivity_ViewBinding<T extends SPStoreAboutActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. The constructor sets it, and unbind clears it last, so a
   * non-null value means the bindings are still live.
   */
  protected T target;

  /**
   * Each of these private view fields holds a clicked view only so that unbind can remove its
   * listener later. The names are used as they stand.
   */
  private View view2131296540;

  private View view2131296541;

  private View view2131297949;

  private View view2131298058;

  private View view2131297592;

  private View view2131297059;

  private View view2131297953;

  private View view2131297979;

  /**
   * If the Finder reports a required view as missing or of the wrong type, construction stops
   * there and leaves the target only partly filled.
   */
  public SPStoreAboutActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.aboutScrollv = finder.findRequiredViewAsType(source, R.id.about_scrollv, "field 'aboutScrollv'", ScrollView.class);
    target.logoImgv = finder.findRequiredViewAsType(source, R.id.store_logo_imgv, "field 'logoImgv'", ImageView.class);
    target.storeNameTxtv = finder.findRequiredViewAsType(source, R.id.store_name_txtv, "field 'storeNameTxtv'", TextView.class);
    target.sellerNameTxtv = finder.findRequiredViewAsType(source, R.id.seller_name_txtv, "field 'sellerNameTxtv'", TextView.class);
    // The lookup and the cast happen in separate steps so the untyped view can also get a
    // listener. The description string names both the field and the method for error messages.
    view = finder.findRequiredView(source, R.id.collect1_btn, "field 'collect1Btn' and method 'onButtonClick'");
    target.collect1Btn = finder.castView(view, R.id.collect1_btn, "field 'collect1Btn'", Button.class);
    view2131296540 = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // posted through, across all such listeners, so one quick double tap cannot fire onButtonClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares onButtonClick, which receives the clicked view itself so it
        // can branch on it.
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect2_btn, "field 'collect2Btn' and method 'onButtonClick'");
    target.collect2Btn = finder.castView(view, R.id.collect2_btn, "field 'collect2Btn'", Button.class);
    view2131296541 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.sellerCountTxtv = finder.findRequiredViewAsType(source, R.id.seller_count_txtv, "field 'sellerCountTxtv'", TextView.class);
    target.sellerTel = finder.findRequiredViewAsType(source, R.id.seller_tel, "field 'sellerTel'", TextView.class);
    // storeCount is a TextView but still takes clicks. Its listener is set on the same view object
    // that is stored in the field.
    view = finder.findRequiredView(source, R.id.store_count_txtv, "field 'storeCount' and method 'onButtonClick'");
    target.storeCount = finder.castView(view, R.id.store_count_txtv, "field 'storeCount'", TextView.class);
    view2131298058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.new_txtv, "field 'newTxtv' and method 'onButtonClick'");
    target.newTxtv = finder.castView(view, R.id.new_txtv, "field 'newTxtv'", TextView.class);
    view2131297592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hot_txtv, "field 'hotTxtv' and method 'onButtonClick'");
    target.hotTxtv = finder.castView(view, R.id.hot_txtv, "field 'hotTxtv'", TextView.class);
    view2131297059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    target.locationTxtv = finder.findRequiredViewAsType(source, R.id.value_location_txtv, "field 'locationTxtv'", TextView.class);
    target.timeTxtv = finder.findRequiredViewAsType(source, R.id.value_time_txtv, "field 'timeTxtv'", TextView.class);
    target.companyName = finder.findRequiredViewAsType(source, R.id.company_name_txt, "field 'companyName'", TextView.class);
    target.desccreditTxt = finder.findRequiredViewAsType(source, R.id.desccredit_txt, "field 'desccreditTxt'", TextView.class);
    target.imageView2 = finder.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.servicecreditTxt = finder.findRequiredViewAsType(source, R.id.servicecredit_txt, "field 'servicecreditTxt'", TextView.class);
    target.imageView3 = finder.findRequiredViewAsType(source, R.id.imageView3, "field 'imageView3'", ImageView.class);
    target.deliverycreditTxt = finder.findRequiredViewAsType(source, R.id.deliverycredit_txt, "field 'deliverycreditTxt'", TextView.class);
    target.imageView4 = finder.findRequiredViewAsType(source, R.id.imageView4, "field 'imageView4'", ImageView.class);
    // These three containers get only a click listener and no target field, so the activity can
    // reach them only through the argument passed to onButtonClick.
    view = finder.findRequiredView(source, R.id.service_online_rl, "method 'onButtonClick'");
    view2131297953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_code_rl, "method 'onButtonClick'");
    view2131297979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.seller_tel_rl, "method 'onButtonClick'");
    view2131297949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first call ends by setting this.target to null. A second call therefore throws
    // IllegalStateException here instead of failing on the already-null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on, code in the activity that reads these fields sees null, so the activity must
    // not touch them after unbinding.
    target.aboutScrollv = null;
    target.logoImgv = null;
    target.storeNameTxtv = null;
    target.sellerNameTxtv = null;
    target.collect1Btn = null;
    target.collect2Btn = null;
    target.sellerCountTxtv = null;
    target.sellerTel = null;
    target.storeCount = null;
    target.newTxtv = null;
    target.hotTxtv = null;
    target.locationTxtv = null;
    target.timeTxtv = null;
    target.companyName = null;
    target.desccreditTxt = null;
    target.imageView2 = null;
    target.servicecreditTxt = null;
    target.imageView3 = null;
    target.deliverycreditTxt = null;
    target.imageView4 = null;

    // Setting each listener to null releases the anonymous listener's reference to target, and
    // then the view reference itself is dropped. The eight pairs do not depend on one another's
    // order.
    view2131296540.setOnClickListener(null);
    view2131296540 = null;
    view2131296541.setOnClickListener(null);
    view2131296541 = null;
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131297592.setOnClickListener(null);
    view2131297592 = null;
    view2131297059.setOnClickListener(null);
    view2131297059 = null;
    view2131297953.setOnClickListener(null);
    view2131297953 = null;
    view2131297979.setOnClickListener(null);
    view2131297979 = null;
    view2131297949.setOnClickListener(null);
    view2131297949 = null;

    // Cleared last so that the guard above trips on any later call.
    this.target = null;
  }
}
