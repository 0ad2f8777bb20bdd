/*
 * Reads EventBus.debugEnabled on every call, so turning it on or off affects the very next
 * message; each line is the tag, one space, then the message.
 */
package app.eventbus;

/**
 * Prints to standard output while EventBus.debugEnabled is set, else writes nothing.
 */
public class DefaultLogger implements EventLogger {

    @Override
    public void logDebug(String tag, String msg) {
        if (EventBus.debugEnabled) {
            System.out.println(tag + " " + msg);
        }
    }
}
