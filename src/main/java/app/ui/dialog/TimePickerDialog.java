/*
 * Shows two number wheels, hours 0 to 23 and minutes 0 to 59, in a dialog as wide as the screen.
 * Pressing confirm passes both values as unpadded decimal text to the listener, if one is set, and
 * then dismisses the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.fenmevo.android.R;

/**
 * Hour and minute picker for the order screens; confirm reports both as text.
 */
public class TimePickerDialog extends Dialog {

  /**
   * Set by the caller before confirm is pressed; when it is null, confirm only closes the dialog.
   */
  public OnTimeSetListener listener;

  public interface OnTimeSetListener {
    void onTimeSet(String hour, String minute);
  }

  public TimePickerDialog(Context context) {
    super(context, R.style.AppDialog);
    // requestWindowFeature has to come before setContentView, since Android rejects window
    // features requested after content is added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_time_picker);
    if (getWindow() != null) {
      // Stretches the dialog to the full screen width while its height follows the layout.
      getWindow()
          .setLayout(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    NumberPicker hourPicker = findViewById(R.id.hour_picker);
    NumberPicker minutePicker = findViewById(R.id.minute_picker);
    // Blocking descendant focus keeps the wheels' inner text fields from taking focus, so a tap
    // does not bring up the soft keyboard.
    hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    hourPicker.setMinValue(0);
    hourPicker.setMaxValue(23);
    minutePicker.setMinValue(0);
    minutePicker.setMaxValue(59);

    findViewById(R.id.confirm)
        .setOnClickListener(
            v -> {
              if (listener != null) {
                // Values go out without padding, e.g. hour 9 and minute 5 give "9" and "5".
                listener.onTimeSet(
                    String.valueOf(hourPicker.getValue()), String.valueOf(minutePicker.getValue()));
              }
              dismiss();
            });
  }
}
