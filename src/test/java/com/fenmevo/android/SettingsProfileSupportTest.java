/*
 * Exercises the settings, profile and support screens against the server, checking both what each
 * screen shows and what the server holds afterwards. Small helpers build API proxies for setup and
 * checks, open settings only once its switches have loaded, and capture the ActionDialog that a
 * click opens. Every test signs in a new phone number first. The last test runs each network
 * action through failsOffline, which stops the server for that step and starts an empty one
 * afterwards, so later steps see none of the earlier data.
 */
package com.fenmevo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import app.api.SettingsApi;
import app.api.UserApi;
import app.model.Address;
import app.model.User;
import app.model.settings.Setting;
import app.order.SettingsLinkCallback;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.GenderDialog;
import app.util.DisplayUtils;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class SettingsProfileSupportTest extends ServerTest {

    static UserApi userApi() {
        // Gives the test side direct access to the same server the screens call, both to set up
        // data and to check what the screens saved.
        return ApiClient.getInstance().getRetrofit().create(UserApi.class);
    }

    static SettingsApi settingsApi() {
        return ApiClient.getInstance().getRetrofit().create(SettingsApi.class);
    }

    static SettingsActivity openSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A fresh user's sms switch loads as on, so waiting for it marks the point where the
        // server's settings have reached the screen. Any earlier reads or clicks would see the
        // layout defaults.
        waitFor(() -> settings.smsSwitch.isChecked());
        return settings;
    }

    static ActionDialog nextActionDialog(Activity activity, int id) {
        // The earlier dialog is captured before the click so a leftover dialog is not taken as the
        // new one. The instanceof test skips dialogs of other types.
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, id);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog && ShadowDialog.getLatestDialog() != before);
        return (ActionDialog) ShadowDialog.getLatestDialog();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void settingsShowServerSwitchesAndSaveChangeOnLeaving() throws Exception {
        signIn("989120012001", "سارا");
        // Sets one server setting to 0 and the other to 1 before the screen opens, so the news
        // switch must load as off.
        userApi().updateSettings("0", "1").execute();
        SettingsActivity settings = openSettings();
        assertFalse(settings.newsSwitch.isChecked());
        click(settings, R.id.news_switch);
        click(settings, R.id.back);
        waitFor(settings::isFinishing);
        // The loading dialog shown for the save must be gone once the screen is finishing.
        assertFalse(settings.loadingDialog.isShowing());
        // Every server setting reads 1 afterwards, which shows the toggled news value reached the
        // server when the screen was left.
        for (Setting setting : userApi().fetchUserSettings().execute().body().getSettings())
            assertEquals("1", setting.getValue());
    }

    @Test
    public void privacyLinkOpensServerUrlAndUpdateCheckComparesVersions() throws Exception {
        signIn("989120012002", "رضا");
        SettingsActivity settings = openSettings();
        click(settings, R.id.textView177);
        // textView177 fetches the privacy URL and opens it as the data of a started intent. The
        // test compares it with the URL the API returns directly.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(settingsApi().fetchPrivacyPolicy().execute().body().getUrl(),
                nextStarted(settings).getDataString());
        settings.showLoading();
        // Calls the callback directly with a 500 response to check that an error response still
        // hides the loading dialog shown just before.
        new SettingsLinkCallback(settings).onResponse(null, Response.error(500, ResponseBody.create(null, "")));
        assertFalse(settings.loadingDialog.isShowing());

        // The app is 1.0.1; a server whose last version differs offers the update.
        server.setSetting("app.last-version", "1.0.2");
        // The finally block restores the version even when an assertion fails, so the update offer
        // does not carry into later steps.
        try {
            ActionDialog offer = nextActionDialog(settings, R.id.textView172);
            assertEquals("نسخه جدید برنامه موجود است", ActionDialog.getTitleView(offer).getText().toString());
            // The main action opens the update URL from the server's update info.
            ActionDialog.getMainActionView(offer).performClick();
            assertEquals(settingsApi().fetchUpdate().execute().body().getApp().getAndroid().getUpdateUrl(),
                    nextStarted(settings).getDataString());
        } finally {
            server.setSetting("app.last-version", "1.0.1");
        }

        // With equal versions, the same click reports that the app is up to date.
        ActionDialog current = nextActionDialog(settings, R.id.textView172);
        assertEquals("آخرین نسخه برنامه روی گوشی شماست", ActionDialog.getTitleView(current).getText().toString());
    }

    @Test
    public void logOutSignsInGuestAndClosesWithResultOne() throws Exception {
        signIn("989120012003", "مینا");
        preferences().setAddress("خیابان ولیعصر");
        SettingsActivity settings = openSettings();
        click(settings, R.id.log_out);
        waitFor(settings::isFinishing);
        // Logging out finishes with result code 1, sets the guest flag, clears the stored address
        // and leaves the server reporting a different, fixed phone for the current user.
        assertEquals(1, shadowOf(settings).getResultCode());
        assertTrue(preferences().isGuest());
        assertEquals("", preferences().getAddress());
        assertEquals("989123456789", userApi().fetchUser().execute().body().getUser().getPhone());
    }

    @Test
    public void profileLoadsUserAndRefusesInvalidEmailOrEmptyName() throws Exception {
        signIn("989120012004", "نیما");
        // Gives the user an email, a gender and an address, so every profile field has something
        // to load.
        userApi().createUser("نیما", "nima@example.com", "male").execute();
        userApi().addAddress("میدان انقلاب", 35.7, 51.39).execute();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The name field fills only when the fetch returns, so waiting on it waits for the whole
        // load.
        waitFor(() -> !text(profile, R.id.input_name).isEmpty());
        // The phone is shown as DisplayUtils formats it, not raw.
        assertEquals(DisplayUtils.formatPhone("989120012004"), text(profile, R.id.input_phone));
        assertEquals("nima@example.com", text(profile, R.id.input_email));
        assertEquals("آقا", text(profile, R.id.input_gender));
        assertEquals("میدان انقلاب", text(profile, R.id.input_address));

        type(profile, R.id.input_email, "nima@");
        click(profile, R.id.save_button);
        assertEquals("آدرس ایمیل معتبر نیست", ShadowToast.getTextOfLatestToast());
        // The invalid email is refused first. After that, an empty email passes while a space-only
        // name is refused, and the screen stays open after both refusals.
        type(profile, R.id.input_email, "");
        type(profile, R.id.input_name, " ");
        click(profile, R.id.save_button);
        assertEquals("نام نباید خالی باشد", ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void profileSavesChangesOnServerAndNewNameShowsInMenu() throws Exception {
        signIn("989120012005", "لیلا");
        userApi().addAddress("میدان انقلاب", 35.7, 51.39).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.menu_button);
        click(main, R.id.username);
        // Opening the profile from the main menu captures the for-result intent, so the profile's
        // result can be fed back to main later.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, request).setup().get();
        waitFor(() -> !text(profile, R.id.input_name).isEmpty());

        type(profile, R.id.input_name, "لیلا کریمی");
        type(profile, R.id.input_email, "leila@example.com");
        click(profile, R.id.input_gender);
        GenderDialog dialog = (GenderDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.gender_picker)).setValue(2);
        dialog.findViewById(R.id.ok).performClick();
        click(profile, R.id.input_address);
        Intent picker = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers a location result with code 13 and these extras. The address field then shows
        // the desc extra, not name.
        shadowOf(profile).receiveResult(picker, 13, new Intent().putExtra("ltt", 35.75).putExtra("lng", 51.41)
                .putExtra("name", "تهران، ونک").putExtra("desc", "خیابان ملاصدرا"));
        assertEquals("خیابان ملاصدرا", text(profile, R.id.input_address));
        click(profile, R.id.save_button);
        waitFor(profile::isFinishing);

        User user = userApi().fetchUser().execute().body().getUser();
        assertEquals("لیلا کریمی", user.getName());
        assertEquals("leila@example.com", user.getEmail());
        assertEquals(User.FEMALE, user.getGender());
        // The new address is the last one in the user's list, and its id becomes the stored
        // address id.
        Address last = user.getAddress().get(user.getAddress().size() - 1);
        assertEquals("خیابان ملاصدرا", last.getAddressDescription());
        assertEquals(35.75, last.getLatitude(), 0);
        assertEquals(last.getId(), preferences().getAddressId());
        // Feeding the profile's result code back to main makes the menu show the new name.
        shadowOf(main).receiveResult(request, shadowOf(profile).getResultCode(), null);
        assertEquals("لیلا کریمی", text(main, R.id.username));
    }

    @Test
    public void supportMessageIsStoredAndSendStaysOffWhileEmpty() throws Exception {
        signIn("989120012006", "امید");
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        assertFalse(support.findViewById(R.id.send_button).isEnabled());
        type(support, R.id.body, "سلام");
        type(support, R.id.body, "");
        // Send stays off while the body is empty, including after text is typed and then cleared.
        assertFalse(support.findViewById(R.id.send_button).isEnabled());
        type(support, R.id.body, "سفارش دیروز انجام نشد");
        click(support, R.id.send_button);
        waitFor(support::isFinishing);
        assertEquals("با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());
        // The server keeps the message under the sender's phone.
        assertEquals(List.of("سفارش دیروز انجام نشد"), server.supportMessages("989120012006"));
    }

    @Test
    public void failedRequestsHideLoadingAndShowTheServerError() throws Exception {
        signIn("989120012007", "بهار");
        userApi().addAddress("میدان انقلاب", 35.7, 51.39).execute();
        SettingsActivity settings = openSettings();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        waitFor(() -> !text(profile, R.id.input_name).isEmpty());
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        type(support, R.id.body, "سلام");

        failsOffline(() -> settings.loadingDialog, () -> click(settings, R.id.textView177));
        failsOffline(() -> settings.loadingDialog, () -> click(settings, R.id.textView172));
        // The news switch is toggled while the server is online, so leaving the screen has a
        // change to send.
        click(settings, R.id.news_switch);
        failsOffline(() -> settings.loadingDialog, () -> click(settings, R.id.back));
        failsOffline(() -> settings.loadingDialog, () -> click(settings, R.id.log_out));
        // The one-element arrays let the step lambda store the activity it builds, so the loading
        // supplier can read it afterwards.
        SettingsActivity[] reopened = new SettingsActivity[1];
        // Opening settings makes a request on its own, so building the screen offline must also
        // end with the error toast.
        failsOffline(() -> reopened[0].loadingDialog, () -> reopened[0] = Robolectric.buildActivity(SettingsActivity.class).setup().get());

        type(profile, R.id.input_name, "بهار نیکو");
        failsOffline(() -> profile.loadingDialog, () -> click(profile, R.id.save_button));
        click(profile, R.id.input_address);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, 13,
                new Intent().putExtra("ltt", 35.75).putExtra("lng", 51.41).putExtra("name", "ونک"));
        // The second save follows a new location result, so the save path with an address change
        // fails offline too.
        failsOffline(() -> profile.loadingDialog, () -> click(profile, R.id.save_button));
        UserInfoActivity[] reloaded = new UserInfoActivity[1];
        failsOffline(() -> reloaded[0].loadingDialog, () -> reloaded[0] = Robolectric.buildActivity(UserInfoActivity.class).setup().get());

        failsOffline(() -> support.loadingDialog, () -> click(support, R.id.send_button));
        // None of the failed steps closed its screen.
        for (Activity activity : List.of(settings, profile, support)) {
            assertFalse(activity.isFinishing());
        }
    }
}
