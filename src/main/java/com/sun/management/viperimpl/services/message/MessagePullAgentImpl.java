package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VMessageService;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * this class implements the MessagePullAgent interface
 */
public class MessagePullAgentImpl implements MessagePullAgent
{

    /**
     * Hashtable to store channel name and channel info pair
     */

    private Hashtable table = new Hashtable();

    /**
     * This variable stores the time interval to pull message
     */

    private int interval = 60 * 1000;

    /**
     * This variable indicates if the agent is initialized; not ready for agent
     * to send or receive message
     */

    private boolean bInit = false;

    /**
     * This variable stores the tool infrastructure if this agent is used by a
     * tool
     */

    private ToolInfrastructure tinf = null;

    /**
     * This variable stores the service infrastructure if this agent is used by
     * a service
     */

    private ServiceInfrastructure sinf = null;

    /**
     * This variable indicates if the agent used the delegated impl to send or
     * receive message
     */

    private boolean useDelegation = false;

    /**
     * This represents debugging message string
     */

    private String debug_msg = null;

    /**
     * This variable represents the MessageService reference
     */

    private VMessageService msgService = null;

    /**
     * This variable represents a pull message agent
     */

    private MessagePuller puller = null;

    /**
     * This variable represents the last date when message is retrieved
     */

    private Date date = null;
    

    /**
     * The channel is created on the server first. The local entry is added only after the remote
     * call returns, so a RemoteException leaves the table unchanged.
     */
    public Long createChannel(String name) throws MessageException
    {
        // Every operation but init starts with a guard like this one. bInit becomes true only
        // after init has found the message service, so msgService is non-null past this point.
        if (!bInit)
        {
        	String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }

        Long ID = null;

        try
        {
            ID = msgService.createChannel(name);
        }
        catch (RemoteException exp)
        {
            throw new MessageException(exp.toString());
        }

        ChannelInfo info = new ChannelInfo(name, ID);
        // the listeners already subscribed to this name stay with it
        info.addListeners((ChannelInfo) table.get(name));
        // The table is keyed by name, so creating a name that is already present replaces the
        // earlier ChannelInfo held for it, and the puller is given the new table.
        table.put(name, info);
        puller.updateTable((Hashtable) table.clone());
        return ID;
    }


    public boolean deleteChannel(Long id) throws MessageException
    {
        if (!bInit)
        {
        	String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }
        boolean result = false;
        // A null id counts as nothing to delete: the method returns false without contacting the
        // service.
        if (id == null)
        {
            return result;
        }

        try
        {
            result = msgService.deleteChannel(id);
        }
        catch (RemoteException exp)
        {
            throw new MessageException(exp.toString());
        }
        catch (Exception exp)
        {
            throw new MessageException(exp.toString());
        }

        // When the server refuses the delete, the local table and the puller's copy are left as
        // they were.
        if (!result)
        {
            return result;
        }

        ChannelInfo info = null;
        // The table is keyed by name, not id, so finding the entry for an id takes a scan over all
        // values.
        Enumeration e = table.elements();
        while (e.hasMoreElements())
        {
            ChannelInfo current = (ChannelInfo) e.nextElement();
            if (id.equals(current.getID()))
            {
                info = current;
                break;
            }
        }

        if (info != null)
        {
            table.remove(info.getName());
        }

        // The puller gets a shallow clone, so it works on its own map while this agent keeps
        // editing the live one. Every change to table must be followed by updateTable, or the
        // puller keeps using the older map. The ChannelInfo objects themselves are shared by both
        // maps.
        puller.updateTable((Hashtable) table.clone());

        return result;
    }


    /**
     * If the lookup throws or yields null, init throws with bInit false, and every later call
     * except sendMessage and unsubscribe throws.
     */
    public void init(ServiceInfrastructure sinf) throws MessageException
    {
        // get message service
        try
        {
            msgService = (VMessageService) sinf.getServiceByName(ServiceList.MESSAGE);
        }
        catch (Exception exp)
        {
            bInit = false;
            msgService = null;
            throw new MessageException(exp.toString());
        }

        if (msgService == null)
        {
        	String msg = null;
            
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("fail_to_init_service");
            }
        }

        // set service infrastructure and init flag
        this.sinf= sinf;
        // The MessagePuller starts its timer in its constructor, so ticks begin here. Its channel
        // table is set only when this agent first calls updateTable.
        bInit = true;

