/*
 * Launch screen that checks for a network connection and then routes the user. Guests go straight
 * to MainActivity, logged-in users have their account fetched, and everyone else is registered and
 * then has a code submitted. Callbacks in app.order continue each path through the static
 * accessors. When offline, the message and retry views appear, and retry runs the same check
 * again.
 */
package com.fenmevo.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.common.BaseActivity;
import app.common.LayoutId;
import app.order.LaunchCheckCallback;
import app.order.LaunchLocationCallback;
import app.order.LaunchUserCallback;
import app.api.ApiClient;
import app.api.UserApi;

import app.util.DisplayUtils;

@LayoutId(R.layout.activity_launch)
public class LaunchScreenActivity extends BaseActivity {

    public TextView messageView, retryView;

    /**
     * The message and the retry control are always shown or hidden together.
     */
    public final void setViewsVisibility(int visibility) {
        messageView.setVisibility(visibility);
        retryView.setVisibility(visibility);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        messageView = findViewById(R.id.textView12);
        retryView = findViewById(R.id.textView121);

        // Hides both views first, so they flash back only if the connection is still missing.
        retryView.setOnClickListener(v -> {
            setViewsVisibility(View.GONE);
            if (!DisplayUtils.isNetworkAvailable(context)) {
                setViewsVisibility(View.VISIBLE);
                return;
            }
            checkLoginAndProceed();
        });

        if (!DisplayUtils.isNetworkAvailable(context)) {
            setViewsVisibility(View.VISIBLE);
            // Returning here leaves the screen idle, with no request sent, until the user taps
            // retry.
            return;
        }

        checkLoginAndProceed();
    }

    public final void checkLoginAndProceed() {
        // Guests are checked first, so they never reach the network calls below.
        if (this.preferences.isGuest()) {
            goToMainScreen();
            return;
        }
        if (this.preferences.isLoggedIn()) {
            ApiClient.getInstance().getRetrofit().create(UserApi.class).fetchUser().enqueue(new LaunchLocationCallback(this));
        } else {
            ApiClient.getInstance().getRetrofit().create(UserApi.class).registerUser("989123456789", null, null, null).enqueue(new LaunchCheckCallback(this));
        }
    }

    /**
     * Requests a token and lets LaunchUserCallback handle the reply; callbacks reach this through
     * the static submitCode.
     */
    public final void submitCode() {
        ApiClient.getInstance().getRetrofit().create(UserApi.class).fetchToken("1000", "989123456789", null, null, null).enqueue(new LaunchUserCallback(this));
    }

    public final void goToMainScreen() {
        final Intent intent = new Intent(this, MainActivity.class);
        // This screen is not finished, so it stays on the back stack behind MainActivity.
        startActivity(intent);
    }

    /**
     * The static accessors below let the callbacks in app.order reach this activity. An error
     * status shows the server error; a failed connection shows the offline message with retry.
     */
    public static void submitCode(LaunchScreenActivity activity) {
        activity.submitCode();
    }

    public static void showError(LaunchScreenActivity activity) {
        activity.showServerError();
    }

    public static void showOffline(LaunchScreenActivity activity) {
        activity.setViewsVisibility(View.VISIBLE);
    }

    public static void hideProgress(LaunchScreenActivity activity) {
        activity.hideLoading();
    }

    public static Context getContextOf(LaunchScreenActivity activity) {
        return activity.context;
    }

    public static void goToMainScreen(LaunchScreenActivity activity) {
        activity.goToMainScreen();
    }

}
