/*
 * Describes one package for export as JSON: its name, MD5, size, a source tag and the SHA-1 of its
 * signing certificate. toJson is the main path. It writes the known fields, and when no SHA-1 is
 * set it first calls loadCertificates. That method asks PackageManager for the package's
 * signatures, parses each one as an X.509 certificate, records issuer, validity and serial in the
 * certificates list, and stores a hex SHA-1 digest. The lookup changes the record itself, so later
 * toJson calls reuse the stored hash. A package that is not installed yields no certificate data.
 */
package com.lorlebex.sdk.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.lorlebex.sdk.util.HashUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageRecord {
    private String packageName;
    private String md5;
    private String label;
    private long size;
    private String source;
    private String certSha1;
    private List<CertificateInfo> certificates;

    private boolean installed;

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCertSha1() {
        return certSha1;
    }

    public void setCertSha1(String certSha1) {
        this.certSha1 = certSha1;
    }

    public PackageRecord(String packageName) {
        this.packageName = packageName;
    }

    public JSONObject toJson(Context context) {
        JSONObject app = new JSONObject();
        try {
            app.put("packageName", packageName);
            app.put("MD5", md5);
            app.put("size", size);
            app.put("source", this.source);
            // A null or empty hash triggers the lookup. If the lookup fails, certSha1 stays as it
            // was, and a null value makes JSONObject.put drop the "certSha1" key.
            if ((certSha1 == null || "".equals(certSha1))) {
                loadCertificates(context, this);
            }
            app.put("certSha1", certSha1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return app;
    }

    public List<CertificateInfo> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CertificateInfo> certificates) {
        this.certificates = certificates;
    }

    /**
     * Reads the package's signing certificates and stores the SHA-1 of each
     * certificate in certSha1 (the last one wins).
     *
     * @param context
     * @param info
     */
    private static void loadCertificates(Context context, PackageRecord info) {
        String pkgName = info.getPackageName();
        List<CertificateInfo> list = new ArrayList<CertificateInfo>();
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            // GET_SIGNATURES is what fills packageInfo.signatures. A name that is not installed
            // throws NameNotFoundException and leaves the record unchanged.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] cert = signature.toByteArray();
                InputStream input = new ByteArrayInputStream(cert);
                X509Certificate certificate = (X509Certificate) certificateFactory.generateCertificate(input);
                CertificateInfo certificateInfo = new CertificateInfo();
                certificateInfo.setIssuer(certificate.getIssuerDN().toString());
                // Validity bounds are stored in seconds, not milliseconds; a notBefore of
                // 1500000000123 ms becomes 1500000000.
                certificateInfo.setStartTime(certificate.getNotBefore().getTime() / 1000L);
                certificateInfo.setExpireTime(certificate.getNotAfter().getTime() / 1000L);
                // The serial is lowercase hex without leading zeros, as BigInteger.toString(16)
                // gives; a serial of 255 becomes "ff".
                certificateInfo.setSerial(certificate.getSerialNumber().toString(16));
                list.add(certificateInfo);
                MessageDigest md = MessageDigest.getInstance("SHA1");
                // The digest covers the DER encoding of the whole certificate, as getEncoded
                // returns it.
                md.update(certificate.getEncoded());
                info.setCertSha1(HashUtil.toHexString(md.digest()));
            }
            // The list is stored only after every signature parses. An exception inside the loop
            // skips this step, though certSha1 may already hold the hash of an earlier
            // certificate.
            info.setCertificates(list);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TL", "[ackage name not found");
        } catch (CertificateException e) {
            Log.e("TL", "certificate error");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
