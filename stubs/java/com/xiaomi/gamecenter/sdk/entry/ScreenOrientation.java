/*
 * Stand-in for the Xiaomi game-center SDK's screen orientation (the values this app uses).
 */
package com.xiaomi.gamecenter.sdk.entry;

public enum ScreenOrientation {
    horizontal, vertical
}
