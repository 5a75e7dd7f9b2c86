/*
 * Base of the Robolectric tests. Each test class starts one ServerProcess over a temporary folder.
 * Before every test, that folder is refilled from the master data folder, static app state is
 * reset and a fresh Device is made. Tests then launch the app through SplashActivity, wait for
 * activities or dialogs on top, change server data with writeData and deleteData, and log in over
 * HTTPS to get tokens.
 */
package jp.torbedex.android.ec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;

import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import standin.device.Device;
import standin.server.ServerProcess;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app on the stand-in device against the stand-in server. Each test class gets a server
 * with its own copy of the data folder, put back before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Tests build expected URLs from it, for example ORIGIN + "cart"; because of the trailing
     * slash, paths are appended without a leading one.
     */
    protected static final String ORIGIN = "https://localhost:18443/";
    /**
     * Read when the class loads. If the standin.data property is unset, Paths.get receives null
     * and throws, so no test can start.
     */
    private static final Path DATA = Paths.get(System.getProperty("standin.data"));

    /**
     * Static because the server is built over it once per class. resetData empties and refills it
     * in place and never replaces the path.
     */
    protected static Path data;
    protected static ServerProcess server;
    protected Application app;
    protected Device device;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("standin-data");
        server = new ServerProcess(data);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void startDevice() throws Exception {
        // Data is restored first, so files a previous test wrote or deleted do not leak into this
        // one.
        resetData();
        app = RuntimeEnvironment.getApplication();
        // What lives in static fields outlives a test here, as it would not outlive a process.
        App.setScene(SceneId.SPLASH);
        MainActivity.setButtonsLoked(false);
        // Built with this test's Application and not kept; the tests' static
        // NotificationHistoryDbHelper calls come after it.
        new NotificationHistoryDbHelper(app);
        // Clears the private one-time flag of LifecycleDispatcher by reflection, so it sets itself
        // up again for this test's Application instead of treating itself as done.
        Field lifecycleInitialized = Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        lifecycleInitialized.setAccessible(true);
        ((AtomicBoolean) lifecycleInitialized.get(null)).set(false);
        device = new Device();
    }

    @After
    public void stopDevice() {
        device.shutdown();
    }

    private static void resetData() throws IOException {
        try (Stream<Path> old = Files.walk(data)) {
            // Reverse order puts files before the folders that hold them, so each folder is empty
            // when it is deleted. The root is kept because the server was given that path.
            old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(data)).forEach(p -> p.toFile().delete());
        }
        try (Stream<Path> files = Files.walk(DATA)) {
            // Files.walk lists a folder before its contents, so each folder exists before files
            // are copied into it. For example, DATA/cdn/app/whitelist.json lands at
            // data/cdn/app/whitelist.json, and DATA itself maps to data.
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(DATA.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    protected static void writeData(String path, String content) throws IOException {
        Files.write(data.resolve(path), content.getBytes(StandardCharsets.UTF_8));
    }

    protected static void deleteData(String path) throws IOException {
        Files.delete(data.resolve(path));
    }

    /**
     * Logs in on the server's login page, as a user would in the web view; the page hands these
     * tokens to the app (accessToken, expire, refreshToken).
     */
    protected static JsonObject login() throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(ORIGIN + "login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body.
        connection.getOutputStream().close();
        // A non-success status makes getInputStream throw an IOException, which fails the calling
        // test.
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new String(readAll(in), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    protected Activity launchApp() throws Exception {
        // A launcher intent aimed at SplashActivity, so the whole start chain runs as it does when
        // the icon is tapped.
        return device.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName()));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T waitFor(Class<T> type) throws Exception {
        // On failure, the message names the activity that is on top instead.
        assertTrue("no " + type.getSimpleName() + " on top but " + device.top(),
                device.runUntil(() -> type.isInstance(device.top()), 30000));
        return (T) device.top();
    }

    /**
     * Runs until the top activity shows the dialog fragment of this class, and returns it.
     */
    protected DialogFragment waitForDialog(Class<? extends DialogFragment> type) throws Exception {
        assertTrue("no " + type.getSimpleName(), device.runUntil(() -> dialog(type) != null, 30000));
        return dialog(type);
    }

    protected DialogFragment dialog(Class<? extends DialogFragment> type) {
        // Returns null unless the top activity is a FragmentActivity holding a showing dialog
        // tagged with the class's simple name.
        if (!(device.top() instanceof FragmentActivity)) {
            return null;
        }
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) device.top()).getSupportFragmentManager()
                .findFragmentByTag(type.getSimpleName());
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    protected static String text(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    protected void settle() throws Exception {
        // The condition is never true, so this always runs the device for the full 500 it is given
        // and ignores the result.
        device.runUntil(() -> false, 500);
    }
}
