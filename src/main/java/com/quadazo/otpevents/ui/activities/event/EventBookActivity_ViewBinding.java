/*
 * Connects EventBookActivity's five view fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root. unbind can succeed only once: it sets target to null, so a second call throws
 * IllegalStateException.
 */
package com.quadazo.otpevents.ui.activities.event;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadazo.otpevents.R;

public class EventBookActivity_ViewBinding implements Unbinder {
  private EventBookActivity target;

  @UiThread
  public EventBookActivity_ViewBinding(EventBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventBookActivity_ViewBinding(EventBookActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error that names the field if the id is missing or the
    // view has a different type.
    target.textContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'textContent'", TextView.class);
    target.listDocuments = Utils.findRequiredViewAsType(source, R.id.listDocuments, "field 'listDocuments'", ListView.class);
    target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ViewPager.class);
    target.LLGallery = Utils.findRequiredViewAsType(source, R.id.LLGallery, "field 'LLGallery'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ContentLoadingProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which is what lets a repeated unbind be detected.
    this.target = null;

    target.textContent = null;
    target.listDocuments = null;
    target.gallery = null;
    target.LLGallery = null;
    target.progress = null;
  }
}
