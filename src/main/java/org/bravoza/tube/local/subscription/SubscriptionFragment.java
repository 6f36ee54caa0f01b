package org.bravoza.tube.local.subscription;

import org.bravoza.tube.BaseFragment;

/** The subscribed channels. */
public class SubscriptionFragment extends BaseFragment {
}
