/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper.services;

/**
 * The names the framework's services are registered under.
 */
public class ServiceList
{
    public static final String MESSAGE = "MessageService";
}
