/*
 * A filter rule pairs a package name and an app name with an integer mode, and converts to and
 * from a JSON object with the keys package, app and mode. parse and fromJson both swallow JSON
 * errors and fall back to defaults, so callers always get a rule back.
 */
package com.talverex.privacyviewprotector;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterRule {
    private String packageName;
    private String appName;
    private int mode;


    public FilterRule() {
        this.packageName = "";
        this.appName  ="";
        this.mode = 0;
    }

    public FilterRule(String packageName,String appName,int mode) {
        this.packageName = packageName;
        this.appName  = appName;
        this.mode = mode;
    }


    /**
     * Malformed JSON leaves rule null, which yields a default rule with empty names and mode 0;
     * fromJson itself never returns null.
     */
    public static FilterRule parse(String json) {
        FilterRule rule = null;
        try {
            final JSONObject obj = new JSONObject(json);
            rule = fromJson(obj);
        } catch (JSONException e) {
        }
        if (rule == null) {
            rule = new FilterRule();
        }
        return rule;
    }


    /**
     * Keys are read in the order package, mode, app, and the first missing key stops reading; an
     * object holding only package x gives package x, mode 0 and an empty app.
     */
    public static FilterRule fromJson(JSONObject jsonObject) {
        FilterRule r  = new FilterRule();
        try {
            r.setPackageName(jsonObject.getString("package"));
            r.setMode(jsonObject.getInt("mode"));
            r.setAppName(jsonObject.getString("app"));
        }catch (JSONException e){

        }
        return r;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMode() {
        return mode;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }



    /**
     * JSONObject.quote escapes both names and mode is written unquoted; the rule
     * com.android.settings, Settings, 1 becomes
     * {"package":"com.android.settings","app":"Settings","mode":1}, which parse reads back.
     */
    public String toJson() {
            return "{" +
                    "\"package\":" + JSONObject.quote(packageName) + ","+
                    "\"app\":" + JSONObject.quote(appName) + ","+

                    "\"mode\":" + mode +
                    "}";
    }

    @Override
    public String toString() {
        return toJson();
    }
}
