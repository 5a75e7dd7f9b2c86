package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase's instance id: hands out this installation's registration token, a random
 * one made on the first call and the same one on every later call in the process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private String mToken;

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public synchronized String getToken() {
        // The token here is never null. Firebase gives null until a token has been fetched.
        if (mToken == null) {
            mToken = UUID.randomUUID().toString().replace("-", "");
        }
        return mToken;
    }
}
