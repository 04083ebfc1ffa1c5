package extra.persian.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import extra.persian.picker.calendar.PersianCalendar;

/**
 * Stand-in for the Persian date-picker library's dialog builder (the library is not served): a
 * dialog with year, month and day pickers that starts on today's Persian date.
 */
public class DialogBuilder {

    public static Typeface typeface;

    public String confirmText = "OK";
    public String buttonText = "Cancel";
    public int buttonTextColor = Color.WHITE;
    /** The last year the year picker offers. */
    public int maxYear = 1410;
    public int textColor = Color.WHITE;
    public Listener listener;

    public Dialog dialog;
    public NumberPicker yearPicker, monthPicker, dayPicker;

    private final Context context;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Shows the dialog. Confirm hands the listener the picked date at the current time of day;
     * cancel, back and an outside touch call onDismissed.
     */
    public void show() {
        PersianCalendar today = new PersianCalendar();
        yearPicker = picker(today.year, Math.max(maxYear, today.year), today.year);
        monthPicker = picker(1, 12, today.month + 1);
        dayPicker = picker(1, 31, today.day);
        NumberPicker.OnValueChangeListener fitDays = (picker, oldValue, newValue) ->
                dayPicker.setMaxValue(PersianCalendar.monthLength(yearPicker.getValue(), monthPicker.getValue() - 1));
        yearPicker.setOnValueChangedListener(fitDays);
        monthPicker.setOnValueChangedListener(fitDays);
        fitDays.onValueChange(null, 0, 0);

        LinearLayout row = new LinearLayout(context);
        row.addView(yearPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(monthPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(dayPicker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        dialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
                .setView(row)
                .setPositiveButton(confirmText, (d, which) -> {
                    PersianCalendar calendar = new PersianCalendar();
                    calendar.setPersianDate(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
                    listener.onDateSelected(calendar);
                })
                .setNegativeButton(buttonText, (d, which) -> listener.onDismissed())
                .setOnCancelListener(d -> listener.onDismissed())
                .show();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            Button button = ((AlertDialog) dialog).getButton(which);
            button.setTextColor(buttonTextColor);
            button.setTypeface(typeface);
        }
    }

    private NumberPicker picker(int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) picker.setTextColor(textColor);
        return picker;
    }
}
