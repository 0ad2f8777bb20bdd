package cn.telmelin.com.telmelin.ui;

/**
 * 数据变化监听接口。
 */
public interface DataChangeListener {
    /**
     * 数据发生变化时调用。
     */
    void onDataChanged();
}
