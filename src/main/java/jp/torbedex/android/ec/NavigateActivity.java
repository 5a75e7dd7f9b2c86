package jp.torbedex.android.ec;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;

/**
 * First-start step between the splash and the main screen: records that the app has started, so
 * later starts go to the main screen directly, then hands its extras on to MainActivity.
 */
public class NavigateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("※※※ onCreate NavigateActivity ※※※");
        EventLogUtil.lastAction("[Navigate] Create");

        App.setScene(SceneId.NAVIGATE);
        // The flag is set on every pass through this screen, before MainActivity starts.
        PrefelenceHelper.putIsStartuped(true);

        // EXTRA_URL, EXTRA_DELIVERY_ID and EXTRA_DELIVERY_TYPE go on unchanged.
        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = getIntent().getExtras();
        // Extras are null when the launch intent has none; nothing is copied then.
        if (null != extras) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Finished so that Back from the main screen does not return here.
        finish();
    }
}
