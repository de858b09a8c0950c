package com.weldabex.expresse.plus.protocol;

import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ProtocolMessageEnum;

import java.lang.reflect.InvocationTargetException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This utility class allows to parse ExpressE and ExpressE+ messages into
 * usable java objects, and to build ExpressE and ExpressE+ objects from java
 * objects. Structures used to represent ExpressE and ExpressE+ messages are :
 * 
 * As protocol buffers objects (see generated java classes for details)<br>
 * As string to object Map (see below for details)
 * 
 * Furthermore, several parsing utilities are provided below to simplify some
 * tasks for which the protobuf tool is quite limited. Some examples are :
 * Mac/Bssid string representation and parsing, byte string representation and
 * parsing, parsing of the "requestBlob", "responseBlob" and "dataBlob" fields,
 * and enumeration handling (translations like "actionId" to "Action" enum
 * constant names).
 * 
 * Message field format are as follow :
 * <ul>
 * <li>native type (String, Integer, ...) for most fields</li>
 * <li>special native type for some fields (like Date for "timestamp")</li>
 * <li>string for enumeration values</li>
 * <li>string for mac and bssid (xx:xx:xx:xx:xx:xx notation)</li>
 * <li>byte array for any other bytes field (a hex string is also accepted as
 * input)</li>
 * <li>A map of String/Object for each level of message recursion</li>
 * </ul>
 */
public class EplusProtoParser {

	/**
	 * Transforms a protobuf message into a map of String/Object
	 */
	public static Map<String, Object> protoToMap(final Message proto) throws EplusParseException {
		return protoToMap(proto, new LinkedHashMap<String, Object>());
	}

	/**
	 * Transforms a protobuf message into a map of String/Object, filling the
	 * given map
	 */
	public static Map<String, Object> protoToMap(final Message proto, final Map<String, Object> map) throws EplusParseException {

		Map<FieldDescriptor, Object> allFields = proto.getAllFields();

		for (FieldDescriptor desc : allFields.keySet()) {

			// An int field is first offered to the enum lookup; only when no enum name is found
			// does it fall through to the blob, timestamp and plain handling below, so an int
			// named "timestamp" is never treated as an enum unless its name matches an enum field.
			if (desc.getJavaType() == JavaType.INT) {
				// Enums
				String enumStr = getEnumString(proto, desc);
				if (enumStr != null) {
					map.put(desc.getName(), enumStr);
					continue;
				}
			}

			// The blob fields are decoded into a nested map under a different key ("request",
			// "response", "data"), which is the key mapToProtobuf looks for to rebuild the blob.
			if (proto instanceof EplusRequest && "requestBlob".equals(desc.getName())) {
				map.put("request", protoToMap(EplusMessageBuilder.parseRequestBlob((EplusRequest) proto)));
			} else if (proto instanceof EplusResponse && "responseBlob".equals(desc.getName())) {
				map.put("response", protoToMap(EplusMessageBuilder.parseResponseBlob((EplusResponse) proto)));
			} else if (proto instanceof EventData && "dataBlob".equals(desc.getName())) {
				map.put("data", protoToMap(EplusMessageBuilder.parseEventData((EventData) proto)));
			} else if (desc.isRepeated()) {
				// Repeated fields always become a List, even with a single element, because
				// mapToProtobuf treats any List value as a repeated field.
				int repeatedLength = proto.getRepeatedFieldCount(desc);
				List<Object> fields = new ArrayList<Object>(repeatedLength);
				for (int i=0; i < repeatedLength; i++) {
					fields.add(translateField(desc, proto.getRepeatedField(desc, i)));
				}
				map.put(desc.getName(), fields);
			} else if (desc.getJavaType() == JavaType.INT && "timestamp".equals(desc.getName())) {
				// The wire value is in seconds, so it is scaled to milliseconds for Date;
				// mapToProtobuf divides by 1000 on the way back, e.g. 1000 becomes Date(1000000).
				Integer timestamp = (Integer) allFields.get(desc);
				map.put(desc.getName(), new Date(((long) timestamp) * 1000));
			} else if (desc.getJavaType() == JavaType.BYTE_STRING && ("mac".equals(desc.getName()) || "bssid".equals(desc.getName()))) {
				// A mac or bssid that is not 6 bytes long becomes an empty string.
				map.put(desc.getName(), macToString((ByteString) allFields.get(desc)));
			} else {
				map.put(desc.getName(), translateField(desc, allFields.get(desc)));
			}
		}

		return map;

	}

