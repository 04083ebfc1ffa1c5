/*
 * Shows and edits the user's name, email, gender and address, and sends only what changed.
 * onCreate finds and tints the inputs, wires the listeners, disables the save button and starts a
 * fetchUser request handled by UserInfoLoadCallback. The text watchers, the gender dialog and the
 * location result set change flags and enable saving. The save click reads those flags: a new
 * address goes out first through addAddress, profile fields go through submitUserInfo, and with no
 * change the screen just closes. The static helpers at the end give the request callbacks access
 * to fields and actions.
 */
package com.fenmevo.android;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import app.order.UserInfoLoadCallback;
import app.order.UserInfoSaveCallback;
import app.order.UserInfoUpdateCallback;
import app.common.BaseActivity;
import app.common.LayoutId;
import app.api.ApiClient;
import app.api.UserApi;
import app.model.Address;
import app.ui.dialog.GenderDialog;
import app.util.DisplayUtils;

@LayoutId(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity {

    /**
     * Values the edits are compared against to set the change flags; they are filled through the
     * static setters below.
     */
    public String originalName;
    public String originalEmail;
    public String originalGender;

    public EditText nameInput;
    public EditText phoneInput;
    public EditText emailInput;
    public EditText genderInput;
    public EditText addressInput;
    public Button saveButton;
    public Address userProfile;


    /**
     * Trims surrounding whitespace, so input of only spaces counts as empty in validation and is
     * sent trimmed.
     */
    public final String getTrimmedText(EditText input) {
        return input.getText().toString().trim();
    }

    /**
     * Nothing shown here clears these flags; together they decide which request, if any, the save
     * button sends.
     */
    public boolean nameChanged;
    public boolean emailChanged;
    public boolean genderChanged;
    public boolean addressChanged;

    /**
     * Each edit to name or email enables save, but the flag is set only when the new text differs
     * from the original or the original is null. For example, with original name "abc", typing
     * "abcd" sets nameChanged, while typing back to "abc" leaves it as it was.
     */
    public static void addTextWatchers(UserInfoActivity activity) {
        DisplayUtils.onTextChanged(activity.nameInput, str -> {
            if (activity.originalName == null || !activity.originalName.equals(str))
                activity.nameChanged = true;
            DisplayUtils.setEnabled(activity.saveButton, true);
        });
        DisplayUtils.onTextChanged(activity.emailInput, str -> {
            if (activity.originalEmail == null || !activity.originalEmail.equals(str))
                activity.emailChanged = true;
            DisplayUtils.setEnabled(activity.saveButton, true);
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        nameInput = findViewById(R.id.input_name);
        phoneInput = findViewById(R.id.input_phone);
        emailInput = findViewById(R.id.input_email);
        genderInput = findViewById(R.id.input_gender);
        addressInput = findViewById(R.id.input_address);

        int color = getResources().getColor(R.color.red);
        // mutate() gives each input its own background drawable, so the red tint does not spread
        // to other views sharing that drawable.
        nameInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        phoneInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        emailInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        addressInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        genderInput.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(
                v -> {
                    String message = null;
                    // Email is checked only when not empty, so an empty email passes; it is tested
                    // before the name, so when both are invalid only the email message shows.
                    if (!DisplayUtils.isEmpty(emailInput) && !Patterns.EMAIL_ADDRESS.matcher(getTrimmedText(emailInput)).matches())
                        message = "آدرس ایمیل معتبر نیست";
                    else if (getTrimmedText(nameInput).length() < 1)
                        message = "نام نباید خالی باشد";

                    if (message != null) {
                        showToast(message);
                    } else {
                        boolean infoChanged = nameChanged || emailChanged || genderChanged;
                        // The address request runs first; UserInfoSaveCallback gets infoChanged so
                        // it knows whether name, email or gender must also be sent afterwards.
                        if (addressChanged) {
                            showLoading();
                            ApiClient.getInstance()
                                    .getRetrofit()
                                    .create(UserApi.class)
                                    .addAddress(userProfile.getAddressDescription(), userProfile.getLatitude(), userProfile.getLongitude())
                                    .enqueue(new UserInfoSaveCallback(this, infoChanged));

                        } else if (infoChanged) {
                            showLoading();
                            submitUserInfo();
                        } else {
                            // With no flag set, the screen closes without any request.
                            finish();
                        }
                    }
                }
        );

        genderInput.setOnClickListener(
                v -> {
                    GenderDialog dialog = new GenderDialog(context);
                    dialog.isMale(true);
                    dialog.message((gender) -> {
                        DisplayUtils.setEnabled(saveButton, true);
                        genderInput.setText(gender);
                        // genderChanged is set only when the picked label differs from the
                        // original; picking the same one still enables save.
                        if (!originalGender.equals(gender)) {
                            genderChanged = true;
                        }
                    });
                    dialog.show();
                }
        );

        addressInput.setOnClickListener(
                v -> {
                    Intent intent = new Intent(context, LocationActivity.class);
                    // The current coordinates go to the map screen; request code 12 is matched
                    // again in onActivityResult.
                    intent.putExtra("ltt", userProfile.getLatitude());
                    intent.putExtra("lng", userProfile.getLongitude());
                    startActivityForResult(intent, 12);
                }
        );

        // Save stays off until an edit, a gender pick or a location result turns it on.
        DisplayUtils.setEnabled(saveButton, false);

        // The spinner is hidden later through dismissProgress, which the load callback can call.
        showLoading();
        ApiClient.getInstance()
                .getRetrofit()
                .create(UserApi.class)
                .fetchUser()
                .enqueue(new UserInfoLoadCallback(this));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 13 for request 12 is taken; a cancel or any other result leaves the
        // address and flags unchanged.
        if (requestCode == 12 && resultCode == 13) {
            DisplayUtils.setEnabled(saveButton, true);
            String desc = data.getStringExtra("desc");
            // The field shows the description when present and falls back to the place name; with
            // desc "" and name "X", "X" is shown.
            if (desc == null || desc.isEmpty())
                addressInput.setText(data.getStringExtra("name"));
            else
                addressInput.setText(desc);

            userProfile.setAddress(data.getStringExtra("name"));
            userProfile.setAddressDescription(desc);
            // Missing coordinates default to 0.
            userProfile.setLatitude(data.getDoubleExtra("ltt", 0D));
            userProfile.setLongitude(data.getDoubleExtra("lng", 0D));
            addressChanged = true;
        }
    }

    public final void submitUserInfo() {
        // The first label maps to null, the second to "male", and any other text, including an
        // empty field, to "female".
        String gender;
        if (getTrimmedText(genderInput).equals("نامشخص"))
            gender = null;
        else if (getTrimmedText(genderInput).equals("آقا"))
            gender = "male";
        else
            gender = "female";

        // Email may be an empty string here, since validation allows an empty email.
        ApiClient.getInstance().getRetrofit().create(UserApi.class).createUser(
                getTrimmedText(nameInput),
                getTrimmedText(emailInput),
                gender
        ).enqueue(new UserInfoUpdateCallback(this));
    }


    @Override
    public void goBack() {
        // When a fragment is in the container, back pops the fragment back stack instead of
        // closing the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            getSupportFragmentManager().popBackStack();
        } else
            finish();
    }

    // Used by the request callbacks
    public static void dismissProgress(UserInfoActivity activity) {
        // Hides the spinner started by showLoading in onCreate or the save click.
        activity.hideLoading();
    }

    public static void onProfileSaved(UserInfoActivity activity) {
        // Only hides the soft keyboard for this activity.
        DisplayUtils.hideKeyboard(activity);
    }

    public static void showMessage(UserInfoActivity activity, String message) {
        activity.showToast(message);
    }

    public static void submitUserInfoFromActivity(UserInfoActivity activity) {
        // Lets a callback send the profile fields after the address request, using the same gender
        // mapping as a direct save.
        activity.submitUserInfo();
    }

    public static String getTrimmedTextOf(UserInfoActivity activity, EditText input) {
        return activity.getTrimmedText(input);
    }

    public static String getOriginalName(UserInfoActivity activity) {
        return activity.originalName;
    }

    public static void setOriginalName(UserInfoActivity activity, String name) {
        activity.originalName = name;
    }

    public static String getOriginalEmail(UserInfoActivity activity) {
        return activity.originalEmail;
    }

    public static void setOriginalEmail(UserInfoActivity activity, String email) {
        activity.originalEmail = email;
    }

    public static String getOriginalGender(UserInfoActivity activity) {
        return activity.originalGender;
    }

    public static void setOriginalGender(UserInfoActivity activity, String gender) {
        activity.originalGender = gender;
    }

    public static Address getUserProfile(UserInfoActivity activity) {
        return activity.userProfile;
    }

    public static void setUserProfile(UserInfoActivity activity, Address address) {
        activity.userProfile = address;
    }

    public static EditText getNameInput(UserInfoActivity activity) {
        return activity.nameInput;
    }

    public static EditText getPhoneInput(UserInfoActivity activity) {
        return activity.phoneInput;
    }

    public static EditText getEmailInput(UserInfoActivity activity) {
        return activity.emailInput;
    }

    public static EditText getGenderInput(UserInfoActivity activity) {
        return activity.genderInput;
    }

    public static EditText getAddressInput(UserInfoActivity activity) {
        return activity.addressInput;
    }
}
