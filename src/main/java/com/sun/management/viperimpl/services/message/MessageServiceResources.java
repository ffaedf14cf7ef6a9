/*
 * Holds the English texts for the message service as a key-to-string table. MessageService loads
 * this bundle by its class name. It reads the trace and failure texts through keys such as
 * channel_exist and fail_to_retrieve_channel. Its getInfo and getLocalized methods read BEANNAME,
 * DESCRIPTION, VERSION, VENDOR and service_name.
 */
package com.sun.management.viperimpl.services.message;

import java.util.ListResourceBundle;

/**
 * A key that is not in contents makes getString throw a MissingResourceException rather than
 * return null.
 */
public class MessageServiceResources extends ListResourceBundle {

     /*******************
      * Viper message service contents
      *******************/

        static final Object[][] contents = {

            {"locale_file_version", "1.0"},
	    {"DESCRIPTION",  "Message Service (Viper)"},
	    {"BEANNAME", "Message Service"},
	    {"VERSION", "Version 1.0"},
	    {"VENDOR", "Solaris Management Console Group, SMI"},
            {"service_name","Message Service"},
            {"agentnotinit","Message agent has not been initialized ."},
            {"service_not_avaiable","Message service is not avaiable."},
	    {"channel_exist","Message channel is already exist" },
	    {"fail_to_create_channel", "Message service is unable to create the channel because of memory problem"},
	    {"fail_to_delete_channel","Message service is unable to delete the channel" },
	    {"fail_to_retrieve_channel","Message service is unable to retrieve the channel from channel database" },
	    {"fail_to_init_service", "Message agent is unable to get remote message object. Message service is not avaiable" },
	    {"agent_is_not_init", "Message agent has not been initialized. Message service is not avaiable for use" },
	    {"_end_", "_end_"},
	};


	/**
	 * ListResourceBundle calls this to build its key lookup, so every key the service asks for
	 * must appear in the array.
	 */
	public Object[][] getContents() {

		return contents;
	}
}
