/*
 * Shows the activity_temp layout and does nothing else: it keeps no state and sets no listeners.
 */
package com.melronor.MobiPay.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melronor.MobiPay.R;

public class TempActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
    }
}
