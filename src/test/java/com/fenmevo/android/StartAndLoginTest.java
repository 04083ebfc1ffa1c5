/*
 * Robolectric tests that drive the launch, login and default-location screens against the test
 * server, checking which activity each step starts next and what ends up in preferences and on the
 * server. Small helpers build an activity, wait for the intent it starts, read visibility and type
 * into fields. sendPhone takes a fresh login screen through its first step. Inside each test,
 * later steps rely on the session and server data that earlier steps left, such as the guest
 * registration before the signed-in launches.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevo.android.ui.ChooseDefaultLocationActivity;
import com.fenmevo.android.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.api.ApiClient;
import app.api.UserApi;
import app.model.Address;

public class StartAndLoginTest extends ServerTest {

    /**
     * Goes through the app's own Retrofit client, so these calls carry the same session as the
     * screens; an address added here belongs to the user just signed in, as the following launch
     * shows.
     */
    static UserApi api() {
        return ApiClient.getInstance().getRetrofit().create(UserApi.class);
    }

    /**
     * setup() runs create, start and resume, so whatever redirect the launch screen decides on is
     * already under way when this returns.
     */
    static LaunchScreenActivity launch() {
        return Robolectric.buildActivity(LaunchScreenActivity.class).setup().get();
    }

    /**
     * The wait lets asynchronous server answers arrive. Peeking does not consume the intent, so it
     * is still there for nextStarted.
     */
    static Intent started(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextStarted(activity);
    }

    /**
     * Only VISIBLE counts: GONE and INVISIBLE both read as hidden. An id missing from the layout
     * gives null here and so a NullPointerException.
     */
    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Fills the first login step and sends it, up to the code screen. */
    static LoginActivity sendPhone(String phone, String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.name, name);
        // With only the name typed the button must still be disabled, so typing the phone is what
        // enables sending.
        assertFalse(login.findViewById(R.id.send_button).isEnabled());
        type(login, R.id.phone, phone);
        click(login, R.id.send_button);
        // The code field exists only after the server answers, so its appearance marks the switch
        // to the code step.
        waitFor(() -> login.findViewById(R.id.code) != null);
        return login;
    }

    @Test
    public void startRegistersTheGuestOnceAndSendsEachKindOfUserOn() throws Exception {
        // A first launch with no session registers the guest phone, which must have received code
        // 1000, and goes on to the main screen.
        assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());
        assertEquals("1000", server.lastCode("989123456789"));
        assertTrue(preferences().isGuest() && preferences().isLoggedIn());
        // This is read without waiting, so the second launch must start the main screen during
        // setup, reusing the stored guest session.
        assertEquals(MainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());

        signIn("989120010001", "نگار");
        LaunchScreenActivity launch = launch();
        // A signed-in user with no address goes to the chooser, flagged as coming from the launch
        // screen, and the launcher finishes itself.
        Intent chooser = started(launch);
        assertEquals(ChooseDefaultLocationActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("fromLaunchScreen", false) && launch.isFinishing());
        api().addAddress("خانه", 35.7, 51.4).execute();
        // Once the server holds an address for this user, the same launch goes to the main screen
        // instead.
        assertEquals(MainActivity.class.getName(), started(launch()).getComponent().getClassName());

        // An unknown token makes the launch's server call fail: the generic server_err toast is
        // expected, and no next screen.
        preferences().setToken("unknown");
        launch = launch();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(launch.getString(R.string.server_err), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(launch));
    }

    @Test
    public void offlineShowsMessageAndRetryGoesOnOnceOnline() {
        // A guest session is preset, so that once the network is back the retry should lead
        // straight to the main screen.
        preferences().setGuest(true);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored. A null active network is what makes
        // the launch screen see no connection.
        NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        LaunchScreenActivity launch = launch();
        assertTrue(shown(launch, R.id.textView12));
        click(launch, R.id.textView121);
        // While offline, retry keeps both the message and the retry view shown and starts nothing.
        assertTrue(shown(launch, R.id.textView12) && shown(launch, R.id.textView121));
        assertNull(nextStarted(launch));

        shadowOf(manager).setActiveNetworkInfo(online);
        click(launch, R.id.textView121);
        // With the network back, one retry hides both views and starts the main screen, read
        // without waiting.
        assertFalse(shown(launch, R.id.textView12) || shown(launch, R.id.textView121));
        assertEquals(MainActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void smsCodeLogsInAndSendsANewUserToChooseALocation() {
        String phone = "989120010002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView policy = login.findViewById(R.id.textView8);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);
        assertEquals(Intent.ACTION_VIEW, nextStarted(login).getAction());

        login = sendPhone(phone, "پرستو");
        // While the countdown runs, both resend and change-number stay hidden.
        assertFalse(shown(login, R.id.resend_code) || shown(login, R.id.change_number));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one simulated second the timer must read between 01:50 and 01:59.
        assertTrue(text(login, R.id.timer).matches("01:5\\d"));
        // Two more minutes end the countdown, so resend and change-number appear and the timer
        // hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(shown(login, R.id.resend_code) && shown(login, R.id.change_number));
        assertFalse(shown(login, R.id.timer));

        click(login, R.id.resend_code);
        // Resending must show this confirmation toast and restart the countdown, hiding resend
        // again.
        waitFor(() -> "کد مجددا ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.timer) && !shown(login, R.id.resend_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // Change-number returns to the first step. Sending works without retyping, so the name and
        // phone must still be filled in.
        click(login, R.id.change_number);
        assertNull(login.findViewById(R.id.code));
        click(login, R.id.send_button);
        // A final copy of login for the lambda, because login was reassigned above and so cannot
        // be captured.
        LoginActivity codeScreen = login;
        waitFor(() -> codeScreen.findViewById(R.id.code) != null);

        // The code the server last issued completes login. The session leaves guest mode and
        // stores the name and phone under these keys, and a user without an address is sent to
        // choose one.
        type(login, R.id.code, server.lastCode(phone));
        click(login, R.id.done);
        waitFor(codeScreen::isFinishing);
        assertFalse(preferences().isGuest());
        assertTrue(preferences().isLoggedIn());
        assertEquals("پرستو", preferences().prefs.getString("name", null));
        assertEquals(phone, preferences().prefs.getString("mobile", null));
        assertEquals(ChooseDefaultLocationActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsMarkedAndAUserWithAnAddressGoesBack() throws Exception {
        String phone = "989120010003";
        // The user is signed in first and given an address, so the later login counts as a
        // returning user who has one.
        signIn(phone, "کاوه");
        api().addAddress("محل کار", 35.7, 51.4).execute();
        LoginActivity login = sendPhone(phone, "کاوه");
        String code = server.lastCode(phone);
        // The typed code is certain to differ: 2222 when the real code is 1111, otherwise 1111.
        type(login, R.id.code, code.equals("1111") ? "2222" : "1111");
        click(login, R.id.done);
        waitFor(() -> text(login, R.id.label).equals(login.getString(R.string.wrong_code)));
        // A wrong code also swaps the code field's background to the error drawable.
        assertEquals(R.drawable.bg_input_error, shadowOf(login.findViewById(R.id.code).getBackground()).getCreatedFromResId());

        type(login, R.id.code, code);
        click(login, R.id.done);
        waitFor(login::isFinishing);
        // The right code finishes the screen without starting another, and the stored address
        // becomes the user's existing one.
        assertNull(nextStarted(login));
        assertEquals("محل کار", preferences().getAddress());
    }

    @Test
    public void defaultLocationIsPannedDescribedAndSaved() throws Exception {
        signIn("989120010004", "شیرین");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ChooseDefaultLocationActivity.class)
                .putExtra("fromLaunchScreen", true);
        ChooseDefaultLocationActivity chooser = Robolectric.buildActivity(ChooseDefaultLocationActivity.class, start).setup().get();
        // Done starts disabled, until a location has been picked.
        assertFalse(chooser.findViewById(R.id.done).isEnabled());
        click(chooser, R.id.location);
        // The location field asks for a result. The map screen is built from that same intent and
        // is usable once its mapController is set.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        LocationActivity map = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        waitFor(() -> map.mapController != null);

        click(map, R.id.verify_button);
        assertEquals("لطفا آدرس کامل را وارد نمایید", ShadowToast.getTextOfLatestToast());
        // Verifying without a description only shows a toast: the screen neither finishes nor sets
        // a result.
        assertFalse(map.isFinishing());
        assertNull(shadowOf(map).getResultIntent());

        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A down, a move by (200, 100) pixels and an up on the map fragment's view form one drag,
        // which must move the picked point.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 300, 200, 0));
        type(map, R.id.description, "خیابان آزادی، پلاک ۱۲");
        click(map, R.id.verify_button);
        assertTrue(map.isFinishing());
        double latitude = shadowOf(map).getResultIntent().getDoubleExtra("ltt", 0);
        // This only shows that the drag changed the latitude. The exact value is compared with the
        // server's copy further down.
        assertNotEquals(35.700801, latitude, 1e-6);

        // The two activities are built separately, so the map's result is handed to the chooser by
        // hand.
        shadowOf(chooser).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("خیابان آزادی، پلاک ۱۲", text(chooser, R.id.location));
        click(chooser, R.id.done);
        waitFor(chooser::isFinishing);
        // Done saves the address on the server and then starts the main screen. The server's copy
        // must match the description and latitude, and preferences keep its text and id.
        assertEquals(MainActivity.class.getName(), nextStarted(chooser).getComponent().getClassName());
        Address saved = api().fetchUser().execute().body().getUser().getAddress().get(0);
        assertEquals("خیابان آزادی، پلاک ۱۲", saved.getAddressDescription());
        assertEquals(latitude, saved.getLatitude(), 1e-9);
        assertEquals("خیابان آزادی، پلاک ۱۲", preferences().getAddress());
        assertEquals(saved.getId(), preferences().getAddressId());
    }

    @Test
    public void failedRegistrationOrLocationSaveHidesLoadingAndShowsTheServerError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.name, "آرش");
        type(login, R.id.phone, "989120010005");
        ChooseDefaultLocationActivity chooser = Robolectric.buildActivity(ChooseDefaultLocationActivity.class).setup().get();
        click(chooser, R.id.location);
        // The chooser receives a picked location directly, without opening the map, so only its
        // done step is left to send.
        shadowOf(chooser).receiveResult(shadowOf(chooser).getNextStartedActivityForResult().intent, 13,
                new Intent().putExtra("ltt", 35.7).putExtra("lng", 51.4).putExtra("name", "خانه"));

        // Each failing send must leave its screen where it was: login without a code field, and
        // the chooser still open.
        failsOffline(() -> login.loginFlow.enterNamePhoneFragment.loadingDialog, () -> click(login, R.id.send_button));
        assertNull(login.findViewById(R.id.code));
        failsOffline(() -> chooser.loadingDialog, () -> click(chooser, R.id.done));
        assertFalse(chooser.isFinishing());
    }
}
