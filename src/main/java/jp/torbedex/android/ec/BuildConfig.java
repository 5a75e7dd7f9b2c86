package jp.torbedex.android.ec;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "jp.finedine.android.ec";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "finedine";
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "2.0";
    // Fields from build type: release
    public static final boolean IS_RELEASE = true;
}
