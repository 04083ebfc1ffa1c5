/*
 * Builds a carpet-cleaning order in two steps: the user first asks for a price quote, then
 * confirms and submits the order. The screen has two carpet types, "handmade", which uses the hour
 * counter, and "mechanized", which uses the person counter. Switching type enables one counter and
 * disables the other. The time comes from a Persian date dialog followed by a time dialog, and the
 * location comes from a separate activity. The static helpers give callback classes access to the
 * loading state, the context, the price view and the send button.
 */
package com.fenmevo.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmevo.android.ui.login.LoginActivity;

import app.order.CarpetListener;
import app.order.CarpetLoadCallback;
import app.order.CarpetOrderCallback;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.TimePickerDialog;
import app.api.ApiClient;
import app.api.RequestApi;
import app.util.DisplayUtils;
import extra.persian.picker.DialogBuilder;
import extra.persian.picker.calendar.PersianCalendar;

@LayoutId(R.layout.activity_carpet)
public class CarpetActivity extends BaseActivity {

    public LinearLayout handmadeLayout;
    public ImageView handmadeIcon;
    public LinearLayout artificialLayout;
    public ImageView artificialIcon;

    public ImageView hourMinusButton;
    public ImageView hourPlusButton;
    public TextView hourCountView;
    public ImageView personMinusButton;
    public ImageView personPlusButton;
    public TextView personCountView;

    public TextView locationView;
    public TextView timeView;
    public EditText descriptionView;
    public TextView priceView;
    public Button sendButton;

    /**
     * Holds either "handmade" or "mechanized"; validation picks which counter must be non-zero
     * from this value.
     */
    public String carpetType;
    /**
     * A value of 0 means no time has been picked yet; both the quote and the send checks reject
     * it.
     */
    public long selectedTimeMillis = 0;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handmadeLayout = findViewById(R.id.handmade);
        artificialLayout = findViewById(R.id.artificial);
        handmadeIcon = findViewById(R.id.handmade_icon);
        artificialIcon = findViewById(R.id.artificial_icon);

        // The listeners read counter views that are assigned further down; this is fine because a
        // click can only arrive after onCreate has finished.
        handmadeLayout.setOnClickListener(v -> {
            carpetType = "handmade";
            handmadeLayout.setBackgroundResource(R.drawable.thin_black_circle);
            handmadeIcon.setImageResource(R.drawable.dastbaft);
            DisplayUtils.setEnabled(hourMinusButton, true);
            DisplayUtils.setEnabled(hourPlusButton, true);
            DisplayUtils.setEnabled(hourCountView, true);

            artificialLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            artificialIcon.setImageResource(R.drawable.mashini_deactive);
            DisplayUtils.setEnabled(personCountView, false);
            DisplayUtils.setEnabled(personPlusButton, false);
            DisplayUtils.setEnabled(personMinusButton, false);
            // Picking a type changes what the quote covers, so any earlier quote is dropped by
            // disabling send.
            DisplayUtils.setEnabled(sendButton, false);
        });

        artificialLayout.setOnClickListener(v -> {
            selectMechanizedType();
            DisplayUtils.setEnabled(sendButton, false);
        });

        hourMinusButton = findViewById(R.id.minus_hour);
        hourPlusButton = findViewById(R.id.plus_hour);
        hourCountView = findViewById(R.id.hour_count);
        personMinusButton = findViewById(R.id.minus_person);
        personPlusButton = findViewById(R.id.plus_person);
        personCountView = findViewById(R.id.person_count);

        personPlusButton.setOnClickListener(v -> {
            String value = DisplayUtils.getText(personCountView);
            int intValue = Integer.valueOf(value) + 1;
            personCountView.setText("" + intValue);
        });

        // Each minus listener clamps at 0 (a value of 0 minus 1 gives -1, which is stored as 0),
        // while plus has no upper bound. Non-numeric text would make Integer.valueOf throw.
        personMinusButton.setOnClickListener(v -> {
            String value = DisplayUtils.getText(personCountView);
            int intValue = Integer.valueOf(value) - 1;

            if (intValue < 0) {
                intValue = 0;
            }

            personCountView.setText("" + intValue);
        });

        hourPlusButton.setOnClickListener(v -> {
            String value = DisplayUtils.getText(hourCountView);
            int intValue = Integer.valueOf(value) + 1;
            hourCountView.setText("" + intValue);
        });

