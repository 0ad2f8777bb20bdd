/*
 * Both checks walk the same cause chain from the thrown object inward and return true on the first
 * match, so a wrapped error counts as much as a top-level one.
 */
package com.cm.crash;

/**
 * Chooses what CrashHandler attaches to a crash report: the stacks of all threads when memory
 * ran out, or the log when the framework threw.
 */
class ThrowableClassifier {

    static boolean needsThreadDump(Throwable ex) {
        for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
            if (cause instanceof OutOfMemoryError) {
                return true;
            }
        }
        return false;
    }

    static boolean needsLogcat(Throwable ex) {
        for (Throwable cause = ex; cause != null; cause = cause.getCause()) {
            // Matches on the package prefix of the cause's own class, so any android.* exception
            // anywhere in the chain qualifies.
            if (cause.getClass().getName().startsWith("android.")) {
                return true;
            }
        }
        return false;
    }
}
