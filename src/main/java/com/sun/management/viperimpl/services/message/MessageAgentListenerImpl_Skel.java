/*
 * Server side of RMI calls on MessageAgentListenerImpl. dispatch works out which operation was
 * requested, reads its arguments from the call, runs the method on the implementation and writes
 * back either the result or an empty normal return.
 */
package com.sun.management.viperimpl.services.message;

public final class MessageAgentListenerImpl_Skel
    implements java.rmi.server.Skeleton
{
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("int getMode()"),
        new java.rmi.server.Operation("void handleMessage(com.sun.management.viper.VMessage)")
    };
    
    /**
     * Must equal the stub's interfaceHash; calls that select an operation by index are refused
     * when the two differ.
     */
    private static final long interfaceHash = 2466204291425867513L;
    
    public java.rmi.server.Operation[] getOperations() {
        // Returns a copy so that callers cannot change the shared static array.
        return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
        throws java.lang.Exception
    {
        // A negative opnum means the caller named the method by its hash; each known hash is
        // mapped to its index in operations (0 getMode, 1 handleMessage), and any other hash is
        // refused.
        if (opnum < 0) {
            if (hash == 5950208644117489557L) {
                opnum = 0;
            }
            else if (hash == 9024857618002300908L) {
                opnum = 1;
            }
            else {
                throw new java.rmi.UnmarshalException("invalid method hash");
            }
        }
        else {
            // When the caller gives an index instead, the whole interface is checked by its hash
            // before that index is trusted.
            if (hash != interfaceHash)
                throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
        }
        
        com.sun.management.viperimpl.services.message.MessageAgentListenerImpl server =
            (com.sun.management.viperimpl.services.message.MessageAgentListenerImpl) obj;
        switch (opnum) {
        case 0:
            {
                // getMode takes no arguments, so the input stream is released before the call and
                // nothing is read from it.
                call.releaseInputStream();
                int $result = server.getMode();
                try {
                    java.io.ObjectOutput out = call.getResultStream(true);
                    // The int is written as a primitive, matching the readInt on the stub's
                    // index-based path.
                    out.writeInt($result);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
        case 1:
            {
                com.sun.management.viper.VMessage $param_VMessage_1;
                try {
                    java.io.ObjectInput in = call.getInputStream();
                    $param_VMessage_1 = (com.sun.management.viper.VMessage)in.readObject();
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                catch (java.lang.ClassNotFoundException e) {
                    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                }
                finally {
                    // Released in finally so that the input stream is freed even when reading the
                    // VMessage fails.
                    call.releaseInputStream();
                }
                server.handleMessage($param_VMessage_1);
                try {
                    // Opening the result stream marks a normal return; a void method writes
                    // nothing after it.
                    call.getResultStream(true);
                }
                catch (java.io.IOException e) {
                    throw new java.rmi.MarshalException("error marshalling return", e);
                }
                break;
            }
        default:
            throw new java.rmi.UnmarshalException("invalid method number");
        }
    }
}
