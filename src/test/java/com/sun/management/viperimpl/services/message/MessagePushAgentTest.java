/*
 * Tests the push agent against a service started by ServiceFixture. The service calls back each
 * mode-0 listener of a channel inside sendMessage, skips listeners of other modes, and goes on
 * past a listener that throws. Every call made before a good init is refused in the same ways as
 * on the pull agent.
 */
package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import static com.sun.management.viperimpl.services.message.ServiceFixture.RESOURCES;
import static org.junit.Assert.*;

public class MessagePushAgentTest
{
    @Rule
    public ServiceFixture fixture = new ServiceFixture();

    @Test
    public void pushesMessagesToSubscribersInPushMode() throws Exception
    {
        MessagePushAgentImpl agent = new MessagePushAgentImpl();
        agent.init((ServiceInfrastructure) fixture.infrastructure);
        agent.createChannel("alarms");
        // Mode 0 asks for pushed messages; other is mode 1, so it should get nothing from a push.
        ServiceFixture.Recorder failing = new ServiceFixture.Recorder(0, true);
        ServiceFixture.Recorder pushed = new ServiceFixture.Recorder(0, false);
        ServiceFixture.Recorder other = new ServiceFixture.Recorder(1, false);
        // Subscribing to a channel that does not exist answers false.
        assertFalse(agent.subscribe("none", pushed));
        assertTrue(agent.subscribe("alarms", failing));
        assertTrue(agent.subscribe("alarms", pushed));
        assertTrue(agent.subscribe("alarms", other));

        // a listener that throws does not keep the message from the next one
        assertTrue(agent.sendMessage("alarms", new VMessage("disk full")));
        // These checks run right after sendMessage returns with no wait, so the push is done
        // within the call.
        assertEquals(1, failing.messages.size());
        assertEquals(Arrays.asList(new String[] {"disk full"}), pushed.messages);
        assertEquals(0, other.messages.size());

        assertTrue(agent.unsubscribe("alarms", pushed));
        agent.sendMessage("alarms", new VMessage("fan failed"));
        // pushed still holds one message after fan failed, so the unsubscribe took effect.
        assertEquals(1, pushed.messages.size());
        try
        {
            // Unsubscribing from a channel with no subscription throws rather than answering
            // false.
            agent.unsubscribe("audit", pushed);
            fail("unsubscribed from a channel never subscribed to");
        }
        catch (MessageException expected)
        {
        }
    }

    @Test
    public void refusesWorkUntilInitialized() throws Exception
    {
        String text = RESOURCES.getString("fail_to_init_service");
        MessagePushAgentImpl agent = new MessagePushAgentImpl();
        try
        {
            // This test uses the ToolInfrastructure overload for the throwing lookup and the
            // ServiceInfrastructure one for the null answer, the reverse of the pull test, so both
            // overloads meet both failures.
            agent.init((ToolInfrastructure) new ServiceFixture.Infrastructure(new IllegalStateException("no lookup")));
            fail("init hid the failed lookup");
        }
        catch (MessageException ex)
        {
            assertTrue(ex.getMessage().contains("no lookup"));
        }
        try
        {
            agent.createChannel("alarms");
            fail("created a channel before init");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
        try
        {
            agent.subscribe("alarms", new ServiceFixture.Recorder(0, false));
            fail("subscribed before init");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
        // Before init, sendMessage and unsubscribe answer false, while createChannel and subscribe
        // throw.
        assertFalse(agent.sendMessage("alarms", new VMessage("lost")));
        assertFalse(agent.unsubscribe("alarms", new ServiceFixture.Recorder(0, false)));
        try
        {
            agent.init((ServiceInfrastructure) new ServiceFixture.Infrastructure(null));
            fail("init found no service and did not throw");
        }
        catch (MessageException ex)
        {
            assertEquals(text, ex.getMessage());
        }
    }
}
