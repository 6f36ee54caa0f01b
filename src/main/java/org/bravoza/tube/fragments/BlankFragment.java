package org.bravoza.tube.fragments;

import org.bravoza.tube.BaseFragment;

/** An empty page. */
public class BlankFragment extends BaseFragment {
}
