package app.order;

import android.content.Intent;

import com.fenmevo.android.CarpetActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import i.b_2;
import i.d_2;
import i.u;

public class CarpetOrderCallback implements d_2<RequestWrapper> {

    public final CarpetActivity activity;

    public CarpetOrderCallback(CarpetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<RequestWrapper> call, u<RequestWrapper> response) {
        // The layout is refreshed on every response; only when response.a() holds does the success
        // screen open and this activity finish.
        CarpetActivity.refreshLayout(activity);
        if (response.a()) {
            activity.startActivity(new Intent(CarpetActivity.getContext(
                    activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void a(b_2<RequestWrapper> call, Throwable t) {
    }
}
