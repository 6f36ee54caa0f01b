/*
 * Robolectric tests of the main screen, launched through MainActivity each time. They cover the
 * tabs and pages, the front page picked from settings, and ads driven by the stub's PUBLISHED
 * remote values. They also cover error reporting, search and Back. Global's config and PUBLISHED
 * outlive a single test, so both are reset before each. The stub ad views fail every load later on
 * the main looper, so idle() is what delivers those failures.
 */
package org.bravoza.tube.fragments;

import static com.google.firebase.remoteconfig.FirebaseRemoteConfig.PUBLISHED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.onetv.mytube.R;

import org.bravoza.tube.BaseFragment;
import org.bravoza.tube.MainActivity;
import org.bravoza.tube.fragments.list.channel.ChannelFragment;
import org.bravoza.tube.fragments.list.kiosk.KioskFragment;
import org.bravoza.tube.fragments.list.search.SearchFragment;
import org.bravoza.tube.local.bookmark.BookmarkFragment;
import org.bravoza.tube.local.feed.FeedFragment;
import org.bravoza.tube.local.subscription.SubscriptionFragment;
import org.bravoza.tube.report.ErrorActivity;
import org.bravoza.tube.xuefeng.ConfigEntity;
import org.bravoza.tube.xuefeng.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * A fresh instance per test object, so setters called by the app during one test are checked
     * here and do not carry into another.
     */
    private final ConfigEntity config = new ConfigEntity();

    @Before
    public void resetAppState() {
        // The test that replaces configEntity with an anonymous subclass would otherwise leak its
        // hidden trending into later tests.
        Global.getInstance().configEntity = config;
        // PUBLISHED is static, so values put by one test would be fetched in the next.
        PUBLISHED.clear();
    }

    @Test
    public void mainScreenShowsFourTabsWithIconsUnderTheRecommendTitle() {
        MainActivity activity = launch();
        assertIcons(activity, R.drawable.ic_download, R.drawable.ic_hot, R.drawable.ic_channel, R.drawable.ic_bookmark);
        assertTrue(page(activity, 0) instanceof RecomFragment);
        assertTrue(page(activity, 3) instanceof BookmarkFragment);
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Recommend", actionBar.getTitle());
        // A zero DISPLAY_HOME_AS_UP bit means no up arrow on the main screen.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void mainPageComesFromTheSettings() {
        // commit writes synchronously, so the activity launched next reads these values.
        preferences().putString(key(R.string.main_page_content_key), key(R.string.kiosk_page_key))
                .putInt(key(R.string.main_page_selected_service), 3)
                .putString(key(R.string.main_page_selectd_kiosk_id), "Top 50").commit();
        Bundle kiosk = frontPage(KioskFragment.class);
        assertEquals(3, kiosk.getInt("serviceId"));
        assertEquals("Top 50", kiosk.getString("kioskId"));

        // clear in the same editor drops every earlier key before the put applies, so service id
        // and kiosk id fall back to their defaults. The channel page then expects service 0.
        preferences().clear().putString(key(R.string.main_page_content_key), key(R.string.channel_page_key)).commit();
        Bundle channel = frontPage(ChannelFragment.class);
        assertEquals(0, channel.getInt("serviceId"));
        assertEquals("https://www.youtube.com/channel/UC-9-kyTW8ZkZNDHQJ6FgpwQ", channel.getString("url"));
        assertEquals("Music", channel.getString("name"));

        // No clear here: only the content key changes, and it is read fresh by a new launch inside
        // frontPage.
        preferences().putString(key(R.string.main_page_content_key), key(R.string.feed_page_key)).commit();
        frontPage(FeedFragment.class);
    }

    @Test
    public void subscriptionsOnlyOrHiddenTrendingLeavesThreePages() {
        preferences().putString(key(R.string.main_page_content_key), key(R.string.subscription_page_key)).commit();
        MainActivity activity = launch();
        // Three icons instead of four: the hot tab is gone, so the subscription page moves to
        // position 1 and bookmarks to 2.
        assertIcons(activity, R.drawable.ic_download, R.drawable.ic_channel, R.drawable.ic_bookmark);
        assertTrue(page(activity, 1) instanceof SubscriptionFragment);
        assertTrue(page(activity, 2) instanceof BookmarkFragment);

        preferences().clear().commit();
        // ConfigEntity has no setter for hideTrending, so an override is the only way to turn it
        // on.
        Global.getInstance().configEntity = new ConfigEntity() {
            @Override
            public boolean isHideTrending() {
                return true;
            }
        };
        assertIcons(launch(), R.drawable.ic_download, R.drawable.ic_channel, R.drawable.ic_bookmark);
    }

    @Test
    public void brokenMainPageSettingIsReportedAndLeavesTheFrontPageBlank() {
        // The service is stored as a String where an int is expected. Reading it with getInt
        // throws ClassCastException, which the report must carry.
        preferences().putString(key(R.string.main_page_content_key), key(R.string.kiosk_page_key))
                .putString(key(R.string.main_page_selected_service), "YouTube").commit();
        MainActivity activity = launch();
        assertTrue(page(activity, 1) instanceof BlankFragment);

        Intent report = shadowOf(activity).getNextStartedActivity();
        // Starts ErrorActivity with the very intent the main screen sent. The content view's first
        // child is its ScrollView, and that child's first child is the report TextView.
        ViewGroup content = Robolectric.buildActivity(ErrorActivity.class, report).setup().get()
                .findViewById(android.R.id.content);
        String shown = ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
        // This matches ErrorActivity's layout: the message text, a blank line, then the user
        // action's name on its own line.
        assertTrue(shown.startsWith(key(R.string.app_ui_crash) + "\n\nUI_ERROR\n"));
        assertTrue(shown.contains(ClassCastException.class.getName()));
    }

    @Test
    public void adsDisabledRemotelyHideTheBanner() {
        PUBLISHED.put("onetvmytube_DisableAds_1.0", "true");
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.llAds).getVisibility());
        // With the banner gone, the pager keeps no bottom margin to make room for it.
        assertEquals(0, pagerBottomMargin(activity));
    }

    @Test
    public void publishedAdIdsReachTheConfigAndOneBannerIsShown() {
        PUBLISHED.put("onetvmytube_BannerID", "ca-app-pub-1/22");
        PUBLISHED.put("onetvmytube_AdmobInterID", "ca-app-pub-3/user");
        MainActivity activity = launch();
        assertEquals("ca-app-pub-1/22", config.getAdmobID());
        assertEquals("ca-app-pub-3/user", config.getAdmobInterID());

        ViewGroup ads = activity.findViewById(R.id.llAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // The margin is 70 dp turned into pixels and rounded. At density 2.0 this gives 140, at
        // 1.5 it gives 105.
        assertEquals(Math.round(70 * activity.getResources().getDisplayMetrics().density), pagerBottomMargin(activity));
    }

    @Test
    public void shortBannerIdAndInterIdWithoutSlashAreIgnored() {
        // Neither value contains a slash, so both are rejected and the config keeps its empty
        // defaults.
        PUBLISHED.put("onetvmytube_BannerID", "ca-app-pub");
        PUBLISHED.put("onetvmytube_AdmobInterID", "ca-app-pub-3");
        launch();
        assertEquals("", config.getAdmobID());
        assertEquals("", config.getAdmobInterID());
    }

    @Test
    public void facebookBannerFollowsTheViewAndIsDroppedOnItsLoadError() {
        MainActivity activity = launch();
        MainFragment fragment = shown(activity);
        fragment.loadFBBanner(fragment.getView());
        // Search rebuilds the view while the banner still loads; then the new view's remote-config
        // completion loads the banner, as it does with ads source 1.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // Runs the replace at once, so Back finds the search screen on the back stack and pops it.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        fragment.loadFBBanner(fragment.getView());
        ViewGroup ads = fragment.getView().findViewById(R.id.llAds);
        // Only one banner is in the rebuilt view, though two loads were started.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);

        // Delivers the stub's posted load error. The test expects the banner to be dropped and its
        // container hidden.
        idle();
        assertNull(fragment.fbBanner);
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void searchOpensForTheSelectedServiceAndBackReturns() {
        // Stored as an int under the key that ServiceHelper reads.
        preferences().putInt(key(R.string.current_service_key), 2).commit();
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        idle();
        Bundle search = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getArguments();
        assertEquals(2, search.getInt("serviceId"));
        // An empty query, since the menu opens search without text.
        assertEquals("", search.getString("query"));

        activity.onBackPressed();
        idle();
        assertTrue(shown(activity).isVisible());
    }

    @Test
    public void backGoesThroughTheRecommendPageThenToTheActivity() {
        MainActivity activity = launch();
        FragmentManager recommendPages = page(activity, 0).getChildFragmentManager();
        // Puts an entry on the Recommend page's own back stack, so the first Back has something to
        // pop.
        recommendPages.beginTransaction().add(new BlankFragment(), "opened").addToBackStack(null).commit();
        idle();

        activity.onBackPressed();
        idle();
        assertNull(recommendPages.findFragmentByTag("opened"));
        assertFalse(activity.isFinishing());

        // Nothing is left to pop, so Back reaches the activity, which finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static MainActivity launch() {
        // setupActivity runs the activity up to visible. The idle that follows runs work posted to
        // the main looper during startup.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainFragment shown(MainActivity activity) {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    private static Fragment page(MainActivity activity, int position) {
        return shown(activity).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /**
     * Launches a new activity each call, so the settings committed just before are read. The front
     * page is expected at position 1.
     */
    private static Bundle frontPage(Class<? extends BaseFragment> pageClass) {
        Fragment page = page(launch(), 1);
        // getClass equality, not instanceof, so a subclass of the expected page fails.
        assertEquals(pageClass, page.getClass());
        assertTrue(((BaseFragment) page).useAsFrontPage);
        return page.getArguments();
    }

    private static void assertIcons(MainActivity activity, int... icons) {
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        // Checks the tab count first, so extra or missing tabs fail before the icons are compared.
        assertEquals(icons.length, tabs.getTabCount());
        for (int i = 0; i < icons.length; i++) {
            // Robolectric records the resource id each drawable was created from; that id is
            // compared with the expected one.
            assertEquals(icons[i], shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
    }

    private static int pagerBottomMargin(MainActivity activity) {
        return ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.pager).getLayoutParams()).bottomMargin;
    }

    /**
     * Each call opens a new editor, so nothing is stored until that editor's commit.
     */
    private static SharedPreferences.Editor preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /**
     * Preference keys are string resources, resolved here to the text stored as the key.
     */
    private static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
