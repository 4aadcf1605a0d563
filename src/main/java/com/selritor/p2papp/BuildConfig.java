package com.selritor.p2papp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
