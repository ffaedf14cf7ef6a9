/*
 * Stores one channel's name, id and a Vector of ListenerInfo records. Records are added one at a
 * time or copied in from another ChannelInfo, and removed either directly or through the
 * MessageListener they wrap. Lookups scan the Vector in order and use the first record whose
 * MessageListener equals the argument.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.services.MessageListener;

import java.util.Enumeration;
import java.util.Vector;

public class ChannelInfo {
    private String name = null;
    private Long id = null;
    private Vector listeners = new Vector();

    public ChannelInfo (String channelName, Long cid) {
        name = channelName;
        id = cid;
    }

    public void addListener (ListenerInfo linfo) {
    listeners.addElement (linfo);
    }

    public void addListeners (ChannelInfo other) {
    // A null argument does nothing; records already present are added again, because a Vector
    // keeps duplicates.
    if (other != null) listeners.addAll (other.listeners);
    }

    public Long getID() {
    return id;
    };

    public Vector getListeners () {
    // Returns a shallow copy, so a caller can add to or remove from the result without changing
    // this channel's list.
    return ((Vector) listeners.clone());
    }

    public MessageAgentListener getMessageAgentListener (MessageListener ml) {
    MessageAgentListener rc = null;
    ListenerInfo linfo = null;


    Enumeration en = listeners.elements();
    while (en.hasMoreElements()) {
        linfo = (ListenerInfo) en.nextElement();
        // The argument must be non-null, since equals is called on it; each record's own listener
        // may be null.
        if (ml.equals (linfo.getMessageListener())) {
        break;
        }
        // Resetting here means the loop ends with null when nothing matches, so the method returns
        // null.
        linfo = null;
    }

    if (linfo != null) {
        rc = linfo.getMessageAgentListener ();
    }
    return (rc);
    }

    public String getName() {
    return (name);
    }

    public void removeListener (MessageListener ml) {
        ListenerInfo linfo = null;

        Enumeration en = listeners.elements();
        while (en.hasMoreElements()) {
            linfo = (ListenerInfo) en.nextElement();
            if (ml.equals (linfo.getMessageListener())) {
            break;
        }
            // As in getMessageAgentListener, only the first matching record is removed; when none
            // matches, linfo is null and nothing changes.
            linfo = null;
    }


        if (linfo != null) {
        listeners.remove (linfo);
    }
    }

    public void removeListener (ListenerInfo linfo) {
    listeners.removeElement (linfo);
    }

}
