/*
 * Routes the launch screen by whether the fetched user has a saved address. On success, a null or
 * empty address opens the default-location chooser and any other address goes to the main screen.
 * An error status shows an error, and a network failure shows the offline message.
 */
package app.order;

import android.content.Intent;

import com.fenmevo.android.LaunchScreenActivity;
import com.fenmevo.android.ui.ChooseDefaultLocationActivity;

import app.model.UserResponse;
import app.model.User;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LaunchLocationCallback implements Callback<UserResponse> {

    public final LaunchScreenActivity activity;

    public LaunchLocationCallback(LaunchScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        LaunchScreenActivity.hideProgress(activity);
        if (response.isSuccessful()) {
            User user = response.body().getUser();
            // The null check comes first, so isEmpty() is never called on null. An address of ""
            // counts the same as having none.
            if (user.getAddress() == null || user.getAddress().isEmpty()) {
                Intent i = new Intent(LaunchScreenActivity.getContextOf(activity), ChooseDefaultLocationActivity.class);
                // The extra tells the chooser it was opened from launch. The finish() below
                // removes the launch screen from the back stack.
                i.putExtra("fromLaunchScreen", true);
                activity.startActivity(i);
                activity.finish();
            } else {
                LaunchScreenActivity.goToMainScreen(activity);
            }
        } else {
            LaunchScreenActivity.showError(activity);
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable throwable) {
        LaunchScreenActivity.showOffline(activity);
    }
}
