/*
 * Declares objects that load themselves from, and save themselves to, a Parcel; each method
 * returns a boolean.
 */
package com.autonavi.ae.bl;

/**
 * 序列化和反序列化接口
 */
public interface Parcelable {
	boolean readFromParcel(Parcel parcel);
	boolean writeToParcel(Parcel parcel);
}
