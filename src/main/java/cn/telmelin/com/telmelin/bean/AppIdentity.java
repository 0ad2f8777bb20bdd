/*
 * Holds an app's uid and package name; app-level beans inherit these two fields.
 */
package cn.telmelin.com.telmelin.bean;

public class AppIdentity {

    public int uid;

    public String pkg;
}
