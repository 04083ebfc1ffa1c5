/*
 * Robolectric tests that drive the moving, regular servant and work-at-height screens through to a
 * placed order, then read that order back and check its type, hours, price, start time and
 * address. Other tests cover failed requests, guests being sent to login, missing inputs with
 * their toast messages, and that some plain screens open. Each order test signs in with its own
 * phone number and adds an address through signInAt, so onlyOrder can expect exactly one order.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fenmevo.android.ui.ViewNewsActivity;
import com.fenmevo.android.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.List;

import app.api.ApiClient;
import app.api.UserApi;
import app.model.Address;
import app.model.Request;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.GenderDialog;

/** Moving, regular servant and work at height, from their screens to the stand-in server; and the plain screens. */
public class MoreOrderScreensTest extends ServerTest {

    /** 1 Farvardin 1406 at 10:30 is 21 March 2027 at 10:30. */
    static final long NOWRUZ_1406 = new GregorianCalendar(2027, 2, 21, 10, 30).getTimeInMillis() / 1000;

    @Test
    public void movingIsPricedAndOrdered() throws IOException {
        // signInAt returns the id of the new address, which the placed order must carry.
        int addressId = signInAt("989120051001");
        MovingActivity moving = Robolectric.buildActivity(MovingActivity.class).setup().get();
        // price fills in every input and waits until the quote enables send.
        price(moving);
        // The picked 1406/1/1 at 10:30 shows in formatDate's year/month/day -- hh:mm layout.
        assertEquals("1406/1/1 -- 10:30", text(moving, R.id.time));
        // minitruck 500,000 × 1 car + 50,000 × 2 workers × 5 h + 20,000 × (2 + 1) floors
        assertEquals("1,060,000", text(moving, R.id.textView33));
        // The order below still has 5 hours and costs 1,060,000, so requote must leave the inputs
        // and the quote as price set them.
        OrderScreensTest.requote(moving, R.id.plus_hour1, R.id.minus_hour1);

        click(moving, R.id.send_button);
        // Sending asks for confirmation first; the dialog's main_action places the order.
        click((ActionDialog) ShadowDialog.getLatestDialog(), R.id.main_action);
        waitFor(moving::isFinishing);
        assertEquals(SuccessfulOrderActivity.class.getName(), nextStarted(moving).getComponent().getClassName());

        Request order = onlyOrder();
        // A moving order is stored under the type Rigging.
        assertEquals("Rigging", order.getType());
        assertEquals(5, order.getHours());
        assertEquals(1_060_000, order.getPrice().getValue());
        // Rounding down to whole minutes drops any seconds in the stored start, e.g. 10:30:17
        // becomes 10:30:00, before the comparison.
        assertEquals(NOWRUZ_1406, order.getTimeToStart().unix / 60 * 60);
        assertEquals(addressId, order.address.getId());
    }

    @Test
    public void regularServantIsOrdered() throws IOException {
        int addressId = signInAt("989120051002");
        PermanentServiceActivity servant = Robolectric.buildActivity(PermanentServiceActivity.class).setup().get();
        OrderScreensTest.pickTime(servant, 1406, 1, 1, 10, 30);
        // Gender wheel value 2 must show the label checked on the next line.
        pickGender(servant, 2);
        assertEquals("خانم", text(servant, R.id.gender));
        // One click each on plus_person and plus_hour gives the 2 people and 6 hours checked
        // below, so the price is 70,000 × 2 × 6 = 840,000.
        click(servant, R.id.plus_person);
        click(servant, R.id.plus_hour);
        ((EditText) servant.findViewById(R.id.editText2)).setText("طبقه دوم");

        click(servant, R.id.send_button);
        // The confirmation dialog appears only after send's work finishes, so the test waits for
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        click((ActionDialog) ShadowDialog.getLatestDialog(), R.id.main_action);
        // Confirming finishes the screen right away.
        assertTrue(servant.isFinishing());

        Request order = onlyOrder();
        assertEquals("RegularServant", order.getType());
        assertEquals(6, order.getHours());
        assertEquals(70_000 * 2 * 6, order.getPrice().getValue());
        assertEquals(NOWRUZ_1406, order.getTimeToStart().unix / 60 * 60);
        assertEquals(addressId, order.address.getId());
    }

