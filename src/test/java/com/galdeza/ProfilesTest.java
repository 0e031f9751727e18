/*
 * Robolectric tests of student profiles kept in SharedPreferences. A registry file named
 * UserManagement holds the profile count and the current profile's file name, and each login
 * writes a numbered StudentProfileN file that also becomes Class_Global.PREFERENCES. The tests
 * cover login and its failures, the profile screen, adding and switching profiles, logout, the
 * refresh run at app start, and the device information sent from home. Most tests begin with
 * login(startHome(), ...), which returns the restarted home of the logged-in profile; text and
 * drawer are helpers that the other test classes reuse.
 */
package com.galdeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.galdeza.Act_Home;
import com.galdeza.galdeza.Fragment_Login;
import com.galdeza.galdeza.Fragment_StudentProfile;
import com.galdeza.galdeza.Fragment_SwitchUser;
import com.galdeza.utils.App;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfilesTest extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static NavigationView drawer(Act_Home home) {
        return home.findViewById(R.id.nav_view);
    }

    @Test
    public void loginStoresANewCurrentProfileAndRestartsHomeLoggedIn() {
        Act_Home home = login(startHome(), "asha", "asha@123");

        // The first login raises the count from 0 to 1 and names the profile from it,
        // StudentProfile1, which both the registry and the global preference name then point to.
        assertEquals(1, prefs("UserManagement").getInt("totalUser", 0));
        assertEquals("StudentProfile1", prefs("UserManagement").getString("currentUser", ""));
        assertEquals("StudentProfile1", Class_Global.PREFERENCES);
        assertEquals("101", prefs("StudentProfile1").getString("userId", ""));
        assertEquals("asha", prefs("StudentProfile1").getString("userName", ""));
        // Fields from the server's login answer are copied into the profile file, together with an
        // isLogin flag set to true.
        assertEquals("2026-27", prefs("StudentProfile1").getString("academicYear", ""));
        assertTrue(prefs("StudentProfile1").getBoolean("isLogin", false));
        assertTrue(HomeTest.tileTitles(home).containsAll(java.util.List.of("Notifications", "Diary", "Time Table", "PDF")));
        View header = drawer(home).getHeaderView(0);
        assertEquals("Asha Patil", text(header, R.id.tv_navUserName));
        assertEquals("asha.parent@mail.example", text(header, R.id.tv_navUserEmail));
        assertTrue(drawer(home).getMenu().findItem(R.id.nav_logout).isVisible());
        // Home lands on the student profile after a login from its tile.
        assertTrue(content(home) instanceof Fragment_StudentProfile);
    }

    @Test
    public void wrongPasswordAndEmptyFieldsStoreNothing() {
        Act_Home home = startHome();
        clickTile(home, "Student Profile");
        Fragment_Login login = (Fragment_Login) content(home);
        View root = login.getView();

        ((TextView) root.findViewById(R.id.etUserName)).setText("asha");
        // With only the name filled in, the login is refused on the device: a toast is shown and
        // no login request reaches the server.
        root.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter user name and password.!", ShadowToast.getTextOfLatestToast());
        assertFalse(requested("login"));

        ((TextView) root.findViewById(R.id.etPassword)).setText("wrong");
        root.findViewById(R.id.btnLogin).performClick();
        // A wrong password does reach the server and is rejected there; idleUntil waits for the
        // answer's toast, and afterwards no profile is stored and home stays open.
        idleUntil(() -> "Invalid user name or password.!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requested("login"));
        assertEquals(0, prefs("UserManagement").getInt("totalUser", 0));
        assertFalse(home.isFinishing());

        // A failing server shows its error text in a toast and, again, stores nothing.
        server.setFailing(true);
        root.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Internal Server Error"));
        assertEquals(0, prefs("UserManagement").getInt("totalUser", 0));
    }

    @Test
    public void studentProfileShowsTheStoredDetailsFromTheServer() {
        Act_Home home = login(startHome(), "asha", "asha@123");

        // Login from the tile lands on the profile screen, so its view is read directly, and each
        // field shows a value from the server's answer.
        View root = content(home).getView();
        assertEquals("STUDENT PROFILE", home.getTitle().toString());
        assertEquals("Asha Patil", text(root, R.id.tvStudentName));
        assertEquals("5th", text(root, R.id.tvStandard));
        assertEquals("A", text(root, R.id.tvDivision));
        assertEquals("English", text(root, R.id.tvMedium));
        assertEquals("Mrs. Kulkarni", text(root, R.id.tvClassTeacher));
        assertEquals("Quarterly", text(root, R.id.tvFeeMode));
        assertEquals("ADM-2019-101", text(root, R.id.tvAdmissionId));
    }

    @Test
    public void switchUserListsTheProfilesAndMakesTheTappedOneCurrent() {
        Act_Home home = login(startHome(), "asha", "asha@123");
        home.onNavigationItemSelected(drawer(home).getMenu().findItem(R.id.nav_switch_student));
        // Add other user reopens the login screen, and the lifecycle round trip checks that the
        // screen is still the one shown afterwards.
        content(home).getView().findViewById(R.id.btnAddOtherUser).performClick();
        // Leaving the app and coming back keeps the login screen open.
        shown.pause().stop().restart().start().resume();
        assertTrue(content(home) instanceof Fragment_Login);
        // The second login raises the count to 2 and makes StudentProfile2 current, while
        // StudentProfile1 is kept.
        home = login(home, "rohan", "rohan@123");
        assertEquals(2, prefs("UserManagement").getInt("totalUser", 0));
        assertEquals("StudentProfile2", Class_Global.PREFERENCES);

        home.onNavigationItemSelected(drawer(home).getMenu().findItem(R.id.nav_switch_student));
        Fragment_SwitchUser switchUser = (Fragment_SwitchUser) content(home);
        // The switch list has one row per stored profile in profile number order, each with its
        // own image drawable.
        RecyclerView list = layOut(switchUser.getView().findViewById(R.id.recyclerView));
        assertEquals(2, list.getChildCount());
        assertEquals("Asha Patil", text(list.getChildAt(0), R.id.tvStudentName));
        assertEquals("Rohan Desai", text(list.getChildAt(1), R.id.tvStudentName));
        assertEquals(R.drawable.girl, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.userImg)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.boy, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.userImg)).getDrawable()).getCreatedFromResId());

        // Tapping the first row makes StudentProfile1 current and restarts home, whose drawer
        // header then names that student.
        list.getChildAt(0).findViewById(R.id.tvStudentName).performClick();
        assertTrue(home.isFinishing());
        assertEquals("StudentProfile1", prefs("UserManagement").getString("currentUser", ""));
        Act_Home restarted = home(shadowOf(home).getNextStartedActivity());
        assertEquals("Asha Patil", text(drawer(restarted).getHeaderView(0), R.id.tv_navUserName));
    }

    @Test
    public void logoutClearsEveryProfileOnlyAfterYes() {
        Act_Home home = login(startHome(), "asha", "asha@123");
        // Waiting until the device info is stored keeps that write from landing in the profile
        // after logout has cleared it.
        idleUntil(() -> prefs("StudentProfile1").contains("apk_version"));

        home.onNavigationItemSelected(drawer(home).getMenu().findItem(R.id.nav_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs("UserManagement").getInt("totalUser", 0));
        assertFalse(home.isFinishing());

        home.onNavigationItemSelected(drawer(home).getMenu().findItem(R.id.nav_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes empties the registry and every profile file, then restarts home, which is back to
        // the five visitor tiles.
        assertTrue(prefs("UserManagement").getAll().isEmpty());
        assertTrue(prefs("StudentProfile1").getAll().isEmpty());
        assertTrue(home.isFinishing());
        Act_Home restarted = home(shadowOf(home).getNextStartedActivity());
        assertEquals(java.util.List.of("Student Profile", "Activity", "Contact US", "About US", "Facilities"), HomeTest.tileTitles(restarted));
    }

    @Test
    public void appStartRefreshesTheLastProfileOnlineAndClearsAnUnknownOne() {
        login(startHome(), "asha", "asha@123");
        App app = (App) this.app;
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Two stored values are removed so the refresh run by app start can be seen writing them
        // back for the current profile.
        prefs("StudentProfile1").edit().remove("LIST_MENU_ITEMS").remove("stdName").commit();

        app.onCreate();
        idleUntil(() -> prefs("StudentProfile1").contains("stdName") && prefs("StudentProfile1").contains("LIST_MENU_ITEMS"));
        assertEquals("5th", prefs("StudentProfile1").getString("stdName", ""));

        // With an unknown user id stored and no active network, app start sends no request at all
        // and the profile is kept.
        prefs("StudentProfile1").edit().putString("userId", "999").commit();
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        server.requests.clear();
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests.isEmpty());
        assertEquals(1, prefs("UserManagement").getInt("totalUser", 0));

        // Back online, the server does not know user 999, so the refresh removes the registry and
        // the profile's stored userId.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.onCreate();
        idleUntil(() -> prefs("UserManagement").getAll().isEmpty());
        assertFalse(prefs("StudentProfile1").contains("userId"));
    }

    @Test
    public void homeSendsChangedDeviceInfoAndStoresItOnlyOnSuccess() {
        login(startHome(), "asha", "asha@123");
        idleUntil(() -> prefs("StudentProfile1").contains("apk_version"));
        assertTrue(requested("updateMobileInfo"));
        // The device line stored here is what was sent; the server's copy also carries the API
        // level.
        assertEquals("#APK_1.0", prefs("StudentProfile1").getString("apk_version", ""));
        assertTrue(server.mobileInfo.get("101").contains("#APK_1.0#API_35"));

        // Removing apk_version makes the info count as changed again, and with the password
        // changed the request does not succeed, so nothing may be stored.
        prefs("StudentProfile1").edit().remove("apk_version").putString("password", "changed").commit();
        server.requests.clear();
        home(new Intent(app, Act_Home.class));
        idleUntil(() -> requested("updateMobileInfo"));
        // A value that is never stored gives no event to wait for, so the test idles for half a
        // second, 500 ms past now, to let the answer arrive before checking.
        long answered = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > answered);
        assertFalse(prefs("StudentProfile1").contains("apk_version"));
    }
}
