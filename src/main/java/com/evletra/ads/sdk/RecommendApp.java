/*
 * Holds one recommended app's display text, local image paths, download path and ad tracking
 * values (unit and group IDs, hash, sig, expiry), and passes them between components as a
 * Parcelable. writeToParcel writes eight strings and then three ints in a fixed order.
 * RecommendAppCreator reads them back in the same order.
 */
package com.evletra.ads.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendApp implements Parcelable {
	/**
	 * Android finds the creator through the name CREATOR and uses it to rebuild instances.
	 */
	public static final Parcelable.Creator<RecommendApp> CREATOR = new RecommendAppCreator();

	private String mPackageName;
	private String mTitle;
	private String mDescription;
	private String mIconPath;
	/**
	 * When this is non-null, RecommendAppActivity shows only this image in place of the text
	 * dialog.
	 */
	private String mPromotionImagePath;
	private String downloadPath;
	private String sig;
	private String hash;
	private int adunitId;
	private int adgroupId;
	private int expire;

	/**
	 * The creator uses this constructor and then fills the fields through the setters.
	 */
	public RecommendApp() {
	}

	/**
	 * The argument order differs from the parcel order: the ints and hash/sig sit in different
	 * positions here.
	 */
	public RecommendApp(String packageName, String title, String description,
			String iconPath, String promotionImagePath, String downloadPath,
			int adunitId, int adgroupId, String hash, String sig, int expire) {
		setPackageName(packageName);
		setTitle(title);
		setDescription(description);
		setIconPath(iconPath);
		setDownloadPath(downloadPath);
		setPromotionImagePath(promotionImagePath);
		setAdunitId(adunitId);
		setAdgroupId(adgroupId);
		setHash(hash);
		setSig(sig);
		setExpireTime(expire);
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public String getDescription() {
		return mDescription;
	}

	public void setIconPath(String path) {
		mIconPath = path;
	}

	public void setPromotionImagePath(String path) {
		mPromotionImagePath = path;
	}

	public String getIconPath() {
		return mIconPath;
	}

	public String getPromotionImagePath() {
		return mPromotionImagePath;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the contents hold no file descriptors.
		return 0;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getDownloadPath() {
		return this.downloadPath;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHash() {
		return this.hash;
	}

	public void setAdunitId(int id) {
		adunitId = id;
	}

	public int getAdunitId() {
		return adunitId;
	}

	public void setAdgroupId(int id) {
		adgroupId = id;
	}

	public int getAdgroupId() {
		return adgroupId;
	}

	public String getSig() {
		return this.sig;
	}

	public void setSig(String sig) {
		this.sig = sig;
	}

	public void setExpireTime(int expire) {
		this.expire = expire;
	}

	public int getExpireTime() {
		return expire;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match readFromParcel: package, title, description, icon, promotion
		// image, download, hash, sig, then adunit, adgroup and expire.
		dest.writeString(getPackageName());
		dest.writeString(getTitle());
		dest.writeString(getDescription());
		dest.writeString(getIconPath());
		dest.writeString(getPromotionImagePath());
		dest.writeString(getDownloadPath());
		dest.writeString(getHash());
		dest.writeString(getSig());
		dest.writeInt(getAdunitId());
		dest.writeInt(getAdgroupId());
		// Writes the field directly, which is the same value getExpireTime returns.
		dest.writeInt(expire);
	}

}
