/*
 * A mutable record that ties a client's MessageListener to the MessageAgentListener and
 * MessagePuller created for it. All references start null and are filled only through the setters;
 * ChannelInfo finds records by comparing the listener that getMessageListener returns.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.services.MessageListener;

public class ListenerInfo {
    private int mode = 0;
    private MessageListener ml = null;
    private MessageAgentListener mal = null;
    private MessagePuller mp = null;

    public MessageAgentListener getMessageAgentListener () {
    return (mal);
    }

    public MessageListener getMessageListener() {
    return (ml);
    }

    public MessagePuller getMessagePuller() {
    return (mp);
    }

    public void setMessageAgentListener (MessageAgentListener arg) {
        mal = arg;
    }

    public void setMessageListener (MessageListener arg) {
        ml = arg;
    }

    public void setMessagePuller (MessagePuller arg) {
    mp = arg;
    }
}
