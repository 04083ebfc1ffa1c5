/*
 * Side menu fragment that links to the account, order history, news, support, settings and about
 * screens. Each click listener is wired in setupViews. Entries that need an account check
 * preferences.isGuest() and show a login prompt instead. Two screens are started for a result.
 * User info (code 11) refreshes the shown name on RESULT_OK. Settings (code 9) closes the menu by
 * popping the back stack when it returns result code 1. Name and phone come from the "name" and
 * "mobile" preference keys.
 */
package app.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenmevo.android.AboutUsActivity;
import com.fenmevo.android.R;
import com.fenmevo.android.SettingsActivity;
import com.fenmevo.android.SupportActivity;
import com.fenmevo.android.UserInfoActivity;
import com.fenmevo.android.ui.login.LoginActivity;
import com.fenmevo.android.ui.news.NewsListActivity;
import com.fenmevo.android.ui.orderHistories.OrderHistoriesActivity;

import app.util.DisplayUtils;
import app.ui.dialog.ActionDialog;
import app.common.BaseFragment;

public class MenuFragment extends BaseFragment {

    public TextView usernameView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    /**
     * Request code 11 matches the user-info launch and 9 matches the settings launch below. Result
     * code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing "name" key gives an empty name rather than a placeholder.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK)
            usernameView.setText(preferences.prefs.contains("name") ? preferences.prefs.getString("name", "") : "");
        if (requestCode == 9 && resultCode == 1)
            navigateBack();
    }

    @Override
    public void setupViews() {

        findView(R.id.username).setOnClickListener(v -> {
            // For a guest, tapping the name does nothing, with no login prompt, unlike the other
            // guarded entries.
            if (preferences.isGuest())
                return;
            startActivityForResult(new Intent(activity, UserInfoActivity.class), 11);
        });

        findView(R.id.histories).setOnClickListener(v -> {
            if (preferences.isGuest()) showLoginRequiredDialog();
            else
                startActivity(new Intent(activity, OrderHistoriesActivity.class));
        });

        // Opens the same history screen as above, with the isPendingsOnly extra set to true.
        findView(R.id.order_state).setOnClickListener(v -> {
            if (preferences.isGuest()) showLoginRequiredDialog();
            else {
                Intent i = new Intent(activity, OrderHistoriesActivity.class);
                i.putExtra("isPendingsOnly", true);
                startActivity(i);
            }
        });

        findView(R.id.news).setOnClickListener(v -> startActivity(new Intent(activity, NewsListActivity.class)));
        findView(R.id.support).setOnClickListener(v -> {
            if (preferences.isGuest()) showLoginRequiredDialog();
            else
                startActivity(new Intent(activity, SupportActivity.class));
        });
        findView(R.id.settings).setOnClickListener(v -> {
            if (preferences.isGuest()) showLoginRequiredDialog();
            else
                startActivityForResult(new Intent(activity, SettingsActivity.class), 9);
        });
        findView(R.id.about).setOnClickListener(v -> startActivity(new Intent(activity, AboutUsActivity.class)));
        // Opens the dialer with a fixed number filled in. ACTION_DIAL needs no call permission,
        // because the user still places the call.
        findView(R.id.contact).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "02155550123", null))));

        findView(R.id.back).setOnClickListener(v -> navigateBack());

        // This field has to be set here, because results delivered to onActivityResult() write to it.
        usernameView = findView(R.id.username);
        TextView phoneView = findView(R.id.phone);

        usernameView.setText(preferences.prefs.contains("name") ? preferences.prefs.getString("name", "") : "");
        // A missing "mobile" key shows "--" instead of an empty line, unlike the name above.
        phoneView.setText(
                preferences.prefs.contains("mobile") ? DisplayUtils.formatPhone(preferences.prefs.getString("mobile", "")) : "--");

    }

    /**
     * Login prompt with a main and a side action. The main action dismisses the dialog, pops this
     * fragment off the back stack and then starts LoginActivity. Cancel, Back or a touch outside
     * only dismiss it.
     */
    public final void showLoginRequiredDialog() {
        ActionDialog dialog = new ActionDialog(activity);
        ActionDialog.getTitleView(dialog).setText("برای دسترسی این مورد ابتدا باید به حساب خود وارد شوید");
        ActionDialog.getMainActionView(dialog).setVisibility(View.VISIBLE);
        ActionDialog.getMainActionView(dialog).setText("ورود ");
        ActionDialog.setMainListener(dialog, d -> {
            d.dismiss();
            navigateBack();
            startActivity(new Intent(activity, LoginActivity.class));
        });
        ActionDialog.getSideActionView(dialog).setVisibility(View.VISIBLE);
        ActionDialog.getSideActionView(dialog).setText("لغو");
        ActionDialog.setSideListener(dialog, Dialog::dismiss);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Pops the top entry of the host activity's fragment back stack. This closes the menu when the
     * menu was the last transaction pushed.
     */
    public final void navigateBack() {
        requireActivity().getSupportFragmentManager().popBackStack();
    }

}
