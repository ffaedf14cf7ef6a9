/*
 * Client-side proxy for a remote MessageAgentListener. A static initializer checks whether
 * RemoteRef offers the reflective invoke(Remote, Method, Object[], long). If so, each call passes
 * a resolved Method and that method's hash; if not, each call uses newCall with an operation index
 * and the interface hash, writes and reads the streams itself and then calls done. On either path
 * RuntimeException and RemoteException pass through unchanged, and any other checked exception
 * that is not declared is wrapped in UnexpectedException.
 */
package com.sun.management.viperimpl.services.message;

public final class MessageAgentListenerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements com.sun.management.viperimpl.services.message.MessageAgentListener, java.rmi.Remote
{

    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("int getMode()"), 
        new java.rmi.server.Operation("void handleMessage(com.sun.management.viper.VMessage)") 
    };
    
    private static final long interfaceHash = 2466204291425867513L;
    private static final long serialVersionUID = 2;
    
    /**
     * Stays false when the reflective invoke is missing; the two Method fields are then never
     * used.
     */
    private static boolean useNewInvoke; 
    private static java.lang.reflect.Method $method_getMode_0 = null;
    private static java.lang.reflect.Method $method_handleMessage_1 = null;

    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class listenerClass;
    static Class vMessageClass;
    
    // Use the reflective RemoteRef.invoke when the runtime provides it
    static {
		try {
			if (remoteRefClass == null) {
				remoteRefClass = classForName("java.rmi.server.RemoteRef");
			} 
			if( remoteClass == null) {
			    remoteClass = classForName("java.rmi.Remote");			    
			}
			if( methodClass == null ) {
				methodClass = classForName("java.lang.reflect.Method");
			} 
			if( objectArrayClass == null ) {
				// The JVM name of the Object[] array class, needed to look up the invoke
				// signature.
				objectArrayClass = classForName("[Ljava.lang.Object;");
			} 
			// Throws NoSuchMethodException when the runtime lacks this overload, which skips the
			// rest of the block and lands in the catch.
			remoteRefClass.getMethod("invoke", new Class[]{remoteClass, methodClass, objectArrayClass, Long.TYPE});
			
			// Set before the Method lookups, so a NoSuchMethodException from either of them also
			// switches back to the index-based path.
			useNewInvoke = true;
			
            if( listenerClass == null){
                listenerClass = classForName("com.sun.management.viperimpl.services.message.MessageAgentListener");
            }
            $method_getMode_0 = listenerClass.getMethod("getMode", new Class[0]);
            // The VMessage class is loaded here only if no earlier use has already stored it in
            // vMessageClass.
            $method_handleMessage_1 = listenerClass.getMethod("handleMessage", new Class[] {vMessageClass != null?
			       			       vMessageClass : (vMessageClass = classForName("com.sun.management.viper.VMessage"))});
		
	}
	catch (NoSuchMethodException e)
	{
	    useNewInvoke = false;
	}
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, which is unchecked and can therefore
     * be thrown from the static initializer.
     */
    static Class classForName(String className)
    {
	try
	{
	    return Class.forName(className);
	}
	catch (ClassNotFoundException e)
	{
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    /** Constructor 
    **/
    public MessageAgentListenerImpl_Stub() {
    }
    
    /**
     * Takes the RemoteRef that carries every call this stub makes.
     */
    public MessageAgentListenerImpl_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }
    
    public int getMode()
        throws java.rmi.RemoteException
    {
        try {
        	if( useNewInvoke ) {
                Object result = this.ref.invoke(this, $method_getMode_0, null, 5950208644117489557L);
            	// The reflective invoke hands back the int result boxed as an Integer.
            	return ((Integer) result).intValue();
	        } else {
            	// Index 0 and interfaceHash must match what the skeleton expects for getMode.
            	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
            	ref.invoke(call);
            	try {
                	java.io.ObjectInput in = call.getInputStream();
                	return in.readInt();
            	}
            	catch (java.io.IOException e) {
                	throw new java.rmi.UnmarshalException("error unmarshalling return", e);
            	}
            	finally {
                	// done runs in finally, so the call is released even when reading the result
                	// fails.
                	ref.done(call);
            	}
            }
        }
	catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /* java.rmi.Remote Method */
    public void handleMessage(com.sun.management.viper.VMessage arg1)
        throws com.sun.management.viper.services.MessageException, java.rmi.RemoteException
    {
        try {
        	if( useNewInvoke ) {
                Object args[] = new Object[1];
                args[0] = arg1;
                // A void method, so the Object returned by invoke is ignored.
                this.ref.invoke(this, $method_handleMessage_1, args, 9024857618002300908L);
            } else {
                java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
		        try {
        			java.io.ObjectOutput out = call.getOutputStream();
        			out.writeObject(arg1);
    		    }
        		catch (java.io.IOException e) {
            		throw new java.rmi.MarshalException("error marshalling arguments", e);
        		}
        		ref.invoke(call);
	        	ref.done(call);
            }
    	}
	catch (RuntimeException e) {
            throw e;
        }
        catch (java.rmi.RemoteException e) {
            throw e;
        }
        catch (com.sun.management.viper.services.MessageException e) {
            // MessageException is declared by handleMessage, so it reaches the caller unchanged
            // instead of being wrapped.
            throw e;
        }
        catch (Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }
}
