package app.order;

import android.app.Activity;

import com.fenmevo.android.UserInfoActivity;

import app.model.UserResponse;

import i.b_2;
import i.d_2;
import i.u;

public class UserInfoUpdateCallback implements d_2<UserResponse> {

    public final UserInfoActivity activity;

    public UserInfoUpdateCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<UserResponse> call, u<UserResponse> response) {
        // Progress is dismissed for every response; the saved state below applies only when
        // response.a() holds.
        UserInfoActivity.dismissProgress(activity);
        if (response.a()) {
            UserInfoActivity.onProfileSaved(activity);
            // The stored name is the trimmed text from the input, not a value from the reply.
            UserInfoActivity.getNameStore(activity).saveName(UserInfoActivity.getTrimmedTextOf(activity, UserInfoActivity.getNameInput(activity)));
            activity.setResult(Activity.RESULT_OK);
            UserInfoActivity.showMessage(activity, "با موفیقت انجام شد");
            activity.finish();
        }
    }

    @Override
    public void a(b_2<UserResponse> call, Throwable t) {
    }
}
