/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper.services;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * A message agent whose listeners are called back by the message service.
 */
public interface MessagePushAgent extends Serializable
{
    public Long createChannel(String name) throws MessageException;

    public boolean deleteChannel(Long id) throws MessageException;

    public void init(ServiceInfrastructure sinf) throws MessageException;

    public void init(ToolInfrastructure tinf) throws MessageException;

    public String[] listChannels() throws MessageException;

    public Hashtable pullMessage(String[] channels) throws MessageException;

    public boolean sendMessage(String source, VMessage msg) throws MessageException;

    public boolean subscribe(String destination, MessageListener listener) throws MessageException;

    public boolean unsubscribe(String destination, MessageListener listener) throws MessageException;
}
