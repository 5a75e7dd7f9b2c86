/*
 * Callback the adapter calls with the tapped row's view and its position at tap time.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.view.View;

public interface OnRecyclerListener {

      /**
       * リスストのクリックイベント
       * 
       * @param view
       * @param position
       */
      public void onRecyclerClicked(View view, int position);

}
