/*
 * Dispatches incoming remote calls to a MessageService object. First dispatch resolves which
 * method is meant, from an operation number or, when that number is negative, from a method hash.
 * Next it reads that method's arguments from the call's input stream in declaration order and
 * releases the stream. Then it invokes the matching MessageService method and writes the result to
 * the call's result stream. Case numbers, the operations table and the hash mapping share one
 * index order, so adding or moving a method means changing all three together.
 */
package com.sun.management.viperimpl.services.message;

/**
 * Skeleton class for com.sun.management.viperimpl.services.message.MessageService
 */
public final class MessageService_Skel implements java.rmi.server.Skeleton {

/** interface hash checked when an operation number is given */ 
private static final long interfaceHash = 5999811612993875250L;

/**
 * Index i describes the method handled by case i in dispatch, e.g. index 6 is listChannels, which
 * case 6 invokes.
 */
private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("java.lang.Long createChannel(java.lang.String)"),
	new java.rmi.server.Operation("java.lang.Long createChannel(java.lang.String, boolean)"),
	new java.rmi.server.Operation("boolean deleteChannel(java.lang.Long)"),
	new java.rmi.server.Operation("boolean deleteChannel(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.management.viper.services.MessagePullAgent getMessagePullAgent()"),
	new java.rmi.server.Operation("com.sun.management.viper.services.MessagePushAgent getMessagePushAgent()"),
	new java.rmi.server.Operation("java.lang.String listChannels()[]"),
	new java.rmi.server.Operation("java.util.Hashtable pullMessage(java.lang.String[], java.util.Date)"),
	new java.rmi.server.Operation("boolean sendMessage(java.lang.String, com.sun.management.viper.VMessage)"),
	new java.rmi.server.Operation("boolean subscribe(java.lang.String, com.sun.management.viperimpl.services.message.MessageAgentListener)"),
	new java.rmi.server.Operation("boolean unsubscribe(java.lang.String, com.sun.management.viperimpl.services.message.MessageAgentListener)")
};

