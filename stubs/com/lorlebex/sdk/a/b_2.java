package com.lorlebex.sdk.a;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorlebex.sdk.model.PackageRecord;
import com.lorlebex.sdk.util.HashUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the scanning engine. It builds each package's record for real (MD5 of the APK,
 * size, label, source) and, in place of the vendor's cloud, answers the uploaded records from a
 * table of known APK hashes: the JSON file named by the system property "virusscan.verdicts.file"
 * (default stubs/com/lorlebex/sdk/verdicts.json), keyed by MD5, each with score, category,
 * description and details. An APK that is not in the table scores 0.
 */
public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context;
    }

    /**
     * The record of one installed package; an APK that can't be read leaves MD5 and size unset.
     */
    public PackageRecord a(String pkg, String apk) throws Exception {
        PackageManager pm = context.getPackageManager();
        PackageRecord record = new PackageRecord(pkg);
        record.setLabel(pm.getApplicationInfo(pkg, 0).loadLabel(pm).toString());
        record.setSource(apk);
        record.setInstalled(true);
        File file = apk == null ? null : new File(apk);
        if (file != null && file.canRead()) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    md5.update(buffer, 0, n);
                }
            }
            record.setMd5(HashUtil.toHexString(md5.digest()));
            record.setSize(file.length());
        }
        return record;
    }

    /**
     * The cloud call: one verdict for each uploaded record. A missing or unreadable table fails
     * like an unreachable server.
     */
    public j a(List<PackageRecord> records) throws IOException, JSONException {
        File tableFile = new File(System.getProperty("virusscan.verdicts.file", "stubs/com/lorlebex/sdk/verdicts.json"));
        JSONObject table = new JSONObject(new String(Files.readAllBytes(tableFile.toPath()), StandardCharsets.UTF_8));
        List<com.lorlebex.sdk.b.b_2> verdicts = new ArrayList<com.lorlebex.sdk.b.b_2>();
        for (PackageRecord record : records) {
            JSONObject sent = record.toJson(context);
            com.lorlebex.sdk.b.b_2 verdict = new com.lorlebex.sdk.b.b_2(sent.getString("packageName"), sent.optString("MD5"));
            JSONObject known = table.optJSONObject(verdict.getMd5());
            verdict.setPriority(known == null ? 0 : known.getInt("score"));
            if (known != null) {
                verdict.setCategory(known.optString("category"));
                verdict.setLabel(known.optString("description"));
                JSONArray details = known.optJSONArray("details");
                String[] lines = new String[details == null ? 0 : details.length()];
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = details.getString(i);
                }
                verdict.setPermissions(lines);
            }
            verdicts.add(verdict);
        }
        return new j(verdicts);
    }
}
