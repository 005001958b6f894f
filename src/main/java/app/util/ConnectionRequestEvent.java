package app.util;

/**
 * Posted on the event bus when the user picked a server to connect to.
 */
public class ConnectionRequestEvent {
}
