package cn.telmelin.com.telmelin.ui;

/**
 * 空的视图容器。
 */
class EmptyHolder {
}
