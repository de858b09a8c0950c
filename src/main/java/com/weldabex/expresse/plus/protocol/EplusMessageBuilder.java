/*
 * Maps the numeric module, action, event and error ids carried by EplusRequest, EplusResponse and
 * EventData to generated protobuf classes by name through reflection, and builds requests in the
 * reverse direction. Class names follow package + "." + module name + "$" + enum or message name,
 * so module Foo with action Bar resolves Foo$Action, and its response payload is Foo$BarResponse.
 * Ids are first resolved to enum constants, whose names then select the message class whose static
 * parseFrom decodes the blob. Unknown ids and reflection failures surface as EplusParseException.
 */
package com.weldabex.expresse.plus.protocol;

import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;

import java.lang.reflect.InvocationTargetException;

public class EplusMessageBuilder {

	static final String EPLUS_PROTO_PACKAGE = "com.weldabex.expresse.plus.protocol";
	
	
	private static final String ACTION_CLASS = "Action";
	private static final String ERROR_CLASS = "Error";
	private static final String EVENT_CLASS = "Event";
	private static final String EVENTDATA_SUFFIX = "Data";
	private static final String RESPONSE_SUFFIX = "Response";
	private static final String REQUEST_SUFFIX = "Request";
	
	/**
	 * Returns null when the response carries no error; when it also has an action-specific
	 * internal error, that number is resolved against the module's own Error enum and takes
	 * precedence over the generic responseError.
	 */
	public static ProtocolMessageEnum getResponseError(EplusResponse response) throws EplusParseException {
		if (!response.hasResponseError()) {
			return null;
		} else {
			if (!response.hasActionInternalError()) {
				return response.getResponseError();
			} else {
				// Can itself return null when the internal error number is not defined in the
				// module's Error enum.
				return getEnumFromInt(getModule(response.getModuleId()), response.getActionInternalError(), 
						ERROR_CLASS);
			}
		}
	}
	
