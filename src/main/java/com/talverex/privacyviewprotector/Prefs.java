/*
 * Keeps the app's settings in a private preferences file named settings. Each getter reads one key
 * with a fixed default, and each setter writes one key with commit, which finishes the write
 * before returning. The filter rules work differently: init parses them once from a JSON array
 * into an in-memory list. Later changes live only in that list until saveTriggers writes the whole
 * list back under the triggers key. Whether an app screen is in front is held in a plain static
 * field and is never stored.
 */
package com.talverex.privacyviewprotector;

import android.content.Context;
import android.content.SharedPreferences;

import com.talverex.privacyviewprotector.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in SharedPreferences so that each survives a restart. init must run
 * before any other call.
 */
public class Prefs {

    /**
     * The pattern tiles, one pager page each; a page's index is the stored mode.
     */
    public static final int[] patternDrawables = {R.drawable.pattern_dots, R.drawable.pattern_lines,
            R.drawable.pattern_bars, R.drawable.pattern_squares};

    private static SharedPreferences preferences;
    /**
     * Filled by init and returned as is by getTriggers; storage changes only when saveTriggers
     * rewrites the key.
     */
    private static List<FilterRule> triggers;
    /**
     * True while one of the app's own screens is in front; a state of the running app, not saved.
     */
    private static boolean appInForeground = false;

    /**
     * Calling init again rereads the file, so unsaved rule edits are lost and appInForeground goes
     * back to false.
     */
    public static void init(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        appInForeground = false;
        triggers = new ArrayList<FilterRule>();
        try {
            // The empty-array default gives an empty rule list on a first run.
            JSONArray saved = new JSONArray(preferences.getString("triggers", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                triggers.add(FilterRule.parse(saved.getString(i)));
            }
        } catch (JSONException e) {
            // A JSONException ends the loop: rules parsed before the bad entry stay in the list,
            // later ones are dropped, and the stored string is left as it was until the next
            // saveTriggers.
            Logger.info("Prefs", "Saved triggers unreadable: " + e.getMessage());
        }
    }

    public static boolean isFilterEnabled() {
        return preferences.getBoolean("filterEnabled", false);
    }

    public static void setFilterEnabled(boolean enabled) {
        // commit returns only once the value has been written.
        preferences.edit().putBoolean("filterEnabled", enabled).commit();
    }

    public static int getNotificationMode() {
        return preferences.getInt("notificationMode", 0);
    }

    public static void setNotificationMode(int mode) {
        preferences.edit().putInt("notificationMode", mode).commit();
    }

    public static int getStyle() {
        return preferences.getInt("style", 0);
    }

    public static void setStyle(int style) {
        preferences.edit().putInt("style", style).commit();
    }

    public static int getTransparency() {
        return preferences.getInt("transparency", 40);
    }

    public static void setTransparency(int transparency) {
        preferences.edit().putInt("transparency", transparency).commit();
    }

    public static int getMode() {
        // The value picks a page in patternDrawables, so only 0 to 3 have a tile; setMode stores
        // any int it is given.
        return preferences.getInt("mode", 0);
    }

    public static void setMode(int mode) {
        preferences.edit().putInt("mode", mode).commit();
    }

    public static int getRed() {
        return preferences.getInt("red", 0);
    }

    public static void setRed(int red) {
        preferences.edit().putInt("red", red).commit();
    }

    public static int getGreen() {
        return preferences.getInt("green", 0);
    }

    public static void setGreen(int green) {
        preferences.edit().putInt("green", green).commit();
    }

    public static int getBlue() {
        return preferences.getInt("blue", 0);
    }

    public static void setBlue(int blue) {
        preferences.edit().putInt("blue", blue).commit();
    }

    public static boolean isAutoEnabled() {
        return preferences.getBoolean("autoEnabled", false);
    }

    public static void setAutoEnabled(boolean enabled) {
        preferences.edit().putBoolean("autoEnabled", enabled).commit();
    }

    public static boolean isPremium() {
        return preferences.getBoolean("premium", false);
    }

    public static void setPremium(boolean premium) {
        preferences.edit().putBoolean("premium", premium).commit();
    }

    public static boolean isDefaultRuleAdded() {
        return preferences.getBoolean("defaultRuleAdded", false);
    }

    public static void setDefaultRuleAdded(boolean added) {
        preferences.edit().putBoolean("defaultRuleAdded", added).commit();
    }

    public static boolean isAppInForeground() {
        return appInForeground;
    }

    public static void setAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    /**
     * The saved rules; callers that change the list save it with saveTriggers.
     */
    public static List<FilterRule> getTriggers() {
        // The field itself is returned, not a copy, so callers' edits take effect in memory at
        // once.
        return triggers;
    }

    public static void addTrigger(FilterRule rule) {
        // There is no duplicate check, so adding an equal rule twice stores it twice; each add
        // rewrites the whole array.
        triggers.add(rule);
        saveTriggers();
    }

    public static void saveTriggers() {
        // A fresh array is built from the list in order and replaces the stored string, so
        // removals reach storage too.
        JSONArray saved = new JSONArray();
        for (FilterRule rule : triggers) {
            saved.put(rule.toJson());
        }
        preferences.edit().putString("triggers", saved.toString()).commit();
    }
}
