package com.quadazo.otpevents.ui.activities.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base of the app's screens (all but the splash).
 */
public class BaseActivity extends AppCompatActivity {
}
