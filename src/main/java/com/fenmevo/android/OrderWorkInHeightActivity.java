/*
 * Takes a free-text work-at-height order. The send button checks that the body is filled in and
 * the user is signed in, then submits a WorkAtHeight request with the current time, the stored
 * address id and the body, leaving every other field null. HeightOrderCallback receives the reply.
 * The static showThanksDialog and hideProgress give code holding only the activity a way to
 * confirm and close it, or to hide the loading indicator.
 */
package com.fenmevo.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenmevo.android.ui.login.LoginActivity;

import app.util.DisplayUtils;
import app.order.HeightOrderCallback;
import app.api.ApiClient;
import app.api.RequestApi;
import app.ui.dialog.ActionDialog;
import app.common.BaseActivity;
import app.common.LayoutId;
import extra.persian.picker.calendar.PersianCalendar;

import java.util.GregorianCalendar;

@LayoutId(R.layout.activity_order_work_in_height)
public class OrderWorkInHeightActivity extends BaseActivity {
    public Button sendButton, locationButton;
    public EditText bodyEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sendButton = findViewById(R.id.send_button);
        bodyEdit = findViewById(R.id.body);
        locationButton = findViewById(R.id.location);


        sendButton.setOnClickListener(view1 -> {

            // The empty-body check comes first, so a guest with an empty body sees the toast
            // rather than the login screen.
            if (DisplayUtils.isEmpty(bodyEdit))
                showToast("لطفا جزییات سفارش را وارد نمایید");

            else if (preferences.isGuest())
                startActivity(new Intent(context, LoginActivity.class));

            else {
                showLoading();

                GregorianCalendar calendar = new PersianCalendar();
                // The timestamp is in seconds. Guests never reach this branch, so the id is always
                // getAddressId().
                ApiClient.getInstance().getRetrofit().create(RequestApi.class).createRequest(
                        "WorkAtHeight",
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        calendar.getTimeInMillis() / 1000,
                        preferences.isGuest() ? 0 : preferences.getAddressId(),
                        DisplayUtils.getText(bodyEdit),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                ).enqueue(new HeightOrderCallback(this));

            }
        });

        // Guests see a prompt; signed-in users see their stored address.
        locationButton.setText(preferences.isGuest() ? "لطفا مکان را انتخاب نمایید" : preferences.getAddress());
        // The location picked under code 123 only changes this label. The request sends the stored
        // address id, not the picked place.
        locationButton.setOnClickListener(view1 -> startActivityForResult(
                new Intent(context, LocationActivity.class), 123));

    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs right after onCreate and after onActivityResult; guests keep the prompt or
        // the picked location, signed-in users see the stored address.
        if (!preferences.isGuest())
            locationButton.setText(preferences.getAddress());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 13 updates the label; other results leave it as it was.
        if (requestCode == 123 && resultCode == 13)
            locationButton.setText(data.getStringExtra("name"));
    }

    /**
     * Builds a dialog that cannot be cancelled and has one confirm action, so confirming is the
     * only way to close it, and confirming finishes the activity.
     */
    public static void showThanksDialog(OrderWorkInHeightActivity activity) {
        Context context = activity.context;

        ActionDialog dialog = new ActionDialog(context);

        ActionDialog.getTitleView(dialog).setText("با تشکر از سفارش شما");

        String message = "پیشنهاد قیمت منوط به بازدید کار شما توسط متخصصین ما می\u200c\u200cباشد و بازدید رایگان است.";

        ActionDialog.getBodyView(dialog).setVisibility(View.VISIBLE);
        ActionDialog.getBodyView(dialog).setText(message);

        ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
        ActionDialog.getMainActionView(dialog).setText("تایید");

        ActionDialog.setMainListener(dialog, dialog1 -> activity.finish());

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Lets code holding only the activity hide the loading indicator shown when the order is sent.
     */
    public static void hideProgress(OrderWorkInHeightActivity activity) {
        activity.hideLoading();
    }
}
