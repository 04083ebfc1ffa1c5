/*
 * Drives the carpet, cleaning and catering order screens through Robolectric against the server
 * that ServerTest starts, then reads back what the server stored. The static helpers fill a screen
 * in the order the screens need: optional choices, then pickTime, then price, and only then
 * sendAndConfirm. That order matters because click asserts the view is enabled, and the send
 * button stays off until a quote arrives. Each placing test signs in a new phone number first, so
 * assertOrder can expect exactly one order. The guest and failure tests reuse the same helpers,
 * either with the guest flag set or with the server stopped.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.fenmevo.android.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.api.RequestApi;
import app.common.BaseActivity;
import app.model.Request;
import app.ui.dialog.ActionDialog;

public class OrderScreensTest extends ServerTest {

    /**
     * Runs the call synchronously with execute() on the test thread, so the list is ready when it
     * returns, with no looper idling.
     */
    static List<Request> orders() throws IOException {
        return ApiClient.getInstance().getRetrofit().create(RequestApi.class).fetchRequests().execute().body().getRequests();
    }

    /**
     * Depth-first walk that adds NumberPicker views to found in layout order and returns that same
     * list. A picker's own children are not searched, and any other leaf adds nothing. pickTime
     * relies on this order to read indexes 0, 1 and 2 as year, month and day.
     */
    static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Picks a Persian date (month from 1) in the date dialog, then a time in the time dialog. */
    static void pickTime(Activity activity, int year, int month, int day, int hour, int minute) {
        click(activity, R.id.time);
        AlertDialog dates = (AlertDialog) ShadowDialog.getLatestDialog();
        // The date dialog's pickers are not looked up by id here, so they are found by walking its
        // decor view.
        List<NumberPicker> ymd = pickers(dates.getWindow().getDecorView(), new ArrayList<>());
        ymd.get(0).setValue(year);
        ymd.get(1).setValue(month);
        ymd.get(2).setValue(day);
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads on to the time dialog. Waiting until the latest dialog is a
        // different object keeps the date dialog from being read again as the time dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != dates);
        Dialog times = ShadowDialog.getLatestDialog();
        ((NumberPicker) times.findViewById(R.id.hour_picker)).setValue(hour);
        ((NumberPicker) times.findViewById(R.id.minute_picker)).setValue(minute);
        times.findViewById(R.id.confirm).performClick();
        // Waiting until the time dialog has closed lets the screen write the chosen time into
        // R.id.time before callers read it back as text.
        waitFor(() -> !times.isShowing());
    }

    /** Chooses the second gender, "خانم". */
    static void pickFemale(Activity activity) {
        click(activity, R.id.gender);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.gender_picker)).setValue(2);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** Asks for the price and waits until it has come and the send button is enabled. */
    static void price(Activity activity) {
        click(activity, R.id.calc_price);
        // The quote arrives through a network callback on the main looper, so waitFor both idles
        // the looper and polls the button.
        waitFor(() -> activity.findViewById(R.id.send_button).isEnabled());
    }

    /** Changes the order with the given clicks: send waits until the price is asked again. */
    static void requote(Activity activity, int... ids) {
        for (int id : ids) {
            click(activity, id);
        }
        // Any change to the order must switch send off until a new quote arrives. This assertion
        // checks that before price asks again.
        assertFalse(activity.findViewById(R.id.send_button).isEnabled());
        price(activity);
    }

    /** Presses send, confirms, and waits for the success screen. */
    static void sendAndConfirm(Activity activity) {
        click(activity, R.id.send_button);
        // The ActionDialog's main action confirms the order. The screen finishes only after the
        // request completes, and the success screen is checked through the intent that was
        // started.
        ActionDialog.getMainActionView((ActionDialog) ShadowDialog.getLatestDialog()).performClick();
        waitFor(activity::isFinishing);
        assertEquals(SuccessfulOrderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The only order of the signed-in user, checked for its type and hours and start, in whole minutes. */
    static void assertOrder(String type, int hours, LocalDateTime start) throws IOException {
        List<Request> orders = orders();
        assertEquals(1, orders.size());
        assertEquals(type, orders.get(0).getType());
        assertEquals(hours, orders.get(0).getHours());
        // The server time is cut to whole minutes, so 130 seconds becomes 130 / 60 * 60 = 120. The
        // expected LocalDateTime is read in the JVM's default zone.
        assertEquals(start.atZone(ZoneId.systemDefault()).toEpochSecond(), orders.get(0).getTimeToStart().unix / 60 * 60);
    }

    @Test
    public void carpetOrderIsPricedAndPlaced() throws IOException {
        signIn("989120001001", "Reza");
        // setup() takes the activity through create, start and resume, so its views exist before
        // the clicks.
        CarpetActivity carpet = Robolectric.buildActivity(CarpetActivity.class).setup().get();
        click(carpet, R.id.handmade);
        click(carpet, R.id.plus_hour);
        click(carpet, R.id.plus_hour);
        // 1 Farvardin 1410 is 21 March 2031.
        pickTime(carpet, 1410, 1, 1, 9, 5);
        assertEquals("1410/1/1 -- 09:05", text(carpet, R.id.time));
        price(carpet);
        assertEquals("100,000", text(carpet, R.id.price));
        // Plus then minus returns the count to where it was, so the requoted order is unchanged
        // but must still be priced again.
        requote(carpet, R.id.plus_hour, R.id.minus_hour);
        sendAndConfirm(carpet);
        // The stored hours for this carpet order are 0 even though plus_hour was clicked.
        assertOrder("CarpetCleaning", 0, LocalDateTime.of(2031, 3, 21, 9, 5));
    }

    @Test
    public void cleaningOrderIsPricedAndPlaced() throws IOException {
        signIn("989120001002", "Mina");
        CleaningActivity cleaning = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        click(cleaning, R.id.office);
        pickFemale(cleaning);
        // Choosing female makes textView24 visible on the cleaning screen.
        assertEquals(View.VISIBLE, cleaning.findViewById(R.id.textView24).getVisibility());
        click(cleaning, R.id.plus_person);
        click(cleaning, R.id.plus_hour);
        // 1 Mehr 1409 is 23 September 2030.
        pickTime(cleaning, 1409, 7, 1, 14, 30);
        assertEquals("1409/7/1 -- 14:30", text(cleaning, R.id.time));
        price(cleaning);
        assertEquals("720,000", text(cleaning, R.id.price));
        // A second click on office still counts as a change, so send goes off until the order is
        // requoted.
        requote(cleaning, R.id.office);
        sendAndConfirm(cleaning);
        assertOrder("Cleaning", 6, LocalDateTime.of(2030, 9, 23, 14, 30));
    }

    @Test
    public void cateringOrderIsPricedAndPlaced() throws IOException {
        signIn("989120001003", "Hamid");
        HostingActivity hosting = Robolectric.buildActivity(HostingActivity.class).setup().get();
        pickFemale(hosting);
        click(hosting, R.id.plus_person);
        click(hosting, R.id.plus_hour);
        // 1 Farvardin 1409 is 21 March 2030.
        pickTime(hosting, 1409, 1, 1, 18, 0);
        assertEquals("1409/1/1 -- 18:00", text(hosting, R.id.time));
        price(hosting);
        // The catering screen shows its price in textView33, not in R.id.price.
        assertEquals("600,000", text(hosting, R.id.textView33));
        requote(hosting, R.id.plus_person, R.id.minus_person);
        sendAndConfirm(hosting);
        assertOrder("Catering", 6, LocalDateTime.of(2030, 3, 21, 18, 0));
    }

    @Test
    public void guestsPressingSendAreSentToLoginAndNothingIsOrdered() throws IOException {
        signIn("989120001004", "Guest");
        // The token is valid but the user is flagged as guest, so any block on sending comes from
        // the flag alone.
        preferences().setGuest(true);
        for (Class<? extends Activity> screen : List.of(CarpetActivity.class, CleaningActivity.class, HostingActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // Only catering needs a gender, and only carpet needs a plus_person click, before
            // pricing is allowed.
            if (screen == HostingActivity.class) pickFemale(activity);
            if (screen == CarpetActivity.class) click(activity, R.id.plus_person);
            pickTime(activity, 1409, 1, 1, 10, 0);
            price(activity);
            click(activity, R.id.send_button);
            // The screen's simple name is the assertion message, so a failure shows which screen
            // did not redirect.
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        }
        // No screen placed an order, even though each one got a quote.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void missingTimeOrGenderShowsItsMessageAndSendsNothing() {
        CarpetActivity carpet = Robolectric.buildActivity(CarpetActivity.class).setup().get();
        // No sign-in is needed, because every attempt below is refused by the screen's own checks.
        click(carpet, R.id.calc_price);
        assertEquals("مساحت مشخص نشده است", ShadowToast.getTextOfLatestToast());
        click(carpet, R.id.plus_person);
        // The carpet screen first refuses without a plus_person click, then, with one, refuses
        // again because the time is missing.
        click(carpet, R.id.calc_price);
        assertEquals("زمان مشخص نشده است", ShadowToast.getTextOfLatestToast());

        CleaningActivity cleaning = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        click(cleaning, R.id.calc_price);
        assertEquals("زمان انتخاب نشده است", ShadowToast.getTextOfLatestToast());

        HostingActivity hosting = Robolectric.buildActivity(HostingActivity.class).setup().get();
        click(hosting, R.id.calc_price);
        assertEquals("زمان انتخاب نشده است", ShadowToast.getTextOfLatestToast());
        pickTime(hosting, 1409, 1, 1, 10, 0);
        click(hosting, R.id.calc_price);
        // Catering checks the time before the gender, so the gender message appears only once a
        // time is set.
        assertEquals("جنسیت انتخاب نشده است", ShadowToast.getTextOfLatestToast());

        for (BaseActivity activity : List.of(carpet, cleaning, hosting)) {
            // A null loadingDialog on every screen shows that no attempt got far enough to create
            // one.
            assertNull(activity.loadingDialog);
        }
    }

    @Test
    public void failedQuotesAndOrdersHideLoadingAndShowTheServerError() throws IOException {
        signIn("989120001005", "Omid");
        CarpetActivity carpet = Robolectric.buildActivity(CarpetActivity.class).setup().get();
        click(carpet, R.id.plus_person);
        CleaningActivity cleaning = Robolectric.buildActivity(CleaningActivity.class).setup().get();
        HostingActivity hosting = Robolectric.buildActivity(HostingActivity.class).setup().get();
        pickFemale(hosting);
        for (BaseActivity activity : List.of(carpet, cleaning, hosting)) {
            pickTime(activity, 1409, 1, 1, 10, 0);
            // Every screen is made valid and quoted while the server runs, so the only cause of
            // the failures below is the stopped server.
            price(activity);
        }
        for (BaseActivity activity : List.of(carpet, cleaning, hosting)) {
            // failsOffline stops the server, requires the loading dialog hidden and the server
            // error toast, and then starts a new server.
            failsOffline(() -> activity.loadingDialog, () -> click(activity, R.id.calc_price));
            failsOffline(() -> activity.loadingDialog, () -> {
                // click asserts send is enabled, so the failed requote above must leave send on
                // from the earlier quote. Confirming the dialog then makes the order request that
                // fails.
                click(activity, R.id.send_button);
                ActionDialog.getMainActionView((ActionDialog) ShadowDialog.getLatestDialog()).performClick();
            });
            // A failed order keeps the screen open instead of moving to the success screen.
            assertFalse(activity.isFinishing());
        }
    }
}
