/*
 * Version record holding a platform, a name and an integer major version.
 */
package jp.torbedex.android.ec.entity.jsonobject;

public class VersionEntity {
    public String platform;
    public String name;
    public int majorversion;
}
