/*
 * Stand-in for the Xiaomi game-center SDK's pay callback (only the member this app uses).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
