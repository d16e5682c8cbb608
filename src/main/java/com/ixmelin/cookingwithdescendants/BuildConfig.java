package com.ixmelin.cookingwithdescendants;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
