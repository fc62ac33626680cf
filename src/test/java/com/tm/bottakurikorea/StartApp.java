package com.tm.bottakurikorea;

import android.os.SystemClock;

import com.tm.bottakurikorea.standin.GameServer;
import com.tm.bottakurikorea.standin.ShadowAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test; the test command does not pick it up): runs the app under Robolectric as
 * Android does, the manifest's application and then the launcher activity through create, start
 * and resume, with the game-server stand-in on loopback, and prints what the start did.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Robolectric's clock starts at 1970; a device's shows the time of day.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        GameServer server = GameServer.start();
        try {
            AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
            BottakuriApplication app = (BottakuriApplication) activity.getApplication();
            AppTestBase.idleUntil(() -> !app.getAppHid().isEmpty());
            System.out.println("Started " + activity.getClass().getName() + " in " + app.getClass().getName());
            System.out.println("Server " + server.url() + " got " + server.processes() + "; hid given: " + app.getAppHid());
            System.out.println("Engine calls: " + ShadowAppActivity.calls());
        } finally {
            server.stop();
        }
    }
}
