/*
 * One method takes a tag and a message; DefaultLogger prints both only while debugging is on.
 */
package app.eventbus;

/**
 * Debug output of the bus, set in EventBus.logger.
 */
public interface EventLogger {
    public void logDebug(String tag, String msg);
}
