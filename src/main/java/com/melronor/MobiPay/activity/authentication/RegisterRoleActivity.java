/*
 * Lets a new user choose between a business sign-up and a personal sign-up. Each choice is offered
 * as an image and a button in both a portrait block and a landscape block of the same layout.
 * onCreate inflates the layout, binds the views, wires every image and button to one click handler
 * and picks which block to show; a configuration change picks again. Business choices open
 * BusinessRegisterActivity and user choices open RegisterActivity, in either block.
 */
package com.melronor.MobiPay.activity.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;

public class RegisterRoleActivity extends BaseActivity implements View.OnClickListener {
    Unbinder unbinder;

    @BindView(R.id.ivBack)
    ImageView mIvBack;

    @BindView(R.id.ivBusiness)
    ImageView mIvBusiness;

    @BindView(R.id.btnBusiness)
    Button mBtnBusiness;

    @BindView(R.id.ivUser)
    ImageView mIvUser;

    @BindView(R.id.btnUser)
    Button mBtnUser;

    @BindView(R.id.llLandScap)
    LinearLayout mLlLandScap;

    @BindView(R.id.llPortrat)
    LinearLayout mLlPortrat;

    @BindView(R.id.ivLandBusiness)
    ImageView mIvLandBusiness;

    @BindView(R.id.ivLandUser)
    ImageView mIvLandUser;

    @BindView(R.id.btnLandBusiness)
    Button mBtnLandBusiness;

    @BindView(R.id.btnLandUser)
    Button mBtnLandUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_role);

        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. The listeners set below rely on the fields it fills.
        unbinder= ButterKnife.bind(this);

        mIvBack.setOnClickListener(this);
        mIvBusiness.setOnClickListener(this);
        mIvUser.setOnClickListener(this);
        mBtnBusiness.setOnClickListener(this);
        mBtnUser.setOnClickListener(this);
        mIvLandBusiness.setOnClickListener(this);
        mIvLandUser.setOnClickListener(this);
        mBtnLandBusiness.setOnClickListener(this);
        mBtnLandUser.setOnClickListener(this);

        // Chooses the visible block for the current rotation at start-up, before any configuration
        // change has arrived.
        setView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the bound fields are null, so nothing may touch them once this has run.
        unbinder.unbind();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setView();

    }

    /**
     * Both blocks always stay in the layout; only their visibility changes. Rotations 0 and 180
     * show the portrait block, and 90 and 270 show the landscape one, so a device turned a quarter
     * turn that reports 90 gets the landscape block. A value matching none of the four leaves the
     * visibility as it was.
     */
    private void setView() {
        Display display=((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if(display.getOrientation()== Surface.ROTATION_0){
            mLlLandScap.setVisibility(View.GONE);
            mLlPortrat.setVisibility(View.VISIBLE);
        }else if(display.getOrientation()==Surface.ROTATION_90){
            mLlLandScap.setVisibility(View.VISIBLE);
            mLlPortrat.setVisibility(View.GONE);

        }else if(display.getOrientation()==Surface.ROTATION_180){
            mLlLandScap.setVisibility(View.GONE);
            mLlPortrat.setVisibility(View.VISIBLE);
        }else if(display.getOrientation()==Surface.ROTATION_270){
            mLlLandScap.setVisibility(View.VISIBLE);
            mLlPortrat.setVisibility(View.GONE);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivBack:
                finish();
                break;

            case R.id.ivBusiness:
            case R.id.btnBusiness:
                // The image and its button share one case, so tapping either starts the same
                // screen. The landscape cases below repeat this for the other block.
                Intent i=new Intent(RegisterRoleActivity.this,BusinessRegisterActivity.class);
                startActivity(i);
                break;

            case R.id.ivUser:
            case R.id.btnUser:
                Intent i1=new Intent(RegisterRoleActivity.this,RegisterActivity.class);
                startActivity(i1);
                break;

            case R.id.ivLandBusiness:
            case R.id.btnLandBusiness:
                Intent i2=new Intent(RegisterRoleActivity.this,BusinessRegisterActivity.class);
                startActivity(i2);
                break;

            case R.id.ivLandUser:
            case R.id.btnLandUser:
                Intent i3=new Intent(RegisterRoleActivity.this,RegisterActivity.class);
                startActivity(i3);
                break;
        }
    }
}
