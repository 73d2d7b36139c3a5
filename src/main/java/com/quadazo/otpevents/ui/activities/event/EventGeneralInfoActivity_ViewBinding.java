/*
 * Butter Knife binding for EventGeneralInfoActivity: the constructor looks up each bound view by
 * id under a root view and writes it into the activity's fields, and unbind clears those fields
 * again. A binding can be unbound once.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadazo.otpevents.R;

public class EventGeneralInfoActivity_ViewBinding implements Unbinder {
  private EventGeneralInfoActivity target;

  @UiThread
  public EventGeneralInfoActivity_ViewBinding(EventGeneralInfoActivity target) {
    // Uses the window's decor view as root, so the content view must already be set, which is why
    // binding happens after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventGeneralInfoActivity_ViewBinding(EventGeneralInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming "field 'name'" if the id is missing or the
    // view is not a TextView, so layout and field types must match.
    target.name = Utils.findRequiredViewAsType(source, R.id.textName, "field 'name'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'date'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.textLocation, "field 'location'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventGeneralInfoActivity target = this.target;
    // A second unbind call throws, since target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.date = null;
    target.location = null;
    target.description = null;
  }
}
