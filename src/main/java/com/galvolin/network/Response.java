package com.galvolin.network;

/**
 * Hears a request's Result, on the main thread.
 */
public interface Response {
    void onResponse(Result result);
}
