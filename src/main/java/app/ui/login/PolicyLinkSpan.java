/*
 * A clickable span for the policy sentence that draws as white underlined text and, when tapped,
 * opens the policy page with an ACTION_VIEW intent.
 */
package app.ui.login;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenmevo.android.R;

public class PolicyLinkSpan extends ClickableSpan {

    private final EnterNamePhoneFragment fragment;

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        Resources resources= fragment.getResources();
        // API 23 added getColor with a theme argument, and a null theme is passed here. Older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ds.setColor(resources.getColor(R.color.white, null));
        else
            ds.setColor(resources.getColor(R.color.white));
        ds.setUnderlineText(true);
    }

    public PolicyLinkSpan(EnterNamePhoneFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://homecare.example/policy"));
        fragment.startActivity(intent);
    }
}
