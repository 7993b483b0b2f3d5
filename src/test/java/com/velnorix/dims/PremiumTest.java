/*
 * Exercises the premium screens that a phone login reaches from the classic home. Premium grants,
 * notifications, favourites and prescriptions are seeded through the server rule or the local
 * adapters. plusHome() is the shared entry. It logs in, finds the Go to Premium alert among the
 * shown dialogs and follows it to DPHomeActivity. It then waits out the home tab's guard and
 * clears the recorded starts, so each test's next() sees only its own navigation. Results are read
 * from the started activity, dialog state, adapter counts, rows read back through DataAdapter, or
 * the server rule's user record.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.logIn;
import static com.velnorix.dims.Screens.next;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.talrira.dimsredesign.adapters.viewholder.DPHolder;
import com.velnorix.dims.db.DataAdapter;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dims.db.NotificationDatabaseAdapter;
import com.velnorix.dimsplus.dpactivity.DPGuideLineListActivity;
import com.velnorix.dimsplus.dpactivity.DPHerbalDetailsActivity;
import com.velnorix.dimsplus.dpactivity.DPHomeActivity;
import com.velnorix.dimsplus.dpactivity.DPPrescriptionCreate;
import com.velnorix.dimsplus.dpactivity.prescription.DPPrescriptionDetailsActivity;
import com.velnorix.dimsplus.dpfragment.DPFavoriteFragment;
import com.velnorix.dimsplus.utils.DPPrefManager;
import java.time.Duration;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The premium side as a verified doctor reaches it from the classic home, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class PremiumTest {
    /**
     * Each test gets its own server, and one test stops it partway through.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void aDoctorWithPremiumReachesThePlusHomeAndOpensTheGuidelines() {
        // grantPremium takes a user id and a start and end time; here the window contains the
        // present, so user 1's grant is active.
        serverRule.server.grantPremium("1", "2020-01-01 00:00:00", "2099-01-01 00:00:00");
        DPHomeActivity plusHome = plusHome();
        // the practice-update count comes from the stand-in
        waitFor(() -> new DPPrefManager(plusHome).getCLINIC_LAST_COUNT() > 0);
        openGuidelines(plusHome);
        Activity guidelines = next(plusHome);
        assertEquals(DPGuideLineListActivity.class, guidelines.getClass());
        // The guideline list must still be open after it is built, so it did not close itself on
        // an access check.
        assertFalse(guidelines.isFinishing());
    }

    @Test
    public void withoutAGrantTheGuidelinesOfferPremiumInstead() {
        DPHomeActivity plusHome = plusHome();
        openGuidelines(plusHome);
        // With no grant, the latest alert must be the premium offer.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        assertEquals("Get Premium", String.valueOf(shadowOf(offer).getTitle()));
        // plusHome() cleared earlier starts, so any intent here would have come from the
        // guidelines tap.
        assertNull(shadowOf(plusHome).getNextStartedActivity());
    }

    @Test
    public void theInboxBadgeShowsTheUnreadCountOnce() throws InterruptedException {
        NotificationDatabaseAdapter notifications = new NotificationDatabaseAdapter(RuntimeEnvironment.getApplication());
        notifications.open();
        // One notification row is stored before the plus home is built.
        notifications.insertNotification("1", "A new guideline", 0, 0, "", "2099-01-01", 0, "", "", "Guidelines");
        notifications.close();
        DPHomeActivity plusHome = plusHome();
        // the badge poll runs each second
        for (long end = System.currentTimeMillis() + 3500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ViewGroup inbox = plusHome.findViewById(R.id.dp_inbox);
        int badges = 0;
        // Only the inbox's direct children are searched, and more than one badge means the poll
        // added a new one each tick instead of updating it.
        for (int i = 0; i < inbox.getChildCount(); i++) {
            TextView badge = inbox.getChildAt(i).findViewById(R.id.badge);
            if (badge != null) {
                badges++;
                assertEquals("1", badge.getText().toString());
            }
        }
        assertEquals(1, badges);
    }

    @Test
    public void aStarredHerbalOpensFromThePremiumFavouritesAndIsRemovedThere() {
        DPHomeActivity plusHome = plusHome();
        DatabaseAdapter catalogue = new DatabaseAdapter(plusHome);
        catalogue.open();
        // Herbal brand 9 refers to herbal generic 5 and company 7, and its pack field "1 x 100 ml"
        // is what the price check below must not show.
        catalogue.Update_T_COMPANY_NAME("7", "Herbal Works", "1");
        catalogue.Insert_HerbalGeneric("5", "Tulsi", "Herbal", "Tulsi leaf", "", "Cough", "10 ml", "", "", "", "", "",
                "");
        catalogue.Insert_HerbalBrand("9", "Tulsina", "5", "Syrup", "100 ml", "1 x 100 ml", "120.00", "7");
        catalogue.close();
        // The bookmark stores brand id 9 with the type string "2", and the herbal tab, index 1, is
        // expected to list it.
        DPFavoriteFragment.Companion.addBookmark(plusHome, 9, "2");

        plusHome.findViewById(R.id.dp_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) plusHome.findViewById(R.id.select_tab)).getTabAt(1).select();
        // The herbal tab is selected just above, and its list must hold the one bookmark.
        RecyclerView list = plusHome.findViewById(R.id.favorite_list);
        // The unchecked cast gives access to DPHolder's favorite_d view.
        RecyclerView.Adapter<DPHolder> adapter = (RecyclerView.Adapter<DPHolder>) list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The holder is created and bound by hand so its item view and favourite button can be
        // clicked directly.
        DPHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);

        row.itemView.performClick();
        Activity details = next(plusHome);
        assertEquals(DPHerbalDetailsActivity.class, details.getClass());
        assertEquals("Tulsina", String.valueOf(((AppCompatActivity) details).getSupportActionBar().getTitle()));
        String price = ((TextView) details.findViewById(R.id.tvPackUnitPrice)).getText().toString();
        // The price line must carry the price column, 120.00, and not the pack column, so a row
        // that binds the wrong field fails.
        assertTrue(price, price.contains("120.00") && !price.contains("1 x 100 ml"));

        row.favorite_d.performClick();
        // Removal asks for confirmation. Tapping yes in the latest alert must empty the adapter at
        // once and show empty_text.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        assertEquals(0, adapter.getItemCount());
        assertEquals(View.VISIBLE, plusHome.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void anEditedPrescriptionKeepsItsDrugs() {
        DPHomeActivity plusHome = plusHome();
        DataAdapter data = new DataAdapter(plusHome);
        data.open();
        data.Insert_Prescription("1001", "Rahim", "40", "Male", "2026-12-01 10:00:00", "", "Fever");
        // Both drug rows share serial 1001 with the prescription row.
        data.Insert_Prescription_drug("9", "Tulsina", "Tulsi", "Syrup", "100 ml", "2 tsp", "5: Days", " ", "1001");
        data.Insert_Prescription_drug("3", "Feverex", "Paracetamol", "Tablet", "500 mg", "1+1+1", "3: Days", " ",
                "1001");
        data.close();

        // The patient_id extra selects prescription 1001.
        Intent open = new Intent(plusHome, DPPrescriptionDetailsActivity.class).putExtra("patient_id", "1001");
        Activity details = Robolectric.buildActivity(DPPrescriptionDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.prescription_edit).performClick();
        // The edit screen is built from the intent the details screen started.
        ActivityController<DPPrescriptionCreate> edit = Robolectric.buildActivity(DPPrescriptionCreate.class,
                shadowOf(details).getNextStartedActivity()).setup();
        // a pause and resume stages the saved drugs no second time
        edit.pause().resume();
        // Two rows, not four: staging the saved drugs again on resume would double the list.
        assertEquals(2, ((RecyclerView) edit.get().findViewById(R.id.pres_medicines)).getAdapter().getItemCount());
        edit.get().findViewById(R.id.save_button).performClick();

        data.open();
        // Still two after saving, so the save neither duplicated nor dropped the drugs.
        assertEquals(2, data.getPrescriptionDrug("1001").size());
        data.close();
        // as after a save, the details show what was stored
        assertTrue(edit.get().isFinishing());
        // next() returns the details screen the save started.
        assertEquals(DPPrescriptionDetailsActivity.class, next(edit.get()).getClass());
    }

    @Test
    public void aNewPrescriptionKeepsItsDrugThroughARotation() throws InterruptedException {
        ActivityController<DPPrescriptionCreate> create = Robolectric.buildActivity(DPPrescriptionCreate.class).setup();
        DataAdapter data = new DataAdapter(create.get());
        data.open();
        // as the add-drug dialog stages a drug, under the screen's serial
        data.insertGarbagePrescriptionDrug("3", "Feverex", "Paracetamol", "Tablet", "500 mg", "1+1+1", "3: Days", " ",
                create.get().getSerial());
        // The drug is staged under the serial the screen held before the rotation.
        data.close();
        // the serial counts seconds: a rotation a second later makes a new one
        Thread.sleep(1100);
        // After the rebuild, the drug staged under the first serial must still end up on the saved
        // prescription.
        create.recreate();
        ((EditText) create.get().findViewById(R.id.et_patient_name)).setText("Karim");
        ((EditText) create.get().findViewById(R.id.et_patient_age)).setText("30");
        // A name and an age are filled in before saving.
        create.get().findViewById(R.id.save_button).performClick();

        // The started details screen's patient_id names the saved prescription, whose drug rows
        // are counted.
        String patientId = next(create.get()).getIntent().getStringExtra("patient_id");
        data.open();
        assertEquals(1, data.getPrescriptionDrug(patientId).size());
        data.close();
    }

    @Test
    public void aDoctorsPremiumProfileSaveStoresTheDistrictAndThana() {
        Activity profile = premiumProfile();
        profile.findViewById(R.id.save).performClick();
        // The profile finishes once the save completes.
        waitFor(profile::isFinishing);

        Map<String, Object> user = serverRule.server.userByPhone("01711000001");
        PrefManager pref = new PrefManager(profile);
        // String.valueOf on both sides lets a number and a string holding the same id compare
        // equal.
        assertEquals(String.valueOf(pref.getDISTRICT_ID()), String.valueOf(user.get("district_id")));
        assertEquals(String.valueOf(pref.getTHANA_ID()), String.valueOf(user.get("thana_id")));
    }

    @Test
    public void aPremiumProfileSaveWhileTheServerIsDownCanBeTriedAgain() {
        Activity profile = premiumProfile();
        // Stopping the server makes the save request fail.
        serverRule.server.stop();
        profile.findViewById(R.id.save).performClick();
        // After the failure the save button comes back, the progress view hides and the screen
        // stays open, so the save can be tried again.
        waitFor(() -> profile.findViewById(R.id.save).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, profile.findViewById(R.id.save_progress).getVisibility());
        assertFalse(profile.isFinishing());
    }

    /** A verified doctor logs in by phone, and the classic home's switcher alert leads to the plus home. */
    private static DPHomeActivity plusHome() {
        // logIn runs before the home is built, so the home opens for the verified doctor.
        logIn("01711000001");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView switcher = null;
        // Every shown dialog is scanned because others may be open at start-up, and the switcher
        // is the one whose tv_Button reads Go to Premium.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView button = dialog.findViewById(R.id.tv_Button);
            if (button != null && "Go to Premium".contentEquals(button.getText())) {
                switcher = button;
            }
        }
        assertNotNull("the classic home showed no switcher alert", switcher);
        switcher.performClick();
        DPHomeActivity plusHome = (DPHomeActivity) next(home);
        // the home tab's navigation guard lasts 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Clearing the starts recorded so far means later getNextStartedActivity calls return only
        // what the test itself started.
        shadowOf(plusHome).clearNextStartedActivities();
        return plusHome;
    }

    /** The plus home's menu leads to the doctor's premium profile. */
    private static Activity premiumProfile() {
        DPHomeActivity plusHome = plusHome();
        // the specialties come with a sync
        new DatabaseAdapter(plusHome).open().Insert_Specialty("1", "Medicine");
        // The specialty row is written just before this. dp_more opens the menu, and idling lets
        // it show before cons_myprofile is looked up.
        plusHome.findViewById(R.id.dp_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        plusHome.findViewById(R.id.cons_myprofile).performClick();
        return next(plusHome);
    }

    private static void openGuidelines(DPHomeActivity plusHome) {
        // Each click is followed by idling, so the section list is showing before section_item is
        // looked up. The second click's start or premium offer is then in place for the caller to
        // check.
        plusHome.findViewById(R.id.guidelines).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        plusHome.findViewById(R.id.section_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

}
