/*
 * Drives the app under Robolectric the way the Android system would. launch() builds the launcher
 * Activity, and settle() repeatedly advances the main looper's clock and calls step(). Each step
 * builds the Activities the app asked for, tears down finishing ones and resumes the one beneath,
 * answers the permission fragment, and records new screens, dialogs, toasts and UnityPlayer
 * messages in seen. Tests chain tap, type, back and the GameActivity entry points, each ending in
 * settle(), and then check seen with saw(). The constructor resets the SDK's statics, while the
 * HTTP server is created once and shared by every test in the JVM.
 */
package com.xy.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParser;
import com.tool.xxpermissions.PermissionFragment;
import com.zc.jwxsdk.SdkFlags;
import com.zc.jwxsdk.callback.OnPayCallback;
import com.zc.jwxsdk.config.AdConfigFlags;
import com.zc.jwxsdk.db.AccountDao;
import com.zc.jwxsdk.db.OrderDao;
import com.zc.jwxsdk.manager.SdkInstanceHolder;
import com.zc.jwxsdk.manager.SdkManager;
import com.zc.jwxsdk.utils.CacheHolder;
import com.zc.jwxsdk.utils.ToastUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import platform.PlatformServer;

/**
 * Plays the hosts' part for the example and the tests: the platform server stand-in on this
 * machine, and the system, which creates each Activity the app starts and resumes the one below
 * when the top finishes. Everything the app shows is printed and kept in {@link #seen}.
 */
public class Host {

    /**
     * Created lazily by server() and shared by all tests; tests read its request counts and bodies
     * directly.
     */
    public static PlatformServer server;
    /** Keeps the first Application alive: the SDK holds it weakly in static state for good. */
    private static Application firstApp;

    /**
     * Controllers of the Activities built so far, in start order; the last one is the top screen,
     * and step() removes any that are finishing.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Every reported line (screen, finished, intent, permission, dialog, toast) plus each
     * UnityPlayer message, in the order step() met them; tests may remove or clear entries to
     * check that something is reported again.
     */
    public final List<String> seen = new ArrayList<>();
    /**
     * Started intents that step() does not build as a screen, such as implicit VIEW intents; they
     * are recorded, never run.
     */
    public final List<Intent> otherIntents = new ArrayList<>();
    /**
     * Read by step() when a permission fragment appears; only true grants READ_PHONE_STATE to the
     * app before the answer is delivered.
     */
    public boolean grantPermissions = true;
    /**
     * Index into the shown-toast list of the first toast not yet reported; starting at the current
     * size skips toasts left by earlier tests in this JVM.
     */
    private int toasts;
    /**
     * Index into UnityPlayer.messages of the first message not yet copied into seen, with the same
     * baseline rule as toasts.
     */
    private int messages;
    /**
     * The dialog already reported, so one that stays on top across rounds is reported only once.
     */
    private Dialog lastDialog;

    /**
     * Builds a fresh host: keeps the first Application, resets the SDK statics, then takes the
     * toast and message baselines.
     */
    public Host() {
        if (firstApp == null) {
            // Only the first Host's Application is kept, so later tests' Applications do not
            // replace it.
            firstApp = RuntimeEnvironment.getApplication();
        }
        reset();
        // Baselines are taken after reset() so that only what the app shows from now on reaches
        // seen.
        toasts = ShadowToast.shownToastCount();
        messages = UnityPlayer.messages.size();
    }

