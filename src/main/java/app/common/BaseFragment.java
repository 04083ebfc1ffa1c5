/*
 * Base for fragments: subclasses supply the layout through getLayoutId and wire their views in
 * setupViews, while onAttach captures the singleton preferences and the host activity. The root
 * view is inflated once and cached. When the fragment's view is created again, the same rootView
 * and its already wired views are returned without calling setupViews a second time. The argument
 * getters return "" or 0 when no arguments bundle is set.
 */
package app.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public PreferenceStore preferences;
    public AppCompatActivity activity;
    public View rootView;
    public LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.preferences = PreferenceStore.InstanceHolder.instance;
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A subclass that returns 0 fails here, before any inflation.
        if (getLayoutId() == 0) {
            throw new RuntimeException("layout is empty in " + this.getClass().getSimpleName());
        }
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            setupViews();
        }

        return rootView;
    }

    protected abstract void setupViews();

    protected abstract int getLayoutId();

    public String getStringArg(String key) {
        if (getArguments() != null) {
            return getArguments().getString(key);
        }
        return "";
    }

    public int getIntArg(String key) {
        if (getArguments() != null) {
            return getArguments().getInt(key);
        }
        return 0;
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a wrong target type surfaces as ClassCastException where the
        // result is assigned. This only works after onCreateView has set rootView.
        return (T) rootView.findViewById(id);
    }
}
