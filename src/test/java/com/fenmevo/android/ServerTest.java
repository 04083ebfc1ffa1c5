package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.api.ApiClient;
import app.api.UserApi;
import app.common.PreferenceStore;
import app.model.LoginResponse;
import standin.StandInServer;

/**
 * Base of the tests: the stand-in server runs for the whole run, and helpers wait on the main
 * looper the way a device would deliver callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    public static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    public static PreferenceStore preferences() {
        return PreferenceStore.InstanceHolder.instance;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does the step with the server stopped, as with no network: the loading dialog must go and a
     * toast must tell of the server error. Then an empty server starts again.
     */
    public static void failsOffline(Supplier<Dialog> loading, Runnable step) {
        int toasts = ShadowToast.shownToastCount();
        server.stop();
        try {
            step.run();
            waitFor(() -> ShadowToast.shownToastCount() > toasts && !loading.get().isShowing());
            assertEquals(App.instance.getString(R.string.server_err), ShadowToast.getTextOfLatestToast());
        } finally {
            server = StandInServer.start();
        }
    }

    /** Signs a new user in with the code the server sent, as the login screens store it. */
    public static String signIn(String phone, String name) throws IOException {
        UserApi api = ApiClient.getInstance().getRetrofit().create(UserApi.class);
        api.registerUser(phone, name, null, null).execute();
        LoginResponse login = api.fetchToken(server.lastCode(phone), phone, name, null, null).execute().body();
        preferences().setToken(login.getToken());
        preferences().setName(name);
        preferences().setGuest(false);
        return login.getToken();
    }

    /** The next activity that the given one started. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
