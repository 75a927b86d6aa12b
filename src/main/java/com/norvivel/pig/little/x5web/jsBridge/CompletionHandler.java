package com.norvivel.pig.little.x5web.jsBridge;

/**
 * Hands the result of an asynchronous bridge method back to the page's callback.
 */
public interface CompletionHandler<T> {
    /**
     * The value reaches the page callback as one JSON string argument. Nothing happens when the
     * call had no _dscbstub.
     */
    void complete(T retValue);
}
