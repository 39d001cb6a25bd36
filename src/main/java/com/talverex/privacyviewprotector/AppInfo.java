/*
 * Holds one installed package's label, package name, version and PackageInfo;
 * PlusApplication.getInstalledApps fills it and toString renders it.
 */
package com.talverex.privacyviewprotector;

import android.content.pm.PackageInfo;

public class AppInfo {
    private String label;
    private String packageName;
    private String versionName;
    private int versionCode;
    private PackageInfo packageInfo;

    /**
     * Strings start empty and versionCode at zero, so getters and toString see no null before the
     * setters run; packageInfo stays null until it is set.
     */
    public AppInfo() {
        label = "";
        packageName = "";
        versionName = "";
        versionCode = 0;
    }

    public String getLabel() {
        return label;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PackageInfo getPackageInfo() {

        return packageInfo;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Joins the fields with pipes, e.g. Settings|com.android.settings|null when versionName
        // was set to null.
        return label + "|" + packageName + "|" + versionName;
    }
}
