package org.bravoza.tube.local.bookmark;

import org.bravoza.tube.BaseFragment;

/** The bookmarked playlists. */
public class BookmarkFragment extends BaseFragment {
}
