/*
 * Persists app state in a libGDX Preferences store: the library file list as JSON, a play counter,
 * a first-launch flag and an interstitial flag. Every write flushes at once.
 */
package com.lorbetia.animal.alphabet.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.lorbetia.animal.alphabet.remote.FileList;

import ua.com.integer.dde.util.JsonWorker;

public class Settings {
    private static final String SETS_NAME = "lorbetia.animals";

    private static final String XWALK_FILE_LIST = "xwalk-file-list";
    private static final String PLAY_COUNT = "game-play-count";
    private static final String FIRST_LAUNCH = "first-launch";
    private static final String CAN_SHOW_INTERSTITIAL = "can-show-interstitial";

    private Preferences prefs;

    public Settings() {
        prefs = Gdx.app.getPreferences(SETS_NAME);
    }

    public FileList getXwalkFilelist() {
        String jsonFilelist = prefs.getString(XWALK_FILE_LIST, "");
        // An empty string, which is the default when the key is absent, becomes null. Core reads
        // null as "never synchronized".
        return jsonFilelist.equals("")? null : FileList.fromJson(jsonFilelist);
    }

    public void saveXwalkFilelist(FileList list) {
        String jsonContentToSave = JsonWorker.JSON.toJson(list);
        prefs.putString(XWALK_FILE_LIST, jsonContentToSave);
        prefs.flush();
    }

    public void gamePlayed() {
        // Reads the current count and stores one more, e.g. 4 becomes 5.
        prefs.putInteger(PLAY_COUNT, getPlayCount() + 1);
        prefs.flush();
    }

    public int getPlayCount() {
        return prefs.getInteger(PLAY_COUNT, 0);
    }

    public void firstLaunched() {
        prefs.putBoolean(FIRST_LAUNCH, false);
        prefs.flush();
    }

    public boolean isFirstLaunch() {
        // True until firstLaunched stores false; nothing here sets it back.
        return prefs.getBoolean(FIRST_LAUNCH, true);
    }

    public void allowShowInterstitial() {
        prefs.putBoolean(CAN_SHOW_INTERSTITIAL, true);
        prefs.flush();
    }

    public boolean canShowInterstitial() {
        return prefs.getBoolean(CAN_SHOW_INTERSTITIAL, false);
    }
}
