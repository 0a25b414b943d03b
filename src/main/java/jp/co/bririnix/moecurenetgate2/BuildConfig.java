package jp.co.bririnix.moecurenetgate2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
