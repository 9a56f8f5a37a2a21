/*
 * Drives the launched gallery under Robolectric with built touch events, and checks paging, pinch
 * zoom, panning and when ad placeholders appear. Every test begins from the activity that
 * LaunchGallery.launch starts. touch builds events with one or two pointers and moves the clock
 * forward, drag turns these into a ten-step swipe and runs the pager's settle, and bounds reads
 * where an image's matrix puts it. The ad tests count the dialogs that ShadowDialog has seen,
 * since the interstitial stub shows each ad as a dialog.
 */
package calrodex.jannatizewar;

import static calrodex.jannatizewar.LaunchGallery.imageName;
import static calrodex.jannatizewar.LaunchGallery.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE;
    /**
     * Pointer index 1 sits in the action's index bits, which start at bit 8, so these two
     * constants are the second finger going down and going up.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << 8;
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << 8;

    private Activity activity;
    private ExtendedViewPager pager;

    @Before
    public void start() throws Exception {
        activity = LaunchGallery.launch();
        pager = activity.findViewById(R.id.view_pager);
    }

    /** One event 20 ms after the last, with a pointer at each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < coords.length; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Each event gets its own later time, so anything that reads timing sees a steady 20 ms
        // step instead of events that all share one instant.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20);
        // The id array names pointers 0 and 1, and only coords.length of them are read, so this
        // helper supports at most two fingers.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                coords.length, new int[] {0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A slow drag across the pager, which then settles. */
    private void drag(float fromX, float toX) {
        for (int i = 0; i <= 10; i++) {
            // The swipe is eleven events: a down at fromX, then ten moves in equal steps. For
            // example, going from 240 to 80 moves 16 px per step.
            touch(pager, i == 0 ? DOWN : MOVE, fromX + (toX - fromX) * i / 10, 200);
        }
        touch(pager, MotionEvent.ACTION_UP, toX, 200);
        // Nothing draws under Robolectric, so the scroll is run on here as each frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        // This last idle runs anything that the settle posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks whether any child view of the pager still shows the image, which is how the test sees
     * that pages far behind have been dropped.
     */
    private boolean holds(String image) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (imageName((TouchImageView) pager.getChildAt(i)).equals(image)) {
                return true;
            }
        }
        return false;
    }

    private static RectF bounds(TouchImageView image) {
        // Maps the drawable's bounds through the view's own matrix, so the test measures what is
        // drawn without calling TouchImageView's private code.
        RectF r = new RectF(image.getDrawable().getBounds());
        image.getImageMatrix().mapRect(r);
        return r;
    }

    @Test
    public void launcherOpensGalleryOnFirstOf146Images() {
        assertTrue(activity instanceof ActivityGallry3);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(146, pager.getAdapter().getCount());
        assertEquals("image201", imageName(shown(pager)));
    }

    @Test
    public void swipesPageThroughImagesInOrderAndStopAtTheLast() {
        drag(240, 80);
        drag(240, 80);
        // Two swipes from page 0 land on page 2; page p shows image(201 + p).
        assertEquals("image203", imageName(shown(pager)));
        assertFalse(holds("image201"));
        drag(80, 240);
        drag(80, 240);
        assertEquals("image201", imageName(shown(pager)));
        // Page p reaches image(201 + p) up to page 145, which shows image346. The drag made on the
        // last pass must leave image346 in place, showing that paging stops there.
        for (int page = 1; page <= 146; page++) {
            drag(240, 80);
            assertEquals("image" + Math.min(201 + page, 346), imageName(shown(pager)));
        }
    }

    @Test
    public void pinchZoomsThenDragPansUntilTheEdgeAndThenPages() {
        TouchImageView image = shown(pager);
        float fitWidth = bounds(image).width();
        touch(pager, DOWN, 160, 200);
        // The spread goes from 50 to 100 on the next move, which doubles the zoom.
        touch(pager, SECOND_DOWN, 160, 200, 160, 250);
        touch(pager, MOVE, 160, 200, 160, 300);
        touch(pager, SECOND_UP, 160, 200, 160, 300);
        touch(pager, MotionEvent.ACTION_UP, 160, 200);
        assertEquals(2 * fitWidth, bounds(image).width(), 0.01);
        float right = bounds(image).right;
        drag(210, 110);
        // The image still has room on both sides, so a 100 px drag pans it exactly 100 px.
        assertEquals(right - 100, bounds(image).right, 0.01);
        drag(190, 130);
        // This drag would carry the image past its edge, so the clamp holds the right edge at the
        // view's side, 320, and the page stays at 0.
        assertEquals(320, bounds(image).right, 0.01);
        assertEquals(0, pager.getCurrentItem());
        drag(240, 80);
        // With the right edge already reached, the same swipe now turns the page.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void imageZoomsWithinLimitsAndKeepsToItsEdges() {
        // This is a standalone view of 320 x 400, outside the pager; calling layout gives it a
        // size and so runs onSizeChanged.
        TouchImageView image = new TouchImageView(RuntimeEnvironment.getApplication());
        image.setImageResource(R.drawable.image201);
        image.layout(0, 0, 320, 400);
        touch(image, DOWN, 100, 200);
        touch(image, MOVE, 300, 200);
        // 48 x 64 fits as 300 x 400 and stays centred across.
        assertEquals(10, bounds(image).left, 0.01);
        assertFalse(image.canScrollHorizontallyFroyo(-1) || image.canScrollHorizontallyFroyo(1));
        touch(image, SECOND_DOWN, 150, 200, 170, 200);
        touch(image, MOVE, 60, 200, 260, 200);
        // A spread going from 20 to 200 asks for 10x, which is capped at 3x the 300 px fit.
        assertEquals(TouchImageView.MAX_ZOOM * 300, bounds(image).width(), 0.01);
        touch(image, MOVE, 150, 200, 160, 200);
        // A spread going from 200 to 10 asks for 0.15x, which is clamped back to 1, and the image
        // is centred again at left 10.
        assertEquals(300, bounds(image).width(), 0.01);
        assertEquals(10, bounds(image).left, 0.01);
        touch(image, MOVE, 100, 200, 200, 200);
        touch(image, SECOND_UP, 100, 200, 200, 200);
        // After the second finger lifts, the focus is finger 0 at (100, 200). Moving it by (300,
        // 500) would leave gaps at the left and top, so shift pulls both edges back to 0.
        touch(image, MOVE, 400, 700);
        assertEquals(new RectF(0, 0, 900, 1200), bounds(image));
        assertFalse(image.canScrollHorizontallyFroyo(-1));
        assertTrue(image.canScrollHorizontallyFroyo(1));
    }

    @Test
    public void bannerShowsBelowThePager() {
        AdView banner = activity.findViewById(R.id.adView);
        assertEquals("Ad", banner.getText().toString());
        assertTrue(banner.isShown() && banner.getTop() >= pager.getBottom());
    }

    @Test
    public void interstitialShowsOnceLoadedAtStart() {
        // The ad load started during setup finishes on the main looper before this check, so its
        // dialog is already showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachDragAndEachDroppedPageShowAnotherInterstitial() {
        drag(240, 80);
        // The start-up ad plus one more for this drag.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The second drag also drops the first page.
        drag(240, 80);
        assertEquals(4, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void displayInterstitialShowsNothingUntilALoadFinishes() {
        ActivityGallry3.displayInterstitial();
        // Start-up's ad cleared the loaded flag and no later load has finished, so the count stays
        // at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
