package com.dorrerel.padasf.sdk.entry;
parcelable PadaSDKRoleInfo;
