/*
 * Carries a game's identity to the service framework as a Parcelable: five values fixed at
 * construction, and a devMode that stays 0 unless setDevMode changes it. A Parcel holds no field
 * names, so writeToParcel and CREATOR must keep one order: an int, three strings, an int, then
 * devMode.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:应用信息，随登录和支付请求传给Pada服务框架
 */
public class PadaAppInfo implements Parcelable {
	private final int appId;
	private final String appKey;
	private final String appName;
	private final String packageName;
	private final int appType;
	// 调试模式，0为正式模式
	private int devMode;

	public PadaAppInfo(int appId, String appKey, String appName, String packageName, int appType) {
		this.appId = appId;
		this.appKey = appKey;
		this.appName = appName;
		this.packageName = packageName;
		this.appType = appType;
	}

	public void setDevMode(int devMode) {
		this.devMode = devMode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(appId);
		dest.writeString(appKey);
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeInt(appType);
		dest.writeInt(devMode);
	}

	public static final Creator<PadaAppInfo> CREATOR = new Creator<PadaAppInfo>() {
		@Override
		public PadaAppInfo createFromParcel(Parcel in) {
			// Java evaluates these arguments left to right, so the reads follow the write order;
			// devMode is read last and set afterwards because the constructor does not take it.
			PadaAppInfo info = new PadaAppInfo(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt());
			info.setDevMode(in.readInt());
			return info;
		}

		@Override
		public PadaAppInfo[] newArray(int size) {
			return new PadaAppInfo[size];
		}
	};
}
