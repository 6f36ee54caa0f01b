/*
 * Holds settings, mostly ads, that the app shares through Global. Ad ids default to empty strings
 * and the flags to false, until setters overwrite them. Some values only have getters, so a
 * subclass override is the only way to change them.
 */
package org.bravoza.tube.xuefeng;

/** The app's settings that the remote config can change. */
public class ConfigEntity {
    /**
     * Default values that stand until something replaces them; no setter exists for these.
     */
    private String app = "onetv/mytube";
    /** versionName(versionCode) of the manifest */
    private String version = "1.0(1)";
    private int adsSource = 0;
    /**
     * An empty id is the default until remote values are copied in through the setters.
     */
    private String admobID = "";
    private String admobInterID = "";
    private String fbBannerID = "";
    /**
     * The boolean flags start false, so ads show and trending is not hidden by default.
     */
    private boolean disableAds;
    private boolean hideBannerBelowPlayer;
    private boolean hideTubeLogo;
    private boolean showCastButton;
    private boolean hideTrending;

    public String getApp() {
        return app;
    }

    public String getVersion() {
        return version;
    }

    public int getAdsSource() {
        return adsSource;
    }

    public String getAdmobID() {
        return admobID;
    }

    public void setAdmobID(String admobID) {
        this.admobID = admobID;
    }

    public String getAdmobInterID() {
        return admobInterID;
    }

    public void setAdmobInterID(String admobInterID) {
        this.admobInterID = admobInterID;
    }

    public String getFBBannerID() {
        return fbBannerID;
    }

    public boolean isDisableAds() {
        return disableAds;
    }

    public void setDisableAds(boolean disableAds) {
        this.disableAds = disableAds;
    }

    public void setHideBannerBelowPlayer(boolean hideBannerBelowPlayer) {
        this.hideBannerBelowPlayer = hideBannerBelowPlayer;
    }

    public void setHideTubeLogo(boolean hideTubeLogo) {
        this.hideTubeLogo = hideTubeLogo;
    }

    public void setShowCastButton(boolean showCastButton) {
        this.showCastButton = showCastButton;
    }

    /**
     * There is no setter; the test overrides this method in an anonymous subclass to hide
     * trending.
     */
    public boolean isHideTrending() {
        return hideTrending;
    }
}
