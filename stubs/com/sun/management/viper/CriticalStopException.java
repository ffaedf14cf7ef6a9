/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper;

/**
 * Thrown by a service that cannot start.
 */
public class CriticalStopException extends Exception
{
}
