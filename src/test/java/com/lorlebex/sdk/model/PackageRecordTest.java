/*
 * Checks how PackageRecord.toJson builds its JSON from the record's own fields and from what the
 * package manager knows about the named package. One test installs a package with a known signing
 * certificate in Robolectric's package manager. It expects every field back, plus that
 * certificate's SHA-1 in hex. The other test names a package that was never installed and expects
 * the name but no certSha1 key.
 */
package com.lorlebex.sdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageRecordTest {
    // A self-signed certificate, CN=test; its SHA-1 is CERT_SHA1.
    private static final String CERT = "MIIBNzCB3aADAgECAghyrrYiwUNXFjAKBggqhkjOPQQDAjAPMQ0wCwYDVQQDEwR0ZXN0MCAXDTI2MTIxNzE2MjkzMFoYDzIxMjYxMTIzMTYyOTMwWjAPMQ0wCwYDVQQDEwR0ZXN0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEXFSod5Ne/20w7M6lbj/yipu2vKw389nn8Mdskibwk0+ssU7Hrdjb2YaY9zPnHyx0jfCAaZRXKh1oZtk5mLwW9qMhMB8wHQYDVR0OBBYEFOEMtHgsP/YJj8O3bjbTRDAvI2veMAoGCCqGSM49BAMCA0kAMEYCIQDsFkXXo4EERbMhHNMSBVJ3oYDigs4/nnVCKe7ELyrxSQIhAP5VzWhXraCbN68L3b867+eScQ0DVa/MezXjvW8yOivW";
    private static final String CERT_SHA1 = "c85aeb4ef753136cf221e6012f0a37054a5dc847";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void jsonCarriesTheRecordAndTheSigningCertificateHash() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.signed";
        // The base64 text is decoded to the certificate's raw bytes, because Signature wraps the
        // encoded certificate, not its text form. The package has to be installed before toJson
        // runs so that the lookup finds it.
        installed.signatures = new Signature[] {new Signature(Base64.decode(CERT, Base64.DEFAULT))};
        shadowOf(context.getPackageManager()).installPackage(installed);

        PackageRecord info = new PackageRecord("com.example.signed");
        info.setMd5("0cc175b9c0f1b6a831c399e269772661");
        info.setSize(1234);
        info.setSource("/data/app/signed.apk");

        JSONObject json = info.toJson(context);
        assertEquals("com.example.signed", json.getString("packageName"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", json.getString("MD5"));
        // Size is read back with getLong, so the 1234 set above has to come out as a number.
        assertEquals(1234, json.getLong("size"));
        assertEquals("/data/app/signed.apk", json.getString("source"));
        assertEquals(CERT_SHA1, json.getString("certSha1"));
    }

    @Test
    public void packageThatIsNotInstalledHasNoCertificateHash() {
        // Nothing is installed under this name, so there is no certificate to hash. The key is
        // left out altogether rather than set to an empty value.
        JSONObject json = new PackageRecord("com.example.gone").toJson(context);
        // optString returns an empty string instead of throwing, so a missing name fails this
        // equality check instead of raising an exception.
        assertEquals("com.example.gone", json.optString("packageName"));
        assertFalse(json.has("certSha1"));
    }
}
