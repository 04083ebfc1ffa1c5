/*
 * A cancelable picker dialog that offers either two or three fixed labels and, on OK, hands the
 * chosen label string to a MessageCallback. The picker is configured in onCreate, which runs on
 * the first show(), so isMale(...) must be called before showing. The callback set by message(...)
 * is read at tap time.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.fenmevo.android.R;

import app.common.MessageCallback;

public class GenderDialog extends Dialog {

  private boolean isMale;

  private MessageCallback gender;

  public GenderDialog(Context context) {
    super(context, R.style.AppDialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_choose_gender);
    if (getWindow() != null) {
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

    NumberPicker picker = findViewById(R.id.gender_picker);
    ImageView okButton, cancelButton;
    okButton = findViewById(R.id.ok);
    cancelButton = findViewById(R.id.cancel);
    // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
    // picker only scrolls and no keyboard opens.
    picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    // A true flag limits the range to 1..2 with two labels; false adds a third label at value 3.
    if (isMale) {
      picker.setMinValue(1);
      picker.setMaxValue(2);
      picker.setDisplayedValues(new String[] {"آقا", "خانم"});
    } else {
      picker.setMinValue(1);
      picker.setMaxValue(3);
      picker.setDisplayedValues(new String[] {"آقا", "خانم", "فرقی ندارد"});
    }

    cancelButton.setOnClickListener(v -> dismiss());
    okButton.setOnClickListener(
        v -> {
          // With no callback set, OK neither reports nor dismisses, and only cancel or an outside
          // tap closes the dialog.
          if (gender != null) {
            String value="آقا";
            // Maps the 1-based picker value back to the label shown at that position, e.g. value 2
            // yields the second label. The initial value covers any unmatched case.
            switch (picker.getValue()) {
                case 1:
                    value="آقا";
                    break;
                case 2:
                    value="خانم";
                    break;
                case 3:
                    value="فرقی ندارد";
                    break;
            }
            gender.onMessage(value);
            dismiss();
          }
        });
  }

  public GenderDialog isMale(boolean male) {
    isMale = male;
    return this;
  }

  public GenderDialog message(MessageCallback gender) {
    this.gender = gender;
    return this;
  }
}
