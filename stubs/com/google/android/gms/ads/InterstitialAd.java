// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial is a
// full-screen placeholder dialog with the word "Ad", and nothing contacts a server.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /**
     * The id is ignored here, whereas the SDK needs it set before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Finishes later on the main thread, so a listener set just after this call still hears it. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /** True from the end of a load until show. */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * This shows a dialog even before a load finishes, whereas the SDK shows nothing in that case.
     */
    public void show() {
        loaded = false;
        AdView placeholder = new AdView(context, null);
        placeholder.showPlaceholder();
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
