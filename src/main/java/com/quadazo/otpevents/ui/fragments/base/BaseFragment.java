/*
 * Base fragment that inflates a layout chosen by the subclass and routes back-key releases to
 * onBackPressed. Subclasses supply the layout id, read arguments in loadArguments during onCreate,
 * and set up views in onCreatedView, which runs before the root gets focus and its key listener.
 */
package com.quadazo.otpevents.ui.fragments.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
	
	protected View mRootView = null;
	protected LayoutInflater mLayoutInflater;
	protected Activity mActivity;
	protected Handler mHandler;
	/**
	 * True between onAttach and onDetach.
	 */
	protected boolean attached;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attached = true;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		attached = false;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		// Created in onCreate, so it posts to the main thread's looper, where the fragment's
		// lifecycle calls run.
		mHandler = new Handler();
		// loadArguments is skipped entirely when the fragment has no arguments, so subclasses
		// never receive a null bundle.
		if(getArguments() != null)
			loadArguments(getArguments());
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mLayoutInflater = inflater;
		mRootView = inflater.inflate(getLayoutResource(), null);
		onCreatedView(mRootView);
		
		// A view's key listener receives keys only while the view holds focus, so the root takes
		// focus here.
		mRootView.setFocusableInTouchMode(true);
		mRootView.requestFocus();
		
		// Returning false passes the back key on to the activity, so subclasses return true only
		// when they handled it. onBackPressed runs once, on the key's release.
		mRootView.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressed());
		return mRootView;
	}
	
	protected boolean onBackPressed() {
		return false;
	}
	
	abstract protected void loadArguments(Bundle arguments);
	
	protected abstract void onCreatedView(View root);
	
	@LayoutRes
	protected abstract int getLayoutResource();
}
