/*
 * Handles the code verification reply. A 400 marks the code input and label as wrong. A 200 stores
 * the session token and user details, then either picks a default address or sends the user to
 * choose one, and finishes the login activity. Any other status or a network failure only hides
 * loading.
 */
package app.ui.login;

import android.content.Intent;

import com.fenmevo.android.R;
import com.fenmevo.android.ui.ChooseDefaultLocationActivity;

import app.common.PreferenceStore;
import app.model.LoginResponse;
import app.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyCodeCallback implements Callback<LoginResponse> {

  private final EnterOtpFragment owner;

  public VerifyCodeCallback(EnterOtpFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
    owner.hideLoading();
    if (response.code() == 400) {
      owner.codeInput.setBackgroundResource(R.drawable.bg_input_error);
      owner.label.setText(R.string.wrong_code);
    } else if (response.code() == 200) {
      owner.preferences.setGuest(false);
      owner.preferences.setToken(response.body().getToken());
      User user = response.body().getUser();
      PreferenceStore preferences = owner.preferences;
      preferences.setName(user.getName());
      // The phone is written straight to the preferences under the "mobile" key rather than
      // through a setter.
      preferences.prefs.edit().putString("mobile", user.getPhone()).apply();
      // With no saved address the user is sent to pick one. Otherwise the last address in the list
      // becomes the default, e.g. the third of three.
      if (user.getAddress() == null || user.getAddress().isEmpty()) {
        owner.startActivity(new Intent(owner.activity, ChooseDefaultLocationActivity.class));
      } else {
        preferences.setAddress(user.getAddress().get(user.getAddress().size() - 1).getAddress());
        preferences.setAddressId(user.getAddress().get(user.getAddress().size() - 1).getId());
      }
      // Runs in both branches, so the login screen closes whether or not the location picker was
      // opened.
      owner.activity.finish();
    }
  }

  @Override
  public void onFailure(Call<LoginResponse> call, Throwable t) {
    owner.hideLoading();
  }
}
