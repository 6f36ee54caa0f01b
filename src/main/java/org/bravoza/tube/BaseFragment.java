package org.bravoza.tube;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class BaseFragment extends Fragment {
    protected static final boolean DEBUG = false;
    protected final String TAG = getClass().getSimpleName();

    protected AppCompatActivity activity;

    /** Set on the pages that the main screen shows in place of their own screen. */
    public boolean useAsFrontPage;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initViews(rootView, savedInstanceState);
    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
    }

    /** Sets the action bar's title; a fragment that is not attached yet has none. */
    public void setTitle(String title) {
        ActionBar actionBar = activity == null ? null : activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void useAsFrontPage(boolean value) {
        useAsFrontPage = value;
    }
}
