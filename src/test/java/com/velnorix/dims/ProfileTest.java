/*
 * Checks the profile edit path for the account 01711000002. The drawer's profile item starts
 * MyProfile, and its edit link starts EditMyProfile. The same edit intent then builds two editors:
 * one with an empty name, which must be refused locally, and one with a new name, which must reach
 * the stub server and then show on MyProfile once it resumes.
 */
package com.velnorix.dims;

import static com.velnorix.dims.Screens.logIn;
import static com.velnorix.dims.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.material.navigation.NavigationView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The profile job: drawer > My profile > edit > Save, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissingFontTypeface.class)
public class ProfileTest {
    @Rule
    public final ServerRule serverRule = new ServerRule();

    @Test
    public void editedNameIsSavedAndShownAndAShortOneIsRefused() {
        logIn("01711000002");
        // The user id is taken from the server's record, so later checks read the same user the
        // login used.
        String userid = String.valueOf(serverRule.server.userByPhone("01711000002").get("userid"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The drawer's handler is called directly with the menu item, without opening the drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.profile));
        ActivityController<MyProfile> profile = Robolectric.buildActivity(MyProfile.class,
                shadowOf(home).getNextStartedActivity()).setup();
        profile.get().findViewById(R.id.txEdit).performClick();
        Intent editIntent = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(EditMyProfile.class.getName(), editIntent.getComponent().getClassName());

        // an empty name is refused before any request
        EditMyProfile refused = Robolectric.buildActivity(EditMyProfile.class, editIntent).setup().get();
        EditText name = refused.findViewById(R.id.et_name);
        name.setText("");
        refused.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("At least 3 characters", String.valueOf(name.getError()));
        assertFalse(refused.isFinishing());
        // The server still holding the old name confirms that the refused save sent no request.
        assertEquals("Test Pharmacist", serverRule.server.user(userid).get("name"));

        // a stored dental type stays dental when the save changes something else
        new PrefManager(home).setOccupationType("1");
        EditMyProfile edit = Robolectric.buildActivity(EditMyProfile.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_name)).setText("Renamed Pharmacist");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Renamed Pharmacist", serverRule.server.user(userid).get("name"));
        // bmdc_type "1" on the server shows that the stored type was sent along unchanged with the
        // name change.
        assertEquals("1", serverRule.server.user(userid).get("bmdc_type"));

        // The pause and resume make MyProfile show its name again, now from the saved data.
        profile.pause().resume();
        assertEquals("Renamed Pharmacist",
                ((TextView) profile.get().findViewById(R.id.txUserName)).getText().toString());
    }
}
