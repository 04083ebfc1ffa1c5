/*
 * Builds an order form for a recurring care service and submits it as one request. Four option
 * circles pick the service type, with elderly nursing selected on open. Counters set a person
 * count and a shift length, and a gender dialog, a Persian date dialog, a time dialog, an address
 * field and a location screen fill in the rest. The send handler checks time and gender before
 * calling createRequest, and sends guests to login instead. The static helpers at the end let
 * callbacks hide loading, show the success dialog and open the time picker.
 */
package com.fenmevo.android;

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

import java.util.Calendar;

import app.order.PermanentServiceOrderCallback;
import app.order.PermanentServiceSetupCallback;
import app.api.ApiClient;
import app.api.RequestApi;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.GenderDialog;
import app.ui.dialog.TimePickerDialog;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.util.DisplayUtils;
import extra.persian.picker.DialogBuilder;
import extra.persian.picker.calendar.PersianCalendar;

@LayoutId(R.layout.activity_permanent_service)
public class PermanentServiceActivity extends BaseActivity {

    public ImageView minusPersonButton;
    public ImageView plusPersonButton;
    public TextView personCount;
    public ImageView minusHourButton;
    public ImageView plusHourButton;
    public TextView hourCount;

    public EditText addressInput;
    public TextView timeView;
    /**
     * Picked date and time in epoch milliseconds; 0 means nothing has been chosen yet, which the
     * send handler checks first.
     */
    public long selectedTime = 0;

    /**
     * Stays empty until the gender dialog returns, then holds male, female or not_specified; the
     * send handler refuses to send while it is empty.
     */
    public String genderValue = "";

    public TextView genderView;
    public TextView detailLabel1;
    public TextView detailLabel2;
    public TextView detailLabel3;
    public TextView detailLabel4;
    public TextView detailLabel5;
    public TextView detailLabel6;
    public TextView detailLabel7;
    public TextView detailLabel8;
    public TextView locationView;
    public Button sendButton;

    public LinearLayout babyOption;
    public LinearLayout officeOption;
    public LinearLayout homeOption;
    public LinearLayout elderOption;

    public ImageView babyImage;
    public ImageView officeImage;
    public ImageView houseImage;
    public ImageView elderImage;

    /**
     * Holds whichever option was clicked last; selectElderlyNurse in onCreate gives the starting
     * value elderlynurse, so it is never null when sending.
     */
    public String serviceType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        babyOption = findViewById(R.id.baby);
        officeOption = findViewById(R.id.office);
        homeOption = findViewById(R.id.house);
        elderOption = findViewById(R.id.elder);

        babyImage = findViewById(R.id.baby_image);
        officeImage = findViewById(R.id.office_image);
        houseImage = findViewById(R.id.house_image);
        elderImage = findViewById(R.id.elder_image);

        // Each of the first three handlers marks its own circle and image active, dims the other
        // three and sets serviceType. The elder option reuses selectElderlyNurse for the same
        // steps.
        babyOption.setOnClickListener(view -> {
            babyOption.setBackgroundResource(R.drawable.thin_black_circle);
            officeOption.setBackgroundResource(R.drawable.thin_grey_circle);
            homeOption.setBackgroundResource(R.drawable.thin_grey_circle);
            elderOption.setBackgroundResource(R.drawable.thin_grey_circle);

            babyImage.setImageResource(R.drawable.baby);
            officeImage.setImageResource(R.drawable.office_deactive);
            houseImage.setImageResource(R.drawable.house_deactive);
            elderImage.setImageResource(R.drawable.old_deactive);

            serviceType = "babysitter";
        });
        officeOption.setOnClickListener(view -> {
            officeOption.setBackgroundResource(R.drawable.thin_black_circle);
            babyOption.setBackgroundResource(R.drawable.thin_grey_circle);
            homeOption.setBackgroundResource(R.drawable.thin_grey_circle);
            elderOption.setBackgroundResource(R.drawable.thin_grey_circle);

            officeImage.setImageResource(R.drawable.office);
            babyImage.setImageResource(R.drawable.baby_deactive);
            houseImage.setImageResource(R.drawable.house_deactive);
            elderImage.setImageResource(R.drawable.old_deactive);

            serviceType = "office";
        });
        homeOption.setOnClickListener(view -> {
            homeOption.setBackgroundResource(R.drawable.thin_black_circle);
            babyOption.setBackgroundResource(R.drawable.thin_grey_circle);
            officeOption.setBackgroundResource(R.drawable.thin_grey_circle);
            elderOption.setBackgroundResource(R.drawable.thin_grey_circle);

            houseImage.setImageResource(R.drawable.house);
            babyImage.setImageResource(R.drawable.baby_deactive);
            officeImage.setImageResource(R.drawable.office_deactive);
            elderImage.setImageResource(R.drawable.old_deactive);

            serviceType = "home";
        });
        elderOption.setOnClickListener(view -> {
            selectElderlyNurse();
        });
        minusHourButton = findViewById(R.id.minus_hour);
        plusHourButton = findViewById(R.id.plus_hour);
        hourCount = findViewById(R.id.hour_count);

