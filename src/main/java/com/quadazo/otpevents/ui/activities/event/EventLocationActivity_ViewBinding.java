/*
 * Butter Knife binding for EventLocationActivity: the constructor finds eight views by id under a
 * root view and assigns them, typed, to the activity's fields, and unbind nulls those fields and
 * forbids a second call. Each field type here has to match the view class in the layout, or lookup
 * fails.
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

public class EventLocationActivity_ViewBinding implements Unbinder {
  private EventLocationActivity target;

  @UiThread
  public EventLocationActivity_ViewBinding(EventLocationActivity target) {
    // Binds against the window decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventLocationActivity_ViewBinding(EventLocationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the layout or the
    // view is of another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.textName, "field 'name'", TextView.class);
    target.subName = Utils.findRequiredViewAsType(source, R.id.textSubname, "field 'subName'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.text_location, "field 'location'", TextView.class);
    target.subLocation = Utils.findRequiredViewAsType(source, R.id.text_sub_location, "field 'subLocation'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'description'", TextView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ViewPager.class);
    // The gallery overlay must be a RelativeLayout in the layout for this typed lookup to succeed.
    target.LLGallery = Utils.findRequiredViewAsType(source, R.id.LLGallery, "field 'LLGallery'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView2, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventLocationActivity target = this.target;
    // Clearing target before the fields makes any later unbind call throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.name = null;
    target.subName = null;
    target.location = null;
    target.subLocation = null;
    target.description = null;
    target.gallery = null;
    target.LLGallery = null;
    target.scrollView = null;
  }
}
