/*
 * A class with no members, so its instances carry no state.
 */
package cn.telmelin.com.telmelin;

class EmptyHolder {
}
