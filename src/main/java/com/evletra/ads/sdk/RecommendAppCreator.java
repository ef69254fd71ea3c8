/*
 * Rebuilds RecommendApp objects from a Parcel for RecommendApp.CREATOR, reading eight strings and
 * then three ints in exactly the order writeToParcel wrote them. Any change to the order on one
 * side shifts every field read after it.
 */
package com.evletra.ads.sdk;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendAppCreator
  implements Parcelable.Creator
{
  /**
   * The raw Creator interface is why these methods return Object types.
   */
  @Override
  public Object createFromParcel(Parcel in)
  {
    return readFromParcel(in);
  }

  @Override
  public Object[] newArray(int size) {
    return createArray(size);
  }

  public RecommendApp readFromParcel(Parcel in) {
    RecommendApp recommendApp = new RecommendApp();

    recommendApp.setPackageName(in.readString());
    recommendApp.setTitle(in.readString());
    recommendApp.setDescription(in.readString());
    recommendApp.setIconPath(in.readString());
    recommendApp.setPromotionImagePath(in.readString());
    recommendApp.setDownloadPath(in.readString());
    recommendApp.setHash(in.readString());
    recommendApp.setSig(in.readString());
    recommendApp.setAdunitId(in.readInt());
    recommendApp.setAdgroupId(in.readInt());
    recommendApp.setExpireTime(in.readInt());

    return recommendApp;
  }

  /**
   * Returns an array of nulls of the requested size, for reading arrays out of a Parcel.
   */
  public RecommendApp[] createArray(int size) {
    return new RecommendApp[size];
  }
}
