/*
 * Gives each Robolectric test a running app. Before each test it starts the game server, launches
 * AppActivity through its full lifecycle and waits until startup registration has stored a hid.
 * After each test it stops the server.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tm.bottakurikorea.api.Const;
import com.tm.bottakurikorea.api.PreferenceUtils;
import com.tm.bottakurikorea.standin.GameServer;
import com.tm.bottakurikorea.standin.ShadowAppActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the launcher activity, as the program starts, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected GameServer server;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        ShadowAppActivity.reset();
        server = GameServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // hid() stays empty until registration saves one, because pref defaults to the empty
        // string.
        idleUntil(() -> !hid().isEmpty());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String pref(String key) {
        return PreferenceUtils.getStringPref(activity, Const.PREF_NAME, key, "");
    }

    protected String hid() {
        return pref(Const.PREF_PARAM_NEW_HID);
    }

    protected static List<String> calls() {
        return ShadowAppActivity.calls();
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive there). */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a condition gets roughly five seconds before
        // the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
