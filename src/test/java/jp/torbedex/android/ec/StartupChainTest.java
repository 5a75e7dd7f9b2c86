/*
 * Runs the splash start-up chain against the test server and the data files it serves. It checks
 * which activities start, what is saved in preferences, and which dialog stops the chain when the
 * version list, whitelist or maintenance answer is off. Where a test starts the app a second time,
 * device.shutdown closes every activity first, and a scene reset to SPLASH comes before some
 * relaunches. Data files are changed between starts with writeData and deleteData. Server calls
 * are checked against exact log lines.
 */
package jp.torbedex.android.ec;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.fragments.dialog.CloseDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MaintenanceDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.MajorUpdateDialogFragment;
import jp.torbedex.android.ec.fragments.dialog.NetworkErrorDialogFragment;
import jp.torbedex.android.ec.helper.PrefelenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash chain: version, whitelist, push registration and auto-login against the server.
 */
public class StartupChainTest extends AppTestBase {

    @Test
    public void firstStartPassesNavigateThenLaterStartsGoStraightToMain() throws Exception {
        launchApp();
        MainActivity main = waitFor(MainActivity.class);

        // The first start passes through NavigateActivity. The page loaded is the origin, and the
        // saved whitelist holds only the origin.
        assertEquals(Arrays.asList(SplashActivity.class, NavigateActivity.class, MainActivity.class), device.started());
        assertEquals(ORIGIN, shadowOf(main.getWebView()).getLastLoadedUrl());
        assertEquals(Arrays.asList(ORIGIN), PrefelenceHelper.getWhiteList());
        assertFalse(PrefelenceHelper.getDeviceId().isEmpty());
        assertTrue(PrefelenceHelper.getIsStartuped());
        // The push token registration reached the server.
        assertTrue(server.lines().contains("[server] POST /api/app/device/token -> 200"));

        // Started again, as in a new process.
        device.shutdown();
        // The scene is reset to SPLASH so that the second launch runs the chain again.
        App.setScene(SceneId.SPLASH);
        launchApp();
        waitFor(MainActivity.class);
        // started() accumulates across both launches. The second launch adds only SplashActivity
        // and MainActivity, because the started flag is set by then.
        assertEquals(Arrays.asList(SplashActivity.class, NavigateActivity.class, MainActivity.class,
                SplashActivity.class, MainActivity.class), device.started());
    }

    @Test
    public void newerMajorVersionAsksForUpdateAndVersionsWithoutThisBrandOrEmptyAreAnError() throws Exception {
        // A major version of 3 for this app on Android brings up the update dialog, whose text
        // begins with the app name.
        writeData("cdn/app/version.json", "{\"versions\":[{\"platform\":\"android\",\"name\":\"ec\",\"majorversion\":3}]}");
        launchApp();
        assertTrue(text(waitForDialog(MajorUpdateDialogFragment.class)).startsWith(app.getString(R.string.app_name)));

        device.shutdown();
        writeData("cdn/app/version.json", "{\"versions\":[{\"platform\":\"android\",\"name\":\"other\",\"majorversion\":2}]}");
        launchApp();
        // A version list without an entry for this app, and an empty file, both end in the system
        // error dialog with code 0.
        assertEquals(app.getString(R.string.dialog_message_system_error) + "0",
                text(waitForDialog(CloseDialogFragment.class)));

        device.shutdown();
        writeData("cdn/app/version.json", "");
        launchApp();
        assertEquals(app.getString(R.string.dialog_message_system_error) + "0",
                text(waitForDialog(CloseDialogFragment.class)));
    }

    @Test
    public void missingWhitelistStopsTheChainUnlessOneIsStored() throws Exception {
        // Without the whitelist file the chain stops at the network error dialog, while a stored
        // whitelist lets it reach the main screen.
        deleteData("cdn/app/whitelist.json");
        launchApp();
        waitForDialog(NetworkErrorDialogFragment.class);

        device.shutdown();
        PrefelenceHelper.putWhiteList(new ArrayList<>(Arrays.asList(ORIGIN)));
        launchApp();
        waitFor(MainActivity.class);
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndUnknownRefreshTokenLogsOut() throws Exception {
        // The tokens come from a real login against the server. The expiry is set in the past, so
        // the splash has to refresh them.
        JsonObject tokens = login();
        PrefelenceHelper.putAccessToken(tokens.get("accessToken").getAsString());
        PrefelenceHelper.putAccessTokenExpire("2000-01-01T00:00:00+09:00");
        PrefelenceHelper.putRefreshToken(tokens.get("refreshToken").getAsString());
        launchApp();
        waitFor(MainActivity.class);

        // Both tokens are replaced, and the new expiry is a date beginning with 20.
        assertNotEquals(tokens.get("accessToken").getAsString(), PrefelenceHelper.getAccessToken());
        assertNotEquals(tokens.get("refreshToken").getAsString(), PrefelenceHelper.getRefreshToken());
        assertTrue(PrefelenceHelper.getAccessTokenExpire().startsWith("20"));
        // The refreshed token was checked with the server afterwards.
        assertTrue(server.lines().contains("[server] POST /api/app/token/access -> 200"));

        device.shutdown();
        App.setScene(SceneId.SPLASH);
        PrefelenceHelper.putAccessTokenExpire("2000-01-01T00:00:00+09:00");
        // A refresh token the server does not know clears both stored tokens, yet start-up still
        // reaches the main screen.
        PrefelenceHelper.putRefreshToken("unknown");
        launchApp();
        waitFor(MainActivity.class);
        assertEquals("", PrefelenceHelper.getAccessToken());
        assertEquals("", PrefelenceHelper.getRefreshToken());
    }

    @Test
    public void maintenanceAnswerShowsItsMessage() throws Exception {
        // The maintenance text from the data file appears unchanged in the dialog.
        writeData("maintenance.txt", "10時まで停止中");
        launchApp();
        assertEquals("10時まで停止中", text(waitForDialog(MaintenanceDialogFragment.class)));
    }

    @Test
    public void processStartPingsDeviceAccess() throws Exception {
        // Compared with the count taken before launching, so that earlier lines in the server log
        // cannot satisfy the check. runUntil polls for up to 10 seconds of real time.
        int before = count("[server] POST /api/app/device/access -> 200");
        launchApp();
        assertTrue(device.runUntil(() -> count("[server] POST /api/app/device/access -> 200") > before, 10000));
    }

    /**
     * Counts the lines of the server log that equal the given line exactly.
     */
    private static int count(String line) {
        int n = 0;
        for (String each : server.lines()) {
            if (each.equals(line)) {
                n++;
            }
        }
        return n;
    }
}
