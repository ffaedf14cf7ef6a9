/*
 * Tests the message service through its RMI stub as ServiceFixture starts it. Channel names are
 * unique, and the list is null when none exist. Persistent channels are written one per line to
 * properties/channels.txt and come back on restart. Each channel keeps its last twenty messages,
 * the agents it hands out work once initialized, and its texts come from its resource bundle.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VMessageService;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import static com.sun.management.viperimpl.services.message.ServiceFixture.RESOURCES;
import static org.junit.Assert.*;

public class MessageServiceTest
{
    @Rule
    public ServiceFixture fixture = new ServiceFixture();

    private HashSet set(Object[] names)
    {
        // Names are compared as sets because no order is expected from listChannels or the file;
        // null passes through so a null list stays apart from an empty one.
        return names == null ? null : new HashSet(Arrays.asList(names));
    }

    @Test
    public void createsListsAndDeletesChannels() throws Exception
    {
        VMessageService stub = fixture.stub;
        assertNull(stub.listChannels());
        Long id = stub.createChannel("alarms");
        assertNotNull(id);
        // A second create of the same name gives null, whether or not it asks for persistence.
        assertNull(stub.createChannel("alarms"));
        assertNull(stub.createChannel("alarms", true));
        assertEquals(set(new String[] {"alarms"}), set(stub.listChannels()));
        // An id one past the real one deletes nothing.
        assertFalse(stub.deleteChannel(new Long(id.longValue() + 1)));
        assertTrue(stub.deleteChannel(new Long(id.longValue())));
        assertNull(stub.listChannels());
    }

    @Test
    public void savesOnlyPersistentChannelsForTheNextStart() throws Exception
    {
        VMessageService stub = fixture.stub;
        stub.createChannel("audit", true);
        stub.createChannel("gone", true);
        stub.createChannel("tmp");
        // The file holds only the two persistent names; tmp is never written.
        assertEquals(set(new String[] {"audit", "gone"}), set(Files.readAllLines(fixture.channelsFile().toPath()).toArray()));
        assertFalse(stub.deleteChannel("tmp"));
        assertTrue(stub.deleteChannel("gone"));
        assertEquals(set(new String[] {"audit"}), set(Files.readAllLines(fixture.channelsFile().toPath()).toArray()));

        // Stop and start make a new service object that reads the file, and only audit comes back.
        fixture.stop();
        fixture.start();
        assertEquals(set(new String[] {"audit"}), set(fixture.stub.listChannels()));
    }

    @Test
    public void keepsTheLastTwentyMessagesAndPullsThoseSinceADate() throws Exception
    {
        VMessageService stub = fixture.stub;
        // Sending to a channel not yet created answers false.
        assertFalse(stub.sendMessage("alarms", new VMessage("lost")));
        stub.createChannel("alarms");
        stub.createChannel("audit");
        for (int i = 0; i < 25; i++)
        {
            assertTrue(stub.sendMessage("alarms", new VMessage("m" + i)));
        }
        // The sleeps around since put all 25 alarms before it and late after it, even with a
        // coarse clock.
        Thread.sleep(20);
        Date since = new Date();
        Thread.sleep(20);
        stub.sendMessage("audit", new VMessage("late"));

        Hashtable all = stub.pullMessage(new String[] {"alarms", "audit", "none"}, null);
        // none names no channel and so gets no key.
        assertEquals(set(new String[] {"alarms", "audit"}), set(all.keySet().toArray()));
        Vector alarms = (Vector) all.get("alarms");
        // Of 25 sent, the oldest five, m0 to m4, are dropped, so the twenty kept start at m5.
        assertEquals(20, alarms.size());
        assertEquals("m5", ((VMessage) alarms.firstElement()).getMessage());

        Hashtable recent = stub.pullMessage(new String[] {"alarms", "audit"}, since);
        // Every alarm predates since, which leaves an empty vector.
        assertEquals(0, ((Vector) recent.get("alarms")).size());
        assertEquals("late", ((VMessage) ((Vector) recent.get("audit")).firstElement()).getMessage());
    }

    @Test
    public void givesAgentsThatWorkOnceInitialized() throws Exception
    {
        MessagePushAgent push = fixture.stub.getMessagePushAgent();
        MessagePullAgent pull = fixture.stub.getMessagePullAgent();
        push.init((ToolInfrastructure) fixture.infrastructure);
        pull.init((ToolInfrastructure) fixture.infrastructure);
        ServiceFixture.Recorder pushed = new ServiceFixture.Recorder(0, false);
        push.createChannel("alarms");
        assertTrue(push.subscribe("alarms", pushed));
        // Sent through the pull agent, the message still reaches the listener subscribed by the
        // push agent, since both agents work on the one service.
        assertTrue(pull.sendMessage("alarms", new VMessage("disk full")));
        assertEquals(Arrays.asList(new String[] {"disk full"}), pushed.messages);
        assertEquals(1, ((Vector) pull.pullMessage(new String[] {"alarms"}).get("alarms")).size());
    }

    @Test
    public void namesItselfFromItsBundle() throws Exception
    {
        Locale loc = Locale.getDefault();
        assertEquals(RESOURCES.getString("service_name"), fixture.stub.getLocalizedName(loc));
        assertEquals(RESOURCES.getString("DESCRIPTION"), fixture.stub.getLocalizedDescription(loc));
        ServiceInfo info = fixture.stub.getInfo(loc);
        assertEquals(RESOURCES.getString("BEANNAME"), info.getBeanName());
        assertEquals(RESOURCES.getString("DESCRIPTION"), info.getDescription());
        assertEquals(RESOURCES.getString("VERSION"), info.getVersion());
        assertEquals(RESOURCES.getString("VENDOR"), info.getVendor());
        // getServiceName is called on the service object itself, because VMessageService declares
        // no such method.
        assertEquals(ServiceList.MESSAGE, fixture.service.getServiceName());
    }
}
