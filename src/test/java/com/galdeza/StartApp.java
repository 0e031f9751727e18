/*
 * Starts the app to the home screen and prints its title, its dashboard tiles and the drawer's
 * visible items.
 */
package com.galdeza;

import android.view.Menu;

import com.galdeza.galdeza.Act_Home;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

/**
 * The README's start command: launches Act_Splash under Robolectric against the stub school
 * server and prints what the home screen shows. Not a test: surefire runs it only when named.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        Act_Home home = startHome();
        System.out.println("Started " + home.getClass().getSimpleName() + " against " + Class_Global.BASE_URL);
        System.out.println("Title: " + home.getTitle());
        System.out.println("Dashboard tiles: " + HomeTest.tileTitles(home));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        StringBuilder drawer = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            // Only visible items that have a submenu are walked, and only their visible entries
            // are printed, each followed by a comma; items without a submenu are never printed.
            for (int j = 0; menu.getItem(i).isVisible() && menu.getItem(i).hasSubMenu() && j < menu.getItem(i).getSubMenu().size(); j++) {
                if (menu.getItem(i).getSubMenu().getItem(j).isVisible()) {
                    drawer.append(menu.getItem(i).getSubMenu().getItem(j).getTitle()).append(", ");
                }
            }
        }
        System.out.println("Drawer items: " + drawer);
    }
}
