/*
 * Wraps one private string that this class only reads back through a getter.
 */
package com.galdeza.models;

public class MenuItems {


    private String menuItem;

    public String getMenuItem() {
        return menuItem;
    }


}
