/*
 * Exercises registration from the launcher, phone login through AlreadyActivity and the classic
 * home's navigation, with the server rule answering the app's requests. Screens.logIn yields the
 * login activity for a phone, next builds the activity a screen started, and assertStarted checks
 * the class of the next started activity. The failure paths check that nothing starts and that the
 * register flag stays false. One test stops the server first to reach the busy branch.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.assertStarted;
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
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import com.google.android.material.navigation.NavigationView;
import com.muslimit.boom_boom_alert.BoomBoomAlert;
import com.velnorix.dims.notification_utils.MyFirebaseMessagingService;
import com.velnorix.dimsplus.utils.DPPrefManager;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, the phone login and the classic home, against the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class HomeTest {
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void newUserRegistersFromTheLauncherAndReachesTheHome() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1600 ms of main looper time lets the splash's delayed start fire before next picks it
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Activity register = next(splash);
        assertEquals(RegisterActivity.class, register.getClass());

        ((EditText) register.findViewById(R.id.et_name)).setText("Dr. New User");
        ((EditText) register.findViewById(R.id.et_phone)).setText("01800000009");
        ((Spinner) register.findViewById(R.id.spnOccupation)).setSelection(0);
        register.findViewById(R.id.btnReg).performClick();
        // Registration goes to the server in the background; peek leaves the started intent in
        // place so that next can still take it.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);

        MainActivity home = (MainActivity) next(register);
        // Three outcomes are checked: the home shows HomeFragment, the phone is stored locally,
        // and the server holds a user for that phone.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        assertEquals("01800000009", new PrefManager(home).getPhone());
        assertNotNull(serverRule.server.userByPhone("01800000009"));
    }

    @Test
    public void drawerItemsAndTilesStartTheirScreens() {
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        // Set before the home is built, so that its setup already sees a verified doctor.
        prefManager.setOccupation("Doctor");
        prefManager.setBmdcVerifiedStatus("1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Each pair holds a menu id and an index into targets, so both arrays must keep the same
        // order.
        int[][] items = {{R.id.aboutus, 0}, {R.id.history, 1}, {R.id.jobs, 2}, {R.id.myVisitingCard, 3}, {R.id.profile, 4}};
        Class<?>[] targets = {AboutUsActivity.class, History.class, DrugByJob.class, ShareApp.class, MyProfile.class};
        for (int[] item : items) {
            MenuItem menuItem = drawer.getMenu().findItem(item[0]);
            // Calls the listener directly instead of tapping, so the drawer never has to open.
            home.onNavigationItemSelected(menuItem);
            assertStarted(home, targets[item[1]]);
        }

        int[] tiles = {R.id.btnSearch, R.id.btnClass, R.id.btn_drug_by_generic, R.id.btnAddDrug,
                R.id.btnMiniPrescription, R.id.btnIndication};
        Class<?>[] tileTargets = {DrugBySearch.class, DrugByClass.class, DrugByGeneric.class, DrugByAdd.class,
                PrescriptionList.class, DrugByIndication.class};
        // tiles and tileTargets are matched by index.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertStarted(home, tileTargets[i]);
        }
    }

    @Test
    public void aKnownPhoneLogsIn() {
        Activity login = logIn("01711000002");
        assertStarted(login, MainActivity.class);
        PrefManager prefManager = new PrefManager(login);
        assertEquals("Test Pharmacist", prefManager.getName());
        // A successful login stores the server's name for the phone and sets the register flag.
        assertTrue(prefManager.getREGISTER());

        // the home posts the push token and the installed version, and a new token again on its next start
        Robolectric.buildActivity(MainActivity.class).setup();
        // The token flag turns true once the home's token post has succeeded.
        waitFor(prefManager::getIS_FIREBASE_TOKEN_SAVE);
        // The server must record the installed version for this phone.
        waitFor(() -> "2.3.20".equals(serverRule.server.userByPhone("01711000002").get("version")));
        // A new token clears the flag, so the next home start has to post it again.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("new-token");
        assertFalse(prefManager.getIS_FIREBASE_TOKEN_SAVE());
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(prefManager::getIS_FIREBASE_TOKEN_SAVE);
    }

    @Test
    public void aVerifiedDoctorLogsInToThePremiumSide() {
        Activity login = logIn("01711000001");
        // This phone's login starts the splash screen rather than the home, with the plus flag
        // set.
        assertStarted(login, SplashActivity.class);
        DPPrefManager dpPrefManager = new DPPrefManager(login);
        assertTrue(dpPrefManager.getIS_PLUS());
        // the server stand-in grants no premium and no trial by itself
        assertFalse(dpPrefManager.getIS_PREMIUM_ACTIVE());
        assertFalse(dpPrefManager.getIS_TRIAL_ACTIVE());
    }

    @Test
    public void anUnknownPhoneIsRefused() {
        Activity login = Robolectric.buildActivity(AlreadyActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("01999999999");
        login.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Dismisses the refusal alert through the alert library's static success button.
        BoomBoomAlert.successButton.performClick();
        // The verify button is shown again so the user can retry; nothing is started and the user
        // is not registered.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_verify).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new PrefManager(login).getREGISTER());
    }

    @Test
    public void aLoginWhileTheServerIsDownCanBeTriedAgain() {
        // With the server stopped the request fails, which leads to the busy toast.
        serverRule.server.stop();
        Activity login = Robolectric.buildActivity(AlreadyActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("01711000002");
        login.findViewById(R.id.btn_verify).performClick();
        // The wait ends when the failure path shows the verify button again.
        waitFor(() -> login.findViewById(R.id.btn_verify).getVisibility() == View.VISIBLE);
        assertEquals("Server Busy! Please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortPhoneIsRefusedBeforeAnyRequest() {
        Activity login = Robolectric.buildActivity(AlreadyActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        phone.setText("1234567");
        login.findViewById(R.id.btn_verify).performClick();
        // The length check rejects a seven-digit number with a field error before any request is
        // sent.
        assertEquals("Enter your valid phone number", String.valueOf(phone.getError()));
        // Runs any posted work first, so a late activity start would still be caught by the check
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }


}
