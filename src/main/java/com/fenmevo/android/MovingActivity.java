/*
 * Collects a moving order. The user picks a vehicle type or none, sets crew and hour counters, a
 * time, a destination and an optional description, asks the server for a quote, and after
 * confirming the quoted price submits the same fields as an order. Vehicle tiles, counters and
 * pickers write into shared fields and text views, and both network calls read those same values.
 * The send button starts disabled. Static helpers expose the loading state, context, time picker,
 * price view and send button to code that holds only the activity, such as the callbacks this
 * activity passes itself to.
 */
package com.fenmevo.android;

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

import app.util.DisplayUtils;
import app.order.MovingInfoCallback;
import app.order.MovingOrderCallback;
import app.order.MovingSetupCallback;
import app.api.ApiClient;
import app.api.RequestApi;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.TimePickerDialog;
import app.common.BaseActivity;
import app.common.LayoutId;
import extra.persian.picker.DialogBuilder;
import extra.persian.picker.calendar.PersianCalendar;

import java.util.Calendar;

/**
 * MovingActivity layout: {@link R.layout#activity_moving}
 */
@LayoutId(R.layout.activity_moving)
public class MovingActivity extends BaseActivity {

    /**
     * Chosen order time in epoch milliseconds; 0 means no time has been picked yet, and the price
     * handler rejects it.
     */
    public long timeMillis = 0;
    public Button originButton, destinationButton, sendButton;
    public ImageView vanetImage, truckImage, kamionetImage, noCarImage, minusHourImage
            , plusHourImage, minusHour3Image, plusHour3Image, minusHour1Image
            , plusHour1Image, minusPersonImage, plusPersonImage, minusPerson2Image, plusPerson2Image;
    public LinearLayout vanetLayout, truckLayout, kamionetLayout, noCarLayout;
    public EditText descriptionEdit;
    public TextView timeText, priceText, hourCountText, hourCount1Text, hourCount3Text
            , personCountText, personCount2Text,extraTimeText;
    /**
     * Destination coordinates from the destination picker; they stay 0 until a result arrives and
     * are sent with both requests.
     */
    public double latitude = 0, longitude = 0;
    /**
     * Server code of the selected vehicle. selectMiniTruck at the end of onCreate sets it before
     * any click can read it, so the equals check in the price handler does not see null.
     */
    public String vehicleType;
    /**
     * Empty until a destination is picked; the price handler treats the empty string as a missing
     * destination.
     */
    public String destinationName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tile listeners below use hourCount3Text, extraTimeText and the hour-3 buttons, which
        // are looked up further down. That works because the lambdas run only on click, after
        // onCreate has assigned those fields.
        vanetLayout = findViewById(R.id.vanet);
        kamionetLayout = findViewById(R.id.kamionet);
        truckLayout = findViewById(R.id.truck);
        noCarLayout = findViewById(R.id.no_car);
        vanetImage = findViewById(R.id.vanet_image);
        kamionetImage = findViewById(R.id.kamionet_image);
        truckImage = findViewById(R.id.truck_image);
        noCarImage = findViewById(R.id.no_car_image);

