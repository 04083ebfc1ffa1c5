/*
 * Builds an order form for the "Catering" service type and sends it through RequestApi, first to
 * get a price quote and then to create the order. Steppers hold the person and hour counts, a
 * Persian date dialog followed by pickTime sets selectedTime, a gender dialog sets genderValue,
 * and LocationActivity supplies the address label. The quote tap and the send tap both return
 * early until selectedTime is nonzero and genderValue is nonempty. Results arrive in
 * HostingInfoCallback and HostingOrderCallback, which reach this screen's views and loading state
 * through the static accessors.
 */
package com.fenmevo.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevo.android.ui.login.LoginActivity;

import java.util.Calendar;

import app.order.HostingInfoCallback;
import app.order.HostingListener;
import app.order.HostingOrderCallback;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.GenderDialog;
import app.ui.dialog.TimePickerDialog;
import app.api.ApiClient;
import app.api.RequestApi;

import app.util.DisplayUtils;
import extra.persian.picker.DialogBuilder;
import extra.persian.picker.calendar.PersianCalendar;

@LayoutId(R.layout.activity_hosting)
public class HostingActivity extends BaseActivity {

    public TextView hourCount, personCount, priceView, timeView, locationView, genderView;
    public ImageView minusHourButton, plusHourButton, minusPersonButton, plusPersonButton;
    public TextView detailView1,detailView2,detailView3,detailView4,detailView5,detailView6;
    public EditText descriptionEdit;
    public Button sendButton;

    /**
     * Zero means no time has been picked yet, and both button checks rely on that; once pickTime
     * runs it holds epoch milliseconds, which the requests divide by 1000 to send seconds.
     */
    public long selectedTime = 0;
    /**
     * Stays empty until the gender dialog stores "male", "female" or "not_specified", so an empty
     * value means no choice has been made.
     */
    public String genderValue = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        minusHourButton = findViewById(R.id.minus_hour);
        plusHourButton = findViewById(R.id.plus_hour);
        hourCount = findViewById(R.id.hour_count);
        minusPersonButton = findViewById(R.id.minus_person);
        plusPersonButton = findViewById(R.id.plus_person);
        personCount = findViewById(R.id.person_count);

        // There is no upper limit, and Integer.valueOf throws NumberFormatException if the label
        // does not hold a plain integer.
        plusPersonButton.setOnClickListener(v -> {
            String text = DisplayUtils.getText(personCount);
            personCount.setText(String.valueOf(Integer.valueOf(text) + 1));
        });

        minusPersonButton.setOnClickListener(v -> {
            String text = DisplayUtils.getText(personCount);
            int n = Integer.valueOf(text) - 1;
            // Clamps the count at 1, so tapping minus on 1 leaves 1.
            if (n < 1) n = 1;
            personCount.setText(String.valueOf(n));
        });

        // Hours step between 4, 6, 8 and 10
        plusHourButton.setOnClickListener(v -> {
            String text = DisplayUtils.getText(hourCount);
            // Trace: from 4, c becomes 5, which is odd, so it moves to 6. From 8, c becomes 9 and
            // moves to 10. From 10, c becomes 11, is clamped to 10 and stays there.
            int c = Integer.valueOf(text) + 1;
            if (c > 10) c = 10;
            if (c == 5 || c == 7 || c == 9) {
                c++;
            }
            hourCount.setText(String.valueOf(c));
        });

        minusHourButton.setOnClickListener(v -> {
            String text = DisplayUtils.getText(hourCount);
            int c = Integer.valueOf(text) - 1;
            // Trace: from 4, c becomes 3 and is raised to 4. From 6, c becomes 5, which is odd, so
            // it drops to 4. From 10, c becomes 9 and drops to 8.
            if (c < 5) c = 4;
            if (c == 5 || c == 7 || c == 9) {
                c--;
            }
            hourCount.setText(String.valueOf(c));
        });

