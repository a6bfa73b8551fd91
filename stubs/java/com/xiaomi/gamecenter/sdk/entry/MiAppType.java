/*
 * Stand-in for the Xiaomi game-center SDK's app type (only the value this app uses).
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum MiAppType {
    online
}
