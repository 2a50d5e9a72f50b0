package com.main.shengdian91;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
