package org.bravoza.tube.fragments.list.search;

import android.os.Bundle;

import org.bravoza.tube.BaseFragment;

/** The search screen of a service; its results come from the extractor. */
public class SearchFragment extends BaseFragment {

    public static SearchFragment getInstance(int serviceId, String query) {
        Bundle arguments = new Bundle();
        arguments.putInt("serviceId", serviceId);
        arguments.putString("query", query);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
