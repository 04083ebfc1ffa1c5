/*
 * Drives the code countdown: each tick writes the remaining time as mm:ss to the fragment's timer
 * view, and the finish hides that view and shows the resend buttons.
 */
package app.ui.login;

import android.os.CountDownTimer;
import android.view.View;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ResendCountDownTimer extends CountDownTimer {

  private final EnterOtpFragment owner;

  public ResendCountDownTimer(EnterOtpFragment owner, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
  }

  @Override
  public void onFinish() {
    owner.getTimerView().setVisibility(View.GONE);
    owner.setButtonsVisible(true);
  }

  @Override
  public void onTick(long l) {
    // Minutes exclude whole hours and seconds exclude whole minutes; for example, l = 95000 gives
    // 1 and 35, shown as 01:35. Locale.US keeps ASCII digits whatever the device locale is.
    String hms =
        String.format(
            Locale.US, "%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(l)
                - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
            TimeUnit.MILLISECONDS.toSeconds(l)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
    owner.getTimerView().setText(hms);
  }
}
