/*
 * Shows one stored notification message, found by the delivery id in the launching intent, in
 * portrait only. setData must run before bind, because the binding receives messageEntity at once.
 * The detail button returns the message URL to the caller as a RESULT_OK extra and closes the
 * activity; back simply leaves.
 */
package jp.torbedex.android.ec.ui.message;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.databinding.ActivityMessageDetailBinding;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;

public class MessageDetailActivity extends AppCompatActivity implements MessageDetailEventHandlers {

    private MessageEntity messageEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Load before binding so the layout is bound with the loaded message and not with null.
        setData();
        bind();
    }

    @Override
    public void onClickDetailButton(View view) {
        Intent data = new Intent();
        // The URL goes back under EXTRA_MESSAGE_DETAIL_URL; setResult comes before finish so the
        // result is delivered when the activity closes.
        data.putExtra(Const.EXTRA_MESSAGE_DETAIL_URL, messageEntity.url);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickBack() {
        onBackPressed();
    }

    private void bind(){
        ActivityMessageDetailBinding binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_message_detail
        );

        binding.setMessage(messageEntity);
        binding.setHandlers(this);
    }

    private void setData(){
        String deliveryId = getIntent().getStringExtra(Const.EXTRA_DELIVERY_ID);

        this.messageEntity = NotificationHistoryDbHelper.getByDeliveryId(deliveryId);
    }

}
