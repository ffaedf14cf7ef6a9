package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.services.VMessageService;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Periodically pulls messages from the message service and forwards them
 * to the listeners registered for each channel
 */

public class MessagePuller implements Timed
{

    /**
     * This variable represents the a mapping table of channel to channel info
     */

    private Hashtable table = null;

    /**
     * This variable represents the MessageService reference
     */

    private VMessageService msgService = null;

    /**
     * This variable represents how frequently the messages are retrieved from
     * server
     */
     
    private int interval = 10 * 1000;

    /**
     * This represents debugging message.
     */
    private String debug_msg = null;

    /**
     * This variable represents the timer used to relay message
     */

    private Timer timer = null;

    /**
     * This variable represents the message listener with low priority
     */

    private Vector lowList = new Vector();

    /**
     * This variable represents the message listener with medium priority
     */

    private Vector medList = new Vector();

    /**
     * This variable represents the message listener with high priority
     */

    private Vector highList = new Vector();

    /**
     * This variable represents the last date when a batch of message is
     * retrieved
     */

    private Date date = null;

    /**
     * This constructor instantiates a message puller with a message service
     * reference
     */

    public MessagePuller(VMessageService service)
    {
        msgService = service;
        // The timer calls tick on this object every interval milliseconds, starting at once. tick
        // can therefore run before updateTable has supplied a channel table, and then does nothing.
        timer = new Timer(this, interval);
        timer.start();
    }


    /**
     * This method add a message listener to the listener table
     *
     * @param listener is a message listener
     * @param priority is a priority value
     */

    public void addListener(MessageListener listener, int priority)
    {
        // Values 0, 1 and 2 choose the low, medium and high lists. Any other value falls back to
        // the low list.
        switch (priority)
        {
            case 0:
                lowList.addElement(listener);
                break;
            case 1:
                medList.addElement(listener);
                break;
            case 2:
                highList.addElement(listener);
                break;
            default:
                lowList.addElement(listener);
                break;
        }
    }


    /**
     * This method destroy the message puller and free the resource
     */

    public void destroy()
    {
        // stop timer
        timer.stop();
        timer = null;

        // clean up listener list
        lowList.removeAllElements();
        medList.removeAllElements();
        highList.removeAllElements();
        lowList = null;
        medList = null;
        highList = null;

        // clean up table
        table = null;
    }


    /**
     * This method retrieves the time interval to pull message
     *
     * @return the time interval to pull message
     */

    public int getInterval()
    {
        return interval;
    }


    /**
     * This method retrieves the MessageService reference
     *
     * @return VMessageService reference
     */

    public VMessageService getMessageService()
    {
        return msgService;
    }


    /**
     * This method retrieves the timer to pull message
     *
     * @return Timer reference
     */

    public Timer getTimer()
    {
        return timer;
    }


