package org.bravoza.tube.local.feed;

import org.bravoza.tube.BaseFragment;

/** The feed of the subscribed channels. */
public class FeedFragment extends BaseFragment {
}