        minusPersonButton = findViewById(R.id.minus_person);
        plusPersonButton = findViewById(R.id.plus_person);
        personCount = findViewById(R.id.person_count);

        plusPersonButton.setOnClickListener(view -> {
            // The count is read back from the view text on each click, so the TextView is the only
            // store of the value and must hold a plain integer. Plus has no upper limit.
            int val = Integer.valueOf(DisplayUtils.getText(personCount));

            val = val + 1;
            personCount.setText(val + "");
        });
        minusPersonButton.setOnClickListener(view -> {
            int val = Integer.valueOf(DisplayUtils.getText(personCount));

            val = val - 1;

            // Clamps at 1: from 1, minus gives 0, which is raised back to 1.
            if (val < 1)
                val = 1;

            personCount.setText(val + "");
        });
        // Hours step through 4, 6, 8 and 10
        plusHourButton.setOnClickListener(view -> {
            int val = Integer.valueOf(DisplayUtils.getText(hourCount));

            // Plus adds one and then pushes odd results up: 4 becomes 5 and then 6, and 10 becomes
            // 11, which is capped at 10.
            val = val + 1;
            if (val > 10)
                val = 10;
            if (val == 5)
                val = 6;
            if (val == 7)
                val = 8;
            if (val == 9)
                val = 10;
            hourCount.setText(val + "");
        });
        minusHourButton.setOnClickListener(view -> {
            int val = Integer.valueOf(DisplayUtils.getText(hourCount));

            // Minus subtracts one and pushes odd results down: 6 becomes 5 and then 4, and 4
            // becomes 3, which the first check raises back to 4.
            val = val - 1;
            if (val < 5)
                val = 4;
            if (val == 5)
                val = 4;
            if (val == 7)
                val = 6;
            if (val == 9)
                val = 8;
            hourCount.setText(val + "");
        });

        // Sets the default elderly-nurse selection. It needs the four options and images found
        // above, so it must stay after those lookups.
        selectElderlyNurse();

        genderView = findViewById(R.id.gender);

        genderView.setOnClickListener(view -> {
            GenderDialog genderDialog = new GenderDialog(context);
            genderDialog.isMale(false);
            genderDialog.message(selected -> {
                genderView.setText(selected);
                // The dialog returns one of its fixed labels. The first case maps to male and
                // hides the eight detail labels, the second maps to female and shows them, and any
                // other label becomes not_specified with the labels shown.
                switch (selected) {
                    case "آقا":
                        genderValue = "male";
                        setDetailsVisible(false);
                        break;

                    case "خانم":
                        genderValue = "female";
                        setDetailsVisible(true);
                        break;

                    default:
                        setDetailsVisible(true);
                        genderValue = "not_specified";
                        break;
                }
            });
            genderDialog.show();
        });

        detailLabel1 = findViewById(R.id.textView24);
        detailLabel2 = findViewById(R.id.textView25);
        detailLabel3 = findViewById(R.id.textView26);
        detailLabel4 = findViewById(R.id.textView27);
        detailLabel5 = findViewById(R.id.textView28);
        detailLabel6 = findViewById(R.id.textView29);
        detailLabel7 = findViewById(R.id.textView30);
        detailLabel8 = findViewById(R.id.textView31);

        locationView = findViewById(R.id.location);

        sendButton = findViewById(R.id.send_button);

        sendButton.setOnClickListener(view -> {
            // Checks run in order and stop at the first failure: a missing time, a missing gender,
            // then a guest user, who is sent to login and no request is made.
            if (selectedTime == 0)
                showToast("زمان انتخاب نشده است");
            else if (genderValue.equals(""))
                showToast("جنسیت انتخاب نشده است");
            else if (preferences.isGuest())
                startActivity(new Intent(context, LoginActivity.class));
            else {
                // The loading stays on screen until hideOrderLoading or hideLoading is called.
                showLoading();

                // Argument order matters to createRequest. The time goes in whole seconds: 90,500 ms
                // becomes 90 by integer division.
                ApiClient.getInstance().getRetrofit().create(RequestApi.class).createRequest(
                        "RegularServant",
                        serviceType,
                        genderValue,
                        parseIntText(personCount),
                        null,
                        null,
                        parseIntText(hourCount),
                        selectedTime / 1000,
                        preferences.isGuest() ? 0 : preferences.getAddressId(),
                        DisplayUtils.getText(addressInput),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                ).enqueue(new PermanentServiceOrderCallback(this));
            }
        });

        // This field is found after the send handler is set. That order works because the handler
        // reads addressInput only when clicked, after onCreate has finished.
        addressInput = findViewById(R.id.editText2);

        timeView = findViewById(R.id.time);
        timeView.setOnClickListener(view -> {
            DialogBuilder dialogBuilder = new DialogBuilder(this);

            dialogBuilder.confirmText = "تایید و انتخاب ساعت";
            dialogBuilder.buttonText = "لغو";
            dialogBuilder.buttonTextColor = Color.WHITE;
            dialogBuilder.maxYear = 1410;
            dialogBuilder.textColor = Color.GRAY;
            // typeface is static, so this font applies to every DialogBuilder. It is loaded from
            // assets again on each click.
            DialogBuilder.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans Numeric.ttf");
            // The listener holds this activity; openTimePicker is the static route from outside
            // into showTimePicker.
            dialogBuilder.listener = new PermanentServiceSetupCallback(this);

            dialogBuilder.show();
        });

