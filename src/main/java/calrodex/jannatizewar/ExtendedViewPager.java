/*
 * A pager that lets a touched image view take horizontal drags, and starts a new interstitial each
 * time it is asked about an image view.
 */
package calrodex.jannatizewar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ExtendedViewPager extends ViewPager {

    /**
     * Context used to create the interstitial ad
     */
    Context context;
    /**
     * Null until canScroll first sees an image view; then replaced on each such call.
     */
    private InterstitialAd interstitial;


    public ExtendedViewPager(Context context) {
        super(context);
        this.context = context;
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * Called repeatedly during drags. Each call on an image replaces the interstitial with a new
     * instance and loads it.
     */
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        if (view instanceof TouchImageView) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX2");
          interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    displayInterstitial();
                }

            });
            interstitial.loadAd(new AdRequest.Builder().build());
          // The sign of dx is flipped before asking the image; true keeps the drag inside the
          // image rather than turning the page.
          return ((TouchImageView) view).canScrollHorizontallyFroyo(-dx);
        }
        else{
            // Any other view gets the stock pager check.
            return super.canScroll(view, checkV, dx, x, y);
        }
    }



    /**
     * Must not run before an image canScroll call, since the field is null until then.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
