package app.order;

import android.content.Intent;

import com.fenmevo.android.CleaningActivity;
import com.fenmevo.android.SuccessfulOrderActivity;

import app.model.RequestWrapper;

import i.b_2;
import i.d_2;
import i.u;

public class CleaningOrderCallback implements d_2<RequestWrapper> {

    public final CleaningActivity activity;

    public CleaningOrderCallback(CleaningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<RequestWrapper> call, u<RequestWrapper> response) {
        // State is refreshed on every response; only when response.a() holds does the success
        // screen open and this activity finish.
        CleaningActivity.refreshState(activity);
        if (response.a()) {
            activity.startActivity(new Intent(CleaningActivity.getContext(
                    activity), SuccessfulOrderActivity.class));
            activity.finish();
        }
    }

    @Override
    public void a(b_2<RequestWrapper> call, Throwable t) {
    }
}
