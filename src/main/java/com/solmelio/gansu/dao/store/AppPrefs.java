/*
 * Gives a fixed site JSON address; nothing is read from stored preferences.
 */
package com.solmelio.gansu.dao.store;

public class AppPrefs {
    /** The address of the site's static JSON file. */
    public static String getSiteJsonUrl() {
        return "https://api.example/json/config/site.sitejson";
    }
}
