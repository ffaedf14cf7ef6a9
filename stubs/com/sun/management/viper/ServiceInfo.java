/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper;

import java.io.Serializable;

/**
 * Information about a service shown to the user.
 */
public class ServiceInfo implements Serializable
{
    private String beanName = null;
    private String description = null;
    private String version = null;
    private String vendor = null;

    public ServiceInfo(String beanName, String description, String version, String vendor)
    {
        this.beanName = beanName;
        this.description = description;
        this.version = version;
        this.vendor = vendor;
    }

    public String getBeanName()
    {
        return beanName;
    }

    public String getDescription()
    {
        return description;
    }

    public String getVersion()
    {
        return version;
    }

    public String getVendor()
    {
        return vendor;
    }
}
