package com.welrirel.doorlock.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens. Each screen sets its own layout, binds its own views
 * and sets its own status bar, so the base adds nothing to AppCompatActivity.
 */
public class BaseActivity extends AppCompatActivity {
}
