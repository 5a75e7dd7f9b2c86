package jp.torbedex.android.ec.common;

/**
 * シーンID
 */
public class SceneId {
    /** スプラッシュシーン */
    public static final int SPLASH  = 0;
    /** ナビゲートシーン */
    public static final int NAVIGATE = 1;
    /** メインシーン */
    public static final int MAIN    = 2;
}