	/**
	 * Translates a list of protobuf messages into a list of maps of
	 * String/Object
	 */
	public static List<Map<String, Object>> protoToList(final List<? extends Message> protos) throws EplusParseException {
		List<Map<String, Object>> ret = new ArrayList<Map<String, Object>>();
		for (Message proto : protos) {
			ret.add(protoToMap(proto));
		}
		return ret;
	}

	/**
	 * Build requests from a list of maps. Each map must follow the convention
	 * described in {@link #mapToRequest(Map)}.
	 */
	public static List<EplusRequest> listToRequests(final Iterable<Map<String, Object>> ml) throws EplusParseException {
		List<EplusRequest> ret = new ArrayList<EplusProto.EplusRequest>();

		for (Map<String, Object> map : ml) {
			ret.add(mapToRequest(map));
		}

		return ret;
	}

	/**
	 * Fill the request blob in the builder, with objects represented as String,
	 * Object
	 * 
	 * @param builder
	 * @param root
	 *            Fields of the parent message, to retrieve the module and
	 *            action ids from
	 * @param fields
	 *            Payload, to put into the request blob
	 */
	@SuppressWarnings("unchecked")
	private static void setRequestBlobFromMap(Builder builder, Map<String, Object> root, Map<String, Object> fields) throws EplusParseException {

		try {
			// The payload type is resolved by name as Package.<moduleId>$<actionId>Request, so
			// moduleId and actionId must already be enum constant names (strings) in the root map;
			// numeric ids throw ClassCastException here.
			Class<?> requestClass = Class.forName(EplusProto.class.getPackage().getName() + "." + (String) root.get("moduleId") + "$"
			        + (String) root.get("actionId") + "Request");

			Builder reqBlobBuilder = (Builder) requestClass.getMethod("newBuilder").invoke(null);

			// Fill the payload
			MessageLite b = mapToProtobuf(reqBlobBuilder, fields);
			// Add the payload to the request
			FieldDescriptor requestBlobDescriptor = builder.getDescriptorForType().findFieldByName("requestBlob");
			// The payload is stored serialized, so the blob field holds bytes and not a nested
			// message.
			builder.setField(requestBlobDescriptor, b.toByteString());

		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid requestblob", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Fill the response blob in the builder, with objects represented as
	 * Objects
	 * 
	 * @param builder
	 * @param root
	 *            Fields of the parent message, to retrieve the module and
	 *            action ids from
	 * @param fields
	 *            Payload, to put into the response blob
	 */
	@SuppressWarnings("unchecked")
	private static void setResponseBlobFromMap(Builder builder, Map<String, Object> root, Map<String, Object> fields) throws EplusParseException {

		try {
			// Same lookup as for requests, with the "Response" suffix; moduleId and actionId must
			// be constant names.
			Class<?> requestClass = Class.forName(EplusProto.class.getPackage().getName() + "." + (String) root.get("moduleId") + "$"
			        + (String) root.get("actionId") + "Response");

			Builder reqBlobBuilder = (Builder) requestClass.getMethod("newBuilder").invoke(null);

			// Fill the payload
			MessageLite b = mapToProtobuf(reqBlobBuilder, fields);
			// Add the payload to the response
			FieldDescriptor responseBlobDescriptor = builder.getDescriptorForType().findFieldByName("responseBlob");
			builder.setField(responseBlobDescriptor, b.toByteString());

		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid responseblob", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Fill the dataBlob blob in the builder, with objects represented as
	 * Objects
	 * 
	 * @param builder
	 * @param root
	 *            Fields of the parent message, to retrieve the module and
	 *            event ids from
	 * @param fields
	 *            Payload, to put into the data blob
	 */
	@SuppressWarnings("unchecked")
	private static void setEventDataFromMap(Builder builder, Map<String, Object> root, Map<String, Object> fields) throws EplusParseException {

		try {
			// Events resolve their payload by eventId rather than actionId, with the "Data"
			// suffix.
			Class<?> requestClass = Class.forName(EplusProto.class.getPackage().getName() + "." + (String) root.get("moduleId") + "$"
			        + (String) root.get("eventId") + "Data");

			Builder reqBlobBuilder = (Builder) requestClass.getMethod("newBuilder").invoke(null);

			// Fill the payload
			MessageLite b = mapToProtobuf(reqBlobBuilder, fields);
			// Add the payload to the event
			FieldDescriptor dataBlobDescriptor = builder.getDescriptorForType().findFieldByName("dataBlob");
			builder.setField(dataBlobDescriptor, b.toByteString());

		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid event data", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Transforms the map into a request. The "request" entry is a map that is
	 * encoded into the request blob, its type being found from the "moduleId"
	 * and "actionId" entries.
	 * 
	 * @throws EplusParseException 
	 */
	public static EplusRequest mapToRequest(Map<String, Object> map) throws EplusParseException {

		EplusRequest.Builder b = EplusRequest.newBuilder();

		return mapToProtobuf(b, map);
	}

	/**
	 * Transforms a map of values, represented as Strings, Numbers, etc into a
	 * protobuf message.
	 * 
	 * Special mapping is handled for fields named as 'mac' and 'bssid', and
	 * having a String as input
	 * 
	 * @throws EplusParseException 
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Message> T mapToProtobuf(Builder builder, Map<String, Object> fields) throws EplusParseException {
		try {
			Descriptor desc = builder.getDescriptorForType();

			// Map order matters: the blob entries read moduleId and actionId or eventId from the
			// same map, and enum names in int fields resolve against moduleId, but both are read
			// from the map and not the builder, so they only need to be present, not set first.
			for (String key : fields.keySet()) {

				Object value = fields.get(key);

				// Any List is treated as a repeated field and appended, so a second call on the
				// same builder adds to the existing values.
				if (value instanceof List) {
					List<Object> list = (List<Object>) value;

					FieldDescriptor fd = desc.findFieldByName(key);

					// Unknown fields are ignored
					if (fd == null) {
						continue;
					}

					for (Object o : list) {
						Object protoValue = fieldToProtobuf(fields, key, fd, o);
						builder.addRepeatedField(fd, protoValue);						
					}
				} else if ("request".equals(key) && "EplusRequest".equals(builder.getDescriptorForType().getName())
				        && value instanceof Map) {
					setRequestBlobFromMap(builder, fields, (Map<String, Object>) value);
				} else if ("response".equals(key) && "EplusResponse".equals(builder.getDescriptorForType().getName())
				        && value instanceof Map) {
					setResponseBlobFromMap(builder, fields, (Map<String, Object>) value);
				} else if ("data".equals(key) && "EventData".equals(builder.getDescriptorForType().getName()) && value instanceof Map) {
					setEventDataFromMap(builder, fields, (Map<String, Object>) value);
				} else {
					FieldDescriptor fd = desc.findFieldByName(key);
					// Unknown fields are ignored
					if (fd == null) {
						continue;
					}
					Object protoValue = fieldToProtobuf(fields, key, fd, value);
					builder.setField(fd, protoValue);
				}

			}
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
		// The caller's type parameter decides the cast; a mismatch surfaces as ClassCastException
		// at the call site.
		return (T) builder.build();
	}

	/**
	 * Int fields whose values are named by per-module enum classes: fieldName is the message
	 * field, suffix completes the nested class name, and fieldBase names another field whose enum
	 * name prefixes the class, e.g. eventInfo resolves to <Module>$<eventId name>Info.
	 */
	enum InternalEnum {

		ACTION("actionId", "Action"), EVENT("eventId", "Event"), ERROR("actionInternalError", "Error"), EVENTINFO("eventInfo", "Info", "eventId");

		private String fieldName;
		private String fieldBase; // For enum values that depend on the value of
		                          // another field (i.e. eventInfo depends on
		                          // eventId)
		private String suffix;

		InternalEnum(String name, String suffix, String base) {
			this.fieldName = name;
			this.fieldBase = base;
			this.suffix = suffix;
		}

		InternalEnum(String name, String suffix) {
			this(name, suffix, null);
		}

		public String getFieldName() {
			return fieldName;
		}

		public String getFieldBase() {
			return fieldBase;
		}

		public String getSuffix() {
			return suffix;
		}

		public static InternalEnum getFromFieldName(String name) {
			for (InternalEnum i : InternalEnum.values()) {
				if (i.getFieldName().equals(name)) {
					return i;
				}
			}
			return null;
		}
	}

	/**
	 * Returns null when the string cannot be resolved, letting the caller fall back to the generic
	 * int check, which then throws.
	 */
	private static Integer getIntFromEnum(final Map<?, ?> fields, String key, String value) {

		// Try to handle this enum as a moduleId
		try {
			// Matches any key starting with "moduleId", but reads the value from the map rather
			// than using the given string.
			if (key.startsWith("moduleId"))
				return getModuleFromObject(fields.get(key)).getNumber();
		} catch (Exception e) {
			// Nope, it's not a moduleId
		}

		// Otherwise, try to map the enum as known internal enums
		for (InternalEnum internal : InternalEnum.values()) {
			if (key.equals(internal.getFieldName())) {

				try {

					EplusProto.Module module = getModuleFromObject(fields.get("moduleId"));

					if (module == null) {
						return null;
					}

					// For fieldBase entries the base field is resolved recursively to its number,
					// then back to its constant name, which forms the class name prefix.
					String base = "";
					if (internal.getFieldBase() != null) {
						String fieldBase = internal.getFieldBase();
						InternalEnum internalFieldBase = InternalEnum.getFromFieldName(fieldBase);

						base = EplusMessageBuilder.getEnumFromInt(module, getIntFromEnum(fields, fieldBase, (String) fields.get(fieldBase)),
						        internalFieldBase.getSuffix()).toString();
					}

					// The enum class is nested in the module class, the value is one of its constants
					return ((ProtocolMessageEnum) Class.forName(EplusProto.class.getPackage().getName() + "." + module.name() + "$" + base
					        + internal.getSuffix()).getField(value).get(null)).getNumber();
				} catch (Exception e) {
					// Not an enum for this message
					continue;
				}
			}
		}
		return null;
	}

	/**
	 * Transforms a field value, represented as a String, Number, etc into a
	 * protobuf value.
	 * 
	 * Special mapping is provided for the mac and bssid fields, where String are
	 * parsed into protocol bytes, etc.
	 * 
	 * @param fields
	 *            Fields of the message, map of String and raw object (string,
	 *            date, number)
	 * @param key
	 *            Name of the destination field
	 * @param fd
	 *            Protobuf field definition
	 * @param value
	 *            Value of the destination field in the above map
	 * @throws EplusParseException if the value is invalid
	 */
	@SuppressWarnings("unchecked")
	private static Object fieldToProtobuf(final Map<?, ?> fields, String key, FieldDescriptor fd, Object value)
	        throws IllegalArgumentException, SecurityException, EplusParseException {
		// Returns the value in the form Message.Builder.setField expects for the field's Java
		// type; values already of the right type pass through.
		switch (fd.getJavaType()) {
		case BOOLEAN:
			if (!(value instanceof Boolean))
				throw new EplusParseException("Invalid class for boolean on field " + key + ": (" + value.getClass() + ") " + value);
			break;

		case ENUM:
			if (value instanceof String) {
				// Enum values accept either the constant name or its number.
				EnumValueDescriptor enumValue = fd.getEnumType().findValueByName((String) value);
				if (enumValue == null) {
					throw new EplusParseException("Invalid enum value for " + fd.getEnumType().getFullName() + ": " + value);
				}
				return enumValue;
			} else if (value instanceof Number) {
				EnumValueDescriptor enumValue = fd.getEnumType().findValueByNumber(((Number) value).intValue());
				if (enumValue == null) {
					throw new EplusParseException("Invalid enum number for " + fd.getEnumType().getFullName() + ": " + value);
				}
				return enumValue;
			} else {
				throw new EplusParseException("Invalid class for enum on field " + key + ": " + value.getClass());
			}
		case INT:
			if (value instanceof String) {
				try {
					// Try to convert the string into a number
					value = Integer.parseInt((String) value);
				} catch (NumberFormatException e) {
					// There is not a valid number, it may be an enum
					Integer number = getIntFromEnum(fields, key, (String) value);

					if (number != null)
						return number;
				}
			}
			if (value instanceof Date) {
				// Dates are written as whole seconds, truncating milliseconds.
				value = (int) (((Date) value).getTime() / 1000);
			} else if (!(value instanceof Number))
				throw new EplusParseException("Invalid class for int on field " + key + ": (" + value.getClass() + ") " + value);
			// Numbers wider than int are narrowed here, keeping the low 32 bits.
			value = ((Number) value).intValue();
			break;
		case LONG:
			if (value instanceof String) {
				try {
					// Try to convert the string into a number
					value = Long.parseLong((String) value);
				} catch (NumberFormatException e) {
					throw new EplusParseException("Invalid value for long on field " + key + ": (" + value.getClass() + ") " + value);
				}
			}
			if (value instanceof Date) {
				// Unlike int fields, long fields keep the Date in milliseconds.
				value = ((Date) value).getTime();
			} else if (!(value instanceof Number))
				throw new EplusParseException("Invalid class for long on field " + key + ": (" + value.getClass() + ") " + value);
			value = ((Number) value).longValue();
			break;
		case STRING:
			if (!(value instanceof String))
				throw new EplusParseException("Invalid class for String on field " + key + ": (" + value.getClass() + ") " + value);
			break;
		case BYTE_STRING: // Format : byte[], String, ByteString
			if (value instanceof byte[]) {
				value = ByteString.copyFrom((byte[]) value);
			} else if (value instanceof String) {
				if ("mac".equals(key) || "bssid".equals(key)) {
					// Only strings are parsed by field name; byte[] and ByteString values for mac
					// or bssid are taken as-is.
					value = stringToMac((String) value);
				} else {
					value = stringToBytes((String) value);
				}
			} else if (!(value instanceof ByteString))
				throw new EplusParseException("Invalid class for bytes on field " + key + ": (" + value.getClass() + ") " + value);
			break;
		case MESSAGE:
			if (!(value instanceof Map))
				throw new EplusParseException("Invalid class for protobuf message on field " + key + ": (" + value.getClass() + ") " + value);
			// Nested messages are built dynamically from the field's descriptor rather than
			// through generated builders.
			DynamicMessage field = mapToProtobuf(DynamicMessage.newBuilder(fd.getMessageType()), (Map<String, Object>) value);
			value = field;
			break;
		default:
			// Nop
			break;
		}

		return value;
	}

	/**
	 * Translates a message field into an object, recursively for nested messages
	 */
	private static Object translateField(FieldDescriptor fd, Object o) throws EplusParseException {
		FieldDescriptor.Type type = fd.getType();

		// Checks the wire type, not the Java type, so unsigned 32-bit values can be told apart
		// from signed ones.
		if (type.equals(FieldDescriptor.Type.MESSAGE)) {
			return protoToMap((Message) o);
		} else if (type.equals(FieldDescriptor.Type.ENUM)) {
			EnumValueDescriptor de = (EnumValueDescriptor) o;
			return de.getName();
		} else if (type.equals(FieldDescriptor.Type.UINT32) || type.equals(FieldDescriptor.Type.FIXED32)) {
			int i = ((Integer) o).intValue();
			// Java has no unsigned int, so negative values of unsigned fields are widened, e.g. -1
			// becomes 4294967295L.
			if (i < 0) {
				return new Long(Integer.valueOf(i) & 0xFFFFFFFFL);
			} else {
				return o;
			}
		} else if (type.equals(FieldDescriptor.Type.BYTES)) {
			return ((ByteString) o).toByteArray();
		} else {
			return o;
		}
	}

	/**
	 * Tries to get the name of an enum, based on the numerical value contained in
	 * the proto field
	 * 
	 * @param parent Parent message
	 * @param desc Enum field, with the numerical value
	 * @return the enum name, or null if the field is not a known enum
	 */
	public static String getEnumString(Message parent, FieldDescriptor desc) {

		// Try to handle this enum as a moduleId
		try {
			// moduleId is named from the Module enum itself; a number with no constant yields
			// null.
			if ("moduleId".equals(desc.getName())) {
				Module module = getModuleFromObject(parent.getField(desc));

				if (module == null) {
					return null;
				}

				return module.name();
			}
		} catch (Exception e) {
			// Still not a moduleId
		}

		// Otherwise, try to map the enum as known internal enums
		for (InternalEnum internal : InternalEnum.values()) {
			try {
				if (desc.getName().equals(internal.getFieldName())) {

					// Internal enums need the module to find their class, so a message without
					// moduleId has no enum names.
					FieldDescriptor moduleDesc = parent.getDescriptorForType().findFieldByName("moduleId");

					if (moduleDesc == null) {
						return null;
					}

					Module module = getModuleFromObject(parent.getField(moduleDesc));

					if (module == null) {
						return null;
					}

					Object fd = parent.getField(desc);

					if (!(fd instanceof Integer)) {
						return null;
					}

					Integer intValue = (Integer) fd;

					String realSuffix = "";
					if (internal.getFieldBase() != null) {
						// The base field's own name forms the class prefix, so eventInfo resolves
						// only when eventId does.
						String base = getEnumString(parent, parent.getDescriptorForType().findFieldByName(internal.getFieldBase()));

						if (base == null)
							return null;

						realSuffix = base;
					}

					return EplusMessageBuilder.getEnumFromInt(module, intValue, realSuffix + internal.getSuffix()).toString();
				}

			} catch (Exception e) {
				// Not an enum
				continue;
			}
		}
		return null;
	}

	private static Module getModuleFromObject(Object objValue) {
		Module module;
		if (objValue instanceof Number) {
			module = EplusProto.Module.valueOf(((Number) objValue).intValue());
		} else if (objValue instanceof String) {
			// Module.valueOf(String) throws for an unknown name; callers catch it.
			module = EplusProto.Module.valueOf((String) objValue);
		} else {
			return null;
		}
		return module;
	}

	/**
	 * Transforms a ByteString into a simple, hexadecimal string.
	 */
	public static String bytesToString(ByteString bytes) {
		StringBuilder b = new StringBuilder();
		int size = bytes.size();
		for (int i = 0; i < size; i++) {
			byte c = bytes.byteAt(i);
			// Each byte is split into two nibbles so every byte gives exactly two digits,
			// including a leading zero.
			b.append(Integer.toHexString((c & 0xf0) >> 4));
			b.append(Integer.toHexString(c & 0xf));
		}
		return b.toString();
	}

	/**
	 * Converts a simple, hexadecimal string into a bytestring.
	 */
	public static ByteString stringToBytes(String hexstring) {
		// An odd trailing digit is ignored, since the size is half the length rounded down;
		// non-hex characters throw NumberFormatException.
		ByteBuffer b = ByteBuffer.allocate(hexstring.length() / 2);
		for (int i = 0; i < b.capacity(); i++) {
			b.put((byte) (Integer.parseInt(hexstring.substring(i * 2, i * 2 + 1), 16) << 4 | Integer.parseInt(hexstring.substring(i * 2 + 1,
			        i * 2 + 2), 16) << 0));
		}
		((Buffer) b).flip();
		return ByteString.copyFrom(b);
	}

	/**
	 * Converts a byte array of MAC (hardware address, 6 bytes) into a
	 * string of the form xx:xx:xx:xx:xx:xx where x is an hexadecimal digit.
	 * Returns an empty string if the array is not 6 bytes long.
	 */
	public static String macToString(ByteString bytes) {

		StringBuilder b = new StringBuilder();
		if (bytes.size() == 6) {
			Formatter f = new Formatter(b);
			// Output is upper case, which stringToMac accepts since hex parsing ignores case.
			f.format("%02X:%02X:%02X:%02X:%02X:%02X", bytes.byteAt(0), bytes.byteAt(1), bytes.byteAt(2), bytes.byteAt(3), bytes.byteAt(4),
			        bytes.byteAt(5));
			f.close();
		}

		return b.toString();
	}

	/**
	 * Convert an hexadecimal MAC string into a byte array of MAC (hardware
	 * address, 6 bytes)
	 * 
	 * @param macstring string of the form xx:xx:xx:xx:xx:xx
	 */
	public static ByteString stringToMac(String macstring) {
		// Fixed offsets assume two digits per octet with one separator character, which is not
		// checked; shorter input throws StringIndexOutOfBoundsException.
		ByteBuffer b = ByteBuffer.allocate(6);

		b.put((byte) (Integer.parseInt(macstring.substring(0, 2), 16)));
		b.put((byte) (Integer.parseInt(macstring.substring(3, 5), 16)));
		b.put((byte) (Integer.parseInt(macstring.substring(6, 8), 16)));
		b.put((byte) (Integer.parseInt(macstring.substring(9, 11), 16)));
		b.put((byte) (Integer.parseInt(macstring.substring(12, 14), 16)));
		b.put((byte) (Integer.parseInt(macstring.substring(15, 17), 16)));

		return ByteString.copyFrom(b.array());
	}

}
