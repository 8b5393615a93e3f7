/*
 * Declares a public class with no declared fields, constructors or methods.
 */
package com.norlavex.support.utils;

public class MediaUtil {
}
