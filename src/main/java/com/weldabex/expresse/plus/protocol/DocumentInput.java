/*
 * Lets a protostuff Schema fill a message from an allanbank BSON Document. readFieldNumber
 * iterates the document's elements, maps each name to a field number through the schema, and keeps
 * the current element in shared state. The read* methods then switch on that element's BSON type
 * to convert it. ARRAY elements are expanded so their entries come back one by one under the same
 * field number. DOCUMENT elements are merged through a new instance. For enum and mac/bssid
 * handling, the field name is taken from the schema by number rather than from the element. The
 * caller must alternate readFieldNumber with a read of the returned field.
 */
package com.weldabex.expresse.plus.protocol;

import com.allanbank.mongodb.bson.Document;
import com.allanbank.mongodb.bson.Element;
import com.allanbank.mongodb.bson.ElementType;
import com.allanbank.mongodb.bson.NumericElement;
import com.allanbank.mongodb.bson.element.ArrayElement;
import com.allanbank.mongodb.bson.element.BinaryElement;
import com.allanbank.mongodb.bson.element.BooleanElement;
import com.allanbank.mongodb.bson.element.DocumentElement;
import com.allanbank.mongodb.bson.element.TimestampElement;
import com.google.protobuf.ProtocolMessageEnum;

import io.protostuff.ByteString;
import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class DocumentInput implements Input {

	/**
	 * Iterator over the elements of the document.
	 */
	private Iterator<Element> iterator;

	/**
	 * Iterator over the values of a multi-value field.
	 */
	private Iterator<Element> valueIterator;

	/**
	 * The current element being deserialized.
	 */
	private Element lastElement;

	/**
	 * The schema of the current element being deserialized.
	 */
	private Schema<?> lastSchema;

	/**
	 * The field id of the current element being deserialized.
	 */
	private int lastNumber;

	/**
	 * Whether the current element is a value of a repeated field.
	 */
	private boolean lastRepeated;

	/**
	 * Constructor
	 * 
	 * @param document
	 *            the input document to deserialize
	 */
	public DocumentInput(Document document) {
		if (document == null) {
			throw new NullPointerException("DB Object is null");
		}
		// The element iterator is consumed as fields are read, so each instance walks its document
		// only once.
		this.iterator = document.iterator();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public <T> int readFieldNumber(Schema<T> schema) throws IOException {
		// While an array is being expanded, each call returns the next entry under the same
		// number. When the array is exhausted, the recursive call resumes the outer iteration.
		if (lastRepeated) {
			if (valueIterator.hasNext()) {
				lastElement = valueIterator.next();
				return lastNumber;
			}
			else {
				lastRepeated = false;
				// recall to go to the next field
				return readFieldNumber(schema);
			}
		}
		while (iterator.hasNext()) {
			lastElement = iterator.next();

			// Elements whose names the schema does not know get 0 and are skipped without calling
			// handleUnknownField.
			lastNumber = schema.getFieldNumber(lastElement.getName());
			if (lastNumber == 0) {
				// unknown field, skip to next
				continue;
			}
			else {
				lastSchema = schema;
				// Each array entry is then read as if it were the field itself. An empty array
				// yields no value because the recursive call finds no entry.
				if (lastElement.getType() == ElementType.ARRAY) {
					lastRepeated = true;
					valueIterator = ((ArrayElement) lastElement).getEntries().iterator();
					return readFieldNumber(schema);
				}
				else {
					lastRepeated = false;
					return lastNumber;
				}
			}
		}
		// Returning 0 ends the message for the schema.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readInt32() throws IOException {
		switch (lastElement.getType()) {
			case UTC_TIMESTAMP: {
				// A UTC timestamp is divided by 1000 into seconds, matching DBObjectInput's Date
				// handling: a time of 90000 gives 90.
				return (int) (((TimestampElement) lastElement).getTime() / 1000);
			}
			case STRING: {
				try {
					// Numeric strings are parsed: "42" gives 42, while "4.2" raises
					// EplusParseException.
					return Integer.parseInt(lastElement.getValueAsString());
				}
				catch (NumberFormatException e) {
					throw new EplusParseException("Invalid class for int on field " + lastElement.getName() + ": ("
							+ lastElement.getClass() + ") " + lastElement.getValueAsString());
				}
			}
			case INTEGER:
			case LONG:
			// Integer, long and double elements all convert through NumericElement; any other
			// type, such as BOOLEAN, reaches the error branch.
			case DOUBLE: {
				return ((NumericElement) lastElement).getIntValue();
			}
			default: {
				throw new EplusParseException("Invalid class for int on field " + lastElement.getName() + ": ("
						+ lastElement.getClass() + ") " + lastElement.getValueAsString());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readUInt32() throws IOException {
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
		switch (lastElement.getType()) {
			case UTC_TIMESTAMP: {
				// Here the timestamp is returned undivided, so the int and long reads of the same
				// element differ by a factor of 1000.
				return ((TimestampElement) lastElement).getTime();
			}
			case STRING: {
				try {
					return Long.parseLong(lastElement.getValueAsString());
				}
				catch (NumberFormatException e) {
					throw new EplusParseException("Invalid class for long on field " + lastElement.getName() + ": ("
							+ lastElement.getClass() + ") " + lastElement.getValueAsString());
				}
			}
			case INTEGER:
			case LONG:
			case DOUBLE: {
				return ((NumericElement) lastElement).getLongValue();
			}
			default: {
				throw new EplusParseException("Invalid class for long on field " + lastElement.getName() + ": ("
						+ lastElement.getClass() + ") " + lastElement.getValueAsString());
			}
		}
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
		// Float is derived from the double read, so "0.1" is parsed at double precision and then
		// narrowed.
		return (float) this.readDouble();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public double readDouble() throws IOException {
		switch (lastElement.getType()) {
			case STRING: {
				try {
					// The string is parsed at double precision.
					return Double.parseDouble(lastElement.getValueAsString());
				}
				catch (NumberFormatException e) {
					throw new EplusParseException("Invalid class for double on field " + lastElement.getName() + ": ("
							+ lastElement.getClass() + ") " + lastElement.getValueAsString());
				}
			}
			case INTEGER:
			case LONG:
			case DOUBLE:
				return ((NumericElement) lastElement).getDoubleValue();
			default: {
				throw new EplusParseException("Invalid class for double on field " + lastElement.getName() + ": ("
						+ lastElement.getClass() + ") " + lastElement.getValueAsString());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public boolean readBool() throws IOException {
		// Only BOOLEAN elements are accepted; a string "true" is rejected.
		switch (lastElement.getType()) {
			case BOOLEAN:
				return ((BooleanElement) lastElement).getValue();
			default: {
				throw new EplusParseException("Invalid class for boolean on field " + lastElement.getName() + ": ("
						+ lastElement.getClass() + ") " + lastElement.getValueAsString());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public int readEnum() throws IOException {
		switch (lastElement.getType()) {
			case STRING: {
				@SuppressWarnings("rawtypes")
				Class clazz = null;
				try {
					// The enum cache key combines the message name with the schema's name for
					// lastNumber, so one field name in different messages maps to different
					// classes.
					String key = lastSchema.messageFullName() + "." + lastSchema.getFieldName(lastNumber);
					Class<?> cached = enumCache.get(key);
					if (cached != null) {
						clazz = cached;
					}
					else {
						// the message field holding the enum is named with a "_" suffix
						clazz = lastSchema.typeClass();
						clazz = clazz.getDeclaredField(lastSchema.getFieldName(lastNumber) + "_").getType();
						enumCache.put(key, clazz);
					}
					// Enum.valueOf requires the exact constant name and throws
					// IllegalArgumentException otherwise, which is caught below. The enum's
					// protobuf number is then returned.
					Enum<?> value = Enum.valueOf(clazz, lastElement.getValueAsString());
					return ((ProtocolMessageEnum) value).getNumber();
				}
				catch (NoSuchFieldException e) {
					throw new EplusParseException("Field not found for " + lastElement.getName() + ", value: "
							+ lastElement.getValueAsString());
				}
				catch (IllegalArgumentException e) {
					throw new EplusParseException("Invalid enum value for " + clazz + ": "
							+ lastElement.getValueAsString());
				}
			}
			case INTEGER:
			case LONG:
				// Numbers are accepted as enum numbers only from INTEGER and LONG elements; DOUBLE
				// falls to the error branch, unlike readInt32.
				return ((NumericElement) lastElement).getIntValue();
			default: {
				throw new EplusParseException("Invalid class for enum on field " + lastElement.getName() + ": "
						+ lastElement.getClass());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public String readString() throws IOException {
		// Every element type is rendered as text through getValueAsString.
		return lastElement.getValueAsString();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public ByteString readBytes() throws IOException {
		switch (lastElement.getType()) {
			case BINARY:
				// Binary content is copied into a new ByteString.
				return ByteString.copyFrom(((BinaryElement) lastElement).getValue());
			case STRING:
				String name = lastSchema.getFieldName(lastNumber);
				// Only strings in fields that the schema names mac or bssid are converted. Any
				// other string falls through to the default branch and throws.
				if ("mac".equals(name) || "bssid".equals(name)) {
					return ByteString.copyFrom(ProtocolUtil.stringToMac(lastElement.getValueAsString()));
				}
			default: {
				throw new EplusParseException("Invalid class for bytes on field " + lastElement.getName() + ": "
						+ lastElement.getClass());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public byte[] readByteArray() throws IOException {
		switch (lastElement.getType()) {
			case BINARY:
				// The element's byte array is returned directly, without a copy.
				return ((BinaryElement) lastElement).getValue();
			case STRING:
				String name = lastSchema.getFieldName(lastNumber);
				if ("mac".equals(name) || "bssid".equals(name)) {
					return ProtocolUtil.stringToMac(lastElement.getValueAsString());
				}
			default: {
				throw new EplusParseException("Invalid class for bytes on field " + lastElement.getName() + ": "
						+ lastElement.getClass());
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws IOException
	 */
	@Override
	public <T> T mergeObject(T value, Schema<T> schema) throws IOException {
		if (value == null) {
			value = schema.newMessage();
		}
		// Only DOCUMENT elements can supply a nested message. The element is itself read as a
		// Document by a new input, so this instance's position is kept.
		if (lastElement.getType() != ElementType.DOCUMENT) {
			throw new EplusParseException("Invalid class for protobuf message on field " + lastElement.getName()
					+ ": (" + lastElement.getClass() + ") " + lastElement.getValueAsString());
		}
		schema.mergeFrom(new DocumentInput((DocumentElement) lastElement), value);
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
		// The source holds no encoded bytes, so byte-range transfer cannot be offered.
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
	 * readByteArray supplies the bytes, so the same element types are accepted, and the result is
	 * wrapped without copying.
	 */
	@Override
	public ByteBuffer readByteBuffer() throws IOException {
		return ByteBuffer.wrap(readByteArray());
	}

	/**
	 * The cache is shared by all instances and is a ConcurrentHashMap, safe for concurrent readers.
	 * It is separate from the cache in DBObjectInput.
	 */
	private final static Map<String, Class<?>> enumCache = new ConcurrentHashMap<String, Class<?>>();
}
