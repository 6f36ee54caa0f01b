/*
 * Hosts the app's main screen: a tab bar over a pager of three or four child fragments, a banner
 * ad strip, and a search action. When the views are set up, the pager and tab icons are built
 * first, then a Firebase Remote Config fetch runs; its callback copies remote values into the
 * shared ConfigEntity and only then loads an AdMob or a Facebook banner. Tab count and order come
 * from the main page preference and the config's hide-trending flag, and initViews and
 * PagerAdapter must agree on them. Back presses are passed to the cached recommendation tab.
 */
package org.bravoza.tube.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.onetv.mytube.R;

import java.util.Date;

import org.bravoza.extractor.ServiceList;
import org.bravoza.tube.BaseFragment;
import org.bravoza.tube.fragments.list.channel.ChannelFragment;
import org.bravoza.tube.fragments.list.kiosk.KioskFragment;
import org.bravoza.tube.local.bookmark.BookmarkFragment;
import org.bravoza.tube.local.feed.FeedFragment;
import org.bravoza.tube.local.subscription.SubscriptionFragment;
import org.bravoza.tube.report.ErrorActivity;
import org.bravoza.tube.report.UserAction;
import org.bravoza.tube.util.NavigationHelper;
import org.bravoza.tube.util.ServiceHelper;
import org.bravoza.tube.util.ThemeHelper;
import org.bravoza.tube.xuefeng.ConfigEntity;
import org.bravoza.tube.xuefeng.Global;
import org.bravoza.tube.xuefeng.Helper;

/**
 * Main tab screen that also listens to its own tab bar and answers back presses from the activity.
 */
public class MainFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, BackPressable {
    /**
     * Service id used for the kiosk and channel front pages when the preferences hold no selected
     * service.
     */
    private static final int FALLBACK_SERVICE_ID = ServiceList.YouTube.getServiceId();

    private ViewPager viewPager;

    /**
     * Holds -1 until onCreateView reads the selected service from ServiceHelper.
     */
    public int currentServiceId = -1;


    AdView adView;
    com.facebook.ads.AdView fbBanner;
    /**
     * Shared global config: the remote config callback writes ad settings into it, and the tab
     * layout and ad code read from it.
     */
    ConfigEntity configEntity = Global.getInstance().configEntity;

