/*
 * Launches the app from its manifest launcher intent with native graphics, follows the splash to
 * the welcome slides and pages through them. Each screen reached goes through show(), which prints
 * the visible texts, lays the decor view out at 480 x 800, draws it into a bitmap and writes a
 * numbered PNG. There is no ServerRule here, so Koin is stopped in an @After method instead.
 */
package com.velnorix.dims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.velnorix.dimsplus.utils.DPPrefManager;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as Android runs it: the launcher activity of the real manifest, with MyApplication. Each screen reached
 * is printed (its class and the texts it shows) and drawn to target/screens/ (README: "Start the app").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Numbers the printed screens and PNG names; the first screen shown is number 1.
     */
    private int shot;

    @After
    public void stopKoin() {
        // Each test's application starts Koin, so stopping it here lets the next test's
        // application start it again.
        GlobalContext.INSTANCE.stopKoin();
    }

    /** A doctor whose BMDC is verified (IS_PLUS, set at login) passes the splash to the welcome slides. */
    @Test
    public void launcherReachesWelcomeSlides() {
        Context context = RuntimeEnvironment.getApplication();
        // IS_PLUS is set before launch, so the splash reads it when it starts.
        new DPPrefManager(context).setIS_PLUS(true);

        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        assertEquals(SplashActivity.class, splash.getClass());
        // Advancing the looper clock by 1.1 s lets the splash's delayed forward run before it is
        // followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Activity welcome = follow(splash);
        assertEquals(WelcomeSlide.class, welcome.getClass());
        ViewPager pager = welcome.findViewById(R.id.view_pager);
        // Two pages: one next moves to page 1, whose button then reads "Go", and prev returns to
        // page 0.
        assertEquals(2, pager.getAdapter().getCount());
        welcome.findViewById(R.id.iv_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Go", ((TextView) welcome.findViewById(R.id.next_text)).getText().toString());
        show(welcome);
        welcome.findViewById(R.id.iv_prev).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    private Activity launch(Intent intent) {
        assertNotNull(intent);
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // visible() attaches the window, so the decor view can be measured and drawn by show.
            Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
            show(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no activity", next);
        return launch(next);
    }

    private void show(Activity activity) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("[screen " + (++shot) + "] " + activity.getClass().getSimpleName() + ":" + texts);
        // EXACTLY specs fix the root at 480 by 800 whatever its content wants, matching the
        // bitmap's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // If the directory cannot be made, opening the stream below throws and is caught there.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(
                new File(dir, String.format("%02d-%s.png", shot, activity.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failure while writing the picture is only printed, so the test goes on.
            System.out.println("  (no picture: " + e + ")");
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Returning on any non-visible view (INVISIBLE or GONE) also skips its children, so hidden
        // subtrees add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and each shown text is prefixed with " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
