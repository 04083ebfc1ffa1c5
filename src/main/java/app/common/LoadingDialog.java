/*
 * A dialog with no title that shows the loading layout in the app's dialog style. Back presses and
 * outside touches do not close it, so code must dismiss it.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.fenmevo.android.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.AppDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
