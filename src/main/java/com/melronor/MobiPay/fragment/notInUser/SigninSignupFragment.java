/*
 * Entry screen for signed-out users with two buttons: sign up pushes RegisterFragment and sign in
 * pushes LoginFragment onto the activity's back stack. onCreateView binds the buttons, locks the
 * drawer closed and hides the shared header, as the register screen also does; onDestroy releases
 * the bindings. Each button first hides the keyboard and moves on only while a connection is
 * reported.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Utils;

public class SigninSignupFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.btnSignup)
    Button mBtnSignup;
    @BindView(R.id.btnSignin)
    Button mBtnSignin;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin_signup, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Locked closed so the drawer cannot be swiped open before a user is signed in.
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);

        mBtnSignup.setOnClickListener(this);
        mBtnSignin.setOnClickListener(this);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears both button fields; they are null after this.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignup:
                Utils.hideKeyboard(getActivity());
                // Both buttons open their screen only when Utils.isConnectingToInternet returns
                // true. Otherwise only the keyboard is hidden and that check shows its alert.
                if (Utils.isConnectingToInternet(getActivity())) {
                    MainActivity.getInstance().setFragmentBackStack(new RegisterFragment());
                }
                break;

            case R.id.btnSignin:
                Utils.hideKeyboard(getActivity());
                if (Utils.isConnectingToInternet(getActivity())) {
                    MainActivity.getInstance().setFragmentBackStack(new LoginFragment());
                }
                break;
        }
    }
}
