package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.ToolInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageException;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viperimpl.services.VMessageService;

import java.io.File;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * A MessageService started as the framework's server starts it, with
 * viper.rthome in a temporary folder, and reached through its RMI stub
 */
public class ServiceFixture extends ExternalResource
{
    public static final ResourceBundle RESOURCES =
        ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources");

    public TemporaryFolder home = new TemporaryFolder();
    public MessageService service = null;
    public VMessageService stub = null;
    public Infrastructure infrastructure = null;

    protected void before() throws Throwable
    {
        home.create();
        home.newFolder("properties");
        System.setProperty("viper.rthome", home.getRoot().getPath());
        start();
    }

    protected void after()
    {
        try
        {
            stop();
        }
        catch (Exception ex)
        {
        }
        home.delete();
    }

    /**
     * This method creates and inits a new service
     */
    public void start() throws Exception
    {
        service = new MessageService();
        stub = (VMessageService) RemoteObject.toStub(service);
        infrastructure = new Infrastructure(stub);
        service.init(infrastructure);
    }

    /**
     * This method destroys the service and unexports it
     */
    public void stop() throws Exception
    {
        service.destroy();
        UnicastRemoteObject.unexportObject(service, true);
    }

    public File channelsFile()
    {
        return new File(home.getRoot(), "properties/channels.txt");
    }

    /**
     * Answers every name with one object; throws it if it is a RuntimeException
     */
    public static class Infrastructure implements ServiceInfrastructure, ToolInfrastructure
    {
        private Object answer = null;

        public Infrastructure(Object answer)
        {
            this.answer = answer;
        }

        public Object getServiceByName(String name)
        {
            if (answer instanceof RuntimeException)
            {
                throw (RuntimeException) answer;
            }
            return answer;
        }
    }

    /**
     * Records the text of each message it gets; throws after recording when
     * told to fail
     */
    public static class Recorder implements MessageListener
    {
        public Vector messages = new Vector();
        private int mode = 0;
        private boolean fail = false;

        public Recorder(int mode, boolean fail)
        {
            this.mode = mode;
            this.fail = fail;
        }

        public int getMode()
        {
            return mode;
        }

        public void handleMessage(VMessage msg) throws MessageException
        {
            messages.addElement(msg.getMessage());
            if (fail)
            {
                throw new MessageException("refused");
            }
        }

        /**
         * This method waits until count messages came or seconds passed
         */
        public void waitFor(int count, int seconds) throws InterruptedException
        {
            for (int i = 0; i < seconds * 10 && messages.size() < count; i++)
            {
                Thread.sleep(100);
            }
        }
    }
}
