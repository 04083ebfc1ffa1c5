/*
 * Shows the one-time-code screen for the phone and name passed as arguments. The done button sends
 * the code to fetchToken, and VerifyCodeCallback handles the reply. A two-minute countdown gates
 * the resend and change-number buttons: ResendCountDownTimer writes to the timer view and reveals
 * the buttons when it ends, and ResendCodeCallback hides them again and restarts it. Several
 * members are package-private so those callbacks can reach them.
 */
package app.ui.login;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmevo.android.R;
import com.fenmevo.android.ui.login.LoginActivity;

import app.api.ApiClient;
import app.api.UserApi;
import app.common.BaseFragment;

import app.util.DisplayUtils;

public class EnterOtpFragment extends BaseFragment {

  /**
   * Package-private because VerifyCodeCallback gives it an error background when the code is
   * rejected.
   */
  EditText codeInput;

  private Button doneButton;

  private Button resendButton;

  private Button changeNumberButton;

  /**
   * Package-private so VerifyCodeCallback can replace the text with the wrong-code message.
   */
  TextView label;

  private TextView timerView;

  private CountDownTimer countDownTimer;

  public EnterOtpFragment() {}

  void showToast(String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_enter_otp;
  }

  @Override
  protected void setupViews() {
    codeInput = findView(R.id.code);
    resendButton = findView(R.id.resend_code);
    changeNumberButton = findView(R.id.change_number);
    doneButton = findView(R.id.done);
    timerView = findView(R.id.timer);
    doneButton.setOnClickListener(
        view ->
            ApiClient.getInstance().getRetrofit().create(UserApi.class)
                .fetchToken(DisplayUtils.getText(codeInput), getStringArg("phone"), getStringArg("name"), null, null)
                .enqueue(new VerifyCodeCallback(this)));
    // Hides the resend and change buttons before LoginActivity switches back to the name and phone
    // screen.
    changeNumberButton.setOnClickListener(
        view -> {
          setButtonsVisible(false);
          ((LoginActivity) activity).showEnterNameAndPhone();
        });
    label = findView(R.id.label);
    // The phone argument must be present and at least three characters long, since substring(3)
    // throws otherwise. The label shows the phone without its first three characters.
    String phone = getStringArg("phone");
    label.setText(getString(R.string.code_send_to_x, phone.substring(3)));
    startCountDown();
    DisplayUtils.setEnabled(doneButton, false);
    DisplayUtils.onTextChanged(
        codeInput,
        text -> {
          // Four or more characters enable done and hide the keyboard; three characters keep it
          // disabled.
          boolean enabled = DisplayUtils.getText(codeInput).length() > 3;
          DisplayUtils.setEnabled(doneButton, enabled);
          if (enabled) DisplayUtils.hideKeyboard(activity);
        });

    resendButton.setOnClickListener(
        view -> {
          showLoading();
          // Resending repeats the registration call with the same arguments, and
          // ResendCodeCallback restarts the countdown on success.
          ApiClient.getInstance()
                      .getRetrofit()
                      .create(UserApi.class)
                      .registerUser(getStringArg("phone"), getStringArg("name"), null, null)
                      .enqueue(new ResendCodeCallback(this));
        });
  }

  void setButtonsVisible(boolean visible) {
    resendButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    changeNumberButton.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  void startCountDown() {
    // 120000 ms with 1000 ms ticks gives a two-minute countdown that updates once a second. Each
    // call creates a new timer and stores it in the field.
    countDownTimer =
        new ResendCountDownTimer(this, 120000, 1000);
    countDownTimer.start();
  }

  @Override
  public void onDestroyView() {
    // Cancelled here so later ticks or onFinish don't touch views that are being torn down. The
    // field was set in setupViews.
    countDownTimer.cancel();
    super.onDestroyView();
  }

  public TextView getTimerView() {
    return timerView;
  }
}
