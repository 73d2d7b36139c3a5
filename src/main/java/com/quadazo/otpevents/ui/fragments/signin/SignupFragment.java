/*
 * Runs the sign-up screen. onCreatedView binds four views. The sign-up button checks for a
 * connection, then the trimmed e-mail's format, then the length of both fields, and either queues
 * a SIGNUP request with e-mail and password or shows a toast. The "already" link hands back
 * handling to the SigninActivity captured in onAttach, and a watcher strips a trailing space from
 * the e-mail as it is typed.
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

public class SignupFragment extends BaseFragment {

    @BindView(R.id.editMail) EditText editMail;
    @BindView(R.id.editPass) EditText editPass;
    @BindView(R.id.btnSignup) Button btnSignup;
    @BindView(R.id.tvAlready) TextView tvAlready;

    /**
     * The tvAlready handler calls into this field, so it relies on a SigninActivity host; with any
     * other host it remains null.
     */
    private SigninActivity act;

    public static Fragment newInstance() {
        return new SignupFragment();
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

        RxView.clicks(btnSignup)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Being offline short-circuits every other check, so only the no-network
                        // toast appears.
                        if (Connectivity.isInternetOn(getActivity())) {
                            // The e-mail is trimmed before validation, but the password is taken
                            // as typed, including any spaces.
                            String email = editMail.getText().toString().trim();
                            String pass = editPass.getText().toString();

                            if (!Validator.isValidEmail(email)) {
                                Utils.toast(getActivity(), getString(R.string.not_valid_mail));
                            } else {
                                // Each field must be longer than four characters; for example, the
                                // password "abcde" (5) passes and "abcd" (4) is refused with the
                                // shared minimum-length toast.
                                if (email.length() > 4 && pass.length() > 4) {
                                    Requests.addRequest(Requests.RequestType.SIGNUP, email, pass);
                                } else {
                                    Utils.toast(getActivity(), getString(R.string.min4chars_for_all_fields));
                                }

                            }

                        } else {
                            Utils.toast(getActivity(), getString(R.string.nonet));
                        }
                    }
                });

        RxView.clicks(tvAlready)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Leaving this screen goes through the activity's own back handling rather
                        // than through a navigation method.
                        act.onBackPressed();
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
                    // Setting the text re-enters this callback, so several trailing spaces are
                    // removed one per nested pass.
                    editMail.setText(s.subSequence(0, len-1));
                    // The selection is placed at the new end: "x@y " (4) becomes "x@y" with the
                    // cursor at 3.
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
        return R.layout.fragment_signup;
    }

}
