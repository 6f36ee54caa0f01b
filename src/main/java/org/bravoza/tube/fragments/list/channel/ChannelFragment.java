/*
 * Builds a channel page whose service, link and name travel as fragment arguments, so they survive
 * the fragment being recreated.
 */
package org.bravoza.tube.fragments.list.channel;

import android.os.Bundle;

import org.bravoza.tube.BaseFragment;

/** A channel's page; its list comes from the extractor. */
public class ChannelFragment extends BaseFragment {

    /**
     * The keys "serviceId", "url" and "name" are what readers of the arguments must ask for.
     */
    public static ChannelFragment getInstance(int serviceId, String url, String name) {
        Bundle arguments = new Bundle();
        arguments.putInt("serviceId", serviceId);
        arguments.putString("url", url);
        arguments.putString("name", name);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
