package com.drarano.lie;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
