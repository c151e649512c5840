/*
 * Binds the day and month TextViews of a DateWidget from a source view; unbind clears both fields
 * and the widget reference, and a second unbind call throws.
 */
package com.belravel.nba.mobile.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.nfl.sf.R;

public class DateWidget_ViewBinding implements Unbinder {
  private DateWidget target;

  public DateWidget_ViewBinding(DateWidget target) {
    // Uses the widget itself as the view searched for both IDs.
    this(target, target);
  }

  public DateWidget_ViewBinding(DateWidget target, View source) {
    this.target = target;

    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'mMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    DateWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mDay = null;
    target.mMonth = null;
  }
}
