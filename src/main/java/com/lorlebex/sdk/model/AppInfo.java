/*
 * Serializable value object describing one app package, built from a package name and an optional
 * MD5, with the remaining metadata filled in through setters. Identity and ordering use different
 * fields. equals and hashCode look only at the package name, so two records with different MD5s
 * count as the same app in sets and maps. compareTo orders by priority, highest first. toJson
 * exports just the name, MD5 and size.
 */
package com.lorlebex.sdk.model;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo implements Serializable, Comparable {

    private String packageName;

    private String md5;

    private String label;

    private long size;

    private int priority;

    private String certSha1;

    private String category;

    private String url;

    private int flags;

    private String[] permissions;

    private String[] libraries;

    private boolean systemApp;

    private List<CertificateInfo> certificates;

    public AppInfo(String packageName) {
        // The one-argument form passes an empty string rather than null as the MD5, so toJson
        // writes an "MD5" key for records built this way.
        this(packageName, "");
    }

    public AppInfo(String packageName, String md5) {
        this.packageName = packageName;
        this.md5 = md5;
        // Priority starts at -1, so a record whose priority is never set sorts after any record
        // with priority 0 or more.
        setPriority(-1);
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setLibraries(String[] libraries) {
        this.libraries = libraries;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public void setCertificates(List<CertificateInfo> certificates) {
        this.certificates = certificates;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable accepts any Object, so passing something other than an AppInfo throws
        // ClassCastException here.
        return compareByPriority((AppInfo) another);
    }

    public int compareByPriority(AppInfo target) {
        if (this == target) return 0;
        // Sorts in descending order: this with priority 5 against a target with priority 2 gives 2
        // - 5 = -3, so this comes first.
        return target.priority - priority;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AppInfo))
            return false;
        AppInfo other = (AppInfo) obj;
        // Only packageName decides equality, matching hashCode, so packageName must be non-null on
        // this record.
        if (packageName.equals(other.packageName))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }


    /**
     * The JSON holds only packageName, MD5 and size. A JSONException is printed and returns
     * whatever was put before it.
     */
    public JSONObject toJson(Context context) {
        JSONObject app = new JSONObject();
        try {
            app.put("packageName", packageName);
            app.put("MD5", md5);
            app.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app;
    }
}
