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
}
