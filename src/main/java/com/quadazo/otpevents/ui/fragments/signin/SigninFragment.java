/*
 * Runs the sign-in screen. onCreatedView binds five views, then wires three click streams and an
 * e-mail watcher. The login button checks for a connection, then the format of the trimmed e-mail,
 * then the length of both fields, and either queues a SIGNIN request with e-mail and password or
 * shows a toast. The sign-up and forgot-password links hand navigation to the host SigninActivity,
 * captured in onAttach.
 */
package com.quadazo.otpevents.ui.fragments.signin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.ui.activities.SigninActivity;
import com.quadazo.otpevents.ui.fragments.base.BaseFragment;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.Validator;
import com.quadazo.otpevents.webapi.requests.Requests;

import rx.functions.Action1;

public class SigninFragment extends BaseFragment {

    @BindView(R.id.editMail) EditText editMail;
    @BindView(R.id.editPass) EditText editPass;
    @BindView(R.id.btnLogin) Button btnLogin;
    @BindView(R.id.tvForgotPw) TextView tvForgotPw;
    @BindView(R.id.tvSignUp) TextView tvSignUp;

    /**
     * The two link handlers below call methods on this field, so they rely on the fragment being
     * attached to a SigninActivity; with any other host it stays null.
     */
    private SigninActivity act;

    public static Fragment newInstance() {
        return new SigninFragment();
    }


    @Override
    protected void loadArguments(Bundle args) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SigninActivity) {
            act = (SigninActivity) context;
        }
    }


    @Override
    protected void onCreatedView(View view) {
        ButterKnife.bind(this, view);

        RxView.clicks(btnLogin)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Connectivity is checked before the fields are read, so nothing is
                        // validated while offline.
                        if (Connectivity.isInternetOn(getActivity())) {
                            // Only the e-mail is trimmed, so leading and trailing spaces in the
                            // password count toward its length and are sent unchanged.
                            String email = editMail.getText().toString().trim();
                            String pass = editPass.getText().toString();

                            if (!Validator.isValidEmail(email)) {
                                Utils.toast(getActivity(), getString(R.string.not_valid_mail));
                            } else {
                                // Both fields need at least five characters; for example, a valid
                                // e-mail with the password "abcd" (4) gets the minimum-length
                                // toast and no request.
                                if (email.length() > 4 && pass.length() > 4) {
                                    Requests.addRequest(Requests.RequestType.SIGNIN, email, pass);
                                } else {
                                    Utils.toast(getActivity(), getString(R.string.min4chars_for_all_fields));
                                }

                            }

                        } else {
                            Utils.toast(getActivity(), getString(R.string.nonet));
                        }
                    }
                });

        RxView.clicks(tvSignUp)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Navigation to the sign-up screen is left to the activity; this fragment
                        // only forwards the click.
                        act.showSignupFragment();
                    }
                });

        RxView.clicks(tvForgotPw)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Likewise, the activity decides how the forgot-password screen is shown.
                        act.showForgotPwFragment();
                    }
                });

        // Drop a space typed at the end of the e-mail address
        editMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = s.length();
                if (len > 0 && s.charAt(len-1) == ' ') {
                    // setText triggers this callback again on the shortened text, so a run of
                    // trailing spaces is removed one per pass.
                    editMail.setText(s.subSequence(0, len-1));
                    // The cursor goes to the end of the shortened text: "ab " (3) becomes "ab"
                    // with the selection at 2.
                    editMail.setSelection(len-1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_signin;
    }

}
