/*
 * Shows the set-address layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.fenmevo.android;

import android.os.Bundle;

import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId(R.layout.activity_set_address)
public class SetAddressActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
}