        findViewById(R.id.calc_price).setOnClickListener(v -> {
            if (selectedTime == 0) {
                showToast("زمان انتخاب نشده است");
                return;
            }
            if (genderValue.equals("")) {
                showToast("جنسیت انتخاب نشده است");
                return;
            }
            showLoading();
            // Sends the quote request. Arguments are positional and the nulls fill fields this
            // service does not use. Both counts are parsed from their labels at tap time.
            // HostingInfoCallback receives the response.
            ApiClient.getInstance().getRetrofit().create(RequestApi.class)
                    .fetchRequestPrice("Catering", null, genderValue,
                            parseIntText(personCount),
                            null, null,
                            parseIntText(hourCount), selectedTime / 1000,
                            getAddressId(), DisplayUtils.getText(descriptionEdit), null, null, null, null, null, null)
                    .enqueue(new HostingInfoCallback(this));
        });

        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(v -> {
            if (selectedTime == 0) {
                showToast("زمان انتخاب نشده است");
                return;
            }
            if (genderValue.equals("")) {
                showToast("جنسیت انتخاب نشده است");
                return;
            }
            // A guest is sent to LoginActivity and never sees the confirmation dialog, so a guest
            // cannot create an order from this screen.
            if (preferences.isGuest()) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            } else {
                ActionDialog dialog = new ActionDialog(context);
                ActionDialog.getTitleView(dialog).setText("توجه");
                // The confirmation text includes whatever the price label shows when send is
                // tapped, which is the last quote.
                String s = "هزینه انجام این سفارش " + DisplayUtils.getText(priceView) +
                        " تومان می باشد، در صورت تمایل دکمه بر روی دکمه ثبت کلیک کنید.";
                ActionDialog.getBodyView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getBodyView(dialog).setText(s);
                ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getMainActionView(dialog).setText("ثبت");
                ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getSideActionView(dialog).setText("لغو");
                ActionDialog.setSideListener(dialog, dialog1 -> dialog1.dismiss());
                ActionDialog.setMainListener(dialog, dialog2 -> {
                    dialog2.dismiss();
                    showLoading();
                    // Uses the same arguments as the quote request, read again when the user
                    // confirms, so the order matches the form as it is then; HostingOrderCallback
                    // handles the reply.
                    ApiClient.getInstance().getRetrofit().create(RequestApi.class).createRequest(
                            "Catering",
                            null,
                            genderValue,
                            parseIntText(personCount),
                            null,
                            null,
                            parseIntText(hourCount),
                            selectedTime / 1000,
                            getAddressId(),
                            DisplayUtils.getText(descriptionEdit),
                            null, null, null, null, null, null).enqueue(new HostingOrderCallback(this));
                });
                // The dialog can only be closed through its two actions, never by back or by
                // touching outside it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        // Send starts disabled, so a price has to be quoted before the order can be confirmed.
        DisplayUtils.setEnabled(sendButton, false);

        timeView = findViewById(R.id.time);
        timeView.setOnClickListener(v -> {
            DialogBuilder b = new DialogBuilder(HostingActivity.this);
            b.confirmText = "تایید و انتخاب ساعت";
            b.buttonText = "لفو";
            b.buttonTextColor = Color.WHITE;
            // The cap is a year in the Persian calendar that the picker uses.
            b.maxYear = 1410;
            b.textColor = Color.GRAY;
            // typeface is a static field, so it applies to every DialogBuilder and not just this
            // one.
            DialogBuilder.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans Numeric.ttf");
            // HostingListener receives the chosen date and passes it through callPickTime to
            // pickTime, which then asks for the hour and minute.
            b.listener = new HostingListener(this);
            b.show();
        });

        detailView1 = findViewById(R.id.textView24);
        detailView2 = findViewById(R.id.textView25);
        detailView3 = findViewById(R.id.textView26);
        detailView4 = findViewById(R.id.textView27);
        detailView5 = findViewById(R.id.textView28);
        detailView6 = findViewById(R.id.textView29);
        locationView = findViewById(R.id.location);
        descriptionEdit = findViewById(R.id.editText2);
        priceView = findViewById(R.id.textView33);
        genderView = findViewById(R.id.gender);
        timeView = findViewById(R.id.time);

        genderView.setOnClickListener(v -> {
            GenderDialog dialog = new GenderDialog(context);
            dialog.setCancelable(false);
            // Only the choice mapped to "female" shows the six detail views; the other two hide
            // them.
            dialog.message(gender -> {
                genderView.setText(gender);
                switch (gender) {
                    case "آقا":
                        genderValue = "male";
                        setDetailsVisible(false);
                        break;
                    case "خانم":
                        genderValue = "female";
                        setDetailsVisible(true);
                        break;
                    default:
                        genderValue = "not_specified";
                        setDetailsVisible(false);
                        break;
                }
            });
            dialog.show();
        });

        // Guests see a prompt to choose a place; other users see their saved address.
        locationView.setText(preferences.isGuest() ? "مکان را انتخاب نمایید" : preferences.getAddress());
        locationView.setOnClickListener(v -> {
            Intent intent = new Intent(context, LocationActivity.class);
            // Request code 12 is matched in onActivityResult, and LocationActivity answers with
            // result code 13.
            startActivityForResult(intent, 12);
        });
        // A change after the quote makes its price stale, so send waits for a new quote.
        DisplayUtils.disableOnTextChanged(sendButton, hourCount, personCount, genderView, timeView);
    }

    /**
     * Writes the chosen hour and minute into the calendar that is passed in, so the same object
     * keeps the date and the time. It stores the resulting milliseconds in selectedTime and shows
     * the date followed by a zero-padded time. For example, 9 hours and 5 minutes display as
     * "09:05". The month is shown as its field value plus one.
     */
    public final void pickTime(PersianCalendar calendar) {
        final TimePickerDialog dialog = new TimePickerDialog(context);
        dialog.listener = (hourText, minuteText) -> {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourText));
            calendar.set(Calendar.MINUTE, Integer.valueOf(minuteText));
            selectedTime = calendar.getTimeInMillis();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // Values under 10 get a leading "0"; 10 and above are
            // printed as they are.
            String s1 = (hour < 10) ? "0" + hour : String.valueOf(hour);
            String s2 = (minute < 10) ? "0" + minute : String.valueOf(minute);
            timeView.setText(calendar.year + "/" + (calendar.month + 1) + "/"
                    + calendar.day + " -- " + s1 + ":" + s2);
        };
        dialog.show();
    }

    /**
     * The static accessors below let the listener and callbacks in app.order reach this
     * activity's state.
     */
    public static void callPickTime(HostingActivity activity, PersianCalendar calendar) {
        activity.pickTime(calendar);
    }

    public static void hideProgress(HostingActivity activity) {
        activity.hideLoading();
    }

    public static TextView getPriceView(HostingActivity activity) {
        return activity.priceView;
    }

    public static Button getSendButton(HostingActivity activity) {
        return activity.sendButton;
    }

    public static Context getContextOf(HostingActivity activity) {
        return activity.context;
    }

    /**
     * Guests send 0 as the address id; other users send their saved id.
     */
    public final int getAddressId() {
        return preferences.isGuest() ? 0 : preferences.getAddressId();
    }

    /**
     * Shows all six detail views together with VISIBLE or removes them from the layout with GONE.
     */
    public final void setDetailsVisible(boolean visible) {
        detailView1.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailView2.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailView3.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailView4.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailView5.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailView6.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 12 answered with result 13 changes the label, using the "name" extra. Any
        // other result, such as backing out, leaves it as it was.
        if (requestCode == 12) {
            if (resultCode == 13) {
                locationView.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so for a signed-in user the saved
        // address set here replaces the returned name. The two match unless LocationActivity was
        // given "should_update".
        if (!preferences.isGuest()) {
            locationView.setText(preferences.getAddress());
        }
    }

}
