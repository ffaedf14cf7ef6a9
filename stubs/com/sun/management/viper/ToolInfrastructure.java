/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper;

/**
 * What the framework hands to the tools it runs.
 */
public interface ToolInfrastructure
{
    /**
     * @param name the name the service is registered under
     * @return the named service
     */
    public Object getServiceByName(String name);
}
