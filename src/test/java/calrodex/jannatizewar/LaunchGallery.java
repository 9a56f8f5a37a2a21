/*
 * Holds the helpers the gallery tests share, plus a runnable start that prints what the opening
 * screen shows. launch looks up the launcher intent through the package manager and builds that
 * activity, so the tests follow the manifest instead of naming a class. shown and imageName then
 * find the current page's view and read which picture resource it holds.
 */
package calrodex.jannatizewar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the launcher's part, with Robolectric as the host, and prints what the screen
 * shows. Its name keeps it out of the default test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGallery {

    /** Starts the activity that the manifest's launcher entry names. */
    static Activity launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("calrodex.jannatizewar");
        // The class is loaded by reflection from the intent's component name, so a launcher entry
        // that is not an Activity fails here with ClassCastException.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // Calling setup() takes the activity through create, start and resume and makes it
        // visible, so the pager has been laid out when this returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The image on the pager's current page. */
    static TouchImageView shown(ExtendedViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side, one pager width apart, so page p's child starts at p *
            // width; the method gives null when that page has no child.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (TouchImageView) child;
            }
        }
        return null;
    }

    static String imageName(TouchImageView image) {
        // The shadow records which resource id the drawable was created from, and that id is
        // turned back into an entry name such as image201.
        return image.getResources().getResourceEntryName(
                shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        ExtendedViewPager pager = activity.findViewById(R.id.view_pager);
        System.out.println(activity.getClass().getSimpleName() + " shows "
                + imageName(shown(pager)) + " on page " + (pager.getCurrentItem() + 1) + " of "
                + pager.getAdapter().getCount());
    }
}