        hourMinusButton.setOnClickListener(v -> {
            String value = DisplayUtils.getText(hourCountView);
            int intValue = Integer.valueOf(value) - 1;

            if (intValue < 0) {
                intValue = 0;
            }

            hourCountView.setText("" + intValue);
        });

        // Has to come after the counter lookups above, because it toggles those views; it sets the
        // default type to mechanized.
        selectMechanizedType();

        priceView = findViewById(R.id.price);
        locationView = findViewById(R.id.location);
        sendButton = findViewById(R.id.send_button);
        descriptionView = findViewById(R.id.description);

        findViewById(R.id.calc_price).setOnClickListener(v -> {
            // Only the counter of the selected type is checked: handmade needs a non-zero hour
            // count and mechanized a non-zero person count. In both cases the toast says the area
            // is not set.
            if (carpetType.equals("handmade")) {
                if (parseIntText(hourCountView) == 0) {
                    showToast("مساحت مشخص نشده است");
                    return;
                }
            } else if (carpetType.equals("mechanized")) {
                if (parseIntText(personCountView) == 0) {
                    showToast("مساحت مشخص نشده است");
                    return;
                }
            }

            if (selectedTimeMillis == 0) {
                showToast("زمان مشخص نشده است");
                return;
            }

            showLoading();
            // Both counters are sent whatever the type, and the time goes in whole seconds, for
            // example 1500 ms becomes 1. CarpetLoadCallback handles the price reply.
            ApiClient.getInstance().getRetrofit().create(RequestApi.class)
                    .fetchRequestPrice("CarpetCleaning", carpetType, null, null,
                            parseIntText(personCountView), parseIntText(hourCountView),
                            null, selectedTimeMillis / 1000, getAddressId(),
                            DisplayUtils.getText(descriptionView), null, null,
                            null, null, null, null)
                    .enqueue(new CarpetLoadCallback(this));
        });

