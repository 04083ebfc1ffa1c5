/*
 * Shows the order-success layout, and its send button simply closes the screen with finish().
 */
package com.fenmevo.android;

import android.os.Bundle;

import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId(R.layout.activity_successful_order)
public class SuccessfulOrderActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.send_button).setOnClickListener(view -> finish());
    }
}
