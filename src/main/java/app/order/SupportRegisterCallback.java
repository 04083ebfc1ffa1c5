/*
 * Handles the answer to a support submission: progress ends on every outcome, a successful status
 * shows a fixed confirmation message and finishes SupportActivity, and a call that gets no
 * response shows the activity's server error.
 */
package app.order;

import com.fenmevo.android.SupportActivity;

import app.model.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportRegisterCallback implements Callback<BaseResponse> {

    public final SupportActivity activity;

    public SupportRegisterCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Progress is hidden for every response; the message and finish happen only when
        // response.isSuccessful() holds.
        SupportActivity.hideSupportLoading(activity);
        if (response.isSuccessful()) {
            SupportActivity.showSupportMessage(activity, "با موفقیت ثبت شد");
            activity.finish();
        }
    }

    /**
     * Reached only when the call gets no response at all; a non-successful status goes through
     * onResponse and shows nothing.
     */
    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        SupportActivity.hideSupportLoading(activity);
        activity.showServerError();
    }

}
