package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VMessageService;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * this class implements the MessagePushAgent interface
 */
public class MessagePushAgentImpl implements MessagePushAgent
{

    /**
     * Hashtable to store channel name and channel info pair
     */

    private Hashtable table = new Hashtable();

    /**
     * This variable indicates if the agent is initialized; not ready for agent
     * to send or receive message
     */

    private boolean bInit = false;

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
     * This method creates a channel for a given channel
     *
     * @param name the channel which will be created
     * @return the id of the created channel
     */

    public Long createChannel(String name) throws MessageException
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

        Long ID = null;

        try
        {
            // As in the pull agent, the local entry is added only after the server has created the
            // channel.
            ID = msgService.createChannel(name);
        }
        catch (RemoteException exp)
        {
            throw new MessageException(exp.toString());
        }

        ChannelInfo info = new ChannelInfo(name, ID);
        // the listeners already subscribed to this name stay with it
        info.addListeners((ChannelInfo) table.get(name));
        table.put(name, info);
        return ID;
    }


    /**
     * This method deletes a channel by a given channel id
     *
     * @param id the channel id which will be deleted
     * @return true if deleting is successful; false otherwise
     */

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
        // There is no null-id shortcut here: a null id is passed on to the service.
        boolean result = false;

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

        if (!result)
        {
            return result;
        }

        ChannelInfo info = null;
        // The table is keyed by name, so the entry for an id is found by scanning the values.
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

        // This agent has no puller, so only its own table is updated.
        return result;
    }


    /**
     * This method is the initialization method to get service reference
     *
     * @param sinf a reference to the service infrastructure
     */

    public void init(ServiceInfrastructure sinf) throws MessageException
    {
 
        // get message service
        try
        {
            // Unlike MessagePullAgentImpl, init keeps no infrastructure reference and starts no
            // puller. Messages reach listeners through the wrappers registered in subscribe.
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

        // set init flag
        bInit = true;

  
    }

    /**
     * This method is the initialization method to get service reference
     *
     * @param tinf a reference to the tool infrastructure
     */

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

        // set init flag
        bInit = true;

   
    }


    /**
     * This method lists all the created channel at server side
     *
     * @return an array of channel string
     */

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


    /**
     * This method pulls message from agent to client for the interest
     * channel(s)
     *
     * @param channels the channel names which will receive message
     * @return hash table of channel name and message vector
     */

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

        Hashtable table = null;
        try
        {
            // Each call passes a null date. No last-pull time is kept here, unlike
            // MessagePullAgentImpl.
            table = msgService.pullMessage(channels, null);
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


    /**
     * This method sends a message through the message server agent side
     *
     * @param source the channel where the message goes
     * @param msg the message to send
     * @return true if message is sent; false otherwise
     */

    public boolean sendMessage(String source, VMessage msg) throws MessageException
    {
        // When not initialised this returns false instead of throwing, and only records the reason
        // in debug_msg.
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


    /**
     * This method subscribes the listener to a channel
     *
     * @param destination String indicating channel
     * @param listener MessageListener that will handle incoming messages
     * @return true if subscription is successful; false otherwise
     */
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

        // need to create internal message agent listener
        boolean result = false;
        try
        {
            // Each call makes a new wrapper. Subscribing the same listener twice registers two
            // distinct objects with the service.
            MessageAgentListener agentl = new MessageAgentListenerImpl(listener);
            result = msgService.subscribe(destination, agentl);

            // check if result is true then update internal table
            if (result)
            {
                ListenerInfo li = new ListenerInfo();
                li.setMessageListener(listener);
                // Both objects are kept so that unsubscribe can map the caller's listener back to
                // the wrapper the service knows.
                li.setMessageAgentListener(agentl);

                // save a local mapping channel to message agent listener
                ChannelInfo chinfo = (ChannelInfo) table.get(destination);
                if (chinfo != null)
                {
                    chinfo.addListener(li);
                }
                else
                {
                    // channel does not exist, probably is created by other agent
                    // create a new channel info
                    chinfo = new ChannelInfo(destination, null);
                    chinfo.addListener(li);
                    table.put(destination, chinfo);
                }
            }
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


    /**
     * This method unsubscribes a listener from a channel
     *
     * @param destination String indicating channel
     * @param listener MessageListener that will no longer
     * handle messages
     * @return true if unsubscription is successful; false otherwise
     */

    public boolean unsubscribe(String destination, MessageListener listener) throws MessageException
    {
        if (!bInit)
        {
            debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_init_service");
            if (null == debug_msg)
            {
                debug_msg = "Unable to unsubscribe channel because channel does not exist";
            }

            return false;
        }

        boolean result = false;
        try
        {
            // grab the internal message agent listener
            ChannelInfo chinfo = (ChannelInfo) table.get(destination);
            // For a destination never subscribed through this agent, chinfo is null. The
            // NullPointerException is caught below and surfaces as a MessageException.
            MessageAgentListener agentl = chinfo.getMessageAgentListener(listener);

            if (null != agentl)
            {
                result = msgService.unsubscribe(destination, agentl);
                if (result)
                {
                    chinfo.removeListener(listener);
                }
            }
            else
            {
            	result = false;
            }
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
}
