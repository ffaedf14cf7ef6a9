/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper.util;

/**
 * Writes trace lines to System.err.
 */
public class Debug
{
    public static final int INFORMATION = 0;
    public static final int WARNING = 1;

    /**
     * @param source who traces
     * @param level INFORMATION or WARNING
     * @param msg the line to write
     * @param ex a throwable whose stack trace follows the line, or null
     */
    public static void trace(String source, int level, String msg, Throwable ex)
    {
        System.err.println((level == WARNING ? "WARNING " : "INFORMATION ") + source + ": " + msg);
        if (ex != null)
        {
            ex.printStackTrace();
        }
    }
}
