/*
 * Edit screen for a business's weekly opening hours: each of the seven days has an opening and a
 * closing field, and a time picker fills each field as "hh:mm aa" text. onCreate fills the fields
 * from a JSON list passed in the intent under "array", splitting each day's range on " - " or " TO
 * ". Tapping a field calls tiemPicker, which seeds the dialog from the field's current text or
 * from the clock. Tapping the save layout runs checkValidation first, and then
 * updateBusinessHours, which reads the fields it copied and posts them.
 * handleBusinessScheduleResponse either closes the screen with RESULT_OK or shows the server's
 * message.
 */
package com.melronor.MobiPay.activity.authentication;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.BusinessPojo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * One click listener serves every field, the back icon and the save layout, and onClick tells them
 * apart by view id.
 */
public class BusinessHourActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rlBusinessHour)
    RelativeLayout mRlBusinessHour;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    /**
     * The fourteen EditText fields hold times as display text such as "09:00 AM". checkValidation
     * reads them back as plain strings, so their text format is also the format sent to the
     * server.
     */
    @BindView(R.id.etMondayOpening)
    EditText mEtMondayOpening;
    @BindView(R.id.etMondayClosing)
    EditText mEtMondayClosing;
    @BindView(R.id.etTuesdayOpening)
    EditText mEtTuesdayOpening;
    @BindView(R.id.etTuesdayClosing)
    EditText mEtTuesdayClosing;
    @BindView(R.id.etWednesdayOpening)
    EditText mEtWednesdayOpening;
    @BindView(R.id.etWednesdayClosing)
    EditText mEtWednesdayClosing;
    @BindView(R.id.etThursdayOpening)
    EditText mEtThursdayOpening;
    @BindView(R.id.etThursdayClosing)
    EditText mEtThursdayClosing;
    @BindView(R.id.etFridayOpening)
    EditText mEtFridayOpening;
    @BindView(R.id.etFridayClosing)
    EditText mEtFridayClosing;
    @BindView(R.id.etSaturdayOpening)
    EditText mEtSaturdayOpening;
    @BindView(R.id.etSaturdayClosing)
    EditText mEtSaturdayClosing;
    @BindView(R.id.etSundayOpening)
    EditText mEtSundayOpening;
    @BindView(R.id.etSundayClosing)
    EditText mEtSundayClosing;
    /**
     * mHour and mMinute are shared by every picker. Each call to tiemPicker sets them before the
     * dialog is built, and onTimeSet overwrites them. Their values between calls have no effect on
     * the next dialog.
     */
    int mHour;
    int mMinute;
    private Unbinder unbinder;
    /**
     * Filled only in onCreate from the intent extra. It is used there to fill the fields and is
     * not read again.
     */
    ArrayList<BusinessPojo.BusinessSchedule> businessScheduleArrayList;

    /**
     * Each TextView is the label for the EditText of the same day and role. It is shown when the
     * field has a time and hidden when the picker's clear button empties the field.
     */
    @BindView(R.id.tvMondayOpening)
    TextView mTvMondayOpening;
    @BindView(R.id.tvMondayClosing)
    TextView mTvMondayClosing;
    @BindView(R.id.tvTuesdayOpening)
    TextView mTvTuesdayOpening;
    @BindView(R.id.tvTuesdayClosing)
    TextView mTvTuesdayClosing;
    @BindView(R.id.tvWednesdayOpening)
    TextView mTvWednesdayOpening;
    @BindView(R.id.tvWednesdayClosing)
    TextView mTvWednesdayClosing;
    @BindView(R.id.tvThursdayOpening)
    TextView mTvThursdayOpening;
    @BindView(R.id.tvThursdayClosing)
    TextView mTvThursdayClosing;
    @BindView(R.id.tvFridayOpening)
    TextView mTvFridayOpening;
    @BindView(R.id.tvFridayClosing)
    TextView mTvFridayClosing;
    @BindView(R.id.tvSaturdayOpening)
    TextView mTvSaturdayOpening;
    @BindView(R.id.tvSaturdayClosing)
    TextView mTvSaturdayClosing;
    @BindView(R.id.tvSundayOpening)
    TextView mTvSundayOpening;
    @BindView(R.id.tvSundayClosing)
    TextView mTvSundayClosing;

    /**
     * Start as "" and are overwritten from the fields by checkValidation. updateBusinessHours
     * reads them, so it must run only after checkValidation, as onClick does.
     */
    String mMonOpen = "", mMonClose = "", mTuesOpen = "", mTuesClose = "", mWednesOpen = "", mWednesClose = "", mThursOpen = "", mThursClose = "", mFriOpen = "", mFriClose = "",
            mSaturOpen = "", mSaturClose = "", mSunOpen = "", mSunClose = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hour);
        // ButterKnife.bind must come before any use of the @BindView fields; every listener call
        // below would throw on a null view without it.
        unbinder = ButterKnife.bind(this);

        mRlBusinessHour.setOnClickListener(this);
        mIvBack.setOnClickListener(this);

        mEtMondayClosing.setOnClickListener(this);
        mEtMondayOpening.setOnClickListener(this);
        mEtTuesdayClosing.setOnClickListener(this);
        mEtTuesdayOpening.setOnClickListener(this);
        mEtWednesdayClosing.setOnClickListener(this);
        mEtWednesdayOpening.setOnClickListener(this);
        mEtThursdayClosing.setOnClickListener(this);
        mEtThursdayOpening.setOnClickListener(this);
        mEtFridayClosing.setOnClickListener(this);
        mEtFridayOpening.setOnClickListener(this);
        mEtSaturdayClosing.setOnClickListener(this);
        mEtSaturdayOpening.setOnClickListener(this);
        mEtSundayClosing.setOnClickListener(this);
        mEtSundayOpening.setOnClickListener(this);

        // Created before the intent is read, so the list exists even if the intent block below
        // does not run.
        businessScheduleArrayList = new ArrayList<>();

        if (getIntent() != null) {
            // The extra is a JSON array of schedule objects. Gson turns it into BusinessSchedule
            // entries through the TypeToken, because a generic List type cannot be passed as a
            // plain class.
            String array = getIntent().getStringExtra("array");
            Gson gson = new Gson();
            List<BusinessPojo.BusinessSchedule> scheduleList = gson.fromJson(array, new TypeToken<List<BusinessPojo.BusinessSchedule>>() {
            }.getType());
            businessScheduleArrayList.addAll(scheduleList);

            // Each entry is matched to a day by exact, case-sensitive equality with the English
            // day name. Entries with a null day, an unknown day or an empty time string change no
            // field. If a day appears twice, the later entry's text replaces the earlier one's.
            for (int i = 0; i < businessScheduleArrayList.size(); i++) {

                if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Monday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {
                    // Both separators are tried on the same string. For example, "09:00 AM - 06:00
                    // PM" splits on " - " into "09:00 AM" and "06:00 PM", while "09:00 AM TO 06:00
                    // PM" gives one piece for " - " and two for " TO ".
                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");

                    // " - " wins when both separators would split. Only the first two pieces are
                    // used, so anything after a second separator is dropped.
                    if (aa.length > 1) {
                        mEtMondayOpening.setText(aa[0]);
                        mEtMondayClosing.setText(aa[1]);

                        mTvMondayOpening.setVisibility(View.VISIBLE);
                        mTvMondayClosing.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtMondayOpening.setText(bb[0]);
                        mEtMondayClosing.setText(bb[1]);

                        mTvMondayOpening.setVisibility(View.VISIBLE);
                        mTvMondayClosing.setVisibility(View.VISIBLE);
                    } else {

                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvMondayOpening.setVisibility(View.GONE);
                            mTvMondayClosing.setVisibility(View.GONE);
                        } else {
                            mTvMondayOpening.setVisibility(View.GONE);
                            mTvMondayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Tuesday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");
                    if (aa.length > 1) {
                        mEtTuesdayOpening.setText(aa[0]);
                        mEtTuesdayClosing.setText(aa[1]);

                        mTvTuesdayClosing.setVisibility(View.VISIBLE);
                        mTvTuesdayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtTuesdayOpening.setText(bb[0]);
                        mEtTuesdayClosing.setText(bb[1]);

                        mTvTuesdayClosing.setVisibility(View.VISIBLE);
                        mTvTuesdayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvTuesdayOpening.setVisibility(View.VISIBLE);
                            mTvTuesdayClosing.setVisibility(View.GONE);
                        } else {
                            mTvTuesdayOpening.setVisibility(View.GONE);
                            mTvTuesdayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Wednesday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");
                    if (aa.length > 1) {
                        mEtWednesdayOpening.setText(aa[0]);
                        mEtWednesdayClosing.setText(aa[1]);

                        mTvWednesdayClosing.setVisibility(View.VISIBLE);
                        mTvWednesdayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtWednesdayOpening.setText(bb[0]);
                        mEtWednesdayClosing.setText(bb[1]);

                        mTvWednesdayClosing.setVisibility(View.VISIBLE);
                        mTvWednesdayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvWednesdayOpening.setVisibility(View.VISIBLE);
                            mTvWednesdayClosing.setVisibility(View.GONE);
                        } else {
                            mTvWednesdayOpening.setVisibility(View.GONE);
                            mTvWednesdayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Thursday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");
                    if (aa.length > 1) {
                        mEtThursdayOpening.setText(aa[0]);
                        mEtThursdayClosing.setText(aa[1]);

                        mTvThursdayClosing.setVisibility(View.VISIBLE);
                        mTvThursdayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {

                        mEtThursdayOpening.setText(bb[0]);
                        mEtThursdayClosing.setText(bb[1]);

                        mTvThursdayClosing.setVisibility(View.VISIBLE);
                        mTvThursdayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvThursdayOpening.setVisibility(View.VISIBLE);
                            mTvThursdayClosing.setVisibility(View.GONE);
                        } else {
                            mTvThursdayOpening.setVisibility(View.GONE);
                            mTvThursdayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Friday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");
                    if (aa.length > 1) {

                        mEtFridayOpening.setText(aa[0]);
                        mEtFridayClosing.setText(aa[1]);

                        mTvFridayClosing.setVisibility(View.VISIBLE);
                        mTvFridayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtFridayOpening.setText(bb[0]);
                        mEtFridayClosing.setText(bb[1]);

                        mTvFridayClosing.setVisibility(View.VISIBLE);
                        mTvFridayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvFridayOpening.setVisibility(View.GONE);
                            mTvFridayClosing.setVisibility(View.GONE);
                        } else {
                            mTvFridayOpening.setVisibility(View.GONE);
                            mTvFridayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Saturday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");

                    if (aa.length > 1) {
                        mEtSaturdayOpening.setText(aa[0]);
                        mEtSaturdayClosing.setText(aa[1]);

                        mTvSaturdayClosing.setVisibility(View.VISIBLE);
                        mTvSaturdayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtSaturdayOpening.setText(bb[0]);
                        mEtSaturdayClosing.setText(bb[1]);

                        mTvSaturdayClosing.setVisibility(View.VISIBLE);
                        mTvSaturdayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvSaturdayOpening.setVisibility(View.VISIBLE);
                            mTvSaturdayClosing.setVisibility(View.GONE);
                        } else {
                            mTvSaturdayOpening.setVisibility(View.GONE);
                            mTvSaturdayClosing.setVisibility(View.GONE);
                        }
                    }
                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Sunday") &&
                        !businessScheduleArrayList.get(i).getTime().equals("")) {

                    String[] aa = businessScheduleArrayList.get(i).getTime().split(" - ");
                    String[] bb = businessScheduleArrayList.get(i).getTime().split(" TO ");
                    if (aa.length > 1) {
                        mEtSundayOpening.setText(aa[0]);
                        mEtSundayClosing.setText(aa[1]);

                        mTvSundayClosing.setVisibility(View.VISIBLE);
                        mTvSundayOpening.setVisibility(View.VISIBLE);
                    } else if (bb.length > 1) {
                        mEtSundayOpening.setText(bb[0]);
                        mEtSundayClosing.setText(bb[1]);

                        mTvSundayClosing.setVisibility(View.VISIBLE);
                        mTvSundayOpening.setVisibility(View.VISIBLE);
                    } else {
                        if (businessScheduleArrayList.get(i).getTime().equals("-")) {
                            mTvSundayOpening.setVisibility(View.VISIBLE);
                            mTvSundayClosing.setVisibility(View.GONE);
                        } else {
                            mTvSundayOpening.setVisibility(View.GONE);
                            mTvSundayClosing.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a 12-hour TimePickerDialog for one field and its label. The dialog starts at the
     * field's own time when there is one, or else at the current time. Choosing a time writes it
     * back as "hh:mm aa". The neutral clear button empties the field and hides the label, which
     * makes the day read as closed to checkValidation.
     */
    private void tiemPicker(final EditText editText, final TextView textView) {
        // A field with text takes the first branch and is parsed. An empty field takes the second
        // branch and starts at the device's current time.
        if (!Utils.isStringNull(editText.getText().toString())) {
            // The parse pattern must match the format that onTimeSet writes, and Locale.US keeps
            // the AM/PM markers in English whatever the device locale is. If the text does not
            // match, for example a range left in one field, parse throws, the catch prints the
            // trace, and no dialog opens.
            DateFormat _12HourSDF = new SimpleDateFormat("hh:mm aa", Locale.US);
            try {
                // For example, "02:30 PM" parses to a Date whose hour of day is 14.
                Date _24HourDt = _12HourSDF.parse(editText.getText().toString());

                // The picker expects hour of day, so read it as 0-23
                mHour = Integer.parseInt(new SimpleDateFormat("HH", Locale.US).format(_24HourDt));
                // With the same example, "mm" gives 30, so the dialog opens at 14:30, which
                // appears as 2:30 PM because the last constructor argument turns off 24-hour view.
                mMinute = Integer.parseInt(new SimpleDateFormat("mm", Locale.US).format(_24HourDt));

                // This listener leaves the label's visibility as it is, because this branch is
                // only reached when the field already has text.
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {

                        mHour = hourOfDay;
                        mMinute = minutes;

//                         SET THE TIME IN TEXTVIEW
                        String time24 = hourOfDay + ":" + minutes;
                        // The picker's values are joined without padding. For example, 9 and 5
                        // give "9:5", and the "HH:mm" parse accepts single digits, so the Date
                        // becomes 09:05. Reformatting it with "hh:mm aa" then gives "09:05 AM".
                        SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", Locale.US);
                        try {
                            Date _24HourDt = _24HourSDF.parse(time24);
                            SimpleDateFormat _12HourSDF1 = new SimpleDateFormat("hh:mm aa", Locale.US);
                            System.out.println("Given time in AM/PM: " + _12HourSDF1.format(_24HourDt));

                            // The field text is written only when the parse succeeds. A
                            // ParseException leaves the old time in place.
                            editText.setText(_12HourSDF1.format(_24HourDt));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mHour, mMinute, false);
                // The neutral button adds a third choice to the dialog. It empties the field,
                // which checkValidation treats as no time for that side of the day, and it hides
                // the label to match.
                mTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.getText().clear();
                        textView.setVisibility(View.GONE);
                    }
                });
                // show() returns at once. The field changes later, in onTimeSet or in the clear
                // handler, on the UI thread.
                mTimePicker.show();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // Calendar.getInstance uses the default time zone and locale, so an empty field starts
            // the picker at the local wall-clock time.
            final Calendar c = Calendar.getInstance();
            mHour = c.get(Calendar.HOUR_OF_DAY);
            mMinute = c.get(Calendar.MINUTE);

            TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {

                    mHour = hourOfDay;
                    mMinute = minutes;

                    // An empty field gets a time here, so its label is shown first, before the
                    // field is filled.
                    textView.setVisibility(View.VISIBLE);
//                         SET THE TIME IN TEXTVIEW
                    String time24 = hourOfDay + ":" + minutes;
                    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm", Locale.US);

                    try {
                        Date _24HourDt = _24HourSDF.parse(time24);
                        SimpleDateFormat _12HourSDF1 = new SimpleDateFormat("hh:mm aa", Locale.US);
                        System.out.println("Given time in AM/PM: " + _12HourSDF1.format(_24HourDt));

                        editText.setText(_12HourSDF1.format(_24HourDt));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }, mHour, mMinute, false);
            // Clearing a field that is already empty still hides its label, so the label stays in
            // line with the empty field.
            mTimePicker.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.clear), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editText.getText().clear();
                    textView.setVisibility(View.GONE);
                }
            });
            mTimePicker.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view references that ButterKnife bound in onCreate.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // All fourteen day fields go to tiemPicker with their own label. The back icon closes the
        // screen without a result. The save layout sends data only when checkValidation returns
        // true.
        switch (v.getId()) {
            case R.id.etFridayClosing:
                tiemPicker(mEtFridayClosing, mTvFridayClosing);
                break;
            case R.id.etFridayOpening:
                tiemPicker(mEtFridayOpening, mTvFridayOpening);
                break;
            case R.id.etMondayClosing:
                tiemPicker(mEtMondayClosing, mTvMondayClosing);
                break;
            case R.id.etMondayOpening:
                tiemPicker(mEtMondayOpening, mTvMondayOpening);
                break;
            case R.id.etSaturdayClosing:
                tiemPicker(mEtSaturdayClosing, mTvSaturdayClosing);
                break;
            case R.id.etSaturdayOpening:
                tiemPicker(mEtSaturdayOpening, mTvSaturdayOpening);
                break;
            case R.id.etSundayClosing:
                tiemPicker(mEtSundayClosing, mTvSundayClosing);
                break;
            case R.id.etSundayOpening:
                tiemPicker(mEtSundayOpening, mTvSundayOpening);
                break;
            case R.id.etThursdayClosing:
                tiemPicker(mEtThursdayClosing, mTvThursdayClosing);
                break;
            case R.id.etThursdayOpening:
                tiemPicker(mEtThursdayOpening, mTvThursdayOpening);
                break;
            case R.id.etTuesdayClosing:
                tiemPicker(mEtTuesdayClosing, mTvTuesdayClosing);
                break;
            case R.id.etTuesdayOpening:
                tiemPicker(mEtTuesdayOpening, mTvTuesdayOpening);
                break;
            case R.id.etWednesdayClosing:
                tiemPicker(mEtWednesdayClosing, mTvWednesdayClosing);
                break;
            case R.id.etWednesdayOpening:
                tiemPicker(mEtWednesdayOpening, mTvWednesdayOpening);
                break;

            case R.id.ivBack:
                finish();
                break;
            case R.id.rlBusinessHour:
                // checkValidation both validates and copies the fields into the m* strings, so
                // updateBusinessHours sees the values that were just checked.
                if (checkValidation())
                    updateBusinessHours();
                break;
        }
    }

    /**
     * Builds a flat JSON body with business_id and one lowercase key per day, then posts it. A day
     * sends "open - close" only when both of its times are present and sends "" otherwise. For
     * example, Monday "09:00 AM" and "06:00 PM" gives monday "09:00 AM - 06:00 PM", while an empty
     * Sunday gives sunday "". Any exception while building or sending is printed and otherwise
     * ignored.
     */
    private void updateBusinessHours() {
        try {
            JsonObject jsonObject = new JsonObject();
            // The business id is the stored USER_ID preference, and "" is used when none is
            // stored.
            jsonObject.addProperty("business_id", Prefs.getString(Constants.USER_ID, ""));

            // checkValidation has already ruled out a day with only one time set, so in practice
            // each day is either a full range or "" here.
            if (!mMonOpen.equals("") && !mMonClose.equals(""))
                jsonObject.addProperty("monday", mMonOpen + " - " + mMonClose);
            else jsonObject.addProperty("monday", "");

            if (!mTuesOpen.equals("") && !mTuesClose.equals(""))
                jsonObject.addProperty("tuesday", mTuesOpen + " - " + mTuesClose);
            else jsonObject.addProperty("tuesday", "");

            if (!mWednesOpen.equals("") && !mWednesClose.equals(""))
                jsonObject.addProperty("wednesday", mWednesOpen + " - " + mWednesClose);
            else jsonObject.addProperty("wednesday", "");

            if (!mThursOpen.equals("") && !mThursClose.equals(""))
                jsonObject.addProperty("thursday", mThursOpen + " - " + mThursClose);
            else jsonObject.addProperty("thursday", "");

            if (!mFriOpen.equals("") && !mFriClose.equals(""))
                jsonObject.addProperty("friday", mFriOpen + " - " + mFriClose);
            else jsonObject.addProperty("friday", "");

            if (!mSaturOpen.equals("") && !mSaturClose.equals(""))
                jsonObject.addProperty("saturday", mSaturOpen + " - " + mSaturClose);
            else jsonObject.addProperty("saturday", "");

            if (!mSunOpen.equals("") && !mSunClose.equals(""))
                jsonObject.addProperty("sunday", mSunOpen + " - " + mSunClose);
            else jsonObject.addProperty("sunday", "");

            // The request is asynchronous, and its result comes back only through the OnComplete
            // callback.
            ServerConnection.SendHTTPRequet(this, ServerConnection.updateBusinessScheduleBusiness, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String res) {
                    // Only the response text is passed on and the exception argument is ignored. A
                    // null response goes to the result_null_msg alert in the handler.
                    handleBusinessScheduleResponse(res);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread so the dialog and finish() work whichever thread delivers the
     * callback. Only a "success" value of exactly "yes" closes the screen. A missing "success" or
     * "message" key throws inside the try, and the generic result_null_msg alert is shown.
     */
    private void handleBusinessScheduleResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response != null) {
                    try {
                        JSONObject result = new JSONObject(response);
                        String success = result.getString("success");
                        String message = result.getString("message");
                        if (success.equals("yes")) {

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // show error message dialog
                            DialogAlert.show_alert_dialog(BusinessHourActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogAlert.show_alert_dialog(BusinessHourActivity.this, getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    DialogAlert.show_alert_dialog(BusinessHourActivity.this, getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Copies all fourteen fields into the m* strings and then checks the days in order from Monday
     * to Sunday. It stops at the first problem, shows one alert for it and returns false. For each
     * day there are three failures: a closing time without an opening time, an opening time
     * without a closing time, or both times with the same text. A day with both fields empty
     * passes. It returns true only when no alert was shown.
     */
    private boolean checkValidation() {
        boolean result = false;

        // The copying runs before any check, so the fields are copied even when validation fails.
        // A later save copies them again.
        mMonOpen = mEtMondayOpening.getText().toString();
        mMonClose = mEtMondayClosing.getText().toString();

        mTuesOpen = mEtTuesdayOpening.getText().toString();
        mTuesClose = mEtTuesdayClosing.getText().toString();

        mWednesOpen = mEtWednesdayOpening.getText().toString();
        mWednesClose = mEtWednesdayClosing.getText().toString();

        mThursOpen = mEtThursdayOpening.getText().toString();
        mThursClose = mEtThursdayClosing.getText().toString();

        mFriOpen = mEtFridayOpening.getText().toString();
        mFriClose = mEtFridayClosing.getText().toString();

        mSaturOpen = mEtSaturdayOpening.getText().toString();
        mSaturClose = mEtSaturdayClosing.getText().toString();

        mSunOpen = mEtSundayOpening.getText().toString();
        mSunClose = mEtSundayClosing.getText().toString();

        // Each check uses the text exactly as shown. For example, opening "09:00 AM" and closing
        // "09:00 AM" fail with mon_close_valid, while "09:00 AM" and "09:01 AM" pass. Which time
        // comes first is not compared.
        if (mMonOpen.equals("") && !mMonClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.mon_open_blank));
        } else if (!mMonOpen.equals("") && mMonClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.mon_close_blank));
        } else if (!mMonOpen.equals("") && !mMonClose.equals("") && mMonOpen.equals(mMonClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.mon_close_valid));
        } else if (mTuesOpen.equals("") && !mTuesClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.tues_open_blank));
        } else if (!mTuesOpen.equals("") && mTuesClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.tues_close_blank));
        } else if (!mTuesClose.equals("") && !mTuesOpen.equals("") && mTuesOpen.equals(mTuesClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.tues_close_valid));
        } else if (mWednesOpen.equals("") && !mWednesClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.wednes_open_blank));
        } else if (!mWednesOpen.equals("") && mWednesClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.wednes_close_blank));
        } else if (!mWednesClose.equals("") && !mWednesOpen.equals("") && mWednesOpen.equals(mWednesClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.wednes_close_valid));
        } else if (mThursOpen.equals("") && !mThursClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.thurs_open_blank));
        } else if (!mThursOpen.equals("") && mThursClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.thurs_close_blank));
        } else if (!mThursClose.equals("") && !mThursOpen.equals("") && mThursOpen.equals(mThursClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.thurs_close_valid));
        } else if (mFriOpen.equals("") && !mFriClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.fri_open_blank));
        } else if (!mFriOpen.equals("") && mFriClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.fri_close_blank));
        } else if (!mFriClose.equals("") && !mFriOpen.equals("") && mFriOpen.equals(mFriClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.fri_close_valid));
        } else if (mSaturOpen.equals("") && !mSaturClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.satur_open_blank));
        } else if (!mSaturOpen.equals("") && mSaturClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.satur_close_blank));
        } else if (!mSaturClose.equals("") && !mSaturOpen.equals("") && mSaturOpen.equals(mSaturClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.satur_close_valid));
        } else if (mSunOpen.equals("") && !mSunClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.sun_open_blank));
        } else if (!mSunOpen.equals("") && mSunClose.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.sun_close_blank));
        } else if (!mSunClose.equals("") && !mSunOpen.equals("") && mSunOpen.equals(mSunClose)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.sun_close_valid));
        } else {
            // Reached only when every day is either fully empty or has two different times.
            result = true;
        }
        return result;
    }

}
