package org.bravoza.tube.fragments.list.kiosk;

import android.os.Bundle;

import org.bravoza.tube.BaseFragment;

/** A service's kiosk (such as "Trending"); its list comes from the extractor. */
public class KioskFragment extends BaseFragment {

    public static KioskFragment getInstance(int serviceId, String kioskId) {
        Bundle arguments = new Bundle();
        arguments.putInt("serviceId", serviceId);
        arguments.putString("kioskId", kioskId);
        KioskFragment fragment = new KioskFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
