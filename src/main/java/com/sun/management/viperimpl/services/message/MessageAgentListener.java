/*
 * Remote interface through which a channel reads a listener's delivery mode and hands it messages
 * over RMI.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface MessageAgentListener extends Remote {
    public int getMode () throws RemoteException;
    public void handleMessage (VMessage msg) throws RemoteException, MessageException;
}
