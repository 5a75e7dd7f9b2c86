/*
 * Holds a list of named whitelist entries, each carrying its own URL list.
 */
package jp.torbedex.android.ec.entity;

import java.util.ArrayList;

/**
 * ホワイトリストの一覧
 */
public class Whitelist {
    public ArrayList<WhitelistEntity> whitelist;
}
