package standin.device;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.SplashActivity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;
import standin.server.ServerProcess;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a device would, on this machine: the stand-in server, then the app in
 * Robolectric from the launcher, printing each screen, the page its web view loads and any dialog.
 * Arguments, if any, are the data of one push (key=value), delivered once the app has settled.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        ServerProcess server = new ServerProcess(Paths.get(System.getProperty("standin.data")));
        System.setProperty("standin.push", String.join("\n", args));
        Result result;
        try {
            // Robolectric runs code only under JUnit's runner, so the device runs as one "test".
            result = new JUnitCore().run(Run.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() throws Exception {
            Device device = new Device();
            Context app = RuntimeEnvironment.getApplication();
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, SplashActivity.class.getName());
            device.launch(launcher);
            device.runUntil(() -> device.top() instanceof MainActivity || ShadowDialog.getLatestDialog() != null, 30000);
            device.runUntil(() -> false, 1000);
            show(device.top());

            String push = System.getProperty("standin.push");
            if (push.isEmpty()) {
                return;
            }
            Map<String, String> data = new LinkedHashMap<>();
            for (String pair : push.split("\n")) {
                data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            System.out.println("[device] push: " + data);
            device.push(data);
            device.runUntil(() -> false, 1000);
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                Bundle extras = notification.extras;
                System.out.println("[device] notification: " + extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            for (NotificationHistoryItemEntity row : NotificationHistoryDbHelper.selecttNotificationRecord()) {
                System.out.println("[device] history row: " + row.deliveryId + " \"" + row.title + "\" unread=" + row.isUnReaded
                        + " url=" + row.url);
            }
        }

        private static void show(Activity activity) {
            System.out.println("[device] on screen: " + (activity == null ? "nothing" : activity.getClass().getSimpleName()));
            if (activity instanceof MainActivity) {
                WebView webView = ((MainActivity) activity).getWebView();
                System.out.println("[device] web view: " + shadowOf(webView).getLastLoadedUrl());
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                TextView message = (TextView) dialog.findViewById(R.id.dialog_message);
                System.out.println("[device] dialog: " + (message == null ? "" : message.getText()));
            }
        }
    }
}
