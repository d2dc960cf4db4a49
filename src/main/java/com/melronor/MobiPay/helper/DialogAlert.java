/*
 * Shows modal alert dialogs whose text uses a custom typeface span. Each public method casts its
 * Context to Activity to post work onto the UI thread, so a non-Activity context throws
 * ClassCastException. The spans are built on the calling thread, and the dialog is built and shown
 * inside the posted Runnable. show_dialog and show_dialog_title make a cancelable dialog with an
 * optional title. show_alert_dialog and show_alert_back share one non-cancelable builder and
 * differ only in whether OK also navigates back. show_dialog_Yes_no reports the user's choice
 * through OnClickView.
 */
package com.melronor.MobiPay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.melronor.MobiPay.R;
import com.melronor.MobiPay.view.TypefaceSpan;

public class DialogAlert {

    /**
     * Passes a null title, which the isEmpty check treats as having no title.
     */
    public static void show_dialog(final Context context, String message) {
        show_dialog_title(context, message, null);
    }

    public static void show_dialog_title(final Context context, String message, String title) {
        // The span covers the whole text, from index 0 to its length, so the entire button label
        // uses the font.
        SpannableString buttonText = new SpannableString(context.getString(android.R.string.ok));
        buttonText.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builder defaults leave this dialog cancelable, so the back key or an outside tap
                // can close it without pressing OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(spannableString)
                        .setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                // A null or empty title leaves the dialog untitled.
                if (!TextUtils.isEmpty(title)) {
                    SpannableString Title = new SpannableString(title);
                    Title.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, Title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.setTitle(Title);
                }

                AlertDialog dialog = builder.create();
                // The message view and button are looked up only after show(), once the dialog's
                // content has been built.
                dialog.show();

                TextView textView = dialog.findViewById(android.R.id.message);
                // The message and button text sizes come from dimension resources, so they can be
                // tuned per screen configuration.
                textView.setTextSize(context.getResources().getDimension(R.dimen.alert_message_text));

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(context.getResources().getDimension(R.dimen.alert_button_text));
            }
        });
    }

    /**
     * Plain OK alert; the terms screen uses it for both server messages and the generic failure
     * text.
     */
    public static void show_alert_dialog(final Context context, String message) {
        show_dialog_impl(context, message, false);
    }

    /**
     * Same alert, but OK also calls the Activity's onBackPressed after dismissing.
     */
    public static void show_alert_back(final Context context, String message) {
        show_dialog_impl(context, message, true);
    }

    /**
     * goBack selects whether OK performs back navigation after dismissing.
     */
    private static void show_dialog_impl(final Context context, String message, final boolean goBack) {
        // Both spans are final so the posted Runnable can capture them.
        final SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString buttonText = new SpannableString(context.getString(android.R.string.ok));
        buttonText.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, buttonText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setMessage(spannableString)
                        .setNegativeButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (goBack) {
                                    ((Activity) context).onBackPressed();
                                }
                            }
                        });

                // Back key and outside taps are ignored, so OK is the only exit, and with goBack
                // set the back navigation always runs.
                builder.setCancelable(false);

                AlertDialog dialog = builder.create();
                dialog.show();

                TextView textView = dialog.findViewById(android.R.id.message);
                textView.setTextSize(context.getResources().getDimension(R.dimen.alert_message_text));

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(context.getResources().getDimension(R.dimen.alert_button_text));
            }
        });
    }

    /**
     * Cancel is disabled, so the dialog closes through No (which reports 0) or Yes (which reports
     * 1). The listener runs before dismiss is called.
     */
    public static void show_dialog_Yes_no(final Context context, String message, final OnClickView onItemClick) {
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    new AlertDialog.Builder(context)
                            .setCancelable(false)
                            .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onItemClick.onClickViewListener(0);
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onItemClick.onClickViewListener(1);
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(message)
                            .create()
                            .show();
                }
            });
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
