/*
 * Tests the pull agent against a service started by ServiceFixture. Its puller hands each new
 * message once to the listeners of a channel, and pullMessage gives back all kept messages first
 * and then only newer ones. Every call made before a good init is refused. The tests wait in real
 * time because the puller ticks every ten seconds.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;

import static com.sun.management.viperimpl.services.message.ServiceFixture.RESOURCES;
import static org.junit.Assert.*;

public class MessagePullAgentTest
{
    @Rule
    public ServiceFixture fixture = new ServiceFixture();

    @Test
    public void pullerHandsNewMessagesToListenersOnce() throws Exception
    {
        MessagePullAgentImpl agent = new MessagePullAgentImpl();
        agent.init((ServiceInfrastructure) fixture.infrastructure);
        // Mode 1 marks these listeners as pulled rather than pushed; failing records each message
        // and then throws.
        ServiceFixture.Recorder pulled = new ServiceFixture.Recorder(1, false);
        ServiceFixture.Recorder failing = new ServiceFixture.Recorder(1, true);
        ServiceFixture.Recorder late = new ServiceFixture.Recorder(1, false);
        // listeners subscribed before the channel is created stay with it
        assertTrue(agent.subscribe("alarms", pulled));
        assertTrue(agent.subscribe("alarms", failing));
        agent.createChannel("alarms");
        agent.sendMessage("alarms", new VMessage("disk full"));
        // the puller's ticks come every 10 seconds from init
        pulled.waitFor(1, 15);
        // Since late is subscribed after the first tick, its single message below shows the puller
        // does not replay disk full to it.
        assertTrue(agent.subscribe("alarms", late));
        agent.sendMessage("alarms", new VMessage("fan failed"));
        pulled.waitFor(2, 15);
        // The extra second gives a repeated delivery time to show up before the counts are
        // checked.
        Thread.sleep(1000);
        assertEquals(Arrays.asList(new String[] {"disk full", "fan failed"}), pulled.messages);
        // After both sends failing holds one message: once it has thrown, it gets nothing more in
        // this test.
        assertEquals(1, failing.messages.size());
        assertEquals(1, late.messages.size());

        assertTrue(agent.unsubscribe("alarms", pulled));
        // power lost goes to a channel pulled has left, so pulled stays at two below.
        agent.sendMessage("alarms", new VMessage("power lost"));
        // a channel deleted by an equal id takes its listeners with it
        ServiceFixture.Recorder audit = new ServiceFixture.Recorder(1, false);
        Long id = agent.createChannel("audit");
        assertTrue(agent.subscribe("audit", audit));
        // A new Long of the same value checks that deletion matches ids by value, not by
        // reference.
        assertTrue(agent.deleteChannel(new Long(id.longValue())));
        // Recreating audit and sending login shows the old subscription went with the deleted
        // channel, since audit stays empty after a full tick.
        agent.createChannel("audit");
        agent.sendMessage("audit", new VMessage("login"));
        // Eleven seconds covers one ten-second tick of the puller.
        Thread.sleep(11 * 1000);
        assertEquals(2, pulled.messages.size());
        assertEquals(0, audit.messages.size());
    }

    @Test
    public void pullMessageGivesAllFirstThenWhatIsNew() throws Exception
    {
        MessagePullAgentImpl agent = new MessagePullAgentImpl();
        agent.init((ToolInfrastructure) fixture.infrastructure);
        Long id = agent.createChannel("alarms");
        agent.sendMessage("alarms", new VMessage("disk full"));
        agent.sendMessage("alarms", new VMessage("fan failed"));
        // The 20 ms pauses keep each send's time stamp apart from the time of the next pull, so
        // the comparison against the last pull cannot tie.
        Thread.sleep(20);
        // a first pull that fails leaves the next one asking for all
        try
        {
            agent.pullMessage(null);
            fail("pulled a null channel list");
        }
        catch (MessageException expected)
        {
        }
        // Both messages come back on the first pull that succeeds.
        assertEquals(2, ((Vector) agent.pullMessage(new String[] {"alarms"}).get("alarms")).size());
        agent.sendMessage("alarms", new VMessage("power lost"));
        Thread.sleep(20);
        Vector next = (Vector) agent.pullMessage(new String[] {"alarms"}).get("alarms");
        assertEquals(1, next.size());
        assertEquals("power lost", ((VMessage) next.firstElement()).getMessage());
        // With nothing sent since the previous pull, the channel still has a key, mapped to an
        // empty vector.
        assertEquals(0, ((Vector) agent.pullMessage(new String[] {"alarms"}).get("alarms")).size());

        assertTrue(agent.deleteChannel(id));
        // listChannels gives null once the only channel is deleted.
        assertNull(agent.listChannels());
    }

    @Test
    public void refusesWorkUntilInitialized() throws Exception
    {
        // Every refusal made before init carries this text from the service's resource bundle.
        String text = RESOURCES.getString("fail_to_init_service");
        MessagePullAgentImpl agent = new MessagePullAgentImpl();
        try
        {
            // A lookup that throws comes out as a MessageException carrying the cause's text and
            // leaves the agent uninitialized.
            agent.init((ServiceInfrastructure) new ServiceFixture.Infrastructure(new IllegalStateException("no lookup")));
            fail("init hid the failed lookup");
        }
        catch (MessageException ex)
        {
            assertTrue(ex.getMessage().contains("no lookup"));
        }
        try
        {
            agent.listChannels();
            fail("listed channels before init");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
        try
        {
            agent.subscribe("alarms", new ServiceFixture.Recorder(1, false));
            fail("subscribed before init");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
        // Before init, sendMessage and unsubscribe answer false, while listChannels and subscribe
        // throw.
        assertFalse(agent.sendMessage("alarms", new VMessage("lost")));
        assertFalse(agent.unsubscribe("alarms", new ServiceFixture.Recorder(1, false)));
        try
        {
            // A lookup that answers null is refused with the same bundle text.
            agent.init((ToolInfrastructure) new ServiceFixture.Infrastructure(null));
            fail("init found no service and did not throw");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
    }
}
