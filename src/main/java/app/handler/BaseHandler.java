package app.handler;

/**
 * Adds no members to MainLooperHandler; being abstract, only subclasses can be instantiated.
 */
public abstract class BaseHandler extends MainLooperHandler {
}
