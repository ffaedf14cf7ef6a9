/*
 * Declares the calls the message service answers over RMI, so each may fail with RemoteException.
 * Channels are created, listed and deleted by name or id and fed messages by name. Agents
 * subscribe to a channel by name, and pullMessage gathers the messages each channel keeps.
 */
package com.sun.management.viperimpl.services;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viperimpl.services.message.MessageAgentListener;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The remote interface of the message service: what the message agents and
 * the message puller call on it, and the texts shown to the user.
 */
public interface VMessageService extends Remote
{
    /**
     * The service tests expect null rather than an exception when a channel of that name already
     * exists.
     */
    public Long createChannel(String name) throws RemoteException;

    public Long createChannel(String name, boolean persistent) throws RemoteException;

    public boolean deleteChannel(Long channelID) throws RemoteException;

    public boolean deleteChannel(String name) throws RemoteException;

    public ServiceInfo getInfo(Locale loc) throws RemoteException;

    public String getLocalizedDescription(Locale loc) throws RemoteException;

    public String getLocalizedName(Locale loc) throws RemoteException;

    public MessagePullAgent getMessagePullAgent() throws RemoteException;

    public MessagePushAgent getMessagePushAgent() throws RemoteException;

    /**
     * The service tests expect null, not an empty array, when no channel exists.
     */
    public String[] listChannels() throws RemoteException;

    /**
     * A null timeSince asks for every message kept, and a name with no channel gets no key in the
     * table.
     */
    public Hashtable pullMessage(String[] channelNames, Date timeSince) throws RemoteException;

    public boolean sendMessage(String channelName, VMessage msg) throws RemoteException;

    public boolean subscribe(String channelName, MessageAgentListener agent) throws RemoteException;

    public boolean unsubscribe(String channelName, MessageAgentListener agent) throws RemoteException;
}
