/*
 * Exposes a local MessageListener as an RMI remote object. Both remote methods pass straight
 * through to the wrapped listener, so remote callers see its own mode and its own message
 * handling.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class MessageAgentListenerImpl extends UnicastRemoteObject implements MessageAgentListener {
    private MessageListener listener = null;

    /**
     * The UnicastRemoteObject superclass constructor exports the object, which is why construction
     * can throw RemoteException.
     */
    public MessageAgentListenerImpl (MessageListener ml) throws RemoteException {
        listener = ml;
    }

    public int getMode () throws RemoteException{
    return (listener.getMode());
    }

    public void handleMessage (VMessage msg) throws RemoteException, MessageException {
    listener.handleMessage (msg);
    }
}