	/**
	 * The response class is named from the action, so action Bar in module Foo is parsed as
	 * Foo$BarResponse.
	 */
	public static Message parseResponseBlob (EplusResponse response) throws EplusParseException {
		Module module = getModule(response.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), 
				getEnumName(module, response.getActionId(), ACTION_CLASS), 
				response.getResponseBlob(), RESPONSE_SUFFIX);
	}
	
	public static Message parseRequestBlob(EplusRequest request) throws EplusParseException {
		Module module = getModule(request.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), 
				getEnumName(module, request.getActionId(), ACTION_CLASS), 
				request.getRequestBlob(), REQUEST_SUFFIX);
	}
	
	/**
	 * Events use the module's Event enum and the "Data" suffix, so event Bar in module Foo is
	 * parsed as Foo$BarData.
	 */
	public static Message parseEventData(EventData eventData) throws EplusParseException {
		Module module = getModule(eventData.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), 
				getEnumName(module, eventData.getEventId(), EVENT_CLASS), 
				eventData.getDataBlob(), EVENTDATA_SUFFIX);
	}
	
	private static Module getModule(int moduleId) throws EplusParseException {
		Module module = Module.valueOf(moduleId);
		// Module.valueOf(int) yields null for an unknown number; that is turned into an exception
		// so callers never receive null.
		if (module == null) {
			throw new EplusParseException("Unknown module id " + moduleId);
		}
		return module;
	}
	
	private static String getEnumName(Module module, int id, String whichEnum) throws EplusParseException {
		ProtocolMessageEnum value = getEnumFromInt(module, id, whichEnum);
		if (value == null) {
			throw new EplusParseException("Unknown " + whichEnum + " " + id + " in module " + module);
		}
		// The constant's string form becomes part of the message class name built in parseBlob.
		return value.toString();
	}
	
	/**
	 * Loads the named nested enum (Action, Event or Error) of the module's class and calls its
	 * static valueOf(int); each reflection failure is wrapped with the module, enum name and
	 * number.
	 */
	public static ProtocolMessageEnum getEnumFromInt(Module module, int actionId, String whichEnum) throws EplusParseException {
		try {
			// valueOf(int) on a generated protobuf enum returns null for an unknown number, so
			// callers must check the result before using it.
			return (ProtocolMessageEnum) Class
					.forName(EPLUS_PROTO_PACKAGE + "."+module.toString()+"$" + whichEnum)
					.getMethod("valueOf", int.class)
					.invoke(null, actionId);
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name " + whichEnum + " and value "+actionId, e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name " + whichEnum + " and value "+actionId , e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name " + whichEnum + " and value "+actionId , e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name " + whichEnum + " and value "+actionId , e);
		}
	}

	public static EplusRequest buildRequest(ProtocolMessageEnum action) throws EplusParseException{
		// Only constants of an enum whose simple name ends in "Action" are accepted; the module
		// comes from the enclosing class name, and Module.valueOf(String) throws
		// IllegalArgumentException, not caught here, if no module has that name. The request
		// carries no blob.
		if (action.getClass().getSimpleName().endsWith(ACTION_CLASS)) {
			Module module = Module.valueOf(action.getClass().getEnclosingClass().getSimpleName());
			return buildRequest(module, action, null);
		} else {
			throw new EplusParseException("Invalid action: " + action);
		}
	}
	
	public static EplusRequest buildRequest(Message message) throws EplusParseException {
		try {
			String messageName = message.getDescriptorForType().getName();
			// Only Request messages can be sent; the action name is the message name minus the
			// suffix, e.g. "BarRequest" gives "Bar".
			if (!messageName.endsWith(REQUEST_SUFFIX)) {
				throw new EplusParseException("Invalid message: " + message);
			}
			String actionName = messageName.substring(0, messageName.length()-REQUEST_SUFFIX.length());
			String moduleName = message.getClass().getEnclosingClass().getSimpleName();
			// Module.valueOf(String) throws IllegalArgumentException for an unknown name, which
			// the catch below wraps.
			Module module = Module.valueOf(moduleName);
			ProtocolMessageEnum action = getActionFromName(moduleName, actionName);
			return buildRequest(module, action, message);
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid message: " + message, e);
		}
	}

	/**
	 * Resolves the action through the module's Action enum valueOf(String); an unknown name fails
	 * inside the invoked method and so arrives as InvocationTargetException.
	 */
	private static ProtocolMessageEnum getActionFromName(String moduleName, String actionName) throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
			return (ProtocolMessageEnum) Class
					.forName(EPLUS_PROTO_PACKAGE + "."+moduleName+"$Action")
					.getMethod("valueOf", String.class)
					.invoke(null, actionName);
	}

	public static EplusRequest buildRequest(Module module, ProtocolMessageEnum action, Message blob) {
		EplusRequest.Builder builder = EplusRequest.newBuilder();
		builder.setModuleId(module.getNumber());
		builder.setActionId(action.getNumber());
		// A null blob leaves requestBlob unset, which is how action-only requests are built.
		if (blob != null) builder.setRequestBlob(blob.toByteString());
		return builder.build();
	}
	
	private static Message parseBlob(String moduleName, String actionName, ByteString blob, String suffix) throws EplusParseException {
			try {
				return (Message) Class
						.forName(EPLUS_PROTO_PACKAGE + "."+moduleName+"$" + actionName + suffix)
						.getMethod("parseFrom", ByteString.class)
						.invoke(null, blob);
			} catch (InvocationTargetException e) {
				// The cause is unwrapped so the caller sees the exception thrown by parseFrom
				// itself, such as a protobuf decoding error, instead of the reflection wrapper.
				throw new EplusParseException("Cannot parse Blob", e.getCause());
			} catch (ClassNotFoundException e) {
				throw new EplusParseException("Cannot parse Blob", e);
			} catch (IllegalAccessException e) {
				throw new EplusParseException("Cannot parse Blob", e);
			} catch (NoSuchMethodException e) {
				throw new EplusParseException("Cannot parse Blob", e);
			}
	
	}
}
