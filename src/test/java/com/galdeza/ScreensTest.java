/*
 * Robolectric tests of the module screens that load data from the server: notifications, PDF
 * albums and their files, the time table, and the school information pages. Each list screen
 * either fills its RecyclerView or shows a shared empty layout whose message and retry button
 * serve both an empty answer and a failure. loaded waits for whichever of the two appears first
 * and lays the list out. turnedWhileFailing checks that a screen recreated while its request fails
 * still ends on the error view with every progress dialog closed.
 */
package com.galdeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdeza.galdeza.Act_Home;
import com.galdeza.galdeza.Fragment_Pdf_Details1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

    static String text(View root, int id) {
        return ProfilesTest.text(root, id);
    }

    /**
     * Opens a drawer module and returns the same activity so calls can be chained.
     */
    Act_Home open(Act_Home home, int navItem) {
        home.onNavigationItemSelected(ProfilesTest.drawer(home).getMenu().findItem(navItem));
        return home;
    }

    /** The open screen's list once it is filled, or its empty or error view once shown. */
    static View loaded(Act_Home home) {
        // The wait treats a set adapter as a filled list, and a visible empty layout as an empty
        // or failed one.
        View root = content(home).getView();
        idleUntil(() -> root.findViewById(R.id.ll_empty_layout).getVisibility() == View.VISIBLE
                || ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter() != null);
        layOut(root.findViewById(R.id.recyclerView));
        return root;
    }

    /** The screen turns right after a screen is opened, while its request is on its way and fails. */
    void turnedWhileFailing() {
        // Recreating shown replaces the activity as on a rotation, so the new screen is read
        // through shown.get() rather than the old home.
        shown.recreate();
        // Each answer first dismisses its request's progress dialog, the old screen's too.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("Oops! Something went wrong.", text(loaded(shown.get()), R.id.tv_empty_layout_message));
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the drawable resource id an ImageView was built from, so icons can be compared with
     * R.drawable values.
     */
    static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationsListTheStudentsEntriesWithTheirIcons() {
        Act_Home home = open(login(startHome(), "asha", "asha@123"), R.id.nav_notification);
        RecyclerView list = list(loaded(home));

        assertEquals("NOTIFICATIONS LIST", home.getTitle().toString());
        assertEquals(2, list.getChildCount());
        assertEquals("01-12-2026", text(list.getChildAt(0), R.id.tvDate));
        assertEquals("Notice", text(list.getChildAt(0), R.id.tvType));
        assertEquals("School remains closed on Monday.", text(list.getChildAt(0), R.id.tvMessage));
        // The icon follows the entry's type: the first row uses ic_notification, the second
        // ic_message.
        assertEquals(R.drawable.ic_notification, icon(list.getChildAt(0), R.id.imgMsgType));
        assertEquals(R.drawable.ic_message, icon(list.getChildAt(1), R.id.imgMsgType));
    }

    @Test
    public void notificationsShowTheEmptyAndErrorViewsAndRetry() {
        Act_Home home = open(login(startHome(), "rohan", "rohan@123"), R.id.nav_notification);
        // This student has no notifications, so the empty view shows its No Items message instead
        // of a list.
        assertEquals("No Items Yet...!", text(loaded(home), R.id.tv_empty_layout_message));

        server.setFailing(true);
        View root = loaded(open(home, R.id.nav_notification));
        assertEquals("Oops! Something went wrong.", text(root, R.id.tv_empty_layout_message));
        server.setFailing(false);
        server.requests.clear();
        // Retry sends the list request again, and with the server answering this time the view
        // turns to the empty message.
        root.findViewById(R.id.btn_empty_layout).performClick();
        idleUntil(() -> text(root, R.id.tv_empty_layout_message).startsWith("No Items"));
        assertTrue(requested("getNotificationAndMessageList"));

        server.setFailing(true);
        open(home, R.id.nav_notification);
        turnedWhileFailing();
    }

    @Test
    public void pdfAlbumsOpenTheirFilesInAViewer() {
        Act_Home home = login(startHome(), "asha", "asha@123");
        clickTile(home, "PDF");
        RecyclerView albums = list(loaded(home));
        assertEquals("PDF", home.getTitle().toString());
        assertEquals(1, albums.getChildCount());
        assertEquals("Circulars", text(albums.getChildAt(0), R.id.tvPhotoTitle));
        assertEquals("Total Photos : 2", text(albums.getChildAt(0), R.id.tvPhotoCount));
        // The album list comes from the gallery request with type=Pdf, and its count label reads
        // Total Photos for PDF files too.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("getGallery") && r.contains("type=Pdf")));

        albums.getChildAt(0).performClick();
        assertTrue(content(home) instanceof Fragment_Pdf_Details1);
        RecyclerView files = list(loaded(home));
        assertEquals(2, files.getChildCount());
        files.getChildAt(1).performClick();
        // A file tap sends a view intent for the file's path under Class_Global.IMAGE_URL with the
        // PDF MIME type.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Class_Global.IMAGE_URL + "news/fee_notice.pdf", view.getDataString());
        assertEquals("application/pdf", view.getType());

        // checkActivities makes starting an intent that no activity handles fail, which the screen
        // answers with a toast.
        shadowOf(app).checkActivities(true);
        files.getChildAt(0).performClick();
        assertEquals("No Application found to read PDF documents.", ShadowToast.getTextOfLatestToast());

        // Back returns to the album list, whose request runs again, so the test waits with loaded
        // before tapping the album.
        home.onBackPressed();
        albums = list(loaded(home));
        server.setFailing(true);
        albums.getChildAt(0).performClick();
        turnedWhileFailing();
        clickTile(shown.get(), "PDF");
        turnedWhileFailing();
    }

    @Test
    public void timeTableShowsAStripedRowPerPeriod() {
        Act_Home home = login(startHome(), "asha", "asha@123");
        // A refused connection ends on the same error view as a server failure, and retry then
        // loads the table.
        server.setRefusing(true);
        clickTile(home, "Time Table");
        View root = loaded(home);
        assertEquals("Oops! Something went wrong.", text(root, R.id.tv_empty_layout_message));
        server.setRefusing(false);
        root.findViewById(R.id.btn_empty_layout).performClick();
        idleUntil(() -> list(root).getAdapter() != null);
        RecyclerView periods = layOut(list(root));

        assertEquals("TIME TABLE", home.getTitle().toString());
        assertEquals(4, periods.getChildCount());
        View first = periods.getChildAt(0);
        assertEquals("1", text(first, R.id.tv_period));
        assertEquals("08:00 - 08:45", text(first, R.id.tv_time));
        assertEquals("Maths\n(Mrs. Kulkarni)", text(first, R.id.tv_monday));
        assertEquals("Drawing", text(first, R.id.tv_saturday));
        assertEquals("Free", text(periods.getChildAt(2), R.id.tv_friday));
        assertEquals("4", text(periods.getChildAt(3), R.id.tv_period));
        // Rows alternate colors: row 0 is white and row 1 uses the row background color.
        assertEquals(ContextCompat.getColor(app, R.color.colorWhite), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(ContextCompat.getColor(app, R.color.colorRowBackground), ((ColorDrawable) periods.getChildAt(1).getBackground()).getColor());

        server.setFailing(true);
        clickTile(home, "Time Table");
        turnedWhileFailing();
    }

    @Test
    public void schoolPagesOpenWithoutLoginAndShowTheServersPage() {
        Act_Home home = startHome();
        int[] items = {R.id.nav_about_us, R.id.nav_activities, R.id.nav_facilities, R.id.nav_contact_us};
        String[] titles = {"ABOUT US", "ACTIVITIES", "FACILITIES", "CONTACT US"};
        String[] texts = {"About Us\nA co-educational", "Activities\nSports", "Facilities\nLibrary", "Contact Us\nOffice hours"};
        for (int i = 0; i < items.length; i++) {
            open(home, items[i]);
            View page = content(home).getView();
            // Page text arrives after the page opens, so each page waits for any text before
            // checking its title and opening words.
            idleUntil(() -> text(page, R.id.tvPageContent).length() > 0);
            assertEquals(titles[i], home.getTitle().toString());
            assertTrue(text(page, R.id.tvPageContent).startsWith(texts[i]));
        }
    }
}
