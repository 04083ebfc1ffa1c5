/*
 * Switches login screens inside one container by detaching the current fragment and then attaching
 * or adding the next one. It also keeps references to the two login fragments.
 */
package app.ui.login;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenmevo.android.R;
import com.fenmevo.android.ui.login.LoginActivity;

public class FragmentNavigator {
  public final FragmentManager fragmentManager;

  private final int containerId;

  public EnterNamePhoneFragment enterNamePhoneFragment;

  public EnterOtpFragment otpFragment;

  // detaches the fragment shown in the container, then attaches or adds the given one
  public void showFragment(Fragment fragment, String tag) {
    // Flushes earlier commits so the isAdded and findFragmentById checks see the current state.
    fragmentManager.executePendingTransactions();
    // Showing a fragment that is already added does nothing.
    if (fragment.isAdded()) {
      return;
    }
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    Fragment current = fragmentManager.findFragmentById(containerId);
    if (current != null) {
      // Detaching keeps the fragment in the manager, so a later call can reattach it instead of
      // adding a new instance.
      transaction.detach(current);
    }
    if (fragment.isDetached()) {
      transaction.attach(fragment);
    } else {
      transaction.add(containerId, fragment, tag);
    }
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
    transaction.commit();
  }

  public FragmentNavigator(LoginActivity activity) {
    this.fragmentManager = activity.getSupportFragmentManager();
    containerId = R.id.login_main_container;
    // Reuses a fragment the manager restored under this tag. It is only found if showFragment was
    // given the same tag.
    enterNamePhoneFragment = (EnterNamePhoneFragment) fragmentManager.findFragmentByTag("enterNameAndPhoneFragment");
    if (enterNamePhoneFragment == null) {
      enterNamePhoneFragment = new EnterNamePhoneFragment();
    }
  }
}
