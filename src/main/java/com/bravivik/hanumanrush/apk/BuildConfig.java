package com.bravivik.hanumanrush.apk;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
