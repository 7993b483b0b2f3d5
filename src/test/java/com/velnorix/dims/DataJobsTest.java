/*
 * Seeds the two local stores, DatabaseAdapter for catalogue rows and DataAdapter for history and
 * prescriptions, then checks the screens that read them. These are classic and premium search,
 * History, the missing-brand request dialog, saved prescriptions and the job list. catalogue()
 * gives a brand and a herbal brand that both start with "Zin", so one query returns one row of
 * each kind. Typed searches are settled by advancing the main looper 600 ms, and background
 * results are awaited with waitFor. The jobs test fills the database through a real
 * ServiceForAutoSync run instead of direct inserts.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.assertStarted;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import com.velnorix.dims.db.DJob;
import com.velnorix.dims.db.DataAdapter;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.Drugs;
import com.velnorix.dimsplus.dpactivity.DPBrandDetailsActivity;
import com.velnorix.dimsplus.dpactivity.DPSearchActivity;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The data layer's rows through the screens that read them: brand search rows, a saved prescription, a pharmacist's jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class DataJobsTest {
    /**
     * The request test later reads the brand requests this rule's server recorded.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    /** A brand and a herbal brand whose names start alike, as the sync writes them. */
    private static void catalogue() {
        // Company 7 backs both brands; Zincovit hangs off generic 11 and Zingo off herbal generic
        // 31.
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.Update_T_COMPANY_NAME("7", "Northwind Pharma", "1");
        db.Update_T_DRUG_GENERIC("11", "Zinc", "p", "Zinc deficiency", "c", "s", "1", "m", "i", "n", "20 mg", "10 mg", "r", "a");
        db.Update_T_DRUG_BRAND("101", "11", "7", "Zincovit", "Tablet", "20 mg", "2.00", "10x10");
        db.Insert_HerbalGeneric("31", "Ginger", "Herbal", "root", "d", "Nausea", "5 ml", "se", "ci", "pr", "pl", "ma", "di");
        db.Insert_HerbalBrand("301", "Zingo", "31", "Syrup", "100 ml", "1", "80", "7");
        db.close();
    }

    @Test
    public void brandSearchRowsOpenTheirDetailsAndGoIntoTheirHistory() {
        catalogue();
        // The delayed search is run by idling the looper after the text is set.
        Activity search = Robolectric.buildActivity(DrugBySearch.class).setup().get();
        ((EditText) search.findViewById(R.id.etSearch)).setText("Zin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView rows = search.findViewById(R.id.listView);
        // Exactly two rows are expected, one brand and one herbal.
        assertEquals(2, rows.getAdapter().getCount());
        // Row order is not assumed: the herbal row is found by name, and the brand row is the
        // other index, 1 - herbal.
        int herbal = "Zingo".equals(((Drugs) rows.getAdapter().getItem(0)).getBrand_name()) ? 0 : 1;
        // Clicks pass a null view, so the item listener has to work from the position alone.
        rows.performItemClick(null, herbal, 0);
        assertStarted(search, HerbalDetails.class);
        rows.performItemClick(null, 1 - herbal, 0);
        assertStarted(search, DrugDetails.class);

        History history = Robolectric.buildActivity(History.class).setup().get();
        history.findViewById(R.id.txHarbal).performClick();
        // History's herbal tab must hold exactly the one herbal opened from search.
        assertEquals(1, ((ListView) history.findViewById(R.id.listView)).getAdapter().getCount());
        // the next brand search lists the brand alone in its history panel, and a tap there opens it
        Activity again = Robolectric.buildActivity(DrugBySearch.class).setup().get();
        ListView panel = again.findViewById(R.id.history);
        // A count of 2 would mean the herbal visit also shows up in the brand history panel.
        assertEquals(1, panel.getAdapter().getCount());
        panel.performItemClick(null, 0, 0);
        assertStarted(again, DrugDetails.class);
    }

    @Test
    public void aPremiumBrandRowOpensBrandDetails() {
        catalogue();
        // a brand that the sync gave no form binds as well
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // A null form is passed for brand 102, the value a sync without a form would write.
        db.Update_T_DRUG_BRAND("102", "11", "7", "Zincovit Kids", null, "10 mg", "1.00", "10x10");
        db.close();
        // setQuery with submit set to true runs the search right away.
        Activity search = Robolectric.buildActivity(DPSearchActivity.class).setup().get();
        ((SearchView) search.findViewById(R.id.search)).setQuery("Zincovit", true);
        RecyclerView items = search.findViewById(R.id.items);
        // The adapter may not exist until the search completes, so the poll checks for null before
        // counting.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        // A holder of view type 0 is created and bound by hand, first to position 1 and then to 0.
        // The click therefore acts on whatever the last bind set, and any leftover state from the
        // null-form row would show.
        RecyclerView.ViewHolder row = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(row, 1);
        items.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        assertStarted(search, DPBrandDetailsActivity.class);
    }

    @Test
    public void thePremiumHerbalTabKeepsItsResultsThroughAPause() {
        catalogue();
        DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
        db.open();
        db.Insert_HerbalBrand("302", "Aloecare", "31", "Gel", "50 g", "1", "60", "7");
        db.close();
        // The herbal tab is chosen before any query is entered.
        ActivityController<DPSearchActivity> controller = Robolectric.buildActivity(DPSearchActivity.class).setup();
        controller.get().findViewById(R.id.cons_herbal).performClick();
        RecyclerView items = controller.get().findViewById(R.id.items);
        // without a query the tab lists every herbal
        assertEquals(2, items.getAdapter().getItemCount());
        ((SearchView) controller.get().findViewById(R.id.search)).setQuery("Zin", true);
        // Only Zingo matches "Zin".
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        // The adapter instance is kept so the poll below can tell when the resumed search installs
        // a new one.
        RecyclerView.Adapter<?> found = items.getAdapter();
        controller.pause().resume();
        // the resume repeats the search, whose rows replace the earlier ones
        waitFor(() -> items.getAdapter() != found);
        // The count is read from the new adapter and must still be Zingo's single match.
        assertEquals(1, items.getAdapter().getItemCount());
    }

    @Test
    public void aMissingBrandIsRequestedFromAnEmptySearchThroughARotation() {
        catalogue();
        ActivityController<DrugBySearch> controller = Robolectric.buildActivity(DrugBySearch.class).setup();
        ((EditText) controller.get().findViewById(R.id.etSearch)).setText("Qwerty");
        // "Qwerty" matches neither brand, so the search comes back empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // add_drug is the request control this test uses on the empty result.
        controller.get().findViewById(R.id.add_drug).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the rotation keeps the request mode and its brand
        controller.recreate();
        // recreate destroys the first activity, so the dialog checked next must be one shown by
        // the new instance.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText brand = dialog.findViewById(R.id.et_brand_r);
        // The brand field is filled in with the text that was searched.
        assertEquals("Qwerty", brand.getText().toString());
        // a blank brand is refused and the dialog stays
        brand.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        // The refusal puts the message on the field's error text and leaves the dialog open.
        assertEquals("Please enter a brand name", String.valueOf(brand.getError()));

        brand.setText("Qwerty");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The request reaches the server off the main thread, so the poll waits for it before
        // reading the brandname field.
        waitFor(() -> !serverRule.server.drugRequests().isEmpty());
        assertEquals("Qwerty", serverRule.server.drugRequests().get(0).get("brandname"));
    }

    @Test
    public void aSavedPrescriptionOpensWithItsDrugsAndDeletes() {
        // One serial ties the prescription row to both of its drug rows.
        String serial = "151226010531";
        DataAdapter data = new DataAdapter(RuntimeEnvironment.getApplication());
        data.open();
        data.Insert_Prescription(serial, "Rahim", "40", "Male", "2026-12-14", "CBC", "Fever");
        data.Insert_Prescription_drug("101", "Zincovit", "Zinc", "Tablet", "20 mg", "1+0+1", "5 days", "", serial);
        data.Insert_Prescription_drug("301", "Zingo", "Ginger", "Syrup", "100 ml", "2 tsp", "3 days", "", serial);
        data.close();

        Activity list = Robolectric.buildActivity(PrescriptionList.class).setup().get();
        ListView rows = list.findViewById(R.id.listView);
        // Position 0 is the only saved prescription.
        rows.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PrescriptionDetails.class.getName(), opened.getComponent().getClassName());
        // The details screen is built from the intent the list started, so its extras choose which
        // prescription is shown.
        Activity details = Robolectric.buildActivity(PrescriptionDetails.class, opened).setup().get();
        assertEquals(2, ((ListView) details.findViewById(R.id.listView)).getAdapter().getCount());

        // The delete control inside the list row removes the prescription, and the two checks
        // below confirm its drug rows go too.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.txDelete).performClick();
        // data was closed after seeding, so it is reopened for the checks.
        data.open();
        assertTrue(data.getPrescription().isEmpty());
        assertTrue(data.getPrescriptionDrug(serial).isEmpty());
        data.close();
    }

    @Test
    public void aPharmacistSeesThePharmacistsJobs() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrefManager prefManager = new PrefManager(home);
        // User 2 is saved with occupation Pharmacist before the sync is started.
        prefManager.setUserId("2");
        prefManager.setOccupation("Pharmacist");
        home.findViewById(R.id.txSync).performClick();
        // The service is run from the intent that the sync line's tap queued.
        Robolectric.buildService(ServiceForAutoSync.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        DatabaseAdapter db = new DatabaseAdapter(home);
        // the brands come last in the sync's chain
        waitFor(() -> {
            db.open();
            boolean done = !db.SearchDrugsByBrand("Feverex").isEmpty();
            db.close();
            return done;
        });

        Activity jobs = Robolectric.buildActivity(DrugByJob.class).setup().get();
        ListView rows = jobs.findViewById(R.id.listView);
        // Exactly one job is listed, and its position is Medical Information Officer.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Medical Information Officer", ((DJob) rows.getAdapter().getItem(0)).getPosition());
    }

}
