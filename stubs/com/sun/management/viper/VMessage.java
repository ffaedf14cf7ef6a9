/*
 * Stand-in for the hosting framework's API (com.sun.management.viper), which no
 * registry serves: only the members this project calls.
 */
package com.sun.management.viper;

import java.io.Serializable;
import java.util.Date;

/**
 * A message carried by a message channel, stamped with the time it was made.
 */
public class VMessage implements Serializable
{
    private String message = null;
    private Date timeStamp = new Date();

    public VMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public Date getTimeStamp()
    {
        return timeStamp;
    }
}
