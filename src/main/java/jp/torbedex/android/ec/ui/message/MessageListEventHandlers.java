/*
 * Callbacks that the message list layout binds to: a row tap with AdapterView's item-click
 * arguments, and back navigation.
 */
package jp.torbedex.android.ec.ui.message;

import android.view.View;
import android.widget.AdapterView;

public interface MessageListEventHandlers{
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
    void onClickBack();
}
