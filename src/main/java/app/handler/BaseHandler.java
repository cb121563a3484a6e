package app.handler;

/**
 * Adds no members to Handler2; being abstract, only subclasses can be instantiated.
 */
public abstract class BaseHandler extends Handler2 {
}
