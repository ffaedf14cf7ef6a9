package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viper.util.Debug;
import com.sun.management.viperimpl.services.VMessageService;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/********************************************************************
 *
 * Viper's abstract service class that is extended by the abstract
 * message service class.  The message service implementation provided
 * by this class allows Viper agents to exchange messages in an
 * asynchronous fashion.  A <I>message channel</I> is a virtual
 * channel or pipeline that connects exporters with importers. An
 * <I>exporter</I> is an agent that sends information into the message
 * channel, and an <I>importer</I> is one that reads information from
 * the message channel. The information sent into a message channel is
 * called a <I>message</I>. It is represented by a <B>VMessage</B>.
 *
 *******************************************************************/

public class MessageService extends VService implements VMessageService
{
	//**********************************************************************
	// Private Members
	//**********************************************************************

	private Hashtable channels = new Hashtable();
	private Hashtable static_channels = null;
	private String debug_msg = null;
	private MessageLoader loader = null;
	
	//**********************************************************************
	// Public Methods
	//**********************************************************************

	/****************************************************************
	 *
	 * Constructor for the MessageService class.
	 *
	 *****************************************************************/

	public MessageService() throws java.rmi.RemoteException
	{

      super();
	}

	/***************************************************************
	 *
	 * Create a message channel on the Viper message service.
	 *
	 * @param name A unique name for the channel.
	 *
	 * @return A unique ID that can be used to identify the
	 * 		new channel.  This ID can also be
	 * 		used to delete a channel.  If the channel could
	 * 		not be created, <I>null</I> is returned.
	 *
	 ****************************************************************/

	public synchronized Long createChannel(String name)
	     throws RemoteException
	{
          MessageChannel channel =
               (MessageChannel) channels.get(name);
          if (channel != null) {
			  debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("channel_exist");
			  if(debug_msg == null)debug_msg = "Channel is exist";
              Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
              return null;
          }
	  debug_msg = "Channel not exist";
          Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);

