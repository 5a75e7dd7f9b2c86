/*
 * Holds one mutable list of VersionEntity records, null until assigned.
 */
package jp.torbedex.android.ec.entity;

import java.util.ArrayList;

import jp.torbedex.android.ec.entity.jsonobject.VersionEntity;

/**
 * プラットフォームごとのバージョン情報の一覧
 */
public class Platforms {
    public ArrayList<VersionEntity> versions;
}
