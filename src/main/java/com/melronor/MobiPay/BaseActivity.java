/*
 * Empty AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.melronor.MobiPay;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
