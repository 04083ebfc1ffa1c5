/*
 * Lets the user type a support message and send it in one request. The send button is enabled only
 * while the body is non-empty. A click shows loading and posts the text through sendSupportMessage
 * to SupportRegisterCallback, which can use the static helpers to hide loading and show a message.
 */
package com.fenmevo.android;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.order.SupportRegisterCallback;
import app.api.ApiClient;
import app.api.SupportApi;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.util.DisplayUtils;

@LayoutId(R.layout.activity_support)
public class SupportActivity extends BaseActivity {
    public EditText bodyInput;

    // Used by the request callbacks
    public static void hideSupportLoading(SupportActivity activity) {
        activity.hideLoading();
    }

    public static void showSupportMessage(SupportActivity activity, String message) {
        activity.showToast(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bodyInput = findViewById(R.id.body);
        Button sendButton = findViewById(R.id.send_button);

        // Starts disabled because the body is empty on open; the listener below keeps it in step,
        // and text made only of spaces still counts as non-empty.
        DisplayUtils.setEnabled(sendButton, false);

        DisplayUtils.onTextChanged(bodyInput, text ->
                        DisplayUtils.setEnabled(sendButton, !text.equals(""))
        );

        sendButton.setOnClickListener(view -> {
            showLoading();

            ApiClient.getInstance().getRetrofit().create(SupportApi.class).sendSupportMessage(
                    DisplayUtils.getText(bodyInput)
            ).enqueue(new SupportRegisterCallback(this));
        });
    }

}
