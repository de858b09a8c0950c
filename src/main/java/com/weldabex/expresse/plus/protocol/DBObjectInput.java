/*
 * Lets a protostuff Schema fill a message from a MongoDB document given as a DBObject or a plain
 * Map. readFieldNumber walks the entries and asks the schema for each key's field number. It
 * stores the current key, value and number in the shared "last" fields, and the read* methods then
 * convert that stored value to the type the schema asks for. List values are expanded so the same
 * field number comes back once per element. Nested maps are handed to a fresh instance in
 * mergeObject. The caller must call readFieldNumber and then read the field it returned before
 * asking for the next number.
 */
package com.weldabex.expresse.plus.protocol;

import com.google.protobuf.ProtocolMessageEnum;
import com.mongodb.DBObject;
import com.mongodb.LazyDBObject;

import io.protostuff.ByteString;
import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

class DBObjectInput implements Input {

	/**
	 * Entry iterator over the top-level document; it is consumed as fields are read, so an
	 * instance can walk its document only once.
	 */
	private Iterator<Entry<String, Object>> iterator;
	/**
	 * Iterator over the elements of the current List value; it is only consulted while
	 * lastRepeated is true.
	 */
	private Iterator<Object> valueIterator;

	/**
	 * Key of the current entry; used in error messages, in the mac/bssid checks and to build the
	 * enum cache key.
	 */
	private String lastName;
	/**
	 * Current value; it is replaced by each list element, and by the parsed number when a numeric
	 * string is read.
	 */
	private Object lastValue;
	/**
	 * Schema of the message being read; it is set only when a known field is found, and readEnum
	 * needs it.
	 */
	private Schema<?> lastSchema;
	private int lastNumber;
	/**
	 * True while a List value is being handed out element by element under lastNumber.
	 */
	private boolean lastRepeated;

	public DBObjectInput(DBObject object) {
		if (object == null) {
			throw new NullPointerException("DB Object is null");
		}
		else if (object instanceof LazyDBObject) {
			// LazyDBObject is tested before Map and read through its own entry set; any other
			// DBObject is accepted only if it is also a Map.
			this.iterator = ((LazyDBObject) object).entrySet().iterator();
		}
		else if (object instanceof Map<?, ?>) {
			this.iterator = ((Map<String, Object>) object).entrySet().iterator();
		}
		else {
			throw new IllegalArgumentException("Not supported class: " + object.getClass().getName());
		}
	}

