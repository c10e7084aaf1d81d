/*
 * Writes error text to standard error, one line per call.
 */
package com.solmelio.gansu.common.util;

public class Logger {
    public static void error(String message) {
        System.err.println(message);
    }
}
