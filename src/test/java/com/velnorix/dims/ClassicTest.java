/*
 * Drives the classic screens under Robolectric and checks what each one lists and which activity
 * it starts next. Each test seeds its state first: a pushed message, catalogue rows written
 * through DatabaseAdapter, history rows through DataAdapter, or a user id in PrefManager. It then
 * builds MainActivity or History and clicks through their views. The helpers idle the main looper
 * before looking up a fragment, because the tab click only queues the transaction. They also
 * inflate a row from the adapter so its text can be checked before the row is clicked.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.next;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.velnorix.dims.admobAdsUpdated.AdMobUtil;
import com.velnorix.dims.db.DataAdapter;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.TypeHolder;
import com.velnorix.dims.fragment.FavoriteDrugFragment;
import com.velnorix.dims.notification_utils.MyFirebaseMessagingService;
import com.velnorix.dims.notification_utils.NotificationFragment;
import com.velnorix.dimsplus.utils.DPUtilsKt;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The classic side's inbox and favourite tabs, history's herbal row and the sync line, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class ClassicTest {
    /**
     * JUnit applies this public rule field around each test method, so every test starts with its
     * own server object.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void theInboxTabListsAPushedMessageAndSurvivesARestartOfTheHome() {
        MyFirebaseMessagingService push = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The payload keys title and message are handed straight to onMessageReceived, and the
        // message text is what the inbox row is expected to show.
        push.onMessageReceived(new RemoteMessage(Map.of("title", "Welcome", "message", "New brands this week"), null));

        // The inbox is taken to be child 3 of the bottom bar, so reordering the bar's children
        // moves this click to another tab.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        assertInboxLists(home);

        // The second MainActivity is built fresh and never clicked, so it must open on the inbox
        // by itself and still list the one message.
        assertInboxLists(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void theFavouriteTabListsAStarredBrandAndHerbalAndOpensThem() {
        // History's first brand row and first herbal row are opened, and each detail screen's star
        // is tapped, so Napa and Tulsi Syrup become favourites.
        catalogue();
        openFromHistory(0).findViewById(R.id.ivStar).performClick();
        openFromHistory(3).findViewById(R.id.ivStar).performClick();

        // A new home is built so the favourites tab reads the stars written by the detail screens
        // above.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        // The tab click only queues the fragment transaction, and idling commits it so
        // findFragmentById can return the new page.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(page instanceof FavoriteDrugFragment);
        ListView list = page.requireView().findViewById(R.id.listView);
        clickRow(list, "Napa");
        // getNextStartedActivity removes the intent it returns, so the check after the herbal tap
        // sees only that tap's intent.
        assertEquals(DrugDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) page.requireView().findViewById(R.id.select_tab)).getTabAt(1).select();
        // Tab 1 reuses the same ListView for herbal favourites, and clickRow expects exactly one
        // row there.
        clickRow(list, "Tulsi Syrup");
        assertEquals(HerbalDetails.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historysHerbalRowOpensHerbalDetails() {
        catalogue();
        // openFromHistory returns whatever screen the herbal row started, so the class check fails
        // if the row opens the brand screen.
        Activity details = openFromHistory(3);
        assertEquals(HerbalDetails.class, details.getClass());
        // The action bar title must be the herbal brand's name.
        assertEquals("Tulsi Syrup", ((HerbalDetails) details).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void anAdLastShownLaterInTheDayYesterdayLetsTheNextOneShow() {
        // the stored time is a time of day; 23:59:59 lies ahead of any time now, so it was yesterday
        Calendar lastShown = Calendar.getInstance();
        lastShown.set(Calendar.HOUR_OF_DAY, 23);
        lastShown.set(Calendar.MINUTE, 59);
        lastShown.set(Calendar.SECOND, 59);
        // TIME_FORMAT is the format CurrentDate uses when it stores a time, so this string has the
        // shape canAdShow reads.
        String stored = new SimpleDateFormat(AdMobUtil.Companion.getTIME_FORMAT()).format(lastShown.getTime());
        assertTrue(AdMobUtil.Companion.canAdShow(RuntimeEnvironment.getApplication(), stored));
    }

    @Test
    public void theSyncLineRunsASecondSyncAndShowsItsDate() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user id is saved before the first tap on the sync line.
        new PrefManager(home).setUserId("1");
        TextView line = home.findViewById(R.id.txSync);
        // the first run syncs the catalogue; the second finds nothing stale; a third tap still starts one
        for (int run = 1; run <= 3; run++) {
            line.performClick();
            // A null intent here means the tap queued no ServiceForAutoSync start.
            Intent started = shadowOf(home).getNextStartedService();
            assertNotNull("tap " + run + " started no sync", started);
            // Run 3 only checks that a start was queued; its service is never executed.
            if (run == 3) {
                break;
            }
            // While a run is pending the line is hidden, and it reappears only after that run's
            // service has finished.
            assertEquals(View.GONE, line.getVisibility());
            // The service is built from the exact intent the tap queued, and startCommand gets the
            // loop counter as its start id.
            Robolectric.buildService(ServiceForAutoSync.class, started).create().startCommand(0, run);
            waitFor(() -> line.getVisibility() == View.VISIBLE);
            // The expected text fills R.string.last_sync with DPUtilsKt.getCurrentTime(), read at
            // the moment of the check.
            assertEquals(home.getString(R.string.last_sync, DPUtilsKt.getCurrentTime()), line.getText().toString());
        }
    }

    private static void assertInboxLists(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // The page must be NotificationFragment and list exactly one row. A stored duplicate of
        // the message therefore fails the count.
        assertTrue(page instanceof NotificationFragment);
        ListView list = page.requireView().findViewById(R.id.notification_list);
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView inflates a fresh row for position 0 without any layout
        // pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("New brands this week", ((TextView) row.findViewById(R.id.message)).getText().toString());
    }

    /** A brand and a herbal brand of one company, as the sync writes them, each with an entry in its search history. */
    private static void catalogue() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseAdapter db = new DatabaseAdapter(context);
        db.open();
        // Brand 101 refers to generic 11 and company 7, so both are written before it.
        db.Update_T_COMPANY_NAME("7", "Acme Pharma", "1");
        db.Update_T_DRUG_GENERIC("11", "Paracetamol", "p", "Fever", "c", "s", "1", "m", "i", "n", "500 mg", "250 mg", "r", "a");
        db.Update_T_DRUG_BRAND("101", "11", "7", "Napa", "Tablet", "500 mg", "1.20", "10x10");
        // Herbal brand 301 refers to herbal generic 31 and the same company 7.
        db.Insert_HerbalGeneric("31", "Tulsi", "Herbal", "leaf", "d", "Cough", "5 ml", "se", "ci", "pr", "pl", "ma", "di");
        db.Insert_HerbalBrand("301", "Tulsi Syrup", "31", "Syrup", "100 ml", "1", "80", "7");
        db.close();
        DataAdapter data = new DataAdapter(context);
        // History rows hold only an id and a TypeHolder kind, so 101 and 301 must match the
        // catalogue ids above for History to show names.
        data.insertHistory(101, TypeHolder.BRAND);
        data.insertHistory(301, TypeHolder.HERBAL);
        data.close();
    }

    /** Opens the history tab (0 brand, 3 herbal), taps its first row and builds the screen it starts. */
    private static Activity openFromHistory(int tab) {
        // A new History is built on each call, so it lists whatever the earlier calls' detail
        // screens wrote.
        History history = Robolectric.buildActivity(History.class).setup().get();
        // Any value other than 0 clicks the herbal tab, so callers pass 3 only as a label.
        history.findViewById(tab == 0 ? R.id.txBrand : R.id.txHarbal).performClick();
        ListView list = history.findViewById(R.id.listView);
        // The click passes the inflated row at position 0 with id 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(history);
    }

    private static void clickRow(ListView list, String name) {
        // The name is checked before the click, so landing on the wrong tab fails here rather than
        // on the class of the started screen.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        list.performItemClick(row, 0, 0);
    }
}
