/*
 * Home screen that maps each service button to its own activity and opens a side menu. The menu
 * button adds a MenuFragment over the main container with slide animations and a back-stack entry.
 */
package com.fenmevo.android;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.order.MenuFragment;
import app.common.BaseActivity;
import app.common.LayoutId;

@LayoutId(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.carpet).setOnClickListener(v -> {
            // Each tap starts a new activity without finishing this one, so pressing back returns
            // here.
            final Intent intent = new Intent(context, CarpetActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.cleaning).setOnClickListener(v -> {
            final Intent intent = new Intent(context, CleaningActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.permenant_service).setOnClickListener(v -> {
            final Intent intent = new Intent(context, PermanentServiceActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.hosting).setOnClickListener(v -> {
            final Intent intent = new Intent(context, HostingActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.work_on_height).setOnClickListener(v -> {
            final Intent intent = new Intent(context, OrderWorkInHeightActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.moving).setOnClickListener(v -> {
            final Intent intent = new Intent(context, MovingActivity.class);
            startActivity(intent);
        });

        // Slides the menu in and adds it to the back stack
        findViewById(R.id.menu_button).setOnClickListener(v -> {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The same enter and exit pair is also used for the pop animations, so pressing back
            // slides the menu out the same way it came in.
            transaction.setCustomAnimations(R.anim.in_left, R.anim.out_right, R.anim.in_left, R.anim.out_right);
            // add keeps earlier fragments in place, so each tap stacks another MenuFragment on
            // top.
            transaction.add(R.id.main_container, new MenuFragment());
            // The back-stack entry makes the back button remove the menu instead of leaving the
            // activity.
            transaction.addToBackStack(null);
            transaction.commit();
        });

    }

}
