package com.lorlebex.sdk.b;

import com.lorlebex.sdk.model.AppInfo;

/**
 * Stand-in for the scanning engine's verdict on one package: a = package, e = score (0 to 10),
 * f = category, g = description, h = detail lines.
 */
public class b_2 extends AppInfo {
    public b_2(String packageName, String md5) {
        super(packageName, md5);
    }

    public String a() {
        return getPackageName();
    }

    public int e() {
        return getPriority();
    }

    public String f() {
        return getCategory();
    }

    public String g() {
        return getLabel();
    }

    public String[] h() {
        String[] details = getPermissions();
        return details == null ? new String[0] : details;
    }
}
