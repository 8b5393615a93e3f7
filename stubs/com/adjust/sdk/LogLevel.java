/*
 * Stand-in for the Adjust SDK 4.x (com.adjust.sdk), not the real library.
 * Only the level the project uses.
 */
package com.adjust.sdk;

public enum LogLevel {
    DEBUG
}
