package cn.telmelin.com.telmelin.calibrate.utils;

/**
 * Used only as a type key in ReflectionInjector's constructor table.
 */
public class FragmentInjector {
}
