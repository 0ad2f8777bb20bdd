package cn.telmelin.com.telmelin;

/*
 * 卡片布局排列回调接口。
 * 各实现类以不同卡片顺序把卡片加入 parentLayout。
 */
public interface LayoutCallback {
    /**
     * Adds every card to parentLayout exactly once; implementations differ only in order.
     */
    void addViews();
}
