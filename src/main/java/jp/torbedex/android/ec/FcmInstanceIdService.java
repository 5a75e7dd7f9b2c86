/*
 * Receives new Firebase messaging tokens and only passes each one to the superclass.
 */
package jp.torbedex.android.ec;

import com.google.firebase.messaging.FirebaseMessagingService;

public class FcmInstanceIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
