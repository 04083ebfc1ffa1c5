/*
 * Collects a name and a phone number and keeps the send button disabled until both look complete.
 * On send it registers the user through UserApi, and LoginCallback handles the reply. It also
 * turns part of the policy sentence into a link through PolicyLinkSpan. LoginCallback reads the
 * inputs back through the package-private getters.
 */
package app.ui.login;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmevo.android.R;

import app.api.ApiClient;
import app.api.UserApi;
import app.common.BaseFragment;

import app.util.DisplayUtils;

public class EnterNamePhoneFragment extends BaseFragment {

  private EditText nameInput;

  private EditText phoneInput;

  private Button sendButton;

  public EnterNamePhoneFragment() {}

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_enter_name_phone;
  }

  @Override
  protected void setupViews() {
    nameInput = findView(R.id.name);
    phoneInput = findView(R.id.phone);
    sendButton = findView(R.id.send_button);
    sendButton.setOnClickListener(view -> {
      showLoading();
      // The last two registration arguments are passed as null. Loading is shown here and hidden
      // by LoginCallback on either outcome.
      ApiClient.getInstance()
                  .getRetrofit()
                  .create(UserApi.class)
                  .registerUser(DisplayUtils.getText(phoneInput), DisplayUtils.getText(nameInput), null, null)
                  .enqueue(new LoginCallback(this));
    });
    // Starts disabled because the text watchers only re-evaluate on the first edit.
    DisplayUtils.setEnabled(sendButton, false);

    DisplayUtils.onTextChanged(nameInput, text -> updateSendButtonState());

    DisplayUtils.onTextChanged(
        phoneInput,
        text -> {
          // More than 10 characters, i.e. 11 or more, counts as a complete number, so the keyboard
          // is hidden at that point.
          if (DisplayUtils.getText(phoneInput).length() > 10) {
            DisplayUtils.hideKeyboard(activity);
          }
          updateSendButtonState();
        });
    TextView policyText = findView(R.id.textView8);
    SpannableString spannableString = new SpannableString("ثبت نام در پاکینو به معنای پذیرفتن شرایط و قوانین می\u200cباشد");
    // the span covers the terms part of the sentence
    spannableString.setSpan(new PolicyLinkSpan(this),35, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    policyText.setText(spannableString);
    policyText.setMovementMethod(LinkMovementMethod.getInstance());
  }


  private void updateSendButtonState() {
    // Both checks must pass; for example, an 11-character phone with an empty name still leaves
    // the button disabled.
    boolean enabled =
        !DisplayUtils.isEmpty(nameInput) && DisplayUtils.getText(phoneInput).length() > 10;
    DisplayUtils.setEnabled(
        sendButton,
        enabled);
  }

  EditText getNameInput() {
    return nameInput;
  }

  EditText getPhoneInput() {
    return phoneInput;
  }
}
