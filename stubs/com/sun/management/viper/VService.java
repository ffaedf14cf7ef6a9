/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * A service hosted by the framework's server. It is exported over RMI when it
 * is made, and keeps the infrastructure it is initialized with.
 */
public abstract class VService extends UnicastRemoteObject
{
    private ServiceInfrastructure infrastructure = null;

    protected VService() throws RemoteException
    {
        super();
    }

    public void init(ServiceInfrastructure infra) throws CriticalStopException
    {
        infrastructure = infra;
    }
}
