// Stand-in for a Facebook Audience Network banner: no ad server can be reached, so every load
// fails, later, on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Ends the banner; its listener hears nothing more. */
    public void destroy() {
        adListener = null;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onError(this, new AdError("Network Error"));
            }
        });
    }
}