    int installedMins = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search action does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here, before inflating, so the value is current each time the view is rebuilt.
        currentServiceId = ServiceHelper.getSelectedServiceId(activity);
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        TabLayout tabLayout = rootView.findViewById(R.id.main_tab_layout);
        viewPager = rootView.findViewById(R.id.pager);

        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Setting the limit to the page count keeps every tab's fragment alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        int DOWNLOAD = ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.download);
        int CHANNEL = ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_channel);
        int TRENDING = ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_hot);
        int BOOKMARK = ThemeHelper.resolveResourceIdFromAttr(activity, R.attr.ic_bookmark);

        // This condition matches getCount and getItem: when it holds there are only three tabs, so
        // getTabAt(3) would be null and is not touched.
        if (isSubscriptionsPageOnlySelected() || configEntity.isHideTrending()) {
            tabLayout.getTabAt(0).setIcon(DOWNLOAD);
            tabLayout.getTabAt(1).setIcon(CHANNEL);
            tabLayout.getTabAt(2).setIcon(BOOKMARK);
        } else {
            tabLayout.getTabAt(0).setIcon(DOWNLOAD);
            tabLayout.getTabAt(1).setIcon(TRENDING);
            tabLayout.getTabAt(2).setIcon(CHANNEL);
            tabLayout.getTabAt(3).setIcon(BOOKMARK);
        }

        // The title is the recommendation tab's string because tab 0 is shown first.
        setTitle(getResources().getString(R.string.tab_recommend));

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(Debug.isDebuggerConnected())
                .build();

        // Given in seconds: 12 * 60 * 60 = 43200.
        long cacheExpiration = 12 * 60 * 60; // default 12h
        // The settings built from the debugger state are applied first, so that they are the ones
        // read here.
        firebaseRemoteConfig.setConfigSettings(configSettings);
        // With a debugger attached, developer mode is on and a zero expiration makes every fetch
        // go to the server instead of the cache.
        if (firebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The listener is tied to the activity and runs after the fetch ends. Values are activated
        // only on success; on failure the getters below still return the previously active values
        // or defaults.
        firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(getActivity(), task -> {
            if (task.isSuccessful()) {
                firebaseRemoteConfig.activateFetched();
            }

            // Disable ads
            {
                String id = configEntity.getApp();
                id = id.replace("/", "");
                // Keys are built from the app id with slashes removed plus the version up to its
                // first "(". For example app "a/b" and version "1.2(34)" give the key
                // "ab_DisableAds_1.2".
                String key = id + "_DisableAds_" + configEntity.getVersion().split("\\(")[0];
                configEntity.setDisableAds(firebaseRemoteConfig.getBoolean(key));

                key = id + "_HideBannerBelowPlayer_" + configEntity.getVersion().split("\\(")[0];
                configEntity.setHideBannerBelowPlayer(firebaseRemoteConfig.getBoolean(key));

                key = id + "_HideTubeLogo";
                final boolean hideTubeLogo = firebaseRemoteConfig.getBoolean(key);
                // Only a true value is copied, so a remote false never clears a true that is
                // already set.
                if (hideTubeLogo) {
                    configEntity.setHideTubeLogo(hideTubeLogo);
                }

                key = id + "_ShowCastButton";
                final boolean showCastButton = firebaseRemoteConfig.getBoolean(key);
                if (showCastButton) {
                    configEntity.setShowCastButton(showCastButton);
                }
            }

            // Admob InterID with user id
            {
                String id = configEntity.getApp();
                id = id.replace("/", "");
                String key = id + "_AdmobInterID";
                final String value = firebaseRemoteConfig.getString(key);
                String[] values = value.split("/");
                // The value is kept only if it contains a "/". For "x/y" the whole string becomes
                // the interstitial id and "y" is set as the AdmobInterUser analytics property.
                if (values.length > 1) {
                    configEntity.setAdmobInterID(value);
                    FirebaseAnalytics.getInstance(getContext()).setUserProperty("AdmobInterUser", values[1]);
                }
            }

            // Banner AdUnitId
            {
                String id = configEntity.getApp();
                id = id.replace("/", "");
                String key = id + "_BannerID";
                final String value = firebaseRemoteConfig.getString(key);
                // Values of ten characters or fewer, including an empty one when the key is unset,
                // leave the current banner id unchanged.
                if (value.length() > 10) {
                    configEntity.setAdmobID(value);
                }
            }

            // The banner is chosen only after the config above is updated, so the disable flag and
            // banner id read by the loaders are the fresh ones.
            if (configEntity.getAdsSource() == 0) {
                loadBanner(rootView);
            } else {
                loadFBBanner(rootView);
            }
        });
    }

    /**
     * Shows or hides the AdMob banner in the llAds strip and adjusts the pager's bottom margin to
     * match.
     */
    void loadBanner(final View rootView) {
        // The fetch callback can run after the fragment is detached; with no context there is
        // nothing to build the views with.
        if (getContext() == null)
            return;

        final LinearLayout llAds = rootView.findViewById(R.id.llAds);
        Helper helper = new Helper(null, getContext());
        // Minutes since the first run date stored by Helper.
        long minsDifference = Helper.getMinsDifference(helper.readFirstRunDate(), new Date());

        // Ads are hidden if the app was first run less than 720 minutes ago and
        // Helper.todaySmallerThanADate() holds, or if ads are disabled. For example, a first run
        // 180 minutes ago gives 180 < 720, so the date check decides.
        if ((minsDifference < 12 * 60 && Helper.todaySmallerThanADate()) || configEntity.isDisableAds()) {
            llAds.setVisibility(View.GONE);
            // With the strip gone, the pager's bottom margin is removed so it fills the space.
            helper.setViewMargins(getContext(), viewPager.getLayoutParams(), 0, 0, 0, 0, viewPager);
            return;
        } else {
            // A bottom margin of 70 keeps the pager's content clear of the banner strip.
            helper.setViewMargins(getContext(), viewPager.getLayoutParams(), 0, 0, 0, 70, viewPager);
            llAds.setVisibility(View.VISIBLE);
            // A new AdView is built on every call, and removeAllViews below discards the previous
            // one, so the container never holds more than one banner. onDestroyView destroys it.
            adView = new AdView(getContext());
            // A configured unit id is used when present; otherwise a fixed id is set.
            if (!configEntity.getAdmobID().equals("")) {
                adView.setAdUnitId(configEntity.getAdmobID());
            } else {
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            }
            Log.i(TAG, "Banner ID:" + configEntity.getAdmobID());
            adView.setAdSize(AdSize.SMART_BANNER);

            // Add the AdMob test devices.
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("EF06B57965A9779D992D0955FB6217F7")
                    .addTestDevice("DAF466E43FD845C31EE25F3430DE8BD1")
                    .addTestDevice("12FF153DF00233D72E2804B4C639031C")
                    .addTestDevice("FECD181C6F7C60874D5F48440236F8D6")
                    .addTestDevice("B2ED2892D88499693B69910F310271F0")
                    .addTestDevice("C3D8D3A5A56B03C9793B73022736F5AC")
                    .addTestDevice("17F5357C372A663050B342CA62D8EC9E")
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("3265C6CB118FC14C013AA7531E4BF657")
                    .build();

            llAds.removeAllViews();
            llAds.addView(adView);
            adView.loadAd(request);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdLoaded() {
                    // Log the class name of the mediation adapter that returned a successful ad.
                    if (adView != null && adView.getMediationAdapterClassName() != null) {
                        // The listener reads the field, so the null check guards against a field
                        // that no longer holds a view.
                        Log.i("Mediation Class", adView.getMediationAdapterClassName());
                    }
                }
            });
        }
    }

    /**
     * Facebook counterpart of loadBanner, with the same hide rules and margins but a single reused
     * banner.
     */
    void loadFBBanner(final View rootView) {
        if (getContext() == null)
            return;

        final LinearLayout llAds = rootView.findViewById(R.id.llAds);
        Helper helper = new Helper(null, getContext());
        long minsDifference = Helper.getMinsDifference(helper.readFirstRunDate(), new Date());

        if ((minsDifference < 12 * 60 && Helper.todaySmallerThanADate()) || configEntity.isDisableAds()) {
            // hide ad
            llAds.setVisibility(View.GONE);
            helper.setViewMargins(getContext(), viewPager.getLayoutParams(), 0, 0, 0, 0, viewPager);
            return;
        } else {
            // show ad
            helper.setViewMargins(getContext(), viewPager.getLayoutParams(), 0, 0, 0, 70, viewPager);
            llAds.setVisibility(View.VISIBLE);
            // Only one Facebook banner is kept. Later calls on the same view only refresh
            // visibility and margins, unless onError has cleared the field; a rebuilt view or a
            // cleared field gets a new one.
            if (fbBanner != null && fbBanner.getParent() == llAds) {
                return;
            }

            // The banner uses the Facebook placement id from the config and a 50-height size.
            fbBanner = new com.facebook.ads.AdView(getContext(), configEntity.getFBBannerID(), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

            llAds.removeAllViews();
            if (fbBanner != null) {
                llAds.addView(fbBanner);
            }

            // Set an AdListener for the AdView
            fbBanner.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (Debug.isDebuggerConnected()) {
                        Toast.makeText(getContext(), "Error: " + adError.getErrorMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                    // Clearing the field makes the next call build a new banner rather than keep a
                    // failed one.
                    fbBanner = null;
                    llAds.setVisibility(View.GONE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (Debug.isDebuggerConnected()) {
                        Toast.makeText(getContext(), "Ad loaded!", Toast.LENGTH_LONG).show();
                    }
                    llAds.setVisibility(View.VISIBLE);
                    // Raises the strip over sibling views so the loaded ad is not covered.
                    llAds.bringToFront();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    if (Debug.isDebuggerConnected()) {
                        Toast.makeText(getContext(), "Impression logged!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            fbBanner.loadAd();
        }
    }

    @Override
    public void onDestroyView() {
        // The banners live in this view, so they end with it.
        if (adView != null) {
            adView.destroy();
        }
        if (fbBanner != null) {
            fbBanner.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Traces the call only when the base class DEBUG flag is on.
        if (DEBUG) Log.d(TAG, "onCreateOptionsMenu() called with: menu = [" + menu + "], inflater = [" + inflater + "]");
        inflater.inflate(R.menu.main_fragment_menu, menu);

        final ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar != null) {
            // This is the root screen, so the up arrow is hidden.
            supportActionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                // Opens search in the currently selected service with an empty query.
                NavigationHelper.openSearchFragment(
                        getFragmentManager(),
                        ServiceHelper.getSelectedServiceId(activity),
                        "");
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Tabs
    RecomFragment recomFragment;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with taps on the tab bar.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Maps pager positions to fragments. Four tabs: recommendations, main page, subscriptions,
     * bookmarks. Three tabs, when only subscriptions are chosen or trending is hidden:
     * recommendations, subscriptions, bookmarks.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Built once and reused, so recreating the adapter does not drop the
                    // recommendation fragment's state.
                    if (recomFragment == null) {
                        recomFragment = new RecomFragment();
                    }
                    recomFragment.setTitle("dddd");
                    return recomFragment;
                case 1:
                    if (isSubscriptionsPageOnlySelected()
                            || configEntity.isHideTrending())
                        return new SubscriptionFragment();
                    else
                        return getMainPageFragment();
                case 2:
                    // Same test as isSubscriptionsPageOnlySelected, written inline using
                    // getActivity instead of the activity field.
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.main_page_content_key), getString(R.string.blank_page_key)).equals(getString(R.string.subscription_page_key))
                            || configEntity.isHideTrending())
                        return new BookmarkFragment();
                    else
                        return new SubscriptionFragment();
                case 3:
                    return new BookmarkFragment();
            }

            // Any position outside 0 to 3 gets an empty page.
            return new BlankFragment();
        }

        @Override
        public int getCount() {
            // Must match the icon setup in initViews, which sets icons for exactly this many tabs.
            return isSubscriptionsPageOnlySelected() || configEntity.isHideTrending() ? 3 : 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Empty titles leave the tabs showing only the icons set in initViews.
            return "";
        }
    }

    private boolean isSubscriptionsPageOnlySelected() {
        // An unset preference defaults to the blank page key, so it counts as not
        // subscriptions-only.
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(
                getString(R.string.main_page_content_key),
                getString(R.string.blank_page_key))
                .equals(getString(R.string.subscription_page_key));
    }

    /**
     * Builds the front page chosen in preferences: blank, a kiosk, the feed, or a channel, each
     * marked as the front page.
     */
    private Fragment getMainPageFragment() {
        // Without an activity the preferences cannot be read, so an empty page is returned.
        if (getActivity() == null) {
            return new BlankFragment();
        }

        try {
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Any stored value that matches none of the four keys below falls through to the empty
            // page at the end.
            String defaultTab = defaultPreferences.getString(getString(R.string.main_page_content_key), getString(R.string.main_page_selectd_kiosk_id));

            if (defaultTab.equals(getString(R.string.blank_page_key))) {
                return new BlankFragment();
            } else if (defaultTab.equals(getString(R.string.kiosk_page_key))) {
                // The kiosk uses the stored service id, or the fallback service, and the stored
                // kiosk id, or "Trending".
                KioskFragment fragment = KioskFragment.getInstance(
                        defaultPreferences.getInt(getString(R.string.main_page_selected_service), FALLBACK_SERVICE_ID),
                        defaultPreferences.getString(getString(R.string.main_page_selectd_kiosk_id), "Trending"));
                fragment.useAsFrontPage(true);
                return fragment;
            } else if (defaultTab.equals(getString(R.string.feed_page_key))) {
                FeedFragment fragment = new FeedFragment();
                fragment.useAsFrontPage(true);
                return fragment;
            } else if (defaultTab.equals(getString(R.string.channel_page_key))) {
                // The channel uses the stored service, URL and name, each with a fixed default
                // when unset.
                ChannelFragment fragment = ChannelFragment.getInstance(
                        defaultPreferences.getInt(getString(R.string.main_page_selected_service), FALLBACK_SERVICE_ID),
                        defaultPreferences.getString(getString(R.string.main_page_selected_channel_url), "https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ"),
                        defaultPreferences.getString(getString(R.string.main_page_selected_channel_name), "Music"));
                fragment.useAsFrontPage(true);
                return fragment;
            }
        } catch (Exception e) {
            // Any failure while building the front page is reported through ErrorActivity and
            // Crashlytics, and an empty page is shown instead.
            ErrorActivity.reportError(activity,
                    e,
                    activity.getClass(),
                    null,
                    ErrorActivity.ErrorInfo.make(UserAction.UI_ERROR,
                            "none",
                            "",
                            R.string.app_ui_crash));
            Crashlytics.log(e.getMessage());
        }

        return new BlankFragment();
    }

    @Override
    public boolean onBackPressed() {
        Toast.makeText(getContext(), "fff", Toast.LENGTH_LONG);
        // Returning false lets the activity handle the press when no recommendation tab exists
        // yet; otherwise that tab decides.
        if (recomFragment == null)
            return false;
        else
            return recomFragment.onBackPressed();
    }
}