    /**
     * The SDK keeps its state in statics, as one process would; a test JVM runs several tests, so
     * each starts from a freshly started app's state.
     */
    private static void reset() {
        // Clears the shared manager's per-run fields, such as the Activity reference, heartbeat,
        // role and tips dialog, so no test sees another's session.
        SdkManager manager = SdkInstanceHolder.manager;
        manager.activityRef = null;
        // Starts the device activation attempt count at 1, as a fresh start would.
        manager.deviceActiveAttempts = 1;
        manager.heartbeatTask = null;
        manager.roleInfo = null;
        manager.tipsDialog = null;
        SdkManager.sdkInitialized = false;
        SdkManager.loggedIn = false;
        SdkManager.tapLoggedIn = false;
        SdkManager.adConfig = null;
        // Puts the last check 10 s in the past, so the first request of a test falls outside the
        // 1000 ms window that PayTest exercises.
        SdkManager.lastCheckTime = System.currentTimeMillis() - 10000;
        SdkFlags.passwordLoginDisabled = 0;
        SdkFlags.registerDisabled = 0;
        SdkFlags.payDisabled = 0;
        SdkFlags.tapLoginEnabled = false;
        SdkFlags.backEnabled = false;
        AdConfigFlags.netDebug = false;
        AccountDao.instance = null;
        OrderDao.instance = null;
        ToastUtils.currentToast = null;
        // Drops these two cached entries, so no token or device value carries over from an earlier
        // test.
        CacheHolder.mapCache.map.remove("user_token");
        CacheHolder.mapCache.map.remove("device_oaid");
        try {
            // AgentActivity's static instance field is private, hence reflection; a missing field
            // fails at once with IllegalStateException.
            Field instance = AgentActivity.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server stand-in once a JVM; the SDK reads jwx.base_url at its first request. */
    public static synchronized PlatformServer server() {
        // Synchronized and null-guarded, so only one server starts per JVM and jwx.base_url is set
        // only at that moment; a test that overrides the property afterwards, as InitFailTest
        // does, keeps its value.
        if (server == null) {
            try {
                // Server files go to a fixed folder in the temp dir, reused across runs; mkdirs
                // does nothing when the folder already exists.
                File files = new File(System.getProperty("java.io.tmpdir"), "jwx-server-files");
                files.mkdirs();
                server = new PlatformServer(files);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("jwx.base_url", server.baseUrl());
        }
        return server;
    }

    public Host launch() {
        server();
        // The launcher intent for the app's own package, as a home screen would send it; it
        // carries a component, which start() needs.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The server is started first so that jwx.base_url is set before the app's first request.
        start(launch);
        return settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The Activity class is loaded from the intent's component name, so the intent must
            // name a component; step() only passes such intents, and unknown classes fail the
            // test.
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The current top is paused before the new one is built, matching the order in which one
        // Activity covers another.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        report("screen " + type.getSimpleName());
        // setup() runs create, start, resume and makes the screen visible, so the new Activity is
        // the resumed top as soon as it is pushed.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /**
     * Throws IndexOutOfBoundsException when no Activity is on the stack.
     */
    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main thread (with its clock) and the network until nothing new happens for a while. */
    public Host settle() {
        // Counted in real sleeps: the clock the app sees is Robolectric's, moved 50 ms a round.
        for (int round = 0, quiet = 0; quiet < 40 && round < 2000; round++, quiet++) {
            try {
                // The real sleep lets server and HTTP client threads run; only the looper's clock
                // is moved by idleFor.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Any change restarts the quiet count, so a chain of screens and requests runs until
            // the app is idle.
            if (step()) {
                quiet = 0;
            }
        }
        return this;
    }

    /** One round of the system's work; true when something new happened. */
    private boolean step() {
        // Each block below sets changed when it finds something new, which keeps settle() going.
        boolean changed = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // Drains every intent started since the last round, in order.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            changed = true;
            // An intent becomes a screen only when it names a component in the app's own package
            // that is not the PermissionFragment; implicit intents, such as a VIEW of a URL, have
            // no component and go to otherIntents.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())
                    && !next.getComponent().getClassName().endsWith("PermissionFragment")) {
                start(next);
            } else {
                otherIntents.add(next);
                report("intent " + next.getAction() + " " + next.getDataString());
            }
        }
        // Walks from the top down, so removing entry i does not shift the entries still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                changed = true;
                // Computed before removal, so the Activity below is resumed only when the top one
                // finished; finishing a lower one resumes nothing.
                boolean wasTop = i == stack.size() - 1;
                report("finished " + c.get().getClass().getSimpleName());
                // Runs the rest of the lifecycle before the controller is dropped.
                c.pause().stop().destroy();
                stack.remove(i);
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).resume();
                }
            }
        }
        // The permission fragment is looked up by tag on the top Activity's fragment manager and
        // answered by calling its result method directly; it is answered again in every round it
        // is still attached.
        if (!stack.isEmpty()) {
            PermissionFragment fragment = (PermissionFragment) top().getFragmentManager()
                    .findFragmentByTag(PermissionFragment.TAG);
            if (fragment != null) {
                changed = true;
                if (grantPermissions) {
                    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
                }
                report("permission request answered " + (grantPermissions ? "granted" : "denied"));
                fragment.onRequestPermissionsResult(1025, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{0});
            }
        }
        // Only the latest dialog is checked, and only while it shows; its text is the bracketed
        // visible texts of its window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            lastDialog = dialog;
            changed = true;
            report("dialog " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
        }
        List<Toast> shown = shadowOf(app).getShownToasts();
        // Each toast shown since the last round is reported once; one with a custom view reports
        // its visible texts, else the text of the latest toast.
        for (; toasts < shown.size(); toasts++) {
            changed = true;
            Toast toast = shown.get(toasts);
            report("toast " + (toast.getView() != null ? texts(toast.getView()) : ShadowToast.getTextOfLatestToast()));
        }
        for (; messages < UnityPlayer.messages.size(); messages++) {
            changed = true;
            // Messages go into seen as they are, without printing.
            seen.add(UnityPlayer.messages.get(messages));
        }
        return changed;
    }

    /**
     * Every host event is both printed and recorded.
     */
    private void report(String line) {
        seen.add(line);
        System.out.println(line);
    }

    /** The top dialog while it shows, else the top screen. */
    public View root() {
        // A dismissed latest dialog falls through to the top screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    /** The shown view with this id name under the top dialog or screen. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the id name in the app's own package, so callers pass names like
        // "sdk_btn_agreed".
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // Depth-first search; the first match wins.
        View found = find(root(), id);
        if (found == null) {
            throw new IllegalArgumentException("no shown view " + idName + " on " + root());
        }
        // The cast is unchecked; a wrong T fails later at the caller with ClassCastException.
        return (T) found;
    }

    private static View find(View view, int id) {
        // A view that is not VISIBLE hides its whole subtree, so only views a user could see are
        // found.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public Host tap(String idName) {
        // The click listener runs at once; settle() then lets whatever it started run to quiet.
        view(idName).performClick();
        return settle();
    }

    public Host type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return settle();
    }

    /** A fresh start through consent and the permission tips to GameActivity. */
    public static Host game() {
        // The second tap finds the button on whatever the first settle left showing, as the
        // comment above says: the consent step, then the permission tips.
        return new Host().launch().tap("sdk_btn_agreed").tap("sdk_btn_agreed");
    }

    public Host initSdk(String unityObject) {
        // Calls GameActivity's static entry point as the game would, then waits for the SDK's
        // work.
        GameActivity.initSdk(unityObject);
        return settle();
    }

    public Host login() {
        GameActivity.login();
        return settle();
    }

    /** login(): a new adult account registered and certified on the SDK's screens, as examples/play.txt. */
    public Host register() {
        // The taps run in this order, each after the previous settle, so every view must be on
        // screen when its turn comes.
        return login().tap("sdk_ll_register").tap("sdk_cb_isAgreed").tap("sdk_btn_accountRegister")
                .type("sdk_et_realName", "张三").type("sdk_et_idCard", "110101199001011234").tap("sdk_btn_auth_confirm");
    }

    /** An account made on the server stand-in as another device would, certified as an adult or not; its uid. */
    public static String account(String name, String pwd, boolean adult) throws IOException {
        // Registers directly on the server, outside the app; name and pwd go into the form
        // unencoded, so they must not contain & or =.
        String uid = JsonParser.parseString(post("reg_by_password", "user_name=" + name + "&password=" + pwd))
                .getAsJsonObject().getAsJsonObject("data").get("g_uid").getAsString();
        if (adult) {
            // Certifies the account only for adult; the response is not read.
            post("real_name_certificate", "g_uid=" + uid + "&idcard=110101199001011234");
        }
        return uid;
    }

    private static String post(String path, String form) throws IOException {
        // A response with an error status makes getInputStream throw IOException, so a refused
        // call fails the caller.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "api/v1/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A pay callback that writes what the game is told into told: "paid <id>" or "<code>|<msg>". */
    public static OnPayCallback payRecorder(List<String> told) {
        // Callbacks append to the caller's list, which keeps every result in arrival order.
        return new OnPayCallback() {
            @Override
            public void onPaySuccess(String orderId) {
                told.add("paid " + orderId);
            }

            @Override
            public void onPayFailed(int code, String msg) {
                told.add(code + "|" + msg);
            }
        };
    }

    public Host back() {
        // The Activity finishing is noticed by the next step(), which then resumes the one below.
        top().onBackPressed();
        return settle();
    }

    /**
     * Prefix match over everything in seen that has not been removed.
     */
    public boolean saw(String prefix) {
        for (String line : seen) {
            if (line.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Visible non-empty TextViews, buttons included, in depth-first order, each as "[text] "; trim
     * drops the last space. A title "A" and button "OK" give "[A] [OK]".
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
