/*
 * Checks AppActivity's time helpers against a fixed clock and its sharing helpers by the intents
 * they start. Setting SystemClock fixes "now", so second counts and saved dates can be compared
 * exactly. Each started intent is taken in order from the activity's shadow.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;

public class TimeAndSharingTest extends AppTestBase {
    @Test
    public void timesAreCountedFromNowAndSavedDatesAreNow() throws Exception {
        // Parsed in the default time zone, in the colon-separated form that getTimeAd takes and
        // the saved dates show.
        long now = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse("2026:12:16:12:00:00").getTime();
        SystemClock.setCurrentTimeMillis(now);
        assertEquals(now / 1000, AppActivity.getCurTimeAd());
        // getTimeAd counts seconds from the given date up to now. 2026:12:15:10:30:00 is one day
        // and 1h30 before noon on the 16th, so 86400 + 5400.
        assertEquals(86400 + 5400, AppActivity.getTimeAd("2026:12:15:10:30:00"));
        // A date in the future gives a negative count; one hour ahead gives -3600.
        assertEquals(-3600, AppActivity.getTimeAd("2026:12:16:13:00:00"));
        // A date with year 0000 gives -1 rather than a count.
        assertEquals(-1, AppActivity.getTimeAd("0000:00:00:10:30:00"));

        int before = calls().size();
        AppActivity.saveNoMoneyDateAd(true);
        // With true, the date is set before the save; with false, only the game is saved.
        AppActivity.saveNoMoneyDateAd(false);
        AppActivity.saveStaminaMovieDateAd();
        assertEquals("[cmdSetNoMoneyDate(2026:12:16:12:00:00), cmdSaveGameData(), cmdSaveGameData(), "
                + "cmdSetStaminaMovieDate(2026:12:16:12:00:00)]", calls().subList(before, calls().size()).toString());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void twitterGetsTheTextAndTheSharedImage() throws Exception {
        // With 1, the bundled ktwitter.png is attached through the app's file provider, and its
        // bytes must match the asset.
        AppActivity.launchTwitter("Sold out!", 1);
        Intent tweet = nextStarted();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("Sold out!", tweet.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = tweet.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.tm.bottakurikorea.fileprovider", image.getScheme() + "://" + image.getAuthority());
        try (InputStream shared = activity.getContentResolver().openInputStream(image);
             InputStream asset = activity.getAssets().open("ktwitter.png")) {
            assertArrayEquals(asset.readAllBytes(), shared.readAllBytes());
        }

        // With 0, the given text is replaced by the MESSAGE_SNS_BOTTAKURI_SHARE string.
        AppActivity.launchTwitter("ignored", 0);
        assertEquals(activity.getString(R.string.MESSAGE_SNS_BOTTAKURI_SHARE), nextStarted().getStringExtra(Intent.EXTRA_TEXT));

        int before = calls().size();
        AppActivity.launchTwitterBonusJewel();
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        AppActivity.launchTwitterStamina();
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        List<String> handed = calls().subList(before, calls().size());
        // The jewel tweet raises jewels and then shows its result. The stamina tweet fills life,
        // stamps the tweet date, saves and then reports, each in that order.
        assertEquals("cmdSetIncreaseJewel()", handed.get(0));
        assertEquals("cmdShowBonusTweetResultLayer()", handed.get(1));
        assertEquals("cmdSetLifeMaxValue()", handed.get(2));
        assertTrue(handed.get(3).startsWith("cmdSetTwitterDate("));
        assertEquals("[cmdSaveGameData(), cmdProcTwitterStaminaResult()]", handed.subList(4, handed.size()).toString());
    }

    @Test
    public void lineSharesAndFollowOpenTheirPages() {
        AppActivity.launchLine("Sold out & closed", 1);
        // The text is form-encoded into the share URL: spaces become + and & becomes %26.
        assertEquals("https://line.me/R/share?text=Sold+out+%26+closed", nextStarted().getDataString());
        // With 100, the text is itself the address opened with ACTION_VIEW.
        AppActivity.launchLine("https://example.com/event", 100);
        Intent event = nextStarted();
        assertEquals(Intent.ACTION_VIEW, event.getAction());
        assertEquals("https://example.com/event", event.getDataString());

        AppActivity.jni_showFollowPopup();
        // The follow popup opens the user page through the app URI and also adds a jewel.
        assertEquals("twitter://user?user_id=1234567890", nextStarted().getDataString());
        assertTrue(calls().contains("cmdSetIncreaseJewel()"));
    }
}
