/*
 * An order the game builds, an item name and an int value, both fixed at construction, packed for
 * the service framework as a string then an int. createFromParcel must read them in that same
 * order, or the string read would take the int's slot.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:支付订单，由游戏创建
 */
public class PadaOrderInfo implements Parcelable {
	// 商品名称
	private final String itemName;
	// 商品价值
	private final int value;

	public PadaOrderInfo(String itemName, int value) {
		this.itemName = itemName;
		this.value = value;
	}

	public String getItemName() {
		return itemName;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemName);
		dest.writeInt(value);
	}

	public static final Creator<PadaOrderInfo> CREATOR = new Creator<PadaOrderInfo>() {
		@Override
		public PadaOrderInfo createFromParcel(Parcel in) {
			return new PadaOrderInfo(in.readString(), in.readInt());
		}

		@Override
		public PadaOrderInfo[] newArray(int size) {
			return new PadaOrderInfo[size];
		}
	};
}
