/*
 * One whitelist entry pairing a name with a list of URL strings.
 */
package jp.torbedex.android.ec.entity;

import java.util.ArrayList;

/**
 * ホワイトリストのURL
 */
public class WhitelistEntity {
    public String name;
    public ArrayList<String> urls;
}
