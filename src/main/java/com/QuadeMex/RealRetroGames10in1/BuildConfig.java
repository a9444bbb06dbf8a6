package com.QuadeMex.RealRetroGames10in1;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
