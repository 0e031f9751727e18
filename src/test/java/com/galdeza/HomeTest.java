/*
 * Robolectric tests of the home activity's dashboard and drawer: which tiles and drawer items a
 * visitor sees before logging in, how a module opens in the content area and how back returns to
 * the dashboard, and the confirmation asked before leaving. Each test starts its activity through
 * startHome, and tileTitles reads the tile headers from the laid-out dashboard list.
 */
package com.galdeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.galdeza.Act_Home;
import com.galdeza.galdeza.Fragment_AboutUs;
import com.galdeza.galdeza.Fragment_Login;
import com.galdeza.galdeza.Fragment_Video_Details;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

    /**
     * Collects the header text of each attached tile in dashboard order. layOut must run first,
     * otherwise the RecyclerView has no children and the list comes back empty.
     */
    static List<String> tileTitles(Act_Home home) {
        RecyclerView list = layOut(tiles(home));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tvHeader)).getText().toString());
        }
        return titles;
    }

    @Test
    public void startShowsThePublicModulesOfTheServerMenu() {
        // Clearing the preferences first means the stored menu list can only come from this
        // start's request.
        prefs(Class_Global.PREFERENCES).edit().clear().commit();
        Act_Home home = startHome();

        assertTrue(requested("getActiveMenu"));
        assertEquals("[\"Student Profile\",\"Notifications\",\"Diary\",\"Time Table\",\"PDF\",\"Videos\",\"About US\",\"Activity\",\"Facilities\",\"Contact US\"]",
                prefs(Class_Global.PREFERENCES).getString("LIST_MENU_ITEMS", ""));
        assertEquals("HOME", home.getTitle().toString());
        // The server lists ten modules, but a visitor gets only five tiles, and in an order of the
        // dashboard's own rather than the stored list's.
        assertEquals(List.of("Student Profile", "Activity", "Contact US", "About US", "Facilities"), tileTitles(home));
        NavigationView drawer = home.findViewById(R.id.nav_view);
        Menu menu = drawer.getMenu();
        assertTrue(menu.findItem(R.id.nav_student_prfile).isVisible());
        assertTrue(menu.findItem(R.id.nav_facilities).isVisible());
        // Time table and enquiry stay hidden for a visitor, and logout is hidden because no
        // profile is logged in.
        assertFalse(menu.findItem(R.id.nav_time_table).isVisible());
        assertFalse(menu.findItem(R.id.nav_enquiry).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        View header = drawer.getHeaderView(0);
        assertEquals("School App", ((TextView) header.findViewById(R.id.tv_navUserName)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.tv_navUserEmail).getVisibility());
        assertEquals("V 1.0", ((TextView) header.findViewById(R.id.tv_navVersion)).getText().toString());
        assertEquals(5, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void modulesOpenInTheContentAreaAndBackReturnsHome() {
        Act_Home home = startHome();

        clickTile(home, "Student Profile");
        assertTrue(content(home) instanceof Fragment_Login);

        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_facilities));
        assertTrue(content(home) instanceof Fragment_AboutUs);
        // A second module opened from the drawer still leaves exactly one back stack entry, and
        // the up arrow shows while any module is open.
        assertEquals(1, home.getFragmentManager().getBackStackEntryCount());
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        home.onBackPressed();
        assertEquals(null, content(home));
        assertEquals("HOME", home.getTitle().toString());
        assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Home in the drawer does not just clear the content area: it finishes this activity and
        // starts a new Act_Home.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_home));
        assertTrue(home.isFinishing());
        assertEquals(Act_Home.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Videos is not one of the visitor tiles, so it is reached only after a login.
        Act_Home loggedIn = login(startHome(), "asha", "asha@123");
        clickTile(loggedIn, "Videos");
        assertTrue(content(loggedIn) instanceof Fragment_Video_Details);
    }

    @Test
    public void backOnHomeAsksBeforeExiting() {
        Act_Home home = startHome();

        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; idling the looper lets the dismissal run
        // before the checks.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }
}
