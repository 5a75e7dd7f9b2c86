package standin.device;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device the app runs on; Robolectric is the host here and does only part of what
 * a device does. This does the rest: creates the manifest's content providers as a process start
 * does, starts the activities the app asks for and moves them through their lifecycle, hands an
 * activity's result back to the one that asked for it, delivers a push to the app's messaging
 * service as the push service would, and taps a notification.
 */
public class Device {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<Screen> mScreens = new ArrayList<>();
    private final List<Class<? extends Activity>> mStarted = new ArrayList<>();
    private final List<Intent> mHandedOut = new ArrayList<>();

    /** One started activity, and who started it for a result. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final int requestCode;
        boolean resumed = true;

        Screen(ActivityController<? extends Activity> controller, Activity caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    /**
     * Starts the process: every content provider of the manifest is created.
     */
    public Device() throws Exception {
        ProviderInfo[] providers = mApp.getPackageManager()
                .getPackageInfo(mApp.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /**
     * The activity on top, or null when none is running.
     */
    public Activity top() {
        return mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1).controller.get();
    }

    /**
     * Every activity started so far, in order.
     */
    public List<Class<? extends Activity>> started() {
        return new ArrayList<>(mStarted);
    }

    /**
     * Every intent that no activity of the app handles, such as a page for the browser, in order.
     */
    public List<Intent> handedOut() {
        return new ArrayList<>(mHandedOut);
    }

    /**
     * Starts an activity as the launcher would, then runs until nothing is left to follow.
     */
    public Activity launch(Intent intent) throws Exception {
        start(intent, null, -1);
        // A timeout of 0 still runs the do loop once, so this advances the looper by one 100 ms
        // step only; it does not run until idle.
        runUntil(() -> false, 0);
        return top();
    }

    /**
     * Runs the main looper in steps of 100 ms of its clock, following the activities the app starts
     * and finishes, until done is true or timeoutMillis of real time have passed; background work
     * runs in real time meanwhile.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Delivers one push with the given data to the service that handles Firebase's messaging event.
     */
    public void push(Map<String, String> data) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName());
        ResolveInfo info = mApp.getPackageManager().queryIntentServices(event, 0).get(0);
        Service service = Robolectric.setupService(Class.forName(info.serviceInfo.name).asSubclass(Service.class));
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Taps a posted notification: its content intent is sent.
     */
    public void tap(Notification notification) throws PendingIntent.CanceledException {
        notification.contentIntent.send();
    }

    /**
     * Closes every running activity, the top one first, as when the device is switched off.
     */
    public void shutdown() {
        while (!mScreens.isEmpty()) {
            Screen screen = mScreens.remove(mScreens.size() - 1);
            if (screen.resumed) {
                screen.controller.pause();
                screen.controller.stop();
            }
            screen.controller.destroy();
        }
        // Unlike a device that is switched off, the process stays, so static state and stored
        // preferences survive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void follow() throws Exception {
        List<ShadowActivity.IntentForResult> pending = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        while ((started = nextStarted()) != null) {
            // The instrumentation hands out the newest start first.
            pending.add(0, started);
        }
        Activity caller = top();
        for (ShadowActivity.IntentForResult each : pending) {
            start(each.intent, caller, each.requestCode);
        }
        for (Screen screen : new ArrayList<>(mScreens)) {
            if (screen.controller.get().isFinishing()) {
                finish(screen);
            }
        }
    }

    private ShadowActivity.IntentForResult nextStarted() {
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The instrumentation logs every start twice: as a plain intent and with its request code.
        return top() != null ? shadowOf(top()).getNextStartedActivityForResult() : new ShadowActivity.IntentForResult(intent, -1);
    }

    private void start(Intent intent, Activity caller, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (component == null || !mApp.getPackageName().equals(component.getPackageName())) {
            // Any intent without this app's component is recorded and not resolved, even one that
            // an activity of this app would take on a device.
            System.out.println("[device] handed to another app: " + intent);
            mHandedOut.add(intent);
            return;
        }
        Screen below = mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        System.out.println("[device] screen: " + type.getSimpleName());
        mStarted.add(type);
        mScreens.add(new Screen(Robolectric.buildActivity(type, intent).setup(), caller, requestCode));
        if (below != null) {
            below.controller.stop();
        }
    }

    private void finish(Screen screen) {
        boolean wasTop = screen.controller.get() == top();
        if (screen.resumed) {
            screen.controller.pause();
        }
        if (screen.requestCode >= 0 && screen.caller != null) {
            ShadowActivity result = shadowOf(screen.controller.get());
            shadowOf(screen.caller).callOnActivityResult(screen.requestCode, result.getResultCode(), result.getResultIntent());
        }
        mScreens.remove(screen);
        if (wasTop && !mScreens.isEmpty()) {
            Screen back = mScreens.get(mScreens.size() - 1);
            back.controller.restart().resume();
            back.resumed = true;
            System.out.println("[device] back to: " + back.controller.get().getClass().getSimpleName());
        }
        if (wasTop) {
            screen.controller.stop();
        }
        screen.controller.destroy();
    }
}