    @Test
    public void workAtHeightIsOrderedAtTheMomentOfSending() throws IOException {
        int addressId = signInAt("989120051003");
        OrderWorkInHeightActivity height = Robolectric.buildActivity(OrderWorkInHeightActivity.class).setup().get();
        ((EditText) height.findViewById(R.id.body)).setText("نمای ساختمان پنج طبقه");
        // before and after bracket the send, so a start time taken at that moment must fall
        // between them, in whole seconds.
        long before = System.currentTimeMillis() / 1000;
        click(height, R.id.send_button);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        long after = System.currentTimeMillis() / 1000;
        click((ActionDialog) ShadowDialog.getLatestDialog(), R.id.main_action);
        assertTrue(height.isFinishing());
        // The confirmation dialog is closed along with the finishing screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Request order = onlyOrder();
        assertEquals("WorkAtHeight", order.getType());
        assertTrue(order.getTimeToStart().unix >= before && order.getTimeToStart().unix <= after);
        assertEquals(addressId, order.address.getId());
    }

    @Test
    public void failedQuotesAndOrdersHideLoadingAndShowTheServerError() throws IOException {
        signInAt("989120051006");
        MovingActivity moving = Robolectric.buildActivity(MovingActivity.class).setup().get();
        // Each screen is filled in first, so that only the network can make its request fail.
        price(moving);
        PermanentServiceActivity servant = Robolectric.buildActivity(PermanentServiceActivity.class).setup().get();
        OrderScreensTest.pickTime(servant, 1406, 1, 1, 10, 30);
        pickGender(servant, 1);
        OrderWorkInHeightActivity height = Robolectric.buildActivity(OrderWorkInHeightActivity.class).setup().get();
        ((EditText) height.findViewById(R.id.body)).setText("تابلو");

        failsOffline(() -> moving.loadingDialog, () -> click(moving, R.id.calc_price));
        // For moving, the failing request comes from the confirmation's main action; for the other
        // two screens, clicking send alone must reach the failure.
        failsOffline(() -> moving.loadingDialog, () -> {
            click(moving, R.id.send_button);
            click((ActionDialog) ShadowDialog.getLatestDialog(), R.id.main_action);
        });
        failsOffline(() -> servant.loadingDialog, () -> click(servant, R.id.send_button));
        failsOffline(() -> height.loadingDialog, () -> click(height, R.id.send_button));
        // A failure must leave every screen open for another try.
        for (Activity activity : List.of(moving, servant, height)) {
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void guestsAreSentToLogin() throws IOException {
        signInAt("989120051004");
        // The guest flag is set after signing in, so the address exists but sending still leads to
        // LoginActivity.
        preferences().setGuest(true);

        MovingActivity moving = Robolectric.buildActivity(MovingActivity.class).setup().get();
        price(moving);
        click(moving, R.id.send_button);
        assertEquals(LoginActivity.class.getName(), nextStarted(moving).getComponent().getClassName());

        PermanentServiceActivity servant = Robolectric.buildActivity(PermanentServiceActivity.class).setup().get();
        OrderScreensTest.pickTime(servant, 1406, 1, 1, 10, 30);
        pickGender(servant, 1);
        click(servant, R.id.send_button);
        assertEquals(LoginActivity.class.getName(), nextStarted(servant).getComponent().getClassName());

        OrderWorkInHeightActivity height = Robolectric.buildActivity(OrderWorkInHeightActivity.class).setup().get();
        ((EditText) height.findViewById(R.id.body)).setText("تابلو");
        click(height, R.id.send_button);
        assertEquals(LoginActivity.class.getName(), nextStarted(height).getComponent().getClassName());

        // No guest send may create an order.
        assertEquals(0, OrderScreensTest.orders().size());
    }

    @Test
    public void missingInputsShowTheirMessageAndSendNothing() throws IOException {
        signInAt("989120051005");
        MovingActivity moving = Robolectric.buildActivity(MovingActivity.class).setup().get();
        // Messages come in input order, destination before time, and send stays disabled while
        // there is no quote.
        click(moving, R.id.calc_price);
        assertEquals("مقصد مشخص نشده است", ShadowToast.getTextOfLatestToast());
        chooseDestination(moving);
        click(moving, R.id.calc_price);
        assertEquals("زمان مشخص نشده است", ShadowToast.getTextOfLatestToast());
        assertFalse(moving.findViewById(R.id.send_button).isEnabled());

        PermanentServiceActivity servant = Robolectric.buildActivity(PermanentServiceActivity.class).setup().get();
        // The servant screen checks the time before the gender.
        click(servant, R.id.send_button);
        assertEquals("زمان انتخاب نشده است", ShadowToast.getTextOfLatestToast());
        OrderScreensTest.pickTime(servant, 1406, 1, 1, 10, 30);
        click(servant, R.id.send_button);
        assertEquals("جنسیت انتخاب نشده است", ShadowToast.getTextOfLatestToast());

        OrderWorkInHeightActivity height = Robolectric.buildActivity(OrderWorkInHeightActivity.class).setup().get();
        click(height, R.id.send_button);
        // Work at height needs only its details text.
        assertEquals("لطفا جزییات سفارش را وارد نمایید", ShadowToast.getTextOfLatestToast());

        assertEquals(0, OrderScreensTest.orders().size());
    }

    @Test
    public void plainScreensOpen() {
        // These screens need no input; finding their back view shows that the layout was inflated.
        for (Class<? extends Activity> screen : List.of(SuccessfulOrderActivity.class, SetAddressActivity.class,
                ViewOrderStatusActivity.class, WorkOnHeightActivity.class)) {
            assertNotNull(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.back));
        }
        // ViewNewsActivity gets about:blank as its url extra, so its view opens without any
        // server.
        Intent news = new Intent(App.instance, ViewNewsActivity.class).putExtra("url", "about:blank");
        assertNotNull(Robolectric.buildActivity(ViewNewsActivity.class, news).setup().get().findViewById(R.id.we));
    }

    /** Signs in and stores a new address on the server as the user's chosen one; returns its id. */
    static int signInAt(String phone) throws IOException {
        signIn(phone, "آزمون");
        // execute runs synchronously, so the address exists before any screen is built; the
        // preferences then name it as the chosen address.
        Address address = ApiClient.getInstance().getRetrofit().create(UserApi.class)
                .addAddress("خیابان آزادی", 35.70, 51.40).execute().body().getAddress();
        preferences().setAddress(address.getAddress());
        preferences().setAddressId(address.getId());
        return address.getId();
    }

    /**
     * Fails unless the orders list holds exactly one order, then returns that order.
     */
    static Request onlyOrder() throws IOException {
        List<Request> orders = OrderScreensTest.orders();
        assertEquals(1, orders.size());
        return orders.get(0);
    }

    /** Destination, time, 2 + 1 floors, 1 car, 2 workers and 5 work hours, then the price, until send is enabled. */
    static void price(MovingActivity moving) {
        chooseDestination(moving);
        OrderScreensTest.pickTime(moving, 1406, 1, 1, 10, 30);
        click(moving, R.id.plus_person);
        click(moving, R.id.plus_person);
        click(moving, R.id.plus_hour);
        click(moving, R.id.plus_hour3);
        click(moving, R.id.plus_person2);
        click(moving, R.id.plus_hour1);
        click(moving, R.id.plus_hour1);
        // calc_price requests the quote, and send is enabled only once the quote arrives.
        click(moving, R.id.calc_price);
        waitFor(() -> moving.findViewById(R.id.send_button).isEnabled());
    }

    /** LocationActivity's answer for the destination. */
    static void chooseDestination(MovingActivity moving) {
        click(moving, R.id.destination);
        // Delivers a result for request code 13 carrying a latitude, a longitude and a place name,
        // without running LocationActivity.
        shadowOf(moving).receiveResult(nextStarted(moving), 13, new Intent()
                .putExtra("ltt", 35.75).putExtra("lng", 51.30).putExtra("name", "میدان ونک"));
    }

    /**
     * Opens the gender dialog, turns its wheel to value and confirms with ok.
     */
    static void pickGender(PermanentServiceActivity servant, int value) {
        click(servant, R.id.gender);
        GenderDialog gender = (GenderDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) gender.findViewById(R.id.gender_picker)).setValue(value);
        click(gender, R.id.ok);
    }

    /**
     * Idles the main looper after the click, so work the click posted runs before the test
     * continues.
     */
    static void click(android.app.Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
