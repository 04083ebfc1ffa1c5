/*
 * Fills UserInfoActivity's inputs from the loaded user. The name, email and gender are stored in
 * the activity as original values and then read back into the inputs, and the last saved address
 * becomes the activity's profile. Text watchers are attached only at the end. A call that gets no
 * response dismisses progress and shows the server error.
 */
package app.order;

import com.fenmevo.android.UserInfoActivity;

import app.model.User;
import app.model.UserResponse;

import app.util.DisplayUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoLoadCallback implements Callback<UserResponse> {

    public final UserInfoActivity activity;

    public UserInfoLoadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
        UserInfoActivity.dismissProgress(activity);
        if (response.isSuccessful()) {
            User user = response.body().getUser();
            UserInfoActivity.setOriginalName(activity, user.getName());
            // A null email is stored as an empty string, which is what the email input then shows.
            if (user.getEmail() != null)
                UserInfoActivity.setOriginalEmail(activity, user.getEmail());
            else
                UserInfoActivity.setOriginalEmail(activity, "");
            if (user.getGender() != null)
                UserInfoActivity.setOriginalGender(activity, user.getGender());
            else
                UserInfoActivity.setOriginalGender(activity, "");
            UserInfoActivity.getNameInput(activity).setText(UserInfoActivity.getOriginalName(activity));
            UserInfoActivity.getPhoneInput(activity).setText(DisplayUtils.formatPhone(user.getPhone()));
            UserInfoActivity.getEmailInput(activity).setText(UserInfoActivity.getOriginalEmail(activity));
            // With several addresses the last one in the list is used; an empty list leaves the
            // profile and the address input untouched.
            if (!user.getAddress().isEmpty()) {
                UserInfoActivity.setUserProfile(activity, user.getAddress().get(user.getAddress().size() - 1));
                UserInfoActivity.getAddressInput(activity).setText(user.getAddress().get(user.getAddress().size() - 1).getAddress());
            }
            // The stored gender is replaced by a display label: null gives one fixed Persian
            // label, exactly "male" gives a second, and any other value, "" included, gives the
            // third.
            if (user.getGender() == null)
                UserInfoActivity.setOriginalGender(activity, "نامشخص");
            else {
                if (user.getGender().equals("male"))
                    UserInfoActivity.setOriginalGender(activity, "آقا");
                else
                    UserInfoActivity.setOriginalGender(activity, "خانم");
            }
            UserInfoActivity.getGenderInput(activity).setText(UserInfoActivity.getOriginalGender(activity));
            // Attached after every setText call above, so filling the inputs here does not reach
            // the watchers.
            UserInfoActivity.addTextWatchers(activity);
        }
    }

    @Override
    public void onFailure(Call<UserResponse> call, Throwable t) {
        UserInfoActivity.dismissProgress(activity);
        activity.showServerError();
    }
}
