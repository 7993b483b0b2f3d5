/*
 * Drives the premium content screens after a catalogue sync. Each test grants premium to user "1"
 * on the stub server and logs in by phone, and may open the plus home so that the device gets
 * registered. It then runs the auto-sync service until the brand Feverex appears in the local
 * database. Screen checks read item counts from each list's adapter after draining the main
 * looper. Order matters: the grant must exist on the server before the sync, and registration
 * happens only through openThePlusHome.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.logIn;
import static com.velnorix.dims.Screens.next;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dimsplus.dpactivity.DPArticlesListActivity;
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity;
import com.velnorix.dimsplus.dpactivity.DPGuideLineListActivity;
import com.velnorix.dimsplus.dpactivity.DPHomeActivity;
import com.velnorix.dimsplus.dpactivity.DPInvestigationLocatorListActivity;
import com.velnorix.dimsplus.utils.DPPrefManager;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The premium content (guidelines, investigations, articles) after a plus user's sync, premium granted by the test;
 * without a saved device or with a grant ended on the server, the sync still brings the catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class PremiumContentTest {
    @Rule
    public final ServerRule serverRule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPremiumPlusUsersSyncFillsTheGuidelinesInvestigationsAndArticles() {
        // The grant window starts ten days back and ends 355 days ahead, so it is current while
        // the sync runs.
        grantPremiumEndingIn(355);
        logIn("01711000001");
        openThePlusHome();
        syncToTheBrands();

        Activity guidelines = Robolectric.buildActivity(DPGuideLineListActivity.class).setup().get();
        // Two national guidelines arrive with the sync. rows still reads national_list after the
        // international tab is clicked, so that same view's adapter is what changes to one row.
        assertEquals(2, rows(guidelines));
        guidelines.findViewById(R.id.international_tab).performClick();
        assertEquals(1, rows(guidelines));

        Activity locator = Robolectric.buildActivity(DPInvestigationLocatorListActivity.class).setup().get();
        assertEquals(2, rows(locator));
        SearchView search = locator.findViewById(R.id.search_view);
        // The queries are set without submitting, so the counts show that the list filters on the
        // query text alone: "creatinine" matches one of the two investigations, "zzz" matches none
        // and brings up the empty text.
        search.setQuery("creatinine", false);
        assertEquals(1, rows(locator));
        search.setQuery("zzz", false);
        assertEquals(0, rows(locator));
        assertEquals(View.VISIBLE, locator.findViewById(R.id.empty_text).getVisibility());

        Activity articles = Robolectric.buildActivity(DPArticlesListActivity.class).setup().get();
        assertEquals(2, rows(articles));

        // the synced sponsor of Paracetamol on another brand's page and on its brands by generic
        Activity calmol = Robolectric.buildActivity(DPBrandDetailsActivity.class,
                new Intent(app, DPBrandDetailsActivity.class).putExtra("brand_id", "2")).setup().get();
        // Brand "2" is a different brand's page, yet its sponsor card names Feverex, the sponsor
        // of Paracetamol brought by the sync.
        assertSponsor("Feverex", calmol);
        calmol.findViewById(R.id.other_brand).performClick();
        // next builds whatever the other-brand click started and consumes that intent, so the
        // following next call reads the sponsor tap's intent.
        Activity byGeneric = next(calmol);
        assertSponsor("Feverex", byGeneric);
        // a tap on the card opens the sponsored brand
        byGeneric.findViewById(R.id.sponsorLayout).performClick();
        assertEquals("Feverex", ((TextView) next(byGeneric).findViewById(R.id.tvName)).getText().toString());
    }

    /**
     * Checks both that the sponsor card is shown and which brand name it carries, since a visible
     * card with a stale name would otherwise pass.
     */
    private static void assertSponsor(String brand, Activity screen) {
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sponsorLayout).getVisibility());
        assertEquals(brand, ((TextView) screen.findViewById(R.id.tvSdrugName)).getText().toString());
    }

    @Test
    public void aPremiumUserWhoseDeviceIsNotSavedStillGetsTheCatalogue() {
        grantPremiumEndingIn(355);
        logIn("01711000001");
        // the switcher alert closed: the plus home never opened, so the device was never saved
        syncToTheBrands();
    }

    @Test
    public void aGrantEndedOnTheServerGetsNoContentButTheCatalogue() {
        grantPremiumEndingIn(355);
        logIn("01711000001");
        openThePlusHome();
        // the grant ends on the server before the app checks it again
        grantPremiumEndingIn(-1);
        syncToTheBrands();
        // Zero guideline rows, while syncToTheBrands still reached the brands, shows that the
        // catalogue part of the sync does not depend on the grant.
        assertEquals(0, rows(Robolectric.buildActivity(DPGuideLineListActivity.class).setup().get()));
    }

    /**
     * Dates are sent in the "yyyy-MM-dd HH:mm:ss" text form, always for user "1" and starting ten
     * days back. For example, days = 355 ends the grant in 355 days, and days = -1 ended it a day
     * ago.
     */
    private void grantPremiumEndingIn(int days) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        serverRule.server.grantPremium("1", now.minusDays(10).format(format), now.plusDays(days).format(format));
    }

    /** The plus home registers this device for the account. */
    private void openThePlusHome() {
        // a device's own id, which the premium side registers and sends with its content calls
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f9a6c1e0b7d4258");
        // setup runs the plus home through its lifecycle. Registration finishes in the background,
        // so the method waits on the saved-device flag before returning.
        Robolectric.buildActivity(DPHomeActivity.class).setup();
        waitFor(() -> new DPPrefManager(app).getIS_DEVICE_SAVED());
    }

    /** Runs what the sync button's work (SyncWorker) starts, until the chain's last step, the brands. */
    private void syncToTheBrands() {
        // The service is created and given one start command (flags 0, start id 1), which begins
        // the same chain the sync button's work starts.
        Robolectric.buildService(ServiceForAutoSync.class).create().startCommand(0, 1);
        DatabaseAdapter catalogue = new DatabaseAdapter(app);
        // The brands are the chain's last step, so a non-empty Feverex search means every earlier
        // step has run; waitFor gives up after 60 seconds.
        waitFor(() -> !catalogue.open().SearchDrugsByBrand("Feverex").isEmpty());
    }

    private static int rows(Activity screen) {
        // Drains pending main-looper work first, so adapters that are set or filtered
        // asynchronously are counted in their final state.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.national_list);
        // A missing adapter fails as an assertion here instead of as a NullPointerException on the
        // next line.
        assertNotNull(list.getAdapter());
        return list.getAdapter().getItemCount();
    }
}
