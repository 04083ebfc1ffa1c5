/*
 * Runs the login flow through a FragmentNavigator: first the name and phone screen, then a
 * one-time-code screen keyed by phone number. startLoginWithPhone passes name and phone to the
 * code fragment as arguments, and showEnterNameAndPhone goes back to the first screen.
 */
package com.fenmevo.android.ui.login;

import android.os.Bundle;

import com.fenmevo.android.R;

import app.common.BaseActivity;
import app.common.LayoutId;
import app.ui.login.EnterOtpFragment;
import app.ui.login.FragmentNavigator;

@LayoutId( R.layout.activity_login )
public class LoginActivity extends BaseActivity {

    public FragmentNavigator loginFlow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        loginFlow = new FragmentNavigator( this );

        // The first screen is added only on a fresh start; after recreation the fragment manager
        // restores the shown fragments, and adding it again would duplicate it.
        if (savedInstanceState == null)
            loginFlow.showFragment( loginFlow.enterNamePhoneFragment, "enterNameAndPhoneFragment" );
    }

    public void startLoginWithPhone(String phoneNumber, String name){
        // reuse the fragment already tagged with this phone number, if any
        loginFlow.otpFragment = (EnterOtpFragment) loginFlow.fragmentManager.findFragmentByTag( phoneNumber );
        if (loginFlow.otpFragment == null)
            loginFlow.otpFragment = new EnterOtpFragment();
        Bundle bundle = new Bundle();
        bundle.putString( "name", name );
        bundle.putString( "phone", phoneNumber );
        loginFlow.otpFragment.setArguments( bundle );
        loginFlow.showFragment( loginFlow.otpFragment, phoneNumber );
    }

    public void showEnterNameAndPhone(){
        loginFlow.showFragment( loginFlow.enterNamePhoneFragment, "enterNameAndPhoneFragment" );
    }
}
