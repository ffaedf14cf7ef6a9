/*
 * A named channel that keeps a bounded buffer of recent messages and a list of remote listeners.
 * sendMessage adds each message to the buffer, dropping the oldest entries when the buffer is
 * full, and then pushes it to every listener whose mode is 0. pullMessage returns buffered
 * messages stamped at or after a given time. A failure at one listener is logged and does not stop
 * delivery to the rest.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.util.Debug;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class MessageChannel {
    /**
     * An instance field that setMessageBufferSize can change; the buffer's initial capacity is
     * always taken from the starting value of 20.
     */
    private int MESSAGE_BUF_SIZE = 20;

    private String channelName = null;
    private Vector listeners = new Vector ();
    private Vector mlist = new Vector (MESSAGE_BUF_SIZE);
    private Long id = null;
    // for debug
    private String debug_msg = null;

    public MessageChannel (String name, Long cid) {
    channelName = name;
    id = cid;
    }

    public synchronized void addMessageListener (MessageAgentListener mal) {
        listeners.addElement (mal);
    }

    public Long getChannelID () {
    return (id);
    }

    public String getChannelName () {
        return channelName;
    }

    public Vector pullMessage (Date date) {
        Vector messages = new Vector ();
        VMessage msg = null;

        Enumeration en = mlist.elements();
        while (en.hasMoreElements()) {
        msg = (VMessage) en.nextElement();
        Date dt = msg.getTimeStamp();
        // Messages without a timestamp are never returned, even when date is null.
        if (dt != null) {
            if (date == null) {
            messages.addElement (msg);
            } 
            else if (dt.compareTo (date) >= 0) {
            messages.addElement (msg);
            }
        }
        }

        return (messages);
    }

    public synchronized void removeMessageListener (MessageAgentListener ml) {
        listeners.removeElement (ml);
    }

    public void sendMessage (VMessage msg) {
        // A loop rather than a single removal, so that after the size is lowered the buffer
        // shrinks at once: with 20 stored and a size of 5, 16 are removed and the new one makes 5.
        while (mlist.size() >= MESSAGE_BUF_SIZE) {
        // remove the 1st one 
        mlist.removeElementAt(0);
        }
        mlist.addElement (msg);

        MessageAgentListener ml = null;

        debug_msg = (new StringBuffer("Channel: ")).append(channelName).append(" has ").append(listeners.size()).append(" listeners").toString();
        Debug.trace("MessageChannel", Debug.INFORMATION, debug_msg, null);
        // send the message to the listeners in push mode
        Enumeration en = listeners.elements();
        while (en.hasMoreElements()) {
            ml = (MessageAgentListener) en.nextElement ();
            try {
                debug_msg = (new StringBuffer("send message to ")).append(ml).toString();
                Debug.trace("MessageChannel", Debug.INFORMATION, debug_msg, null);
                // Mode 0 means push; listeners in any other mode get nothing here and must fetch
                // messages through pullMessage.
                if (ml.getMode() == 0) {
                    debug_msg = (new StringBuffer("push mode ")).append(ml).toString();
                    Debug.trace("MessageChannel", Debug.INFORMATION, debug_msg, null);
                    ml.handleMessage (msg);
                }
            } catch (Exception ex) {
                // Caught per listener, so a remote failure is logged as a warning and the loop
                // goes on to the next listener.
                Debug.trace("MessageChannel", Debug.WARNING, ex.toString(), ex);
            }
        }
    }

    public void setMessageBufferSize (int size) {
    MESSAGE_BUF_SIZE = size;
    }
};
