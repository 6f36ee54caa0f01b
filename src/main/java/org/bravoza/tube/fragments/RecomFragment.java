package org.bravoza.tube.fragments;

import android.support.v4.app.FragmentManager;

import org.bravoza.tube.BaseFragment;

/** The Recommend page; Back first leaves what it has opened in itself. */
public class RecomFragment extends BaseFragment implements BackPressable {

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
