import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VMessageService;
import com.sun.management.viperimpl.services.message.MessageService;

import java.io.File;
import java.rmi.server.RemoteObject;
import java.util.Locale;

/**
 * Hosts the message service as the framework's server would, then uses it
 * as a tool would: every call on the service crosses RMI on this machine.
 *
 * java -cp target/classes -Dviper.rthome=target examples/MessageServiceExample.java CHANNEL MESSAGE...
 */
public class MessageServiceExample
{
    public static void main(String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.err.println("usage: MessageServiceExample CHANNEL MESSAGE...");
            System.exit(2);
        }
        String channel = args[0];
        // the stubs name this machine, whatever its host name resolves to
        if (System.getProperty("java.rmi.server.hostname") == null)
        {
            System.setProperty("java.rmi.server.hostname", "localhost");
        }

        // The server's part: host the service and hand its stub to the tools.
        new File(System.getProperty("viper.rthome", "."), "properties").mkdirs();
        MessageService service = new MessageService();
        Infrastructure infra = new Infrastructure((VMessageService) RemoteObject.toStub(service));
        service.init(infra);

        // A tool's part.
        ToolInfrastructure tools = infra;
        VMessageService msgService = (VMessageService) tools.getServiceByName(ServiceList.MESSAGE);
        Locale locale = Locale.getDefault();
        System.out.println(msgService.getLocalizedName(locale) + ": " + msgService.getLocalizedDescription(locale));
        MessagePushAgent push = msgService.getMessagePushAgent();
        push.init(tools);
        MessagePullAgent pull = msgService.getMessagePullAgent();
        pull.init(tools);

        Long id = push.createChannel(channel);
        MessageListener pushListener = new Printer("push", 0);
        MessageListener pullListener = new Printer("pull", 1);
        push.subscribe(channel, pushListener);
        pull.subscribe(channel, pullListener);
        for (int i = 1; i < args.length; i++)
        {
            System.out.println("sent " + args[i] + ": " + push.sendMessage(channel, new VMessage(args[i])));
        }

        // the puller pulls every 10 seconds
        Thread.sleep(12 * 1000);

        String[] names = push.listChannels();
        for (int i = 0; names != null && i < names.length; i++)
        {
            System.out.println("channel: " + names[i]);
        }
        System.out.println("push unsubscribe: " + push.unsubscribe(channel, pushListener));
        System.out.println("pull unsubscribe: " + pull.unsubscribe(channel, pullListener));
        System.out.println("delete: " + push.deleteChannel(id));

        service.destroy();
        System.exit(0);
    }
}

/**
 * Answers the message service's name with the service's RMI stub.
 */
class Infrastructure implements ServiceInfrastructure, ToolInfrastructure
{
    private VMessageService stub = null;

    Infrastructure(VMessageService stub)
    {
        this.stub = stub;
    }

    public Object getServiceByName(String name)
    {
        return ServiceList.MESSAGE.equals(name) ? stub : null;
    }
}

/**
 * Prints each message it gets with its label.
 */
class Printer implements MessageListener
{
    private String label = null;
    private int mode = 0;

    Printer(String label, int mode)
    {
        this.label = label;
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public void handleMessage(VMessage msg) throws MessageException
    {
        System.out.println(label + " listener: " + msg.getMessage());
    }
}
