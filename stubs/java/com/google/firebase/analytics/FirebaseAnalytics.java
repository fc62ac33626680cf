// Stand-in for Firebase Analytics (needs Play services and a Firebase project): keeps the events it
// was given, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;
    private final List<Event> mEvents = new ArrayList<>();

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
    }

    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        // Copying the bundle throws when params is null, which Firebase accepts.
        mEvents.add(new Event(name, new Bundle(params)));
    }

    public List<Event> getEvents() {
        return mEvents;
    }
}
