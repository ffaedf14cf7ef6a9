/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper.services;

import com.sun.management.viper.VMessage;

/**
 * Receives the messages of the channels it is subscribed to.
 */
public interface MessageListener
{
    /**
     * @return 0 for messages pushed by the service
     */
    public int getMode();

    public void handleMessage(VMessage msg) throws MessageException;
}
