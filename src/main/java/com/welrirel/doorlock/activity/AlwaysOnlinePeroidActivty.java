/*
 * Activity that only calls the base onCreate and sets no layout or views.
 */
package com.welrirel.doorlock.activity;

import android.os.Bundle;

/**
 * 全天候上线时间段
 */

public class AlwaysOnlinePeroidActivty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
