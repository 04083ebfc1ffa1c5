/*
 * A cancelable dialog that reports the rating bar's value to an OnRatedListener when the confirm
 * view is tapped, then closes.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.fenmevo.android.R;

public class RatingDialog extends Dialog {

  private OnRatedListener listener;

  public interface OnRatedListener {
    void onRated(int rate);
  }

  public RatingDialog(@NonNull Context context) {
    super(context);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_rate);
    if (getWindow() != null) {
      getWindow()
          .setLayout(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    setCancelable(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The click is wired in onCreate, on first show, but the listener field is read at tap time,
    // so onRated(...) can be set before or after showing.
    RatingBar ratingBar = findViewById(R.id.ratingBar);
    findViewById(R.id.textView10)
        .setOnClickListener(
            v -> {
              if (listener != null) {
                // The cast drops the fraction, so a rating of 3.5 is reported as 3. With no
                // listener the tap does nothing.
                listener.onRated((int) ratingBar.getRating());
                dismiss();
              }
            });
  }

  public RatingDialog onRated(OnRatedListener listener) {
    this.listener = listener;
    return this;
  }
}
