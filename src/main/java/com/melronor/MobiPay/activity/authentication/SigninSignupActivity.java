/*
 * Shows the entry screen that leads either to sign-in or to the registration role choice, over a
 * pulsing background image. onCreate inflates and binds the layout, wires both buttons, starts an
 * endless animation, may lock the screen to portrait and then picks the portrait or landscape
 * block; configuration changes pick again. Each button hides the keyboard and opens its next
 * screen only when the connectivity check passes. onDestroy stops the animation and unbinds the
 * views.
 */
package com.melronor.MobiPay.activity.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Utils;

public class SigninSignupActivity extends BaseActivity implements View.OnClickListener {
    Unbinder unbinder;

    @BindView(R.id.btnSignup)
    Button mBtnSignup;

    @BindView(R.id.btnSignin)
    Button mBtnSignin;

    @BindView(R.id.llLandScap)
    RelativeLayout mLlLandScap;

    @BindView(R.id.llPortrat)
    RelativeLayout mLlPortrat;

    @BindView(R.id.ivBg)
    ImageView mIvBg;

    /**
     * Handle to the running pulse animation, set once in onCreate and kept so that onDestroy can
     * stop it.
     */
    YoYo.YoYoString mPulse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_signup);
        unbinder = ButterKnife.bind(this);

        mBtnSignup.setOnClickListener(this);
        mBtnSignin.setOnClickListener(this);

        // Pulses the background at five seconds per cycle until the screen is destroyed. The
        // animation runs on the view found by id, not on the bound field.
        mPulse = YoYo.with(Techniques.Pulse).duration(5000).repeat(YoYo.INFINITE).playOn(findViewById(R.id.ivBg));

        // When the portrait_only boolean resource is true, the screen is locked to portrait before
        // setView chooses a block.
        if(getResources().getBoolean(R.bool.portrait_only))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setView();
    }

    /**
     * Rotations 0 and 180 show the portrait block, and 90 and 270 show the landscape block; any
     * other value leaves the visibility unchanged. Both blocks stay in the layout and are only
     * hidden or shown.
     */
    private void setView() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getOrientation() == Surface.ROTATION_0) {
            mLlLandScap.setVisibility(View.GONE);
            mLlPortrat.setVisibility(View.VISIBLE);
        } else if (display.getOrientation() == Surface.ROTATION_90) {
            mLlLandScap.setVisibility(View.VISIBLE);
            mLlPortrat.setVisibility(View.GONE);

        } else if (display.getOrientation() == Surface.ROTATION_180) {
            mLlLandScap.setVisibility(View.GONE);
            mLlPortrat.setVisibility(View.VISIBLE);
        } else if (display.getOrientation() == Surface.ROTATION_270) {
            mLlLandScap.setVisibility(View.VISIBLE);
            mLlPortrat.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pulse was set to repeat without end, and nothing else in this class stops it. It is
        // stopped here before the view fields are cleared.
        mPulse.stop();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignin:
                // After hiding the keyboard, LoginActivity starts only when the connectivity check
                // returns true; otherwise this handler starts nothing and the user stays here.
                Utils.hideKeyboard(this);
                if (Utils.isConnectingToInternet(SigninSignupActivity.this)) {
                    Intent i = new Intent(SigninSignupActivity.this, LoginActivity.class);
                    startActivity(i);
                }
                break;
            case R.id.btnSignup:
                // Follows the same pattern, but a passing check opens the role choice screen
                // instead of sign-in.
                Utils.hideKeyboard(this);
                if (Utils.isConnectingToInternet(SigninSignupActivity.this)) {
                    Intent i = new Intent(SigninSignupActivity.this, RegisterRoleActivity.class);
                    startActivity(i);
                }
                break;
        }
    }
}
