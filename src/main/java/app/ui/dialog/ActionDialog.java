/*
 * A non-cancelable dialog with a title, a body and three action views, all looked up in the
 * constructor so the fluent setters can fill them before show(). The main and side views run their
 * listener and then dismiss the dialog. The secondary view runs the main listener but leaves the
 * dialog open. Listeners are read at click time, so they can be set or replaced any time before a
 * tap, through either the instance setters or the static helpers that write the same fields.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fenmevo.android.R;

public class ActionDialog extends Dialog {

  /**
   * Found once in the constructor, right after setContentView, so every setter and static accessor
   * can use them before the dialog is shown.
   */
  private TextView titleView, bodyView, mainActionView, sideActionView, secondaryActionView;

  private OnMainActionListener mainListener;

  private OnSideActionListener sideListener;

  public ActionDialog(Context context) {
    super(context, R.style.AppDialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_simple);
    if (getWindow() != null) {
      getWindow()
          .setLayout(
              ViewGroup.LayoutParams.MATCH_PARENT,
              ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // With both flags off, back presses and outside taps leave the dialog open. It closes through
    // the main or side action or an explicit dismiss().
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    titleView = findViewById(R.id.title);
    bodyView = findViewById(R.id.body);
    mainActionView = findViewById(R.id.main_action);
    sideActionView = findViewById(R.id.side_action);
    secondaryActionView = findViewById(R.id.secondary_action);

    // The listener runs before dismiss(), so it receives the dialog while it is still showing.
    // With no listener the tap just closes the dialog.
    mainActionView.setOnClickListener(view -> {
      if (mainListener != null) {
        mainListener.onMainAction(ActionDialog.this);
      }
      dismiss();
    });
    sideActionView.setOnClickListener(view -> {
      if (sideListener != null) {
        sideListener.onSideAction(ActionDialog.this);
      }
      dismiss();
    });
    // Shares the main listener but has no dismiss(), so the dialog stays up after this tap unless
    // the listener closes it.
    secondaryActionView.setOnClickListener(view -> {
      if (mainListener != null) {
        mainListener.onMainAction(ActionDialog.this);
      }
    });
  }

  public ActionDialog setMainActionTitle(String title) {
    mainActionView.setText(title);
    return this;
  }

  public ActionDialog setMainActionTitle(int title) {
    mainActionView.setText(title);
    return this;
  }

  public ActionDialog setSideActionTitle(String title) {
    sideActionView.setText(title);
    return this;
  }

  public ActionDialog setSideActionTitle(int title) {
    // Besides setting the text, this overload makes the side action visible; the String overload
    // only sets the text.
    sideActionView.setVisibility(View.VISIBLE);
    sideActionView.setText(title);
    return this;
  }

  public ActionDialog setTitle(String title) {
    titleView.setText(title);
    return this;
  }

  /**
   * Overrides Dialog.setTitle(int), which returns void, so this overload can't join a setter
   * chain. The String version above returns the dialog.
   */
  @Override
  public void setTitle(int title) {
    titleView.setText(title);
  }

  public ActionDialog setBody(String body) {
    bodyView.setText(body);
    return this;
  }

  public ActionDialog setBody(int body) {
    bodyView.setText(body);
    return this;
  }

  public ActionDialog setMainAction(OnMainActionListener action) {
    mainListener = action;
    return this;
  }

  public ActionDialog setSideAction(OnSideActionListener action) {
    sideListener = action;
    return this;
  }

  /**
   * These static helpers give outside code the dialog's views and listener fields without instance
   * getters.
   */
  public static TextView getTitleView(ActionDialog dialog) {
    return dialog.titleView;
  }

  public static TextView getBodyView(ActionDialog dialog) {
    return dialog.bodyView;
  }

  public static TextView getMainActionView(ActionDialog dialog) {
    return dialog.mainActionView;
  }

  public static TextView getSideActionView(ActionDialog dialog) {
    return dialog.sideActionView;
  }

  public static void setMainListener(ActionDialog dialog, OnMainActionListener listener) {
    dialog.mainListener = listener;
  }

  public static void setSideListener(ActionDialog dialog, OnSideActionListener listener) {
    dialog.sideListener = listener;
  }

  public interface OnMainActionListener {
    void onMainAction(Dialog dialog);
  }

  public interface OnSideActionListener {
    void onSideAction(Dialog dialog);
  }
}
