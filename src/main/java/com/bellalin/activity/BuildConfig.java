package com.bellalin.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
