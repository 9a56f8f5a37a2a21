/*
 * Hosts a swipeable full-screen gallery of drawable images with a banner ad and an interstitial
 * ad. onCreate builds one ad request and stores it and the interstitial in static fields, then
 * gives the pager a TouchImageAdapter that makes one TouchImageView per page. The adapter reads
 * those static fields, so onCreate must run before any page is destroyed. Whenever a page is
 * destroyed, the shared interstitial is reloaded and shown if ready, and the listener set in
 * onCreate shows it again each time a load finishes.
 */
package calrodex.jannatizewar;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ActivityGallry3 extends Activity {

    /**
     * Static so that the static nested adapter can reach it; it is replaced on each onCreate and
     * stays null until then.
     */
    private static InterstitialAd interstitial;
    /**
     * Built once in onCreate and reused for the banner, the first interstitial load and every
     * later reload from destroyItem.
     */
    private static AdRequest adRequest;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager_example);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXX1");
        AdView adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // The banner and the interstitial both load with this same request object.
        adView.loadAd(adRequest);
        interstitial.loadAd(adRequest);
        // Each finished load, including the reloads started from destroyItem, calls
        // displayInterstitial, so the ad shows as soon as it is ready.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }

        });

        // ExtendedViewPager replaces the plain pager so drags on a zoomed image can scroll the
        // image instead of turning the page.
        ExtendedViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TouchImageAdapter());
    }

    /**
     * Shows the ad only when a load has completed; if not, nothing happens and the pending load's
     * listener shows it later.
     */
    public static void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Serves one page per entry in images, building each view on demand and dropping it when the
     * pager discards the page.
     */
    static class TouchImageAdapter extends PagerAdapter {


        /**
         * Ordered resource ids, 146 entries (image201 to image346), so valid positions run from 0
         * to 145 and the array order is the swipe order.
         */
        private static int[] images = {
                R.drawable.image201,
                R.drawable.image202,
                R.drawable.image203,
                R.drawable.image204,
                R.drawable.image205,
                R.drawable.image206,
                R.drawable.image207,
                R.drawable.image208,
                R.drawable.image209,
                R.drawable.image210,
                R.drawable.image211,
                R.drawable.image212,
                R.drawable.image213,
                R.drawable.image214,
                R.drawable.image215,
                R.drawable.image216,
                R.drawable.image217,
                R.drawable.image218,
                R.drawable.image219,
                R.drawable.image220,
                R.drawable.image221,
                R.drawable.image222,
                R.drawable.image223,
                R.drawable.image224,
                R.drawable.image225,
                R.drawable.image226,
                R.drawable.image227,
                R.drawable.image228,
                R.drawable.image229,
                R.drawable.image230,
                R.drawable.image231,
                R.drawable.image232,
                R.drawable.image233,
                R.drawable.image234,
                R.drawable.image235,
                R.drawable.image236,
                R.drawable.image237,
                R.drawable.image238,
                R.drawable.image239,
                R.drawable.image240,
                R.drawable.image241,
                R.drawable.image242,
                R.drawable.image243,
                R.drawable.image244,
                R.drawable.image245,
                R.drawable.image246,
                R.drawable.image247,
                R.drawable.image248,
                R.drawable.image249,
                R.drawable.image250,
                R.drawable.image251,
                R.drawable.image252,
                R.drawable.image253,
                R.drawable.image254,
                R.drawable.image255,
                R.drawable.image256,
                R.drawable.image257,
                R.drawable.image258,
                R.drawable.image259,
                R.drawable.image260,
                R.drawable.image261,
                R.drawable.image262,
                R.drawable.image263,
                R.drawable.image264,
                R.drawable.image265,
                R.drawable.image266,
                R.drawable.image267,
                R.drawable.image268,
                R.drawable.image269,
                R.drawable.image270,
                R.drawable.image271,
                R.drawable.image272,
                R.drawable.image273,
                R.drawable.image274,
                R.drawable.image275,
                R.drawable.image276,
                R.drawable.image277,
                R.drawable.image278,
                R.drawable.image279,
                R.drawable.image280,
                R.drawable.image281,
                R.drawable.image282,
                R.drawable.image283,
                R.drawable.image284,
                R.drawable.image285,
                R.drawable.image286,
                R.drawable.image287,
                R.drawable.image288,
                R.drawable.image289,
                R.drawable.image290,
                R.drawable.image291,
                R.drawable.image292,
                R.drawable.image293,
                R.drawable.image294,
                R.drawable.image295,
                R.drawable.image296,
                R.drawable.image297,
                R.drawable.image298,
                R.drawable.image299,
                R.drawable.image300,
                R.drawable.image301,
                R.drawable.image302,
                R.drawable.image303,
                R.drawable.image304,
                R.drawable.image305,
                R.drawable.image306,
                R.drawable.image307,
                R.drawable.image308,
                R.drawable.image309,
                R.drawable.image310,
                R.drawable.image311,
                R.drawable.image312,
                R.drawable.image313,
                R.drawable.image314,
                R.drawable.image315,
                R.drawable.image316,
                R.drawable.image317,
                R.drawable.image318,
                R.drawable.image319,
                R.drawable.image320,
                R.drawable.image321,
                R.drawable.image322,
                R.drawable.image323,
                R.drawable.image324,
                R.drawable.image325,
                R.drawable.image326,
                R.drawable.image327,
                R.drawable.image328,
                R.drawable.image329,
                R.drawable.image330,
                R.drawable.image331,
                R.drawable.image332,
                R.drawable.image333,
                R.drawable.image334,
                R.drawable.image335,
                R.drawable.image336,
                R.drawable.image337,
                R.drawable.image338,
                R.drawable.image339,
                R.drawable.image340,
                R.drawable.image341,
                R.drawable.image342,
                R.drawable.image343,
                R.drawable.image344,
                R.drawable.image345,
                R.drawable.image346,

        };

        @Override
        public int getCount() {
            // The page count comes straight from the array length, so adding or removing an id
            // changes the page count with no other edits.
            return images.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A fresh view is made for every instantiation; views are never reused between
            // positions.
            TouchImageView img = new TouchImageView(container.getContext());
            // The pager only asks for positions below getCount, so the index stays within the
            // array.
            img.setImageResource(images[position]);
            // The view must be added to the container here, because the pager expects
            // instantiateItem to attach the page itself.
            container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The view itself serves as the page key, which is why isViewFromObject can compare by
            // identity.
            return img;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Runs each time the pager discards an off-screen page, so ordinary swiping keeps
            // restarting the interstitial load.
            interstitial.loadAd(adRequest);
            // If a load had already finished the ad shows now; otherwise the onCreate listener
            // shows it when the new load completes.
            displayInterstitial();

            // The key is the view returned by instantiateItem, so it can be cast and removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check matches the key returned by instantiateItem, which is the view
            // itself.
            return view == object;
        }

    }
}