        // create pull message agent
        puller = new MessagePuller(msgService);
    }


    public void init(ToolInfrastructure tinf) throws MessageException
    {
 
        // get message service
        try
        {
            msgService = (VMessageService) tinf.getServiceByName(ServiceList.MESSAGE);
        }
        catch (Exception exp)
        {
            bInit = false;
            msgService = null;
            throw new MessageException(exp.toString());
        }

        if (msgService == null)
        {
            String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("fail_to_init_service");
            }
        }

        // set tool infrastructure and init flag
        this.tinf = tinf;
        bInit = true;

        // create pull message agent
        puller = new MessagePuller(msgService);
    }


    public String[] listChannels() throws MessageException
    {
        if (!bInit)
        {
            String msg = null;            
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }

        String channels[] = null;

        try
        {
            channels = msgService.listChannels();
        }
        catch (RemoteException exp)
        {
            throw new MessageException(exp.toString());
        }
        return channels;
    }


    public Hashtable pullMessage(String[] channels) throws MessageException
    {
        if (!bInit)
        {
            String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }

        // This local shadows the channel table field. It holds the service's reply of channel
        // names to message vectors.
        Hashtable table = null;
        try
        {
            // Pulls are incremental. The first call passes a null date, and each later call passes
            // the time the previous successful call began. Example: a call at t0 sends null and
            // records t0; a call at t1 sends t0 and records t1.
            if (date == null)
            {
                Date d = new Date();
                table = msgService.pullMessage(channels, null);
                date = d;
            }
            else
            {
                // The time is read before the remote call. Messages that arrive while the call
                // runs then fall after the start of the next window.
                Date d = new Date();
                table = msgService.pullMessage(channels, date);
                // date advances only after pullMessage returns. If the call throws, the next call
                // asks for the same window again.
                date = d;
            }

        }
        catch (RemoteException exp)
        {
            throw new MessageException(exp.toString());
        }
        catch (Exception exp)
        {
            throw new MessageException(exp.toString());
        }

        return table;
    }


    public boolean sendMessage(String source, VMessage msg) throws MessageException
    {
        // Unlike the other guarded methods, this one does not throw when the agent is not
        // initialised. It returns false and only records the reason in debug_msg.
        if (!bInit)
        {
            debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (debug_msg == null)
            {
                debug_msg = "Unable to send message because channel doesn not exist";
            }

            return false;
        }

        boolean result = false;
        try
        {
            result = msgService.sendMessage(source, msg);
        }
        catch (RemoteException e)
        {
            throw new MessageException(e.toString());
        }
        catch (Exception exp)
        {
            throw new MessageException(exp.toString());
        }
        return result;
    }


    public boolean subscribe(String destination, MessageListener listener)
            throws MessageException
    {
         if (!bInit)
        {
            String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }

        boolean result = true;
        // Subscribing here is purely local; the message service is not called. Delivery happens
        // when the puller pulls the channel on its ticks. A name that was never created gets a
        // ChannelInfo with a null id.
        ChannelInfo info = (ChannelInfo) table.get(destination);

        if (info != null)
        {
            // add message listener
            ListenerInfo l = new ListenerInfo();
            l.setMessageListener(listener);
            info.addListener(l);
        }//end of if
        else
        {
            // create new channel info
            info = new ChannelInfo(destination, null);

            // add message listener
            ListenerInfo l = new ListenerInfo();
            l.setMessageListener(listener);
            info.addListener(l);

            // put channel info in the table
            table.put(destination, info);
        }

        // The clone is taken after the listener has been added, so the puller's snapshot already
        // contains it.
        puller.updateTable((Hashtable) table.clone());
        table.put(destination, info);

        return result;
    }


    public boolean subscribe(
            String destination,
            MessageListener listener,
            int priority)
            throws MessageException
    {
        if (!bInit)
        {
            String msg = null;
            msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (msg != null)
            {
                throw new MessageException(msg);
            }
            else
            {
                throw new MessageException("agent_is_not_init");
            }
        }

        boolean result = false;
        int p = 0;

        // the computed priority is not used further
        if (priority < 40)
        {
            p = 20;
        }
        else if ((priority < 20) && (priority > 40))
        {
            if (priority == 60)
            {
                p = 60;
            }
            else
            {
                p = 20;
            }
        }
        else
        {
            p = 40;
        }

        result = true;

        ChannelInfo info = (ChannelInfo) table.get(destination);

        if (info != null)
        {
            // add message listener
            ListenerInfo l = new ListenerInfo();
            l.setMessageListener(listener);
            info.addListener(l);
        }//end of if
        else
        {
            // create new channel info
            info = new ChannelInfo(destination, null);

            // add message listener
            ListenerInfo l = new ListenerInfo();
            l.setMessageListener(listener);
            info.addListener(l);

            // put channel info in the table
            table.put(destination, info);
        }

        puller.updateTable((Hashtable) table.clone());
        table.put(destination, info);

        return result;
    }


    public boolean unsubscribe(String destination, MessageListener listener) throws MessageException
    {
        if (!bInit)
        {
            // As in sendMessage, an uninitialised agent returns false here instead of throwing.
            debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (null == debug_msg)
            {
                debug_msg = "Unable to unsubscribe channel because channel does not exist";
            }

            return false;
        }

        // The result is true even when the destination has no ChannelInfo.
        boolean result = true;

        ChannelInfo info = (ChannelInfo) table.get(destination);

        if (info != null)
        {
            info.removeListener(listener);
        }
        // The ChannelInfo is shared with the puller's previous snapshot, so the removal reaches it
        // either way. updateTable also replaces the map itself.
        puller.updateTable((Hashtable) table.clone());

        return result;
    }
}