// got method hash from client
public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash) throws Exception {
	// Assigned inside each case; cases without parameters never open the input stream and only
	// release it.
	java.io.ObjectInput in;
	java.io.ObjectOutput out;

	// check for hash if operation number is negative
	if (opnum < 0) {
	    // map hash to operation number
	    if (hash == -3133825046159142334L) {
		// A negative opnum means the client named the method by hash alone, and each recognised
		// hash is turned into an operations index. For example, the second branch yields 1, which
		// selects createChannel(String, boolean).
		opnum = 0;
	    } else if (hash == -7182890086475529648L) {
		opnum = 1;
	    } else if (hash == 7395752531581143124L) {
		opnum = 2;
	    } else if (hash == -8552622284857216617L) {
		opnum = 3;
	    } else if (hash == -5588692727817467987L) {
		opnum = 4;
	    } else if (hash == 5393917442063620305L) {
		opnum = 5;
	    } else if (hash == 806762032023543362L) {
		opnum = 6;
	    } else if (hash == 5638945648637973439L) {
		opnum = 7;
	    } else if (hash == -3955633721147691626L) {
		opnum = 8;
	    } else if (hash == -38387948734845185L) {
		opnum = 9;
	    } else if (hash == 461867980821014067L) {
		opnum = 10;
	    } else {
		// An unknown hash stops the call before any stream is read or any server method runs.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // check interface hash
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// implementation class
	MessageService server = (MessageService) obj;

	// find correct operation
	
	switch (opnum) {
	// Reads one String, the channel name, and returns the new channel ID or null when the name is
	// already in use.
	case 0: // createChannel()
	{
		// expect one parameter
		java.lang.String $param_String_1;
		// Only IOException and ClassNotFoundException are wrapped as UnmarshalException; a
		// ClassCastException from a wrong argument type leaves dispatch unchanged.
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			// Runs on success and on failure, so the input stream is always released before the
			// server method is called or the result stream is opened.
			theCall.releaseInputStream();
		}
		
		// execute createChannel()
		java.lang.Long $result = server.createChannel($param_String_1);
		
		// return result
		try {
			// Passing true opens the stream for a normal return rather than an exceptional one.
			out = theCall.getResultStream(true);
			// A null Long from a duplicate name is written as a null object.
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// The name must be read before the boolean because the arguments arrive in the order the
	// method declares them.
	case 1: // createChannel()
	{
		// expect two parameters
		java.lang.String $param_String_1;
		boolean $param_boolean_2;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
			// The flag is read as a primitive, matching the boolean parameter, not as a Boolean
			// object.
			$param_boolean_2 = in.readBoolean();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute createChannel()
		java.lang.Long $result = server.createChannel($param_String_1, $param_boolean_2);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// The ID may arrive as null; deleteChannel(Long) then finds no match and returns false.
	case 2: // deleteChannel()
	{
		// expect one parameter
		java.lang.Long $param_Long_1;
		try {
			in = theCall.getInputStream();
			$param_Long_1 = (java.lang.Long) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                  } catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute deleteChannel()
		boolean $result = server.deleteChannel($param_Long_1);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			// The primitive boolean result is written directly, not wrapped in an object.
			out.writeBoolean($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// Deletion by name succeeds only for channels recorded as persistent, and it rewrites the
	// saved channel list.
	case 3: // deleteChannel()
	{
		// expect one parameter
		java.lang.String $param_String_1;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                  } catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute deleteChannel()
		boolean $result = server.deleteChannel($param_String_1);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeBoolean($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// No arguments are expected, so the input stream is released at once without being read.
	case 4: // getMessagePullAgent()
	{
		// expect no parameters
		theCall.releaseInputStream();
		
		// execute getMessagePullAgent()
		com.sun.management.viper.services.MessagePullAgent $result = server.getMessagePullAgent();
		
		// return result
		try {
			out = theCall.getResultStream(true);
			// A new agent object is created on each call and serialised back to the caller.
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	case 5: // getMessagePushAgent()
	{
		// expect no parameters
		theCall.releaseInputStream();
		
		// execute getMessagePushAgent()
		com.sun.management.viper.services.MessagePushAgent $result = server.getMessagePushAgent();
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// When no channels exist, listChannels returns null and that null is what the caller receives.
	case 6: // listChannels()
	{
		// expect no parameters
		theCall.releaseInputStream();
		
		// execute listChannels()
		java.lang.String[] $result = server.listChannels();
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// The array of channel names and the date are read in that order; names with no matching
	// channel are absent from the returned table.
	case 7: // pullMessage()
	{
		// expect two parameters
		java.lang.String[] $param_String_1;
		java.util.Date $param_Date_2;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String[]) in.readObject();
			$param_Date_2 = (java.util.Date) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
                  } catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute pullMessage()
		java.util.Hashtable $result = server.pullMessage($param_String_1, $param_Date_2);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeObject($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// Returns false without delivering anything when no channel has the given name.
	case 8: // sendMessage()
	{
		// expect two parameters
		java.lang.String $param_String_1;
		com.sun.management.viper.VMessage $param_VMessage_2;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
			$param_VMessage_2 = (com.sun.management.viper.VMessage) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute sendMessage()
		boolean $result = server.sendMessage($param_String_1, $param_VMessage_2);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeBoolean($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// The listener is read as an object and added to the named channel's listeners if that channel
	// exists.
	case 9: // subscribe()
	{
		// expect two parameters
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.message.MessageAgentListener $param_MessageAgentListener_2;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
			$param_MessageAgentListener_2 = (com.sun.management.viperimpl.services.message.MessageAgentListener) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute subscribe()
		boolean $result = server.subscribe($param_String_1, $param_MessageAgentListener_2);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeBoolean($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// Mirrors subscribe: the listener is removed only if the named channel exists, otherwise false
	// is returned.
	case 10: // unsubscribe()
	{
		// expect two parameters
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.message.MessageAgentListener $param_MessageAgentListener_2;
		try {
			in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
			$param_MessageAgentListener_2 = (com.sun.management.viperimpl.services.message.MessageAgentListener) in.readObject();
		} catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
			theCall.releaseInputStream();
		}
		
		// execute unsubscribe()
		boolean $result = server.unsubscribe($param_String_1, $param_MessageAgentListener_2);
		
		// return result
		try {
			out = theCall.getResultStream(true);
			out.writeBoolean($result);
		} catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	}

	// Reached when opnum is outside 0 to 10, e.g. 11 sent with a matching interface hash.
	default:
		throw new java.rmi.UnmarshalException("invalid method number");
	}
}

/**
 * Returns a copy so that callers cannot reorder the static table that the case numbers depend on.
 */
public java.rmi.server.Operation[] getOperations() {
	return (java.rmi.server.Operation[]) operations.clone();
}

}
