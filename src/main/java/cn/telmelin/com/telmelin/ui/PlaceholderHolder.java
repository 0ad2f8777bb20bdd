/*
 * Package-private class with no fields or methods.
 */
package cn.telmelin.com.telmelin.ui;

class PlaceholderHolder {
}
