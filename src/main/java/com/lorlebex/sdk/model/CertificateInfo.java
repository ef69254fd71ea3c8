/*
 * Serializable holder for one signing certificate's issuer, serial and validity times, filled in
 * by setters and rendered by toString as JSON-style text.
 */
package com.lorlebex.sdk.model;

import java.io.Serializable;

public class CertificateInfo implements Serializable {
    public String issuer;
    public long startTime;
    public long expireTime;
    public String serial;

	public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
	
	public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String toString(){
		// Builds the text by hand: issuer and serial go inside quotes and the times go out as bare
		// numbers, e.g. {"pem_issuer":"CN=x","pem_serial":"1a","pem_start":0,"pem_expire":10}.
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\"pem_issuer\":\"").append(issuer).append("\",");
        builder.append("\"pem_serial\":\"").append(serial).append("\",");
		builder.append("\"pem_start\":").append(startTime).append(",");
        builder.append("\"pem_expire\":").append(expireTime);
		builder.append("}");
		return builder.toString();
	}
}