    /**
     * Two maps are involved here. The parameter table maps channel names to message vectors from
     * the service, while this.table maps the same names to ChannelInfo with the listeners.
     */
    public void handleMessage(Hashtable table, Vector list)
    {
        // retrieve all channel names
        Enumeration channels = table.keys();
        while (channels.hasMoreElements())
        {
            
        	String channel = (String) channels.nextElement();
            
            debug_msg = "Channel name: " + channel;
            Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);
            
            // process a channel
            Vector messages = (Vector) table.get(channel);
            VMessage message = null;
            if (messages != null)
            {
                debug_msg = "Retrieve message size " + messages.size();
                Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);

                // process message
                Enumeration msgenum = messages.elements();
                while (msgenum.hasMoreElements())
                {
                    message = (VMessage) msgenum.nextElement();
                    if (message != null)
                    {
                        debug_msg = "Message to client " + message.getMessage();
                        Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);
                        // process a message: forward to appropriate listeners
                        ChannelInfo chInfo = (ChannelInfo) this.table.get(channel);
                        Vector listeners = chInfo.getListeners();

                        if (listeners != null)
                        {
                            // send to each listener
                            Enumeration listenerenum = listeners.elements();
                            while (listenerenum.hasMoreElements())
                            {

                                ListenerInfo linfo = (ListenerInfo) listenerenum.nextElement();
                                MessageListener ml = linfo.getMessageListener();

                                if (ml != null)
                                {
                                    try
                                    {
                                        // A listener that throws is removed from its ChannelInfo.
                                        // It receives no later messages, and the exception goes no
                                        // further.
                                        ml.handleMessage(message);
                                    }
                                    catch (Exception exp)
                                    {
                                        chInfo.removeListener(linfo);
                                    }
                                }
                            }//end of while each listener
                        }//end of if
                    }//end of if only process not null message
                }//end of while
            }//end of if
        }//end of while
    }


    /**
     * This impl method is used to retrieve message from server
     */

    public Hashtable pullMessage()
    {
        // shallow copy the mapping table
        Hashtable now = null;
        // This lock matches updateTable, so the clone never sees a half-replaced map. When called
        // from tick, the lock is already held and simply re-entered.
        synchronized (this)
        {
            // will NullPointer if mapping table is destroyed
            now = (Hashtable) table.clone();
        }

        debug_msg = "Start to pull message...";
        Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);

        Hashtable returnTable = null;

        // initialize the channel info array
        String channels[] = new String[table.size()];

        debug_msg = "No of channel to pull " + channels.length;

        // retrieve all channel id
        try
        {
            int index = 0;
            Enumeration enumer = table.keys();
            while (enumer.hasMoreElements())
            {
                channels[index++] = (String) enumer.nextElement();
                debug_msg = "Channel to pull " + channels[index - 1];
                Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);
            }

            // retrieve the message based on timestamp
            // On the first pull the date is taken before the remote call and kept only when
            // the call succeeds, so after a failed first pull the next one sends null again.
            if (date == null)
            {
                // first pull, open the date
                Date first = new Date();
                returnTable = msgService.pullMessage(channels, null);
                date = first;
            }
            else
            {
                // make a copy of current date
                Date cur = new Date();

                // On later pulls date moves to cur only after the call succeeds. A failed pull
                // keeps the old start, so that window is requested again.
                returnTable = msgService.pullMessage(channels, date);

	        // reset date
        	    date = cur;
            }
            
	    debug_msg = "Return table size " + returnTable.size();
            Debug.trace("MessagePuller", Debug.INFORMATION, debug_msg, null);
        }
        catch (Exception exp)
        {
            Debug.trace("MessagePuller", Debug.WARNING, exp.toString(), exp);
            returnTable = null;
        }

        return returnTable;
    } //end of pullMessage


    /**
     * This method removes a message listener to the listener table
     *
     * @param listener is a message listener
     * @param priority is a priority value
     */

    public void removeListener(MessageListener listener, int priority)
    {
        // Removal must name the same priority the listener was added with. A listener added with
        // priority 5 went to the low list, so it must be removed with 0; any other value removes
        // nothing.
        switch (priority)
        {
            case 0:
                lowList.removeElement(listener);
                break;
            case 1:
                medList.removeElement(listener);
                break;
            case 2:
                highList.removeElement(listener);
                break;
            default:
                break;
        }
    }


    /**
     * This method sets the timer to pullmessage
     *
     * @param timer Timer reference
     */

    public void setTimer(Timer timer)
    {
        this.timer = timer;
    }


    /**
     * This is this tick event to retrieve message from service
     *
     * @param t Timer object
     */

    public synchronized void tick(Timer t)
    {
        // detect server availability; nothing to pull before updateTable
        if (msgService == null || this.table == null)
        {
            return;
        }

        // retrieve message
        Hashtable table = this.pullMessage();

        // handleMessage hands each message to every listener of its channel,
        // whatever list it is given, so a tick calls it once; a failed pull
        // gives null and nothing to hand on
        if (table != null)
        {
            this.handleMessage(table, highList);
        }
    }


    /**
     * This method updates the internal channel table
     *
     * @param table new channel table
     */

    public synchronized void updateTable(Hashtable table)
    {
        this.table = table;
    }

}
