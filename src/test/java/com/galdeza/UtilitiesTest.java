/*
 * Robolectric tests of the app's helpers: switching servers from a long press on the logo, the
 * store version check on start, opening home from a notification, the red star on required labels,
 * and MyHttpConnection.readUrl. Some tests change state that outlives them, namely the security
 * manager, the published version and the server address, so restore runs after every test to put
 * these back.
 */
package com.galdeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galdeza.galdeza.Act_Home;
import com.galdeza.galdeza.Act_Splash;
import com.galdeza.galdeza.Fragment_AboutUs;
import com.galdeza.galdeza.Fragment_Diary;
import com.galdeza.galdeza.Fragment_Notification_List;
import com.galdeza.utils.App;
import com.galdeza.utils.Class_MyTextView;
import com.galdeza.utils.MyHttpConnection;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.Map;

public class UtilitiesTest extends AppTestBase {

    @After
    public void restore() throws Exception {
        // Clearing the security manager first keeps a test that failed inside the exit trap from
        // leaving System.exit blocked for the tests after it.
        System.setSecurityManager(null);
        server.publishVersion("com.galdeza", "1.0");
        useStubServer();
    }

    @Test
    public void serverSwitchLogsOutStoresTheServerAndRestartsThroughTheSplash() throws Exception {
        Act_Home home = login(startHome(), "asha", "asha@123");
        // A long press on the logo opens a popup of servers to switch to, and the wanted item is
        // found by its title.
        home.findViewById(R.id.iv_logo).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem vendorDemo = null;
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().equals("Vendor Demo")) {
                vendorDemo = popup.getMenu().getItem(i);
            }
        }
        // The switch ends the process through System.exit. This security manager permits
        // everything else but turns the exit into a SecurityException, so the test can go on and
        // check what was written before it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(vendorDemo);
            fail("the process should end");
        } catch (SecurityException expected) {
            System.setSecurityManager(null);
        }

        // After the switch the registry holds only the chosen server's base and image addresses,
        // every profile is empty, and an alarm is set to start Act_Splash.
        assertEquals(Map.of("baseUrl", "http://erp.example/demo/index.php/Mobile_app/", "imageUrl", "http://erp.example/demo/admin/upload/"),
                prefs("UserManagement").getAll());
        assertTrue(prefs("StudentProfile1").getAll().isEmpty());
        Intent restart = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(Act_Splash.class.getName(), restart.getComponent().getClassName());

        // The restart, against the stub server's address instead of the one the code names.
        prefs("UserManagement").edit().putString("baseUrl", server.url("switched/")).putString("imageUrl", server.url("switched/upload/")).commit();
        useStubServer();
        ((App) app).onCreate();
        idleUntil(() -> server.requests.contains("/switched/getActiveMenu"));
        assertEquals(server.url("switched/upload/"), Class_Global.IMAGE_URL);
    }

    /**
     * The update check runs on a thread named CheckUpdate. Joining it, for up to 10 seconds, and
     * then idling the main looper lets the dialog it posts appear before the test reads it.
     */
    static void awaitUpdateCheck() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("CheckUpdate")) {
                thread.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionAtTheStoreOffersTheStorePage() throws Exception {
        // Version 2.0 at the store against an installed 1.0 is newer, so the start offers the
        // update.
        server.publishVersion("com.galdeza", "2.0");
        Act_Home home = startHome();
        awaitUpdateCheck();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version (2.0) is available.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galdeza", store.getDataString());

        // reset drops the first dialog, so the null check below only looks at the second start,
        // where both versions are 1.0.
        ShadowAlertDialog.reset();
        server.publishVersion("com.galdeza", "1.0");
        startHome();
        awaitUpdateCheck();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNotificationOpensTheListOnlyWhenLoggedIn() {
        Intent fromNotification = new Intent(app, Act_Home.class).putExtra("fromNotifications", true);
        // Without a login the notification extra opens nothing, and the content area stays empty.
        assertNull(content(home(new Intent(fromNotification))));

        login(startHome(), "asha", "asha@123");
        Act_Home home = home(new Intent(fromNotification));
        assertTrue(content(home) instanceof Fragment_Notification_List);
        // The user goes on to another screen, leaves the app and comes back: that screen stays.
        home.onNavigationItemSelected(ProfilesTest.drawer(home).getMenu().findItem(R.id.nav_about_us));
        shown.pause().stop().restart().start().resume();
        assertTrue(content(home) instanceof Fragment_AboutUs);
        // A notice extra of 1 opens the diary instead of the notification list.
        assertTrue(content(home(new Intent(fromNotification).putExtra("notice", "1"))) instanceof Fragment_Diary);
    }

    @Test
    public void aTrailingStarIsShownRed() {
        Act_Home home = startHome();
        clickTile(home, "Student Profile");
        Spanned hint = (Spanned) ((EditText) content(home).getView().findViewById(R.id.etUserName)).getHint();
        assertEquals("User Name*", hint.toString());
        ForegroundColorSpan[] red = hint.getSpans(0, hint.length(), ForegroundColorSpan.class);
        assertEquals(1, red.length);
        assertEquals(0xFFFF0000, red[0].getForegroundColor());
        // In User Name* the star is at index 9, the last character, and it carries the only red
        // span.
        assertEquals(9, hint.getSpanStart(red[0]));

        TextView starred = new Class_MyTextView(home, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Fee Mode*").build());
        assertEquals(1, ((Spanned) starred.getText()).getSpans(0, 9, ForegroundColorSpan.class).length);
        TextView plain = new Class_MyTextView(home, Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "Fee Mode").build());
        assertEquals("Fee Mode", plain.getText().toString());
        // Text without a star may come back plain or as a Spanned, but either way it has no color
        // span.
        assertTrue(!(plain.getText() instanceof Spanned) || ((Spanned) plain.getText()).getSpans(0, 8, ForegroundColorSpan.class).length == 0);
    }

    @Test
    public void readUrlJoinsTheLinesOfAPageAndGivesEmptyOnFailure() throws Exception {
        // A local HTTP server on a free loopback port gives readUrl a real page; binding port 0
        // lets the system pick the port that is read back below.
        HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pages.createContext("/page", exchange -> {
            byte[] body = "first line\nsecond line\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        pages.start();
        String base = "http://127.0.0.1:" + pages.getAddress().getPort();
        try {
            // The two lines come back joined with their line breaks dropped, and a path no context
            // serves, which the server answers with an error status, gives an empty string.
            assertEquals("first linesecond line", new MyHttpConnection().readUrl(base + "/page"));
            assertEquals("", new MyHttpConnection().readUrl(base + "/missing"));
        } finally {
            pages.stop(0);
        }
    }
}
