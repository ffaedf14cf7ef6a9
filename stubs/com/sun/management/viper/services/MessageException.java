/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper.services;

/**
 * Thrown when the message service cannot do what a message agent asks.
 */
public class MessageException extends Exception
{
    public MessageException(String msg)
    {
        super(msg);
    }
}