        sendButton.setOnClickListener(v -> {
            if (carpetType.equals("handmade")) {
                if (parseIntText(hourCountView) == 0) {
                    showToast("مساحت انتخاب نشده است");
                    return;
                }
            } else if (carpetType.equals("mechanized")) {
                if (parseIntText(personCountView) == 0) {
                    showToast("مساحت انتخاب نشده است");
                    return;
                }
            }

            if (selectedTimeMillis == 0) {
                showToast("زمان انتخاب نشده است");
                return;
            }

            // Guests are sent to login only after the field checks pass, so a guest with an
            // incomplete form sees the form errors first.
            if (preferences.isGuest()) {
                startActivity(new Intent(context, LoginActivity.class));
                return;
            }

            ActionDialog dialog = new ActionDialog(context);
            ActionDialog.getTitleView(dialog).setText("توجه");
            // The confirmation message quotes whatever text is currently shown in priceView.
            String message = "هزینه انجام این سفارش "
                    + DisplayUtils.getText(priceView)
                    + " تومان می باشد، در صورت تمایل دکمه بر روی دکمه ثبت کلیک کنید.";

            ActionDialog.getBodyView(dialog).setVisibility(View.VISIBLE);
            ActionDialog.getBodyView(dialog).setText(message);
            ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
            ActionDialog.getMainActionView(dialog).setText("ثبت");
            ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
            ActionDialog.getSideActionView(dialog).setText("لغو");
            ActionDialog.setSideListener(dialog, Dialog::dismiss);
            // The submit request uses the same arguments as the quote, read again at the moment of
            // confirming. CarpetOrderCallback handles the reply.
            ActionDialog.setMainListener(dialog, dialog1 -> {
                dialog1.dismiss();
                showLoading();
                ApiClient.getInstance().getRetrofit().create(RequestApi.class)
                        .createRequest("CarpetCleaning", carpetType, null, null,
                                parseIntText(personCountView),
                                parseIntText(hourCountView), null, selectedTimeMillis / 1000,
                                getAddressId(), DisplayUtils.getText(descriptionView), null, null,
                                null, null, null, null)
                        .enqueue(new CarpetOrderCallback(this));
            });
            // With cancel and outside-touch both turned off, the dialog closes only through its
            // two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });

        // Send starts disabled; both type listeners also disable it.
        DisplayUtils.setEnabled(sendButton, false);
        locationView.setText(preferences.isGuest()
                ? "مکان را انتخاب نمایید"
                : preferences.getAddress()
        );

        locationView.setOnClickListener(v -> {
            // Request code 21 is matched in onActivityResult together with result code 13.
            startActivityForResult(new Intent(context, LocationActivity.class), 21);
        });

        timeView = findViewById(R.id.time);
        timeView.setOnClickListener(v -> {
            DialogBuilder builder = new DialogBuilder(this);
            builder.confirmText = "تایید و انتخاب ساعت";
            builder.buttonText = "لفو";
            builder.buttonTextColor = Color.WHITE;
            // The year limit is on the Persian calendar, since the picker returns a
            // PersianCalendar.
            builder.maxYear = 1410;
            builder.textColor = Color.GRAY;
            // typeface is set on the DialogBuilder class, not on this builder, so it affects every
            // builder that reads it.
            DialogBuilder.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans Numeric.ttf");
            builder.listener = new CarpetListener(this);
            builder.show();
        });
        // A change after the quote makes its price stale, so send waits for a new quote.
        DisplayUtils.disableOnTextChanged(sendButton, hourCountView, personCountView, timeView);
    }

    /**
     * Sets the picked hour and minute on the calendar that came from the date step, stores the
     * result in milliseconds, then shows the date and a zero-padded time. For example, an hour of
     * 7 and a minute of 5 are shown as "07:05".
     */
    public final void showTimePicker(PersianCalendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(context);
        dialog.listener = (hour, minute) -> {
            calendar.set(PersianCalendar.HOUR_OF_DAY, Integer.valueOf(hour));
            calendar.set(PersianCalendar.MINUTE, Integer.valueOf(minute));
            selectedTimeMillis = calendar.getTimeInMillis();

            int h = calendar.get(PersianCalendar.HOUR_OF_DAY);
            int m = calendar.get(PersianCalendar.MINUTE);
            // The strings are rebuilt from the calendar's own fields, so the text shows what the
            // calendar actually holds rather than the raw input.
            hour = h < 10 ? "0" + h : String.valueOf(h);
            minute = m < 10 ? "0" + m : String.valueOf(m);

            timeView.setText(calendar.year
                    + "/"
                    + (calendar.month + 1)
                    + "/"
                    + calendar.day
                    + " -- "
                    + hour
                    + ":"
                    + minute);
        };
        dialog.show();
    }

    /**
     * stopLoading and endLoading both just hide the loading indicator.
     */
    public static void stopLoading(CarpetActivity activity) {
        activity.hideLoading();
    }

    public static void openTimePicker(CarpetActivity activity, PersianCalendar calendar) {
        activity.showTimePicker(calendar);
    }

    /**
     * These accessors expose private state to helper classes that only hold a reference to this
     * activity.
     */
    public static Context contextOf(CarpetActivity activity) {
        return activity.context;
    }

    public static void endLoading(CarpetActivity activity) {
        activity.hideLoading();
    }

    public static TextView priceViewOf(CarpetActivity activity) {
        return activity.priceView;
    }

    public static Button sendButtonOf(CarpetActivity activity) {
        return activity.sendButton;
    }

    public final void selectMechanizedType() {
        carpetType = "mechanized";
        handmadeLayout.setBackgroundResource(R.drawable.thin_grey_circle);
        handmadeIcon.setImageResource(R.drawable.dastbaft_deactive);
        DisplayUtils.setEnabled(hourMinusButton, false);
        DisplayUtils.setEnabled(hourPlusButton, false);
        DisplayUtils.setEnabled(hourCountView, false);

        artificialLayout.setBackgroundResource(R.drawable.thin_black_circle);
        artificialIcon.setImageResource(R.drawable.mashini);
        DisplayUtils.setEnabled(personCountView, true);
        DisplayUtils.setEnabled(personPlusButton, true);
        DisplayUtils.setEnabled(personMinusButton, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 13 from the location request updates the label, using the "name" extra.
        if (requestCode == 21 && resultCode == 13) {
            locationView.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The platform calls onActivityResult before onResume. For a signed-in user, the label
        // therefore ends up showing the stored address.
        if (!preferences.isGuest()) {
            locationView.setText(preferences.getAddress());
        }
    }

    /**
     * Guests send address id 0, because they have no stored address.
     */
    public final int getAddressId() {
        if (preferences.isGuest()) {
            return 0;
        }

        return preferences.getAddressId();
    }
}
