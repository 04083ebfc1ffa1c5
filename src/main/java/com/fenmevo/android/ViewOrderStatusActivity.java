/*
 * Shows its annotated layout and adds no behaviour of its own.
 */
package com.fenmevo.android;

import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId(R.layout.activity_view_order_status)
public class ViewOrderStatusActivity extends BaseActivity {
}