        // Guests get a prompt instead of a saved address; onResume repeats the non-guest branch
        // each time the screen returns.
        if (preferences.isGuest())
            locationView.setText("مکان را انتخاب نمایید");
        else
            locationView.setText(preferences.getAddress());

        // Request code 21 is matched in onActivityResult.
        locationView.setOnClickListener(view -> startActivityForResult(new Intent(context, LocationActivity.class), 21));
    }

    /**
     * Completes the given calendar with the hour and minute from TimePickerDialog, which arrive as
     * strings and are parsed. It then stores the moment in selectedTime and shows it. The passed
     * calendar is changed in place. For year Y, month field 0 and day 5, a pick of 9 and 5
     * displays Y/1/5 -- 09:05, because the month field is shown plus one and both time parts are
     * zero-padded.
     */
    public final void showTimePicker(PersianCalendar persianCalendar) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(context);
        timePickerDialog.listener = (hours, minutes) -> {
            persianCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hours));
            persianCalendar.set(Calendar.MINUTE, Integer.valueOf(minutes));

            selectedTime = persianCalendar.getTimeInMillis();

            int iminutes = persianCalendar.get(Calendar.MINUTE);
            int ihours = persianCalendar.get(Calendar.HOUR_OF_DAY);
            String S_minutes, S_hours;

            if (ihours < 10)
                S_hours = "0" + ihours;
            else
                S_hours = String.valueOf(ihours);

            if (iminutes < 10)
                S_minutes = "0" + iminutes;
            else
                S_minutes = String.valueOf(iminutes);

            timeView.setText(persianCalendar.year + "/" + (persianCalendar.month + 1) + "/" + persianCalendar.day + " -- " + S_hours + ":" + S_minutes);
        };
        timePickerDialog.show();
    }

    /**
     * Shows or hides all eight detail labels as one group; GONE also frees their layout space.
     */
    public final void setDetailsVisible(boolean visible) {
        detailLabel1.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel2.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel3.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel4.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel5.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel6.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel7.setVisibility(visible ? View.VISIBLE : View.GONE);
        detailLabel8.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 21 from the location screen is handled. With result code 13, the name extra
        // replaces the location text; any other result code leaves the text unchanged.
        switch (requestCode) {
            case 21:
                if (resultCode == 13)
                    locationView.setText(data.getStringExtra("name"));

                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Android calls onActivityResult before onResume, so for a signed-in user the saved
        // address set here replaces a name just shown from the location result.
        if (!preferences.isGuest())
            locationView.setText(preferences.getAddress());
    }

    /**
     * Makes the elderly-nurse circle and image active, dims the other three and sets serviceType.
     * It is called from onCreate for the default and from the elder option's click handler.
     */
    public final void selectElderlyNurse() {
        elderOption.setBackgroundResource(R.drawable.thin_black_circle);
        homeOption.setBackgroundResource(R.drawable.thin_grey_circle);
        babyOption.setBackgroundResource(R.drawable.thin_grey_circle);
        officeOption.setBackgroundResource(R.drawable.thin_grey_circle);

        elderImage.setImageResource(R.drawable.old);
        houseImage.setImageResource(R.drawable.house_deactive);
        babyImage.setImageResource(R.drawable.baby_deactive);
        officeImage.setImageResource(R.drawable.office_deactive);

        serviceType = "elderlynurse";
    }

    /**
     * Thanks the user and blocks the back key and outside taps, so only the main action, which
     * finishes the activity, can close the dialog.
     */
    public static void showSuccessDialog(PermanentServiceActivity activity) {
        ActionDialog actionDialog = new ActionDialog(activity.context);

        ActionDialog.getTitleView(actionDialog).setText("با تشکر از سفارش شما");
        ActionDialog.getBodyView(actionDialog).setVisibility(View.VISIBLE);
        ActionDialog.getBodyView(actionDialog).setText("کارشناسان ما در اسرع وقت باشما تماس می گیرند.");
        ActionDialog.getMainActionView(actionDialog).setVisibility(View.VISIBLE);
        ActionDialog.getMainActionView(actionDialog).setText("تایید");
        ActionDialog.setMainListener(actionDialog, dialog -> activity.finish());

        actionDialog.setCancelable(false);
        actionDialog.setCanceledOnTouchOutside(false);

        actionDialog.show();
    }

    // Used by the request callbacks
    public static void hideOrderLoading(PermanentServiceActivity activity) {
        activity.hideLoading();
    }

    /**
     * Static entry to showTimePicker for code that holds only the activity and the picked day.
     */
    public static void openTimePicker(PermanentServiceActivity activity, PersianCalendar persianCalendar) {
        activity.showTimePicker(persianCalendar);
    }
}
