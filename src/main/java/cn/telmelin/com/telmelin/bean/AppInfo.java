/*
 * Adds a display name, version name and category text to the inherited uid and package pair.
 */
package cn.telmelin.com.telmelin.bean;

public class AppInfo extends AppIdentity {

    public String appName;

    public String versionName;

    public String category;
}
