package com.brilarel.skyfall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
