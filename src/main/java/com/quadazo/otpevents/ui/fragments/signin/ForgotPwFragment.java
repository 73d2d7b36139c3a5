/*
 * Runs the forgot-password screen. Once the base class has built the view, onCreatedView binds the
 * e-mail field and the send button. It then subscribes to button clicks and adds a watcher that
 * removes a trailing space as the user types. On each click the code checks for a connection, then
 * the e-mail format, then the length. It then either queues a FORGOT_PW request carrying the
 * untrimmed e-mail or shows a toast explaining the refusal.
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

public class ForgotPwFragment extends BaseFragment {


    /**
     * These fields are package-visible rather than private because ForgotPwFragment_ViewBinding,
     * in the same package, assigns them directly.
     */
    @BindView(R.id.btnSendForgotPw)Button btnSendForgotPw;
    @BindView(R.id.editMail) EditText editMail;

    /**
     * This field stays null when the host is not a SigninActivity.
     */
    private SigninActivity act;

    public static Fragment newInstance() {
        return new ForgotPwFragment();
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
        // Binding has to come first, because the click and text subscriptions below use the bound
        // views.
        ButterKnife.bind(this, view);

        RxView.clicks(btnSendForgotPw)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        String email = editMail.getText().toString();

                        // The checks run in a fixed order, so an offline user sees only the
                        // no-network toast, even when the address is malformed.
                        if (Connectivity.isInternetOn(getActivity())) {
                            if (!Validator.isValidEmail(email)) {
                                Utils.toast(getActivity(), getString(R.string.not_valid_mail));
                            } else {
                                // The address needs at least five characters: a four-character
                                // string is refused here even if the validator accepted it.
                                if (email.length() > 4) {
                                    Requests.addRequest(Requests.RequestType.FORGOT_PW, email);
                                } else {
                                    Utils.toast(getActivity(), getString(R.string.min4chars_for_all_fields));
                                }
                            }
                        } else {
                            Utils.toast(getActivity(), getString(R.string.nonet));
                        }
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
                    // setText fires onTextChanged again on the new text, so each nested pass
                    // strips one more trailing space until none is left.
                    editMail.setText(s.subSequence(0, len-1));
                    // The cursor goes back to the end of the new text; e.g. "ab " (3) becomes "ab"
                    // with the cursor at 2, and "ab  " ends there too after the nested pass.
                    editMail.setSelection(editMail.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_forgotpw;
    }

}
