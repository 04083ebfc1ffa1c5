/*
 * Shows its annotated layout; onCreate only calls the base class, so there is no extra behaviour.
 */
package com.fenmevo.android;

import android.os.Bundle;

import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId( R.layout.activity_order_work_in_height )
public class WorkOnHeightActivity extends BaseActivity {

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

    }
}
