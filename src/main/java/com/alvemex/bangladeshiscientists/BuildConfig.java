package com.alvemex.bangladeshiscientists;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
