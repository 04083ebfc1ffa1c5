/*
 * Handles the answer to saving the user's address. On a successful status it stores the address
 * text and the returned address id in preferences, then either continues to the user-info submit
 * step or ends the screen, depending on isEditMode. A call that gets no response dismisses
 * progress and shows the server error; any other status changes nothing.
 */
package app.order;

import com.fenmevo.android.UserInfoActivity;

import app.model.AddressWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoSaveCallback implements Callback<AddressWrapper> {

    public final UserInfoActivity activity;
    public final boolean isEditMode;

    public UserInfoSaveCallback(UserInfoActivity activity, boolean isEditMode) {
        this.activity = activity;
        this.isEditMode = isEditMode;
    }

    @Override
    public void onResponse(Call<AddressWrapper> call, Response<AddressWrapper> response) {
        if (response.isSuccessful()) {
            // The description is preferred when it is non-null and not empty; otherwise the plain
            // address text of the same profile is stored.
            if (UserInfoActivity.getUserProfile(activity).getAddressDescription() != null && !UserInfoActivity.getUserProfile(activity).getAddressDescription().equals(""))
                activity.preferences.setAddress(UserInfoActivity.getUserProfile(activity).getAddressDescription());
            else
                activity.preferences.setAddress(UserInfoActivity.getUserProfile(activity).getAddress());
            activity.preferences.setAddressId(response.body().getAddress().getId());
            // Edit mode keeps the activity open and goes on to submit user info; otherwise it
            // hides loading, shows a message and finishes.
            if (isEditMode)
                UserInfoActivity.submitUserInfoFromActivity(activity);
            else {
                // Progress is dismissed only on this branch; in edit mode it stays up for the
                // submit that follows.
                UserInfoActivity.dismissProgress(activity);
                UserInfoActivity.showMessage(activity, "با موفیقت انجام شد");
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(Call<AddressWrapper> call, Throwable t) {
        UserInfoActivity.dismissProgress(activity);
        activity.showServerError();
    }
}