        //jabeja kardan icon vasayel ha
        noCarLayout.setOnClickListener(v -> {
            vanetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            truckLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            kamionetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            noCarLayout.setBackgroundResource(R.drawable.thin_black_circle);
            noCarImage.setImageResource(R.drawable.male);
            vanetImage.setImageResource(R.drawable.vanet_deactive);
            kamionetImage.setImageResource(R.drawable.kamionet_deactive);
            truckImage.setImageResource(R.drawable.truck_deactive);
            vehicleType = "novehicle";

            // Without a vehicle the third hour counter is zeroed and disabled. The price check
            // skips it for novehicle, so zero passes and is what gets sent. Picking a vehicle
            // again re-enables it but keeps the zero, so the user must raise it before a quote is
            // requested.
            hourCount3Text.setText("۰");

            DisplayUtils.setEnabled(minusHour3Image, false);
            DisplayUtils.setEnabled(plusHour3Image, false);
            DisplayUtils.setEnabled(hourCount3Text, false);

            extraTimeText.setText("اضافه کاری کارگر اسباب کشی ساعتی ۲۰ هزار تومان");

        });
        vanetLayout.setOnClickListener(v -> {
            vanetLayout.setBackgroundResource(R.drawable.thin_black_circle);
            truckLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            kamionetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            noCarLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            noCarImage.setImageResource(R.drawable.male_deactive);
            vanetImage.setImageResource(R.drawable.vanet);
            kamionetImage.setImageResource(R.drawable.kamionet_deactive);
            truckImage.setImageResource(R.drawable.truck_deactive);
            vehicleType = "pickuptruck";

            // Re-enables the third hour counter that the no-vehicle choice disabled; its value is
            // left as it was.
            DisplayUtils.setEnabled(minusHour3Image, true);
            DisplayUtils.setEnabled(plusHour3Image, true);
            DisplayUtils.setEnabled(hourCount3Text, true);

            extraTimeText.setText("اضافه کاری وانت ساعتی ۲۰ هزار تومان");


        });

        truckLayout.setOnClickListener(v -> {
            truckLayout.setBackgroundResource(R.drawable.thin_black_circle);
            kamionetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            vanetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            noCarLayout.setBackgroundResource(R.drawable.thin_grey_circle);
            noCarImage.setImageResource(R.drawable.male_deactive);
            truckImage.setImageResource(R.drawable.truck);
            kamionetImage.setImageResource(R.drawable.kamionet_deactive);
            vanetImage.setImageResource(R.drawable.vanet_deactive);
            vehicleType = "truck";

            DisplayUtils.setEnabled(minusHour3Image, true);
            DisplayUtils.setEnabled(plusHour3Image, true);
            DisplayUtils.setEnabled(hourCount3Text, true);

            extraTimeText.setText("اضافه کاری کامیون ساعتی ۵۰ هزار تومان");


        });
        // The mini-truck tile shares selectMiniTruck with the default selection made at the end of
        // onCreate.
        kamionetLayout.setOnClickListener(v -> selectMiniTruck());


        extraTimeText=findViewById(R.id.extra_time);
        descriptionEdit = findViewById(R.id.desc);
        originButton = findViewById(R.id.origin);
        destinationButton = findViewById(R.id.destination);
        priceText = findViewById(R.id.textView33);
        minusHourImage = findViewById(R.id.minus_hour);
        plusHourImage = findViewById(R.id.plus_hour);
        hourCountText = findViewById(R.id.hour_count);
        minusHour1Image = findViewById(R.id.minus_hour1);
        plusHour1Image = findViewById(R.id.plus_hour1);
        hourCount1Text = findViewById(R.id.hour_count1);
        minusHour3Image = findViewById(R.id.minus_hour3);
        plusHour3Image = findViewById(R.id.plus_hour3);
        hourCount3Text = findViewById(R.id.hour_count3);
        minusPersonImage = findViewById(R.id.minus_person);
        plusPersonImage = findViewById(R.id.plus_person);
        personCountText = findViewById(R.id.person_count);
        minusPerson2Image = findViewById(R.id.minus_person2);
        plusPerson2Image = findViewById(R.id.plus_person2);
        personCount2Text = findViewById(R.id.person_count2);


        //jabeja kardan nafare asli
        plusPersonImage.setOnClickListener(view1 -> {
            // Counter text is parsed with Integer.valueOf, which throws if the view holds anything
            // but an integer. Increments have no upper bound.
            String text = DisplayUtils.getText(personCountText);
            int amount = Integer.valueOf(text);
            amount++;
            personCountText.setText(amount + "");

        });
        minusPersonImage.setOnClickListener(view1 -> {
            String text = DisplayUtils.getText(personCountText);
            int amount = Integer.valueOf(text);
            amount--;
            // Decrements stop at zero, e.g. 0 pressed down stays 0 and 2 becomes 1.
            if (amount < 0)
                amount = 0;
            personCountText.setText(amount + "");

        });
        plusPerson2Image.setOnClickListener(view12 -> {
            String text = DisplayUtils.getText(personCount2Text);
            int amount = Integer.valueOf(text);
            amount++;
            personCount2Text.setText(amount + "");

        });
        minusPerson2Image.setOnClickListener(view12 -> {
            String text = DisplayUtils.getText(personCount2Text);
            int amount = Integer.valueOf(text);
            amount--;
            if (amount < 0)
                amount = 0;
            personCount2Text.setText(amount + "");

        });


