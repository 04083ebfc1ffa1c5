/*
 * Handles the resend reply. On success it shows the timer, hides the resend and change buttons,
 * confirms with a toast and restarts the countdown, which brings the buttons back when it
 * finishes.
 */
package app.ui.login;

import android.view.View;

import app.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResendCodeCallback implements Callback<UserResponse> {

  private final EnterOtpFragment owner;

  public ResendCodeCallback(EnterOtpFragment owner) {
    this.owner = owner;
  }


  @Override
  public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
    owner.hideLoading();
    if (response.isSuccessful()) {
      owner.getTimerView().setVisibility(View.VISIBLE);
      owner.setButtonsVisible(false);
      owner.showToast("کد مجددا ارسال شد");
      owner.startCountDown();
    }
  }

  @Override
  public void onFailure(Call<UserResponse> call, Throwable t) {
    // On failure the buttons keep their current visibility and no new countdown starts.
    owner.hideLoading();
  }
}
