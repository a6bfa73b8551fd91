/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.galvolin.engine.sdkproxy;

public class MISupport {
}
