/*
 * A class with no fields or methods, so it holds no state.
 */
package cn.telmelin.com.telmelin.widget;

class EmptyHolder {
}
