/*
 * Handles the registration reply by hiding loading. On success it moves LoginActivity to the code
 * step, using the phone and name read from the fragment's inputs at response time. A network
 * failure shows the server error.
 */
package app.ui.login;

import com.fenmevo.android.ui.login.LoginActivity;

import app.model.UserResponse;

import app.util.DisplayUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCallback implements Callback<UserResponse> {

  private final EnterNamePhoneFragment fragment;

  public LoginCallback(EnterNamePhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
    fragment.hideLoading();
    // Non-2xx replies only hide the loading indicator.
    if (response.isSuccessful()) {
      ((LoginActivity) fragment.activity)
          .startLoginWithPhone(
              DisplayUtils.getText(fragment.getPhoneInput()),
              DisplayUtils.getText(fragment.getNameInput()));
    }
  }

  @Override
  public void onFailure(Call<UserResponse> call, Throwable t) {
    fragment.hideLoading();
    ((LoginActivity) fragment.activity).showServerError();
  }
}
