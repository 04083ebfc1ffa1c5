package app.ui.dialog;

import android.content.Intent;

import com.fenmevo.android.MainActivity;
import com.fenmevo.android.ui.ChooseDefaultLocationActivity;

import app.model.AddressWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to saving the default location, then leaves the chooser.
 */
public class LocationSaveCallback implements Callback<AddressWrapper> {

  private final ChooseDefaultLocationActivity activity;

  public LocationSaveCallback(ChooseDefaultLocationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(
      Call<AddressWrapper> call, Response<AddressWrapper> response) {
    // Runs before the success check, so loading is hidden on error responses too.
    activity.hideLoading();
    if (response.isSuccessful()) {
      // A non-empty description is stored as the address. A null or empty one falls back to the
      // plain address.
      if (response.body().getAddress().getAddressDescription() != null && !response.body().getAddress().getAddressDescription().isEmpty())
        activity.preferences.setAddress(response.body().getAddress().getAddressDescription());
      else
        activity.preferences.setAddress(response.body().getAddress().getAddress());
      activity.preferences.setAddressId(response.body().getAddress().getId());
      // Coming from the launch screen, the main screen is started first so that finishing doesn't
      // leave the app empty.
      if (activity.getIntent().hasExtra("fromLaunchScreen")) {
        activity.startActivity(new Intent(activity, MainActivity.class));
      }
      activity.finish();
    }
  }

  @Override
  public void onFailure(Call<AddressWrapper> call, Throwable t) {
    activity.hideLoading();
    activity.showServerError();
  }
}
