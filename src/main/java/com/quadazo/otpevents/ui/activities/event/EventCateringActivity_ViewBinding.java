/*
 * Assigns EventCateringActivity's six bound view fields from views found by id under a root view,
 * and sets them back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as the root. A second unbind throws IllegalStateException because the first one has
 * already cleared target.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadazo.otpevents.R;

public class EventCateringActivity_ViewBinding implements Unbinder {
  private EventCateringActivity target;

  @UiThread
  public EventCateringActivity_ViewBinding(EventCateringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventCateringActivity_ViewBinding(EventCateringActivity target, View source) {
    this.target = target;

    // Field names differ from the ids, for example textName goes to name and scrollView2 to
    // scrollView. The error text for a missing or mistyped view names the field, not the id.
    target.name = Utils.findRequiredViewAsType(source, R.id.textName, "field 'name'", TextView.class);
    target.subName = Utils.findRequiredViewAsType(source, R.id.textSubname, "field 'subName'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'description'", TextView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ViewPager.class);
    target.LLGallery = Utils.findRequiredViewAsType(source, R.id.LLGallery, "field 'LLGallery'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventCateringActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the null check above instead of running
    // again.
    this.target = null;

    target.name = null;
    target.subName = null;
    target.description = null;
    target.gallery = null;
    target.LLGallery = null;
    target.scrollView = null;
  }
}
