package app.order;

import com.fenmevo.android.SupportActivity;

import app.model.BaseResponse;

import i.b_2;
import i.d_2;
import i.u;

public class SupportRegisterCallback implements d_2<BaseResponse> {

    public final SupportActivity activity;

    public SupportRegisterCallback(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<BaseResponse> call, u<BaseResponse> response) {
        // Progress is hidden for every response; the message and finish happen only when
        // response.a() holds.
        SupportActivity.callHideProgress(activity);
        if (response.a()) {
            SupportActivity.callShowMessage(activity, "با موفقیت ثبت شد");
            activity.finish();
        }
    }

    @Override
    public void a(b_2<BaseResponse> call, Throwable t) {
    }

}
