/*
 * Plain mutable holder with no Gson mapping; both fields stay null until their setters are called,
 * and the setters accept any value, null included.
 */
package com.galdeza.models;

/**
 * A stored profile as the switch user list shows it: the student's name and gender.
 */
public class User {

    private String userName;
    private String gender;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
