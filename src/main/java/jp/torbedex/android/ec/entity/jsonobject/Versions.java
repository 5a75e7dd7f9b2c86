/*
 * Holds the VersionEntity list, which stays null until the parser fills it.
 */
package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * WGETのJSONをgsonで展開する先のクラス
 * JSON自体が `versions`でくるんであるので、このクラスが上位に必要
 */
public class Versions {
    public ArrayList<VersionEntity> versions;
}
