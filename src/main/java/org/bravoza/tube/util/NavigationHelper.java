package org.bravoza.tube.util;

import android.support.v4.app.FragmentManager;

import com.onetv.mytube.R;

import org.bravoza.tube.fragments.list.search.SearchFragment;

public final class NavigationHelper {
    private NavigationHelper() {
    }

    /** Shows the search screen in place of the current one; Back returns to it. */
    public static void openSearchFragment(FragmentManager fragmentManager, int serviceId, String query) {
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_holder, SearchFragment.getInstance(serviceId, query))
                .addToBackStack(null)
                .commit();
    }
}
