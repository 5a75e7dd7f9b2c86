/*
 * Click callbacks for the message detail layouts: the detail button and back navigation.
 */
package jp.torbedex.android.ec.ui.message;

import android.view.View;

public interface MessageDetailEventHandlers {
    void onClickDetailButton(View view);
    void onClickBack();
}