        plusHourImage.setOnClickListener(view13 -> {
            String text = DisplayUtils.getText(hourCountText);
            int amount = Integer.valueOf(text);
            amount++;
            hourCountText.setText(amount + "");

        });
        minusHourImage.setOnClickListener(view13 -> {
            String text = DisplayUtils.getText(hourCountText);
            int amount = Integer.valueOf(text);
            amount--;
            if (amount < 0)
                amount = 0;
            hourCountText.setText(amount + "");

        });
        plusHour3Image.setOnClickListener(view14 -> {
            String text = DisplayUtils.getText(hourCount3Text);
            int amount = Integer.valueOf(text);
            amount++;
            hourCount3Text.setText(amount + "");

        });
        minusHour3Image.setOnClickListener(view14 -> {
            String text = DisplayUtils.getText(hourCount3Text);
            int amount = Integer.valueOf(text);
            amount--;
            if (amount < 0)
                amount = 0;
            hourCount3Text.setText(amount + "");

        });
        plusHour1Image.setOnClickListener(view15 -> {
            String text = DisplayUtils.getText(hourCount1Text);
            int amount = Integer.valueOf(text);
            amount++;
            hourCount1Text.setText(amount + "");

        });
        minusHour1Image.setOnClickListener(view15 -> {
            String text = DisplayUtils.getText(hourCount1Text);
            int amount = Integer.valueOf(text);
            amount--;
            // This counter has a floor of 3 instead of 0: 4 goes to 3, and any value that would
            // drop below 3 becomes 3, so a displayed 1 pressed down becomes 3.
            if (amount < 3)
                amount = 3;
            hourCount1Text.setText(amount + "");

        });


