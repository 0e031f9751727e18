/*
 * Base for Robolectric app tests. A class-level hook redirects Class_Global and MyRetrofit to the
 * shared stub server, and each test waits for the menu answer before it starts. Helpers pump the
 * main looper until a condition holds. They build Act_Home from the intent Act_Splash starts,
 * click tiles, and log in through Fragment_Login, returning the restarted home.
 */
package com.galdeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.galdeza.Act_Home;
import com.galdeza.galdeza.Act_Splash;
import com.galdeza.galdeza.Fragment_Login;
import com.galdeza.utils.MyRetrofit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/**
 * Points the app at the stub school server before App.onCreate runs, and drives the app as a user
 * would: start, tiles, login.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static and shared by every test class, so its request log and failure switches persist
     * across tests until they are cleared or reset.
     */
    protected static SchoolServer server;
    protected Application app;
    /** The last home started, to leave and return to it or turn its screen. */
    protected ActivityController<Act_Home> shown;

    @BeforeClass
    public static void pointAtStubServer() throws Exception {
        server = SchoolServer.shared();
        useStubServer();
    }

    protected static void useStubServer() throws Exception {
        // All three URLs are redirected, the update check included, so no test reaches the default
        // server.
        Class_Global.BASE_URL = server.url("Mobile_app/");
        Class_Global.IMAGE_URL = server.url("upload/");
        Class_Global.PLAY_STORE_VERSION_URL = server.url("store/latest_version/");
        // Nulls MyRetrofit's static retrofit and apiService by reflection so that an instance
        // built from the old BASE_URL is not kept; renaming either field makes getDeclaredField
        // throw here.
        for (String cached : new String[]{"retrofit", "apiService"}) {
            java.lang.reflect.Field field = MyRetrofit.class.getDeclaredField(cached);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        // A static field, so a value set by an earlier test would otherwise carry over.
        Act_Home.NEXT_FRAGMENT_AFTER_LOGIN = null;
        // Waits until the menu list requested by App.onCreate has been stored, then clears the
        // request log so that requested sees only this test's calls.
        idleUntil(() -> !prefs(Class_Global.PREFERENCES).getString("LIST_MENU_ITEMS", "").isEmpty());
        server.requests.clear();
    }

    /** Set back after each test, as the next test's App.onCreate asks for the menu before its set-up. */
    @After
    public void serverAnswersAgain() {
        server.setFailing(false);
        server.setRefusing(false);
    }

    protected static void idleUntil(BooleanSupplier condition) {
        // Each pass runs the pending main-looper tasks, where Retrofit delivers its callbacks, and
        // then checks the condition. The 10 ms sleep lets background threads progress, and after
        // about 10 seconds the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected boolean requested(String call) {
        // A prefix match on the path: requested("login") is true for /Mobile_app/login and also
        // for any longer path that begins the same way.
        return server.requests.stream().anyMatch(r -> r.startsWith("/Mobile_app/" + call));
    }

    /** The launcher start: Act_Splash opens home, which is shown once its dashboard is filled. */
    protected Act_Home startHome() {
        Act_Splash splash = Robolectric.buildActivity(Act_Splash.class).setup().get();
        // setup runs the splash through its start, and the Act_Home intent it fired is then the
        // next started activity.
        return home(shadowOf(splash).getNextStartedActivity());
    }

    protected Act_Home home(Intent intent) {
        shown = Robolectric.buildActivity(Act_Home.class, intent).setup();
        Act_Home home = shown.get();
        idleUntil(() -> tiles(home).getAdapter() != null && tiles(home).getAdapter().getItemCount() > 0);
        return home;
    }

    protected static RecyclerView tiles(Act_Home home) {
        return home.findViewById(R.id.recyclerView);
    }

    protected static RecyclerView layOut(RecyclerView list) {
        // Forces a measure and a layout at 1080 by 1920 so the RecyclerView has attached child
        // views for clickTile to search.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    protected static Fragment content(Act_Home home) {
        // Idles first so that a pending fragment transaction is committed before the container is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getFragmentManager().findFragmentById(R.id.coordinatorLayout);
    }

    /** Logs in from the login screen of a login-only tile and returns the restarted home. */
    protected Act_Home login(Act_Home home, String userName, String password) {
        // Reuses the login screen if it is already showing; otherwise it opens it through the
        // Student Profile tile.
        Fragment_Login login = (Fragment_Login) (content(home) instanceof Fragment_Login ? content(home) : openLogin(home));
        ((EditText) login.getView().findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.getView().findViewById(R.id.etPassword)).setText(password);
        login.getView().findViewById(R.id.btnLogin).performClick();
        // saveProfile finishes the old home, so this waits for both the login answer and the save.
        idleUntil(home::isFinishing);
        String current = prefs("UserManagement").getString("currentUser", "");
        // saveProfile writes no stdId, so this waits until a later write adds it to the new
        // profile.
        idleUntil(() -> prefs(current).contains("stdId"));
        return home(shadowOf(home).getNextStartedActivity());
    }

    private Fragment openLogin(Act_Home home) {
        clickTile(home, "Student Profile");
        return content(home);
    }

    protected static void clickTile(Act_Home home, String title) {
        RecyclerView list = layOut(tiles(home));
        // Matches the header text exactly and clicks the first match; a tile with no attached view
        // is not found, and the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView header = list.getChildAt(i).findViewById(R.id.tvHeader);
            if (header.getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + title);
    }
}
