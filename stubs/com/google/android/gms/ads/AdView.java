// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the banner is a
// placeholder bar with the word "Ad", and nothing contacts a server.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This is a TextView here, whereas the SDK's AdView is a ViewGroup; that difference is what lets
 * getText read the word "Ad".
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Like a real load, this finishes later on the main thread. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(this::showPlaceholder);
    }

    /** A solid bar with the word "Ad"; the interstitial shows it full-screen. */
    void showPlaceholder() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }
}
