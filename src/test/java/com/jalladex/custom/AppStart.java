package com.jalladex.custom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalladex.custom.application.AppContext;
import com.jalladex.custom.ui.activity.HomePageActivity;
import com.jalladex.custom.ui.activity.LauncherActivity;
import com.jalladex.custom.ui.activity.SelectCityActivity;
import com.jalladex.custom.ui.activity.guide.GuideActivity;
import com.jalladex.custom.ui.activity.logon.LogonActivity;
import com.jalladex.server.CinemaServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.distance.ResourceIds;

/**
 * The start: the backend's replacement up, the app launched from its launcher under Robolectric and run until the
 * home screen shows; prints the screen's texts and writes target/home.png. Run: mvn -q test -Dtest=AppStart
 * (the host's part: it follows the screens the app starts and, like a user, leaves the guide and picks a city).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    static CinemaServer server;

    @BeforeClass
    public static void startServer() {
        // One server for all tests of this class, stopped after the last one.
        server = CinemaServer.start(0).proxyJvm();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Activity home = launchToHome();
        View screen = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("[home screen] " + home.getClass().getSimpleName() + texts);
        // Needs a laid-out screen; createBitmap throws on a zero width or height. NATIVE graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory; Maven runs tests from the project root,
        // where target exists.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[home screen] wrote " + new File("target/home.png").getAbsolutePath());
    }

    /** Launches the app and follows the screens it opens until the home screen shows. */
    public static HomePageActivity launchToHome() {
        // Set before the launcher is built, so the first layout already includes the status bar.
        statusBar();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        while (!(activity instanceof HomePageActivity)) {
            if (activity instanceof GuideActivity) {
                ViewPager pager = (ViewPager) activity.findViewById(ResourceIds.ViewIds.guide_view_pager);
                // Jumps straight to the last page, without scrolling, where the enter button is
                // meant to show.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                run(Duration.ofMillis(500));
                // The pager keeps neighbouring pages as children too, so every child is checked
                // and only a visible button is clicked.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View enter = pager.getChildAt(i).findViewById(ResourceIds.ViewIds.guide_btn);
                    if (enter.getVisibility() == View.VISIBLE) {
                        enter.performClick();
                    }
                }
            } else if (activity instanceof SelectCityActivity) {
                ListView cities = (ListView) activity.findViewById(ResourceIds.ViewIds.select_city_list_view);
                // The last city is taken. AppStartTest expects 上海 on the home screen, so it relies
                // on the seed's order.
                int last = cities.getCount() - 1;
                // performItemClick needs a row view; a fresh one is built from the adapter because
                // off-screen rows have none.
                cities.performItemClick(cities.getAdapter().getView(last, null, cities), last, last);
            }
            // The loop ends only at the home screen. Each step fails after 10 s if the current
            // screen starts nothing.
            activity = next(activity);
        }
        run(Duration.ofSeconds(2));
        return (HomePageActivity) activity;
    }

    /** Gives the screen a device's status bar (Robolectric's has none), which the screens lay themselves out below. */
    static void statusBar() {
        try {
            // Looked up by name and called through reflection. If the class is absent at run time,
            // the test fails with an AssertionError.
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay"), "setStatusBarBehavior",
                    ReflectionHelpers.ClassParameter.from(Class.forName(systemUi.getName() + "$StatusBarBehavior"),
                            ReflectionHelpers.getStaticField(systemUi, "STANDARD_STATUS_BAR")));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the given one starts next, within 10 s, set up. */
    public static Activity next(Activity from) {
        long deadline = System.currentTimeMillis() + 10_000;
        Intent intent;
        // Reads the application's queue of started activities, so starts from any screen count.
        // Each call takes one intent off the queue.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
            }
            run(Duration.ofMillis(500));
        }
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    /** Runs the main looper for the given time while the background threads (network) do their work. */
    public static void run(Duration time) {
        long end = System.currentTimeMillis() + time.toMillis();
        do {
            // idleFor advances the paused main looper 100 ms and runs what is due; the sleep gives
            // real background threads time. The do-while runs at least one round, even for a zero
            // duration.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The server's answer to a call, fetched over HTTP as the app does, e.g. get("user/user-info?session_id=x"). */
    public static String get(String call) throws IOException {
        // The host the app itself calls, so the answer comes from the test server.
        try (InputStream in = new URL("http://api.cinema.example/" + call).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's answer to a call, parsed. */
    public static JsonObject api(String call) throws IOException {
        return JsonParser.parseString(get(call)).getAsJsonObject();
    }

    /** A session of the seed user that the server gives (the app is not told of it). */
    public static String session() {
        try {
            return api("user/login?user_name=13800138000&user_password=123456").getAsJsonObject("data").get("session_id").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the seed user on through the log-on screen, as the user does; returns the app's session. */
    public static String logOn() {
        // Lets earlier screens finish their pending work before the log-on screen is built.
        run(Duration.ofSeconds(1));
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, new Intent()).setup().get();
        type(logon, ResourceIds.ViewIds.logon_mobile_edittext, "13800138000");
        type(logon, ResourceIds.ViewIds.logon_pwd_edittext, "123456");
        logon.findViewById(ResourceIds.ViewIds.logon_confirm_btn).performClick();
        // Two seconds for the log-on answer; the session is read from the app afterwards.
        run(Duration.ofSeconds(2));
        return AppContext.getInstance().appInfo.getSessionKey();
    }

    /** Types a text into a screen's input. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The backend's replacement up for the test classes that extend this, one server per class. */
    public abstract static class WithServer {

        protected static CinemaServer server;

        @BeforeClass
        public static void up() {
            // Static, so all tests of one subclass share the server and its state, such as bound
            // cards and orders.
            server = CinemaServer.start(0).proxyJvm();
        }

        @AfterClass
        public static void down() {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
