package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase's RemoteMessage: one push as the push service delivers it, that is its data
 * map and the time it was sent.
 */
public class RemoteMessage {
    private final Map<String, String> mData;
    private final long mSentTime;

    public RemoteMessage(Map<String, String> data) {
        mData = Collections.unmodifiableMap(new HashMap<>(data));
        // This is the time this object is made, not when the push was sent, which is what Firebase
        // reports.
        mSentTime = System.currentTimeMillis();
    }

    public Map<String, String> getData() {
        return mData;
    }

    public long getSentTime() {
        return mSentTime;
    }
}
