/*
 * Shows a full-screen splash layout, then after a 3000 ms delay opens the next screen and finishes
 * itself, so the splash is not kept in the back stack. The choice depends on stored preferences:
 * with no saved user id it opens SigninSignupActivity, otherwise MainActivity with a "fragment"
 * extra.
 */
package com.melronor.MobiPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.melronor.MobiPay.activity.authentication.SigninSignupActivity;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Resets the shared IS_CLEAR_BACKSTACT preference to false on every launch.
        Prefs.putBoolean(Constants.IS_CLEAR_BACKSTACT, false);

        /**
         * Showing splash screen with a timer.
         */
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                // A non-empty USER_ID counts as signed in. A USERTYPE of "0" then selects the
                // "Home" fragment, and any other value, an empty one included, selects
                // "TransactionHistory".
                if (!Prefs.getString(Constants.USER_ID, "").equals("")) {
                    if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("fragment", "Home"));
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class).putExtra("fragment", "TransactionHistory"));
                        finish();
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, SigninSignupActivity.class));
                    finish();
                }

            }

        }, 3000);


    }
}
