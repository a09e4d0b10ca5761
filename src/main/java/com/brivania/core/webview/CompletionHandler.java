/*
 * complete receives the single value, of type T, that the called method produces.
 */
package com.brivania.core.webview;

/**
 * Callback a WebView bridge passes to a Java method called from JavaScript, for its asynchronous
 * result.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);
}
