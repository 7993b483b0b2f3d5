/*
 * Helpers shared by the screen tests. logIn drives AlreadyActivity's phone login. next and
 * assertStarted consume the last intent an activity started. waitFor drains the main looper in
 * real time until a condition holds or 60 seconds pass, which the app's background network calls
 * need because they answer from other threads.
 */
package com.velnorix.dims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** What the screen tests share: the phone login, following a started screen, and waiting for the app's requests. */
final class Screens {
    private Screens() {
    }

    /** Logs in by phone on AlreadyActivity and waits until it starts its next screen (not consumed). */
    static Activity logIn(String phone) {
        // A fresh login screen is built on every call, so each test logs in from a clean screen.
        Activity login = Robolectric.buildActivity(AlreadyActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_verify).performClick();
        // the welcome dialog forwards by itself after two seconds
        waitFor(() -> {
            // Each poll advances the looper clock by 500 ms, so the two-second forward needs about
            // four polls once the login request has answered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // peek leaves the intent queued, so callers can still read it.
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        return login;
    }

    /** Starts the screen that [from] started last, as Android would. */
    static Activity next(Activity from) {
        // get consumes the intent, so a second call does not return the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        try {
            return Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Consumes the last started intent and checks its target class by name without building that
     * screen.
     */
    static void assertStarted(Activity from, Class<?> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + target.getSimpleName(), intent);
        assertEquals(target.getName(), intent.getComponent().getClassName());
    }

    /** Lets the main looper run while the app's background requests answer. */
    static void waitFor(BooleanSupplier condition) {
        // A 60-second wall-clock limit; the condition is checked before the limit, so an
        // already-true condition returns at once.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs main-thread work posted by background callbacks, and the 50 ms sleep
            // gives those threads time before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
