/*
 * Reduces a throwable to a stable key by hashing the innermost cause's class name together with
 * its class.method frames. Messages and line numbers are left out.
 */
package com.cm.crash;

import java.util.zip.CRC32;

/**
 * The dump key names a kind of crash: the same exception class thrown from the same code gives
 * the same key, whatever its message.
 */
class DumpKeyCalculator {

    /** CRC32 of the root cause's class and its top stack frames, as a decimal string. */
    static String calculate(Throwable ex) {
        Throwable root = ex;
        while (root.getCause() != null) {
            root = root.getCause();
        }
        StringBuilder text = new StringBuilder(root.getClass().getName());
        StackTraceElement[] frames = root.getStackTrace();
        // At most ten frames are hashed. A trace with fewer frames uses all of them, and an empty
        // trace hashes the class name alone.
        for (int i = 0; i < frames.length && i < 10; i++) {
            text.append('\n').append(frames[i].getClassName()).append('.').append(frames[i].getMethodName());
        }
        CRC32 crc = new CRC32();
        crc.update(text.toString().getBytes());
        // CRC32.getValue holds an unsigned 32-bit value in a long, so the string is never
        // negative.
        return Long.toString(crc.getValue());
    }
}
