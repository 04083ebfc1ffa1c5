/*
 * Handles the answer to updating the user's profile: progress ends on every outcome. A successful
 * status records the save, stores the trimmed name input in preferences, returns RESULT_OK to the
 * caller and finishes with a fixed message; a call that gets no response shows the server error.
 */
package app.order;

import android.app.Activity;

import com.fenmevo.android.UserInfoActivity;

import app.model.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoUpdateCallback implements Callback<UserResponse> {

    public final UserInfoActivity activity;

    public UserInfoUpdateCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        // Progress is dismissed for every response; the saved state below applies only when
        // response.isSuccessful() holds.
        UserInfoActivity.dismissProgress(activity);
        if (response.isSuccessful()) {
            UserInfoActivity.onProfileSaved(activity);
            // The name is read from the input at response time and trimmed; it is not taken from
            // the response body.
            activity.preferences.setName(UserInfoActivity.getTrimmedTextOf(activity, UserInfoActivity.getNameInput(activity)));
            activity.setResult(Activity.RESULT_OK);
            UserInfoActivity.showMessage(activity, "با موفیقت انجام شد");
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        UserInfoActivity.dismissProgress(activity);
        activity.showServerError();
    }
}
