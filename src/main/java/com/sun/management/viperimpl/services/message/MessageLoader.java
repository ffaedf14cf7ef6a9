/*
 * Keeps the set of channel names in a text file with one name per line. loadChannels reads the
 * file into a Hashtable that maps each name to itself; it returns null when the file is absent or
 * reading fails. saveChannels writes the keys of a given table back to the file and reports
 * whether it succeeded. Every persistence type reaches the file code, because the default label
 * shares case 0.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.util.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/* Message persistence utilities. Provides methods to load from and store to a persistence store
*/
public class MessageLoader {
    private int type = 0;

    /**
     * Static, so each new MessageLoader resets the path for all instances from the viper.rthome
     * property at that moment.
     */
    private static String dbfile = null;

    //For Debug
    private String debug_msg = null;
    private boolean bLoad = false;
    private Hashtable table = null;

    public MessageLoader (int persistence) {
        type = persistence;
        String rthome = System.getProperty("viper.rthome");
        if (rthome != null) {
            // For example, an rthome of "rt" gives "rt/properties/channels.txt"; without the
            // property the path is resolved against the working directory.
            dbfile = (new StringBuffer(rthome)).append("/").append("properties/channels.txt").toString();
        }
        else {
            dbfile = "./properties/channels.txt";
        }
    }

    /** load channels from persistence store
    */
    public Hashtable loadChannels() { 
    Hashtable channel = null;

    switch(type) {
        // The default label falls through into case 0, so an unknown type still loads from the
        // file.
        default:
        case 0:
        channel = loadChannelsFromFile();
        break;
    }

    return (channel);
    }

    /** load channels from file */

    private Hashtable loadChannelsFromFile() {
    BufferedReader reader = null;
    try {
        File file = new File(dbfile);
        if (!file.exists()) {
        // A missing file returns null, just as a read error does, so callers cannot tell the two
        // cases apart.
        return (null);
        }

        reader = new BufferedReader(new FileReader (file));
        Hashtable results = new Hashtable();
        String line = null;
        while ((line = reader.readLine()) != null) {
        String channel = new String(line);
        // Each name maps to itself, so repeated lines in the file collapse into a single entry.
        results.put (channel, channel);
        debug_msg = (new StringBuffer("Loader channel: ")).append(channel).toString();
    Debug.trace("MessageLoader", Debug.INFORMATION, debug_msg, null);
        }
        reader.close();
        return (results);
    } 
    catch (Exception ex) {
        // unexpected exception 
        debug_msg = ex.toString();
            Debug.trace("MessageLoader", Debug.WARNING, debug_msg, ex);
        try {
            // The reader is closed here as well, because the close on the success path is skipped
            // when an exception is thrown.
            if (reader != null) reader.close();
        } catch (Exception e) {
        }
        return (null);
    }
    }

    /** save channels to persistence store. */
    public boolean saveChannels (Hashtable t) {
        boolean rc = false;

        switch(type) {
            default:
                case 0:
                rc = saveChannelsToFile (t);
        break;
        }

        return (rc);
    }
    
    /** save channels to file. */
        private boolean saveChannelsToFile (Hashtable t) {
        try {
        // FileWriter replaces any existing file, so the result holds only the names passed in this
        // call.
        PrintWriter writer = new PrintWriter(new BufferedWriter(new FileWriter(dbfile)));

            // Only the keys are written; the table's values are ignored.
            Enumeration en = t.keys();
        while (en.hasMoreElements()) {
            String channel = (String) en.nextElement();
            writer.println(channel);
    	}
    	writer.flush();
            writer.close();
            return (true);
        }
        catch (Exception ex) {
        debug_msg = ex.toString();
            Debug.trace("MessageLoader", Debug.WARNING, debug_msg, ex);
        }

        // Reached only after an exception has been logged; the caller learns of the failure only
        // through this false.
        return (false);
    }
};
