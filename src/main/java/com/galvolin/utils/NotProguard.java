package com.galvolin.utils;

/**
 * Marks a class that code shrinking must keep as it is.
 */
public interface NotProguard {
}
