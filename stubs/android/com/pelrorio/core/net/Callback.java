package com.pelrorio.core.net;

/**
 * Stand-in for the voice-ad SDK, which can't be had: the answer to a network request.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onFail(Throwable t);
}
