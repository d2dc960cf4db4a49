/*
 * Finds the business-hour screen's views by id inside a root view and stores them in the
 * activity's fields, then sets those fields back to null on unbind. Each lookup throws at once if
 * its id is missing or the view has another type, and the quoted field name goes into that error.
 * The one-argument constructor searches the window's decor view, so it must run only after the
 * activity's content view is set. unbind may succeed once; a second call throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class BusinessHourActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards is what marks the binding as
   * cleared and what the guard in unbind checks.
   */
  private BusinessHourActivity target;

  /**
   * Uses the whole window as the search root; called before setContentView, every required lookup
   * below would fail.
   */
  public BusinessHourActivity_ViewBinding(BusinessHourActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns all thirty view fields from source in one pass; a single missing or mistyped view
   * aborts the constructor with an exception, leaving any later fields unset.
   */
  public BusinessHourActivity_ViewBinding(BusinessHourActivity target, View source) {
    this.target = target;

    // Each weekday has an opening and a closing EditText; the quoted text only feeds the error
    // message if the lookup fails.
    target.mEtMondayOpening = Utils.findRequiredViewAsType(source, R.id.etMondayOpening, "field 'mEtMondayOpening'", EditText.class);
    target.mEtMondayClosing = Utils.findRequiredViewAsType(source, R.id.etMondayClosing, "field 'mEtMondayClosing'", EditText.class);
    target.mEtTuesdayOpening = Utils.findRequiredViewAsType(source, R.id.etTuesdayOpening, "field 'mEtTuesdayOpening'", EditText.class);
    target.mEtTuesdayClosing = Utils.findRequiredViewAsType(source, R.id.etTuesdayClosing, "field 'mEtTuesdayClosing'", EditText.class);
    target.mEtWednesdayOpening = Utils.findRequiredViewAsType(source, R.id.etWednesdayOpening, "field 'mEtWednesdayOpening'", EditText.class);
    target.mEtWednesdayClosing = Utils.findRequiredViewAsType(source, R.id.etWednesdayClosing, "field 'mEtWednesdayClosing'", EditText.class);
    target.mEtThursdayOpening = Utils.findRequiredViewAsType(source, R.id.etThursdayOpening, "field 'mEtThursdayOpening'", EditText.class);
    target.mEtThursdayClosing = Utils.findRequiredViewAsType(source, R.id.etThursdayClosing, "field 'mEtThursdayClosing'", EditText.class);
    target.mEtFridayOpening = Utils.findRequiredViewAsType(source, R.id.etFridayOpening, "field 'mEtFridayOpening'", EditText.class);
    target.mEtFridayClosing = Utils.findRequiredViewAsType(source, R.id.etFridayClosing, "field 'mEtFridayClosing'", EditText.class);
    target.mEtSaturdayOpening = Utils.findRequiredViewAsType(source, R.id.etSaturdayOpening, "field 'mEtSaturdayOpening'", EditText.class);
    target.mEtSaturdayClosing = Utils.findRequiredViewAsType(source, R.id.etSaturdayClosing, "field 'mEtSaturdayClosing'", EditText.class);
    target.mEtSundayOpening = Utils.findRequiredViewAsType(source, R.id.etSundayOpening, "field 'mEtSundayOpening'", EditText.class);
    target.mEtSundayClosing = Utils.findRequiredViewAsType(source, R.id.etSundayClosing, "field 'mEtSundayClosing'", EditText.class);
    // The TextViews follow the same Monday-to-Sunday opening/closing pairs as the EditTexts above.
    target.mTvMondayOpening = Utils.findRequiredViewAsType(source, R.id.tvMondayOpening, "field 'mTvMondayOpening'", TextView.class);
    target.mTvMondayClosing = Utils.findRequiredViewAsType(source, R.id.tvMondayClosing, "field 'mTvMondayClosing'", TextView.class);
    target.mTvTuesdayOpening = Utils.findRequiredViewAsType(source, R.id.tvTuesdayOpening, "field 'mTvTuesdayOpening'", TextView.class);
    target.mTvTuesdayClosing = Utils.findRequiredViewAsType(source, R.id.tvTuesdayClosing, "field 'mTvTuesdayClosing'", TextView.class);
    target.mTvWednesdayOpening = Utils.findRequiredViewAsType(source, R.id.tvWednesdayOpening, "field 'mTvWednesdayOpening'", TextView.class);
    target.mTvWednesdayClosing = Utils.findRequiredViewAsType(source, R.id.tvWednesdayClosing, "field 'mTvWednesdayClosing'", TextView.class);
    target.mTvThursdayOpening = Utils.findRequiredViewAsType(source, R.id.tvThursdayOpening, "field 'mTvThursdayOpening'", TextView.class);
    target.mTvThursdayClosing = Utils.findRequiredViewAsType(source, R.id.tvThursdayClosing, "field 'mTvThursdayClosing'", TextView.class);
    target.mTvFridayOpening = Utils.findRequiredViewAsType(source, R.id.tvFridayOpening, "field 'mTvFridayOpening'", TextView.class);
    target.mTvFridayClosing = Utils.findRequiredViewAsType(source, R.id.tvFridayClosing, "field 'mTvFridayClosing'", TextView.class);
    target.mTvSaturdayOpening = Utils.findRequiredViewAsType(source, R.id.tvSaturdayOpening, "field 'mTvSaturdayOpening'", TextView.class);
    target.mTvSaturdayClosing = Utils.findRequiredViewAsType(source, R.id.tvSaturdayClosing, "field 'mTvSaturdayClosing'", TextView.class);
    target.mTvSundayOpening = Utils.findRequiredViewAsType(source, R.id.tvSundayOpening, "field 'mTvSundayOpening'", TextView.class);
    target.mTvSundayClosing = Utils.findRequiredViewAsType(source, R.id.tvSundayClosing, "field 'mTvSundayClosing'", TextView.class);
    // Back arrow and the surrounding layout, bound like the rest as required views.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mRlBusinessHour = Utils.findRequiredViewAsType(source, R.id.rlBusinessHour, "field 'mRlBusinessHour'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local and clear the field first, so a repeated call hits the guard and throws
    // instead of silently nulling again.
    BusinessHourActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be released with the screen; code touching
    // these fields after unbind sees null.
    target.mEtMondayOpening = null;
    target.mEtMondayClosing = null;
    target.mEtTuesdayOpening = null;
    target.mEtTuesdayClosing = null;
    target.mEtWednesdayOpening = null;
    target.mEtWednesdayClosing = null;
    target.mEtThursdayOpening = null;
    target.mEtThursdayClosing = null;
    target.mEtFridayOpening = null;
    target.mEtFridayClosing = null;
    target.mEtSaturdayOpening = null;
    target.mEtSaturdayClosing = null;
    target.mEtSundayOpening = null;
    target.mEtSundayClosing = null;
    target.mTvMondayOpening = null;
    target.mTvMondayClosing = null;
    target.mTvTuesdayOpening = null;
    target.mTvTuesdayClosing = null;
    target.mTvWednesdayOpening = null;
    target.mTvWednesdayClosing = null;
    target.mTvThursdayOpening = null;
    target.mTvThursdayClosing = null;
    target.mTvFridayOpening = null;
    target.mTvFridayClosing = null;
    target.mTvSaturdayOpening = null;
    target.mTvSaturdayClosing = null;
    target.mTvSundayOpening = null;
    target.mTvSundayClosing = null;
    target.mIvBack = null;
    target.mRlBusinessHour = null;
  }
}
