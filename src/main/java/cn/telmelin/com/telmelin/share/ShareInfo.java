/*
 * Immutable record of where a share began: the page, the entry and the share type, all fixed at
 * construction.
 */
package cn.telmelin.com.telmelin.share;

/**
 * Where a share starts: the page, the entry on it and the share type.
 */
public class ShareInfo {
    public final String page;
    public final String entry;
    public final int type;

    public ShareInfo(String page, String entry, int type) {
        this.page = page;
        this.entry = entry;
        this.type = type;
    }
}
