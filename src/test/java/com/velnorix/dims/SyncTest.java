/*
 * Clicks the home's sync button, checks that it started ServiceForAutoSync, and runs that service
 * with the same intent. It then polls the local catalogue until the brand Feverex appears, and
 * checks the generic and herbal tables and the advertisement picture that the same sync fills.
 * User id "1" is stored before the click.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;
import com.velnorix.dims.db.Generic;
import com.velnorix.dims.db.HerbalValue;
import java.io.File;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The catalogue sync, from the home's sync button, against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class SyncTest {
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void theSyncButtonFillsTheCatalogue() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        new PrefManager(home).setUserId("1");
        home.findViewById(R.id.txSync).performClick();
        // Starting a service under Robolectric only records the intent, so the service is built by
        // hand below; this call consumes the recorded intent.
        Intent started = shadowOf(home).getNextStartedService();
        assertNotNull("the sync button started no service", started);
        assertEquals(ServiceForAutoSync.class.getName(), started.getComponent().getClassName());

        // The recorded intent is passed on, so the service gets whatever extras the button set.
        Robolectric.buildService(ServiceForAutoSync.class, started).create().startCommand(0, 1);
        DatabaseAdapter db = new DatabaseAdapter(home);
        long end = System.currentTimeMillis() + 60000;
        ArrayList<Drugs> brands;
        // The database is opened and closed around each query. The timeout is checked after the
        // query, so even a result found late still fails.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            db.open();
            brands = db.SearchDrugsByBrand("Feverex");
            db.close();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the sync did not reach the brands");
            }
        } while (brands.isEmpty() && sleep());

        assertEquals("Feverex", brands.get(0).getBrand_name());
        db.open();
        ArrayList<Generic> forFever = db.getGenericByIndicationId("1");
        ArrayList<HerbalValue> herbal = db.SEARCH_HERBAL_BY_KEY("Zingo");
        db.close();
        assertFalse(forFever.isEmpty());
        assertEquals("Zingo", herbal.get(0).getBrand_name());
        // the advertisement's picture, from the stand-in, is saved for the home's banner pager
        waitFor(() -> new File(home.getExternalFilesDir("mimsposters"), "feverex_x.png").length() > 0);
    }

    private static boolean sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return true;
    }
}
