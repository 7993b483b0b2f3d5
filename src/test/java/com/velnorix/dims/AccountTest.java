/*
 * Runs the doctor's chamber flow and the classic prescription's premium offer through real
 * activities under Robolectric, with a server rule recording what the app posts. Each test starts
 * logged in with one phone number. Screens.next builds the activity a screen started. waitFor is
 * used wherever a background request must land before an assertion.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.logIn;
import static com.velnorix.dims.Screens.next;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import com.velnorix.dims.db.Chamber;
import com.velnorix.dims.db.DatabaseAdapter;
import com.velnorix.dimsplus.utils.DPPrefManager;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The verified doctor's chambers and the classic prescription's premium offer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class AccountTest {
    /**
     * JUnit builds a new rule for each test method; the tests read the recorded requests through
     * its server field.
     */
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Before
    public void logInAsTheDoctor() {
        // the screen the login starts is taken, so that the tests see only what their own screens start
        shadowOf(logIn("01711000001")).getNextStartedActivity();
    }

    @Test
    public void aChamberIsAddedEditedAndPostedWithItsOwnPhone() {
        ShareApp chambers = Robolectric.buildActivity(ShareApp.class).setup().get();
        // The add button opens a dialog, so the form is taken from the latest dialog rather than
        // from the activity.
        chambers.findViewById(R.id.btn_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_name)).setText("City Chamber");
        ((EditText) add.findViewById(R.id.et_Address)).setText("12 Lake Road");
        ((EditText) add.findViewById(R.id.et_Phone)).setText("01900000001");
        ((EditText) add.findViewById(R.id.et_Time)).setText("5-9 pm");
        // Saving posts in the background, hence the wait before the first recorded chamber's phone
        // is read.
        add.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !serverRule.server.chambers().isEmpty());
        assertEquals("01900000001", serverRule.server.chambers().get(0).get("phone"));

        Activity list = next(chambers);
        // the list that the save opens posts the chamber no second time
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1, serverRule.server.chambers().size());
        ListView listView = list.findViewById(R.id.listView);
        // Builds the first row's view on its own and taps its edit control, which opens the edit
        // screen.
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.txEdit).performClick();
        Activity edit = next(list);
        assertEquals(EditChamber.class, edit.getClass());
        ((EditText) edit.findViewById(R.id.et_Phone)).setText("01900000002");
        edit.findViewById(R.id.btnSave).performClick();
        // Reads the newest recorded post, so the wait ends once the edited phone has reached the
        // server.
        waitFor(() -> {
            List<Map<String, Object>> all = serverRule.server.chambers();
            return "01900000002".equals(all.get(all.size() - 1).get("phone"));
        });
        assertEquals("City Chamber", serverRule.server.chambers().get(0).get("chamber_name"));

        // The local table must hold exactly one chamber carrying the edited phone, so the edit
        // replaced the row rather than adding one.
        DatabaseAdapter db = new DatabaseAdapter(edit);
        db.open();
        List<Chamber> stored = db.getChamber();
        db.close();
        assertEquals(1, stored.size());
        assertEquals("01900000002", stored.get(0).getPhone());
    }

    @Test
    public void thePrescriptionsPremiumOfferWithoutAGrantOpensNothing() {
        Activity prescription = Robolectric.buildActivity(DrugByPrescription.class).setup().get();
        // Toasts are counted before the click, so the wait below ends on the new refusal toast and
        // not on an older one.
        int toasts = ShadowToast.shownToastCount();
        prescription.findViewById(R.id.btnPremium).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get Premium", shadowOf(offer).getTitle().toString());
        // the trial: the server is asked, and without a grant it refuses
        shadowOf(offer).clickOnItem(0);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        // With the trial refused, no screen is started and both the trial and premium flags stay
        // false.
        assertNull(shadowOf(prescription).getNextStartedActivity());
        DPPrefManager dpPrefManager = new DPPrefManager(prescription);
        assertFalse(dpPrefManager.getIS_TRIAL_ACTIVE());
        assertFalse(dpPrefManager.getIS_PREMIUM_ACTIVE());
    }

}
