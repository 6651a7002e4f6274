package com.exam.train;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.exam.train.applog.AppLogConstant;
import com.exam.train.dialog.TipDialog;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.Tools;
import com.umeng.cconfig.UMRemoteConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server: the server listens where the
 * remote-config defaults (stand_in_server.xml, written by the build from the property
 * standin.port) point the app's ReleaseHost, and
 * the helpers drive screens as a user would and follow the activities they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String WORKER = "13800000001", WORKER_PWD = "Worker2024a";
    protected static final String MANAGER = "13900000002", MANAGER_PWD = "Manager2024b";
    protected static StandInServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // A server a test, so that each test starts from the seed data.
        server = StandInServer.start(Integer.parseInt(releaseHost().replaceAll(".*:(\\d+)/.*", "$1")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo("com.exam.train", PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Umeng's remote config takes its values only from defaults handed in before its init.
        UMRemoteConfig.getInstance().setDefaults(R.xml.stand_in_server);
        // The request log's single-thread pool is static and outlives each test's app: without
        // its pause per record, the records of earlier tests don't hold up this one's.
        AppLogConstant.writeGapTime = 0;
    }

    @After
    public void stopServer() throws Exception {
        // Requests still on their way answer while this test's screens are there, not the next test's.
        waitUntil(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        server.stop();
        // The app's activity stack is static: the next test starts with none of this one's screens.
        ActivityUtil.finishAllActivity();
    }

    private static String releaseHost() throws Exception {
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.stand_in_server);
        String text = null;
        for (int e = parser.next(); e != XmlResourceParser.END_DOCUMENT; e = parser.next()) {
            if (e == XmlResourceParser.TEXT) {
                text = parser.getText();
            }
        }
        return text;
    }

    /** Starts the launcher activity that the manifest's MAIN/LAUNCHER intent names. */
    protected static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            throw new AssertionError("not an activity of the app: " + intent);
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the launcher, agrees to the privacy dialog and returns the screen it leads to. */
    protected static Activity startAndAgree() throws Exception {
        Activity splash = launch();
        idle();
        clickInDialog(R.id.btn_ok);
        return next(splash);
    }

    /** Starts the app, agrees, and logs in with a password as the seeded worker or manager: the home screen. */
    protected static Activity login(boolean manager) throws Exception {
        return login(startAndAgree(), manager ? MANAGER : WORKER, manager ? MANAGER_PWD : WORKER_PWD, manager);
    }

    protected static Activity login(Activity login, String account, String password, boolean manager) throws Exception {
        click(login, R.id.cb_agree);
        click(login, manager ? R.id.rb_type_01 : R.id.rb_type_00);
        type(login, R.id.et_user_account, account);
        type(login, R.id.et_user_password, password);
        click(login, R.id.btn_login);
        return waitForNext(login);
    }

    /** The activity that {@code from} started last, built and resumed. */
    protected static Activity next(Activity from) throws Exception {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : start(intent);
    }

    protected static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (requests answer on OkHttp's threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Waits for the app's tip dialog (TipDialog) to show, and returns its texts. */
    protected static String waitForTip() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof TipDialog && dialog.isShowing();
            }
        });
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Waits until {@code from} starts another activity, then builds and returns that one. */
    protected static Activity waitForNext(final Activity from) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return next(from);
    }

    /** The app's request log (MyHttpRequest appends a record a request), or "" before the first. */
    protected static String requestLog() throws Exception {
        File log = new File(Tools.createAppPath(AppLogConstant.HTTP_REQUEST_LOG_NAME));
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** The visible texts of a view tree, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * What Android does with finished activities and Robolectric leaves undone: it destroys them,
     * so they leave the app's activity stack and unregister their receivers.
     */
    protected static void destroyFinished() throws Exception {
        Set<Activity> finished = new LinkedHashSet<>();
        for (Activity a : ActivityUtil.activityStack) {
            if (a.isFinishing()) {
                finished.add(a);
            }
        }
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            for (Field f : w.broadcastReceiver.getClass().getDeclaredFields()) {
                if (f.getName().startsWith("this$")) {
                    f.setAccessible(true);
                    Object outer = f.get(w.broadcastReceiver);
                    if (outer instanceof Activity && ((Activity) outer).isFinishing()) {
                        finished.add((Activity) outer);
                    }
                }
            }
        }
        Method onDestroy = Activity.class.getDeclaredMethod("onDestroy");
        onDestroy.setAccessible(true);
        for (Activity a : finished) {
            onDestroy.invoke(a);
        }
    }
}
