/*
 * Loads the address given in the launching intent's "url" extra into the layout's WebView.
 */
package com.fenmevo.android.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.fenmevo.android.R;

import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId( R.layout.view_news_activity )
public class ViewNewsActivity extends BaseActivity {
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        String url = getIntent().getStringExtra( "url" );
        WebView we = findViewById( R.id.we );
        we.loadUrl( url );
    }
}