	/**
	 * Used by mergeObject for nested values that are plain Maps rather than DBObjects.
	 */
	public DBObjectInput(Map<String, Object> object) {
		if (object == null) {
			throw new NullPointerException("DB Object is null");
		}
		else {
			this.iterator = object.entrySet().iterator();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public <T> int readFieldNumber(Schema<T> schema) throws IOException {
		// Inside a list, each call yields the next element under the same field number. When the
		// list is exhausted, the flag is cleared and the recursive call moves on to the next
		// document entry.
		if (this.lastRepeated) {
			if (this.valueIterator.hasNext()) {
				this.lastValue = this.valueIterator.next();
				return this.lastNumber;
			}
			else {
				this.lastRepeated = false;
				// recall to go to the next field
				return this.readFieldNumber(schema);
			}
		}
		while (iterator.hasNext()) {
			final Entry<String, Object> entry = this.iterator.next();
			this.lastName = entry.getKey();
			this.lastValue = entry.getValue();

			// A result of 0 means the schema does not know the key. Such entries are skipped
			// silently, so handleUnknownField is never reached from here.
			this.lastNumber = schema.getFieldNumber(this.lastName);
			if (this.lastNumber == 0) {
				// unknown field, skip to next
				continue;
			}
			else {
				this.lastSchema = schema;
				// For {"tags": ["a", "b"]}, the tags number is returned twice, with lastValue "a"
				// and then "b". An empty list makes the recursive call find no element, so the
				// field contributes nothing.
				if (this.lastValue instanceof List<?>) {
					this.lastRepeated = true;
					this.valueIterator = ((List<Object>) this.lastValue).iterator();
					return this.readFieldNumber(schema);
				}
				else {
					this.lastRepeated = false;
					return this.lastNumber;
				}
			}
		}
		// 0 tells the schema the message has ended.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readInt32() throws IOException {
		// Numeric strings are accepted: "42" becomes the Integer 42, which replaces lastValue.
		// "4.2" fails to parse and raises EplusParseException.
		if (this.lastValue instanceof String) {
			try {
				this.lastValue = Integer.parseInt((String) this.lastValue);
			}
			catch (NumberFormatException e) {
				throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
						+ this.lastValue.getClass() + ") " + this.lastValue);
			}
		}
		// A Date is read as whole epoch seconds: getTime of 1500 ms gives 1.
		if (this.lastValue instanceof Date) {
			int seconds = (int) (((Date) this.lastValue).getTime() / 1000);
			return seconds;
		}
		if (!(this.lastValue instanceof Number)) {
			throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		// intValue follows Java narrowing, so doubles are truncated and longs outside the int
		// range wrap.
		return ((Number) this.lastValue).intValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readUInt32() throws IOException {
		// The value is already decoded, not wire-encoded, so the unsigned, zigzag and fixed
		// variants all share readInt32; the same holds for the 64-bit group below.
		return this.readInt32();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readSInt32() throws IOException {
		return this.readInt32();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readFixed32() throws IOException {
		return this.readInt32();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readSFixed32() throws IOException {
		return this.readInt32();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public long readInt64() throws IOException {
		// The same string handling as readInt32, except that "9000000000" fits here because
		// Long.parseLong is used.
		if (this.lastValue instanceof String) {
			try {
				this.lastValue = Long.parseLong((String) this.lastValue);
			}
			catch (NumberFormatException e) {
				throw new EplusParseException("Invalid class for long on field " + this.lastName + ": ("
						+ this.lastValue.getClass() + ") " + this.lastValue);
			}
		}
		if (!(this.lastValue instanceof Number)) {
			if (this.lastValue instanceof Date) {
				// Unlike readInt32, a Date gives milliseconds here: 1500 ms stays 1500.
				return ((Date) this.lastValue).getTime();
			}
			throw new EplusParseException("Invalid class for long on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return ((Number) this.lastValue).longValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public long readUInt64() throws IOException {
		return this.readInt64();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public long readSInt64() throws IOException {
		return this.readInt64();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public long readFixed64() throws IOException {
		return this.readInt64();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public long readSFixed64() throws IOException {
		return this.readInt64();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public float readFloat() throws IOException {
		// A numeric string is parsed with Float.parseFloat and replaces lastValue before the
		// Number check.
		if (this.lastValue instanceof String) {
			try {
				this.lastValue = Float.parseFloat((String) this.lastValue);
			}
			catch (NumberFormatException e) {
				throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
						+ this.lastValue.getClass() + ") " + this.lastValue);
			}
		}
		if (!(this.lastValue instanceof Number)) {
			throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return ((Number) this.lastValue).floatValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public double readDouble() throws IOException {
		if (this.lastValue instanceof String) {
			try {
				this.lastValue = Double.parseDouble((String) this.lastValue);
			}
			catch (NumberFormatException e) {
				throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
						+ this.lastValue.getClass() + ") " + this.lastValue);
			}
		}
		if (!(this.lastValue instanceof Number)) {
			throw new EplusParseException("Invalid class for int on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return ((Number) this.lastValue).doubleValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public boolean readBool() throws IOException {
		// Only a real Boolean is accepted; the string "true" is rejected.
		if (!(this.lastValue instanceof Boolean)) {
			throw new EplusParseException("Invalid class for boolean on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return (Boolean) this.lastValue;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readEnum() throws IOException {
		// A string enum is resolved by name: the enum class is found by reflection on the message
		// type, then Enum.valueOf is applied. For a field "state" holding "ACTIVE", the type of
		// the declared field state_ is used and ACTIVE's protobuf number is returned.
		if (lastValue instanceof String) {
			@SuppressWarnings("rawtypes")
			Class clazz = null;
			try {
				// The key combines the message name and the field, so the same field name in
				// different messages maps to different enum classes.
				String key = this.lastSchema.messageFullName() + "." + this.lastName;
				Class<?> cached = enumCache.get(key);
				if (cached != null) {
					clazz = cached;
				}
				else {
					// the message field holding the enum is named with a "_" suffix
					clazz = this.lastSchema.typeClass();
					clazz = clazz.getDeclaredField(this.lastName + "_").getType();
					enumCache.put(key, clazz);
				}
				// Enum.valueOf needs the exact constant name and throws IllegalArgumentException
				// otherwise, which is caught below. The result is cast to ProtocolMessageEnum to
				// get the protobuf number.
				Enum<?> value = Enum.valueOf(clazz, (String) this.lastValue);
				return ((ProtocolMessageEnum) value).getNumber();
			}
			catch (NoSuchFieldException e) {
				throw new EplusParseException("Field not found for " + this.lastName + ", value: " + this.lastValue);
			}
			catch (IllegalArgumentException e) {
				throw new EplusParseException("Invalid enum value for " + clazz + ": " + this.lastValue);
			}
		}
		else if (!(this.lastValue instanceof Number)) {
			throw new EplusParseException("Invalid class for enum on field " + this.lastName + ": "
					+ this.lastValue.getClass());
		}
		// Numeric values are taken as the enum number directly.
		return ((Number) lastValue).intValue();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public String readString() throws IOException {
		// Any non-null value is rendered with toString, so a number 5 is read as "5".
		if (this.lastValue == null) {
			return null;
		}
		else {
			return this.lastValue.toString();
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public ByteString readBytes() throws IOException {
		// A byte[] is copied into a ByteString. A string counts as bytes only under the keys mac
		// or bssid, where ProtocolUtil.stringToMac converts it.
		if (this.lastValue instanceof byte[]) {
			return ByteString.copyFrom((byte[]) this.lastValue);
		}
		else if (this.lastValue instanceof String && ("mac".equals(this.lastName) || "bssid".equals(this.lastName))) {
			return ByteString.copyFrom(ProtocolUtil.stringToMac((String) this.lastValue));
		}
		else if (!(this.lastValue instanceof ByteString)) {
			throw new EplusParseException("Invalid class for bytes on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return (ByteString) this.lastValue;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public byte[] readByteArray() throws IOException {
		// A byte[] is returned as is, not copied, so the message shares the array with the
		// document.
		if (this.lastValue instanceof byte[]) {
			return (byte[]) this.lastValue;
		}
		else if (this.lastValue instanceof String && ("mac".equals(this.lastName) || "bssid".equals(this.lastName))) {
			return ProtocolUtil.stringToMac((String) this.lastValue);
		}
		else if (!(this.lastValue instanceof ByteString)) {
			throw new EplusParseException("Invalid class for bytes on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return ((ByteString) this.lastValue).toByteArray();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public <T> T mergeObject(T value, Schema<T> schema) throws IOException {
		// The nested value is read by a new input with the nested schema, leaving this instance's
		// position untouched; a null target is replaced by a new message.
		if (value == null) {
			value = schema.newMessage();
		}
		if (this.lastValue instanceof DBObject) {
			schema.mergeFrom(new DBObjectInput((DBObject) this.lastValue), value);
		}
		else if (this.lastValue instanceof Map<?, ?>) {
			schema.mergeFrom(new DBObjectInput((Map<String, Object>) this.lastValue), value);
		}
		else {
			throw new EplusParseException("Invalid class for protobuf message on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
		return value;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 **/
	@Override
	public void transferByteRangeTo(Output output, boolean utf8String, int fieldNumber, boolean repeated)
			throws IOException {
		// There are no encoded bytes to copy, so byte-range transfer cannot be offered.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public <T> void handleUnknownField(int fieldNumber, Schema<T> schema) throws IOException {
		// Nothing to do
	}

	/**
	 * A byte[] is wrapped without copying, while a ByteString is exposed only as a read-only
	 * buffer.
	 */
	@Override
	public ByteBuffer readByteBuffer() throws IOException {
		if (this.lastValue instanceof byte[]) {
			return ByteBuffer.wrap((byte[]) this.lastValue);
		}
		else if (this.lastValue instanceof String && ("mac".equals(this.lastName) || "bssid".equals(this.lastName))) {
			return ByteBuffer.wrap(ProtocolUtil.stringToMac((String) this.lastValue));

		}
		else if (this.lastValue instanceof ByteString) {
			return ((ByteString) lastValue).asReadOnlyByteBuffer();
		}
		else {
			throw new EplusParseException("Invalid class for bytes on field " + this.lastName + ": ("
					+ this.lastValue.getClass() + ") " + this.lastValue);
		}
	}

	/**
	 * The cache is shared by every instance and is a ConcurrentHashMap, safe for concurrent readers.
	 */
	private final static Map<String, Class<?>> enumCache = new ConcurrentHashMap<String, Class<?>>();
}
