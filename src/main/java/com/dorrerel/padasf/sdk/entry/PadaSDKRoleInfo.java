/*
 * The logged-in role's id, name and token, carried as a Parcelable of three strings, all final.
 * CREATOR must read them in the order writeToParcel wrote them, id, name, token: the three slots
 * have the same type, so a swap would not fail but would silently mix the values.
 */
package com.dorrerel.padasf.sdk.entry;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:登录角色信息，由Pada服务框架在登录成功后返回
 */
public class PadaSDKRoleInfo implements Parcelable {
	private final String roleId;
	private final String roleName;
	private final String roleToken;

	public PadaSDKRoleInfo(String roleId, String roleName, String roleToken) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleToken = roleToken;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleToken() {
		return roleToken;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(roleToken);
	}

	public static final Creator<PadaSDKRoleInfo> CREATOR = new Creator<PadaSDKRoleInfo>() {
		@Override
		public PadaSDKRoleInfo createFromParcel(Parcel in) {
			return new PadaSDKRoleInfo(in.readString(), in.readString(), in.readString());
		}

		@Override
		public PadaSDKRoleInfo[] newArray(int size) {
			return new PadaSDKRoleInfo[size];
		}
	};
}