        //yek prosse manteghi baraye gereftan ettelaat azvorodi ha va ersal be sarver
        findViewById(R.id.calc_price).setOnClickListener(view16 -> {
            String errorMessage = "";
            // Checks run in order: destination, then time, then counters. Only the first failure
            // is reported, e.g. with neither destination nor time set, only the destination
            // message appears.
            if (destinationName.equals(""))
                errorMessage = "مقصد مشخص نشده است";
            else if (timeMillis == 0)
                errorMessage = "زمان مشخص نشده است";
            else {
                // Without a vehicle only the main crew and hour counters must be non-zero; with a
                // vehicle the third hour counter must be too. personCount2Text and hourCount1Text
                // are not checked here.
                if (vehicleType.equals("novehicle")) {
                    if (parseIntText(personCountText) == 0 ||
                            parseIntText(hourCountText) == 0) {
                        showToast("لطفا اطلاعات مربوط به سرویس را تکمیل نمایید");
                        // Returning here keeps the shared errorMessage toast at the end from also
                        // being shown.
                        return;
                    }
                } else {
                    if (parseIntText(personCountText) == 0 ||
                            parseIntText(hourCountText) == 0 ||
                            parseIntText(hourCount3Text) == 0) {
                        showToast("لطفا اطلاعات مربوط به سرویس را تکمیل نمایید");
                        return;
                    }
                }

                // Nothing in this handler hides the loading indicator again; the static
                // hideProgress lets code holding only the activity do so.
                showLoading();
                // The order time is sent in seconds, e.g. 90_000 ms becomes 90. The argument order
                // must match createRequest below so that the order submitted is the one that was
                // priced.
                ApiClient.getInstance().getRetrofit().create(RequestApi.class)
                        .fetchRequestPrice(
                                "Rigging"
                                , vehicleType
                                , null,
                                parseIntText(personCount2Text)
                                , null
                                , null
                                , parseIntText(hourCount1Text)
                                , timeMillis / 1000
                                , getAddressId()
                                , DisplayUtils.getText(descriptionEdit)
                                , destinationName
                                , latitude
                                , longitude
                                , parseIntText(personCountText)
                                , parseIntText(hourCountText)
                                , parseIntText(hourCount3Text)
                ).enqueue(new MovingInfoCallback(this));
                // Skips the error toast once the request has been queued.
                return;
            }
            showToast(errorMessage);
        });

        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(view1 -> {
            // Guests are sent to the login screen, and nothing is submitted for them.
            if (preferences.isGuest())
                startActivity(new Intent(context, LoginActivity.class));
            else {
                ActionDialog dialog = new ActionDialog(context);

                ActionDialog.getTitleView(dialog).setText("توجه");
                String message = "هزینه انجام این سفارش ";
                // The confirmation quotes whatever priceText shows at the moment of the tap.
                message += DisplayUtils.getText(priceText);
                message += " تومان می باشد، در صورت تمایل دکمه بر روی دکمه ثبت کلیک کنید.";

                ActionDialog.getBodyView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getBodyView(dialog).setText(message);

                ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getMainActionView(dialog).setText("ثبت");

                ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
                ActionDialog.getSideActionView(dialog).setText("لغو");


                ActionDialog.setSideListener(dialog, Dialog::dismiss);
                // Confirming closes the dialog first, then sends createRequest with the current
                // field values; the reply goes to MovingOrderCallback.
                ActionDialog.setMainListener(dialog, dialog1 -> {
                    dialog1.dismiss();
                    showLoading();
                    ApiClient.getInstance().getRetrofit().create(RequestApi.class).createRequest(
                            "Rigging"
                            , vehicleType
                            , null
                            , parseIntText(personCount2Text)
                            , null
                            , null
                            , parseIntText(hourCount1Text)
                            , timeMillis / 1000
                            , getAddressId()
                            , DisplayUtils.getText(descriptionEdit)
                            , destinationName
                            , latitude
                            , longitude
                            , parseIntText(personCountText)
                            , parseIntText(hourCountText)
                            , parseIntText(hourCount3Text)
                    ).enqueue(new MovingOrderCallback(this));
                });

                // With cancel and outside-touch dismissal off, only the two buttons close the
                // dialog.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        // Send starts disabled; nothing in onCreate enables it.
        DisplayUtils.setEnabled(sendButton, false);


        timeText = findViewById(R.id.time);
        timeText.setOnClickListener(view1 -> {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.confirmText = "تایید و انتخاب ساعت";
            dialogBuilder.buttonText = "لفو";
            dialogBuilder.buttonTextColor = Color.WHITE;
            dialogBuilder.maxYear = 1410;
            dialogBuilder.textColor = Color.GRAY;
            // typeface is a static field, so this value is shared by every DialogBuilder rather
            // than set on this instance. A new Typeface is loaded from assets on each tap.
            DialogBuilder.typeface = Typeface.createFromAsset(
                    context.getAssets(), "fonts/IRANSans Numeric.ttf");
            // The picker's result goes to MovingSetupCallback, which is given this activity.
            dialogBuilder.listener = new MovingSetupCallback(this);
            dialogBuilder.show();
        });

        // Guests see a prompt; signed-in users see their stored address.
        originButton.setText(preferences.isGuest() ? "مبدا را انتخاب نمایید" : preferences.getAddress());
        // Request code 32 marks the origin pick and 33 the destination pick; onActivityResult
        // tells them apart by these codes.
        originButton.setOnClickListener(view1 -> startActivityForResult(
                new Intent(context, LocationActivity.class), 32));

        destinationButton.setOnClickListener(view1 -> {
            Intent intent = new Intent(context, LocationActivity.class);
            // Only the destination pick passes should_update as false; the origin pick sends no
            // extras.
            intent.putExtra("should_update", false);
            startActivityForResult(intent, 33);
        });

        // Must run after every findViewById above, since it touches extraTimeText and the hour-3
        // views; it makes mini-truck the default vehicle.
        selectMiniTruck();
        // A change after the quote makes its price stale, so send waits for a new quote; each
        // vehicle shows its own extra-time text.
        DisplayUtils.disableOnTextChanged(sendButton, extraTimeText, destinationButton, timeText, personCountText,
                personCount2Text, hourCountText, hourCount1Text, hourCount3Text);

    }

    /**
     * Applies the chosen hour and minute to the given calendar, stores the result in timeMillis,
     * and shows the date with a zero-padded time, e.g. 9 and 5 give 09:05. The month is printed
     * one higher than the calendar field, so a field of 0 shows as 1.
     */
    public final void showTimePicker(PersianCalendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(context);
        dialog.listener = (hour, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
            calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
            // timeMillis is read after both set calls, so it reflects the chosen hour and minute;
            // it stays 0 until this listener runs.
            timeMillis = calendar.getTimeInMillis();

            int hourInt = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteInt = calendar.get(Calendar.MINUTE);
            String hourStr =
                    hourInt < 10 ? "0" + hourInt : String.valueOf(hourInt);
            String minuteStr = minuteInt < 10 ?
                    "0" + minuteInt : String.valueOf(minuteInt);
            timeText.setText((calendar.year + "/" + (calendar.month + 1) + "/" + calendar.day
                    + " -- " + hourStr + ":" + minuteStr));
        };
        dialog.show();
    }

    /**
     * These static helpers let code that holds only a MovingActivity reach its loading state, time
     * picker, context, price view and send button.
     */
    public static void hideProgress(MovingActivity activity) {
        activity.hideLoading();
    }

    public static void openTimePicker(MovingActivity activity, PersianCalendar calendar) {
        activity.showTimePicker(calendar);
    }

    public static Context contextOf(MovingActivity activity) {
        return activity.context;
    }

    public static TextView getPriceText(MovingActivity activity) {
        return activity.priceText;
    }

    public static Button getSendButton(MovingActivity activity) {
        return activity.sendButton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 13 counts as a pick; other results leave the views unchanged. For the
        // origin only the label changes, because the requests send getAddressId instead of origin
        // coordinates.
        if (requestCode == 32 && resultCode == 13)
            originButton.setText(data.getStringExtra("name"));
        else if (requestCode == 33 && resultCode == 13) {
            // The destination name also serves as the presence check in the price handler; missing
            // ltt or lng extras fall back to 0.
            destinationButton.setText(data.getStringExtra("name"));
            destinationName = data.getStringExtra("name");
            latitude = data.getDoubleExtra("ltt", 0);
            longitude = data.getDoubleExtra("lng", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so for signed-in users the origin label set there
        // is replaced here by the stored address.
        if (!preferences.isGuest()) originButton.setText(preferences.getAddress());
    }

    /**
     * Guests send 0 as the address id.
     */
    public final int getAddressId() {
        return preferences.isGuest() ? 0 : preferences.getAddressId();
    }


    /**
     * Default vehicle selection, also bound to the mini-truck tile. It highlights this tile, greys
     * the other three, sets vehicleType and re-enables the third hour counter without resetting
     * its value.
     */
    public final void selectMiniTruck() {

        kamionetLayout.setBackgroundResource(R.drawable.thin_black_circle);
        vanetLayout.setBackgroundResource(R.drawable.thin_grey_circle);
        truckLayout.setBackgroundResource(R.drawable.thin_grey_circle);
        noCarLayout.setBackgroundResource(R.drawable.thin_grey_circle);
        noCarImage.setImageResource(R.drawable.male_deactive);
        kamionetImage.setImageResource(R.drawable.kamionet);
        vanetImage.setImageResource(R.drawable.vanet_deactive);
        truckImage.setImageResource(R.drawable.truck_deactive);
        vehicleType = "minitruck";

        DisplayUtils.setEnabled(minusHour3Image, true);
        DisplayUtils.setEnabled(plusHour3Image, true);
        DisplayUtils.setEnabled(hourCount3Text, true);

        extraTimeText.setText("اضافه کاری کامیونت ساعتی ۴۰ هزار تومان");

    }

}
