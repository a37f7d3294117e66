package com.obvomex.app1;

/** Build settings Gradle would generate for this app (buildConfigField): a live, online build. */
public final class BuildConfig {
    public static final boolean isLive = true;
    public static final boolean isOnline = true;
}