	  // Generate a unique ID for this channel.
	  long channelID = (long) (Math.random() * Long.MAX_VALUE);
	  Long L_channelID = new Long(channelID);
          channel = new MessageChannel(name, L_channelID);
          if (channel == null) {
              debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_create_channel");
	      if(debug_msg == null)debug_msg = "Unable create channel due to the memory problem";
              return null;
          }
          channels.put(name, channel);
	  debug_msg = new StringBuffer("Event channel ").append(name).append(" created").toString();
          Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
	  return L_channelID;
	}

	/***************************************************************
	 *
	 * Create a message channel on the Viper message service.
	 *
	 * @param name A unique name for the channel.
	 * @param persistent Whether the channel name is saved so the
	 * 		channel is recreated on the next start.
	 *
	 * @return A unique ID that can be used to identify the
	 * 		new channel.  This ID can also be
	 * 		used to delete a channel.  If the channel could
	 * 		not be created, <I>null</I> is returned.
	 *
	 ****************************************************************/

	public synchronized Long createChannel(String name, boolean  persistent)
	     throws RemoteException
	{
          MessageChannel channel =
               (MessageChannel) channels.get(name);
          if (channel != null) {
			  debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("channel_exist");
			  if(debug_msg == null)debug_msg = "Unable to create channle because channel already exist";
              Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
              return null;
          }
	debug_msg = "Channel not exist";
	Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);

	  // Generate a unique ID for this channel.  If channel
	  // is successfully created, store the name if the
	  // channel is persistent.
	  long channelID = (long) (Math.random() * Long.MAX_VALUE);
	  Long L_channelID = new Long(channelID);
          channel = new MessageChannel(name, L_channelID);
          if (channel == null) {
	      debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_create_channel");
	      if(debug_msg == null)debug_msg = "Unable to create channel due to memory problem";
              return null;
          }
          channels.put(name, channel);
	  debug_msg = new StringBuffer("Event channel ").append(name).append(" created").toString();
          Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
	  if(persistent)
	      {
		  static_channels.put(name, name);
		  if (loader == null) loader = new MessageLoader(0);
		  loader.saveChannels((Hashtable)static_channels.clone());
	      }

	  return L_channelID;
	}

	/***************************************************************
	 *
	 * Removes a specified message channel from the Viper message
	 * service.
	 *
	 * @param channelID A known ID that identifies the channel.
	 *
	 * @return <B>true</B> if the channel is removed. If a channel
	 * 		with the specified ID doesn't exist, <B>false</B>
	 *		is returned.
	 *
	 ****************************************************************/

	public synchronized boolean deleteChannel(Long channelID)
            throws RemoteException
        {
		MessageChannel channel = null;
              Enumeration e = channels.elements();
              while (e.hasMoreElements()) {
                  MessageChannel candidate = (MessageChannel) e.nextElement();
                      if (channelID != null && channelID.equals(candidate.getChannelID())) {
                          channel = candidate;
                          break;
                      }
		 }
		  if(channel == null)
		    {
			debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_delete_channel");
			if(debug_msg == null)debug_msg = "Unable delete channel because channel does not exist";
			return false;
		    }
		channels.remove(channel.getChannelName());
		return true;
         }

	/***************************************************************
	 *
	 * Removes a specified persistent message channel from the Viper
	 * message service.
	 *
	 * @param name A known name that identifies the channel.
	 *
	 * @return <B>true</B> if the channel is removed. If a persistent
	 * 		channel with the specified name doesn't exist,
	 *		<B>false</B> is returned.
	 *
	 ****************************************************************/

	public synchronized boolean deleteChannel(String name)
            throws RemoteException
        {
		  if( static_channels.get(name) == null)
		    {
			debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_delete_channel");
			if(debug_msg == null)debug_msg = "Unable to delete channel because channel does not exist";
			return false;
		    }
		static_channels.remove(name);
		channels.remove(name);
		  if (loader == null) loader = new MessageLoader(0);
		  loader.saveChannels((Hashtable)static_channels.clone());
		return true;
         }

	/*****************************************************************
	 *
	 * Destroys the service.  If persistent channels exist, their
	 * names are saved before the channel tables are released.
	 *
	 ******************************************************************/

	public void destroy()
	{
          if (static_channels.size() != 0) {
              if (loader != null)
				  loader.saveChannels(static_channels);
              else {
				  loader = new MessageLoader(0);
				  loader.saveChannels(static_channels);
              }
          }
          channels = null;
          static_channels = null;
	}

	/****************************************************************
	 *
	 * Gets information about this service.
	 *
         * @see VService#getInfo(Locale)
	 *
	 * @return   Service information.
	 *
	 *****************************************************************/

	public ServiceInfo getInfo(java.util.Locale loc)
	     throws RemoteException
	{
	      ResourceBundle bundle = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources", loc);
	      return new ServiceInfo(bundle.getString("BEANNAME"), bundle.getString("DESCRIPTION"),
				     bundle.getString("VERSION"), bundle.getString("VENDOR"));
	}

	/****************************************************************
	 *
	 * Get the name of this service to be displayed to the user.
	 *
	 * @param loc	Locale object for the user's locale.
	 *
	 * @return	Localized service name.
	 *
	 *****************************************************************/

	public String getLocalizedName(java.util.Locale loc)
	     throws RemoteException
	{
	      return ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources", loc).getString("service_name");
	}

	/****************************************************************
	 *
	 * Get the description of this service to be displayed to the
	 * user.
	 *
	 * @param loc	Locale object for the user's locale.
	 *
	 * @return	Localized service description.
	 *
	 ****************************************************************/

	public String getLocalizedDescription(java.util.Locale loc)
     	     throws RemoteException
	{
	      return ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources", loc).getString("DESCRIPTION");
	}

	/****************************************************************
         *
         * Return the message pull interface for the message service.
         *
         * @return  The pull interface to the message service.
         *
         ****************************************************************/
         
        public MessagePullAgent getMessagePullAgent()
             throws RemoteException
        {
              return new MessagePullAgentImpl();
        }

	/*******************************************************************
         *
         * Return the message push interface for the message service.
         *
         * @return  A push interface to the message service.
         *
         ********************************************************************/

	public MessagePushAgent getMessagePushAgent()
	     throws RemoteException
	{
	      return new MessagePushAgentImpl();
	}

	/*******************************************************************
	 * 
	 * Return the name for this service.
	 *
	 * @return The string to use to register the service in the
	 *         VServiceNameContext.
	 *
	 ********************************************************************/
	
	public String getServiceName()
	     throws RemoteException
	{
	        return ServiceList.MESSAGE;
	}	

	/********************************************************************
	 *
	 * Starts the message service and recreates the saved persistent
	 * channels.
	 *
	 * @param infra The service infrastructure.
	 *
	 *********************************************************************/

	public void init(ServiceInfrastructure infra) throws CriticalStopException
	{
	    super.init(infra);

          loader = new MessageLoader(0);
          static_channels = loader.loadChannels();
          if (static_channels == null)
			  static_channels = new Hashtable();
          else {
			  if (static_channels.size() > 0) {
                  MessageChannel channel = null;
                  Long L_channelID = null;
                  Enumeration enumeration = static_channels.keys();
                  while (enumeration.hasMoreElements()) {
                      String key = (String)enumeration.nextElement();
                      if (key == null) continue;

                      // Generate an unique ID for this channel.
                      long channelID =
			 (long) (Math.random() * Long.MAX_VALUE);
                         L_channelID = new Long(channelID);
                         channel = new MessageChannel(key, L_channelID);
			  channels.put(key, channel);
			  debug_msg = new StringBuffer("Event channel ").append(key).append(" created").toString();
			  Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
			}
				  }
          }
	}

	/*****************************************************************
         *
         * List the names of all channels configured on the Viper
         * Message Service.
         *
         * @return A string array of Viper Message Service channels
         * currently configured on this Viper server, or <I>null</I>
         * if there are none.
         *
	 ****************************************************************/

	public synchronized String[] listChannels()
            throws RemoteException
        {
              int channelCount = channels.size();
              if (channelCount == 0) return null;

              String[] names = new String[channelCount];
              int count = 0;
              Enumeration e = channels.keys();
              while (e.hasMoreElements()) {
                  names[count++] = (String) e.nextElement();
              }
              return names;
	}

	/*****************************************************************
         *
         * Main method that creates a message service instance.
         *
	 ****************************************************************/

	public static void main(String[] args)
        {
          try {
			  MessageService messageService = new MessageService();
          }
          catch (Exception e) {
			  e.printStackTrace();
          }
	}

	/*****************************************************************
         *
         * Pulls the messages of the given channels.
         *
         * @param String[] channelNames of the channels to pull
         * @param java.util.Date timeSince passed to each channel's pull
         *
         * @return java.util.Hashtable of the pulled messages keyed by
         *         channel name
	 ****************************************************************/

	public Hashtable pullMessage(String[] channelNames, Date timeSince)
	     throws RemoteException
	{
              Hashtable messages = new Hashtable();
              MessageChannel mChannel = null;
              String channelName = null;
              Enumeration chnames = channels.keys();
              while (chnames.hasMoreElements()) {
                  channelName = (String) chnames.nextElement();
                    for (int i=0; i<channelNames.length; i++) {
                        if (channelName.equals(channelNames[i])) {
                            mChannel = (MessageChannel) channels.get(
                              channelName);
                              if (mChannel != null)
                                  messages.put(channelName,
                                     mChannel.pullMessage(timeSince));
                        break;
                      }
                    }
              }
              return messages;
	}

	/******************************************************************
         *
         * Sends a message to a channel
         *
         * @param String channelName
         * @param VMessage msg
         *
         * @return boolean
         *
         *******************************************************************/

	public boolean sendMessage(String channelName, VMessage msg)
             throws RemoteException
        {
              MessageChannel channel = (MessageChannel)channels.get(channelName);
              if (channel == null) {
			      debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
			      if(debug_msg == null)debug_msg = "Unable to send message to channel because channel does not exist";
                  return false;
              }
              channel.sendMessage(msg);
	      debug_msg = new StringBuffer("Fire event in channel ").append(channelName).toString();
              Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);

              return true;
	}

	/*******************************************************************
         *
         * Subscribes to a message channel
         *
         * @param String name of channel
         * @param MessageAgentListener agent
         *
         * @return boolean
         *
         **********************************************************************/

        public synchronized boolean subscribe(String channelName, MessageAgentListener agent)
                throws RemoteException
        {
	    debug_msg = new StringBuffer("Channel name ").append(channelName).toString();
	    Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
            MessageChannel channel = (MessageChannel)channels.get(channelName);
            if (channel == null) {
                debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
		if(debug_msg == null)debug_msg = "Unable to subscribe channel because channel does not exist";
                return false;
            }
            channel.addMessageListener(agent);
            debug_msg = new StringBuffer("Message channel ").append(channelName).append(" subscripted").toString();
	    Debug.trace("Message Service", Debug.INFORMATION, debug_msg, null);
            return true;
        }

	/*******************************************************************
         *
         * Unsubscribes a message channel
         *
         * @param String name of channel
         * @param MessageAgentListener agent
         *
         * @return boolean
         *
         **********************************************************************/

	public synchronized boolean unsubscribe(String channelName, MessageAgentListener agent)
                throws RemoteException
        {
	    MessageChannel channel = (MessageChannel)channels.get(channelName);
        if (channel == null) {
            debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
			if(debug_msg == null)debug_msg = "Unable to unsubscribe channel because channel does not exist";
            return false;
          }
          channel.removeMessageListener(agent);
          return true;
	}
}
