/*
 * Declares no fields or methods.
 */
package cn.telmelin.com.telmelin.widget.guide;

class WaveHelper {

}
