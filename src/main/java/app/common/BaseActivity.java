/*
 * Base for screens: onCreate stores shared state, sets the layout named by the class's @LayoutId
 * annotation and wires an optional back view to goBack. Subclasses then use the toast,
 * loading-dialog and server-error helpers. The loading dialog is created on the first showLoading
 * call and reused afterwards, so showLoading and hideLoading can be called repeatedly.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenmevo.android.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    public PreferenceStore preferences;
    public Context context;
    public LoadingDialog loadingDialog;

    /**
     * The text is trimmed before parsing, so " 12 " yields 12. Empty or non-numeric text throws
     * NumberFormatException.
     */
    public int parseIntText(TextView textView) {
        return Integer.valueOf(textView.getText().toString().trim());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Every context this activity uses passes through the Calligraphy wrapper, which handles
        // its font settings during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This is the process-wide singleton, and initPreferences must have run on it before any
        // getter or setter here is used.
        preferences = PreferenceStore.InstanceHolder.instance;
        LayoutId layoutId = getClass().getAnnotation(LayoutId.class);
        if (layoutId != null) {
            setContentView(layoutId.value());
        }
        // The content view comes from @LayoutId; a screen without a back view wires nothing.
        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(view -> goBack());
        }
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void goBack() {
        this.finish();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showServerError() {
        Toast.makeText(context, R.string.server_err, Toast.LENGTH_SHORT).show();
    }
}
