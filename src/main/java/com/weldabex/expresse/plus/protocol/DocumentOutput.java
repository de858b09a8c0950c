/*
 * Converts an object serialized through a protostuff Schema into a BSON document built with
 * BuilderFactory, acting as the Output the schema writes each field into. Every typed write method
 * funnels into a genericWrite overload, which looks the field name up in the schema, adds the
 * value under that name, and records the name so that consecutive writes of a repeated field land
 * in one array. Nested messages recurse through a fresh DocumentOutput whose builder becomes the
 * field value. Fields named "timestamp" holding an int become Dates, and byte arrays named "mac"
 * or "bssid" become strings. Call get only after the schema has finished writing.
 */
package com.weldabex.expresse.plus.protocol;

import com.allanbank.mongodb.bson.builder.ArrayBuilder;
import com.allanbank.mongodb.bson.builder.BuilderFactory;
import com.allanbank.mongodb.bson.builder.DocumentBuilder;

import io.protostuff.ByteString;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

public class DocumentOutput implements Output {

	/**
	 * Maps field numbers to the names used as document keys; each nested object gets its own
	 * instance with its own schema.
	 */
	private Schema<?> schema;
	/**
	 * Name of the field most recently written, compared with the next name to decide whether a
	 * repeated value continues the open array.
	 */
	String lastName;
	
	/**
	 * Array currently receiving repeated values; null when no repeated field is open, and reset to
	 * null by every non-repeated write.
	 */
	private ArrayBuilder arrayBuilder;
	
	/**
	 * Top-level document that this output fills and get returns.
	 */
	private DocumentBuilder result = BuilderFactory.start();
    
	public DocumentOutput(Schema<?> schema) {
		this.schema = schema;
	}
	
	@Override
	public void writeInt32(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeUInt32(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeSInt32(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeFixed32(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeSFixed32(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeInt64(int fieldNumber, long value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeUInt64(int fieldNumber, long value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeSInt64(int fieldNumber, long value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeFixed64(int fieldNumber, long value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeSFixed64(int fieldNumber, long value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeFloat(int fieldNumber, float value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeDouble(int fieldNumber, double value, boolean repeated)
			throws IOException {
		// There is no double overload of genericWrite, so the value is boxed and handled by the
		// Object overload.
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeBool(int fieldNumber, boolean value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeEnum(int fieldNumber, int value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	@Override
	public void writeString(int fieldNumber, String value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeBytes(int fieldNumber, ByteString value, boolean repeated)
			throws IOException {
		writeByteArray(fieldNumber, value.toByteArray(), repeated);
	}

	@Override
	public void writeByteArray(int fieldNumber, byte[] value, boolean repeated)
			throws IOException {
		genericWrite(fieldNumber, value, repeated);
	}

	public void writeByteRange(boolean lengthPrefixed, int fieldNumber,
			byte[] value, int offset, int length, boolean repeated)
			throws IOException {
		// Ranged byte writes are not supported; a schema that calls this fails with
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public <T> void writeObject(int fieldNumber, T value, Schema<T> schema,
			boolean repeated) throws IOException {
		// The nested value is written into its own document using the child schema, and that
		// DocumentBuilder is then stored as this field's value; writeTo must finish first so the
		// nested builder is complete when it is added.
		DocumentOutput output = new DocumentOutput(schema);
		schema.writeTo(output, value);
		genericWrite(fieldNumber, output.get(), repeated);
	}

	private void genericWrite(int fieldNumber, Object value, boolean repeated) {
		String fieldName = this.schema.getFieldName(fieldNumber);
		// Integer timestamps are seconds and become Dates in milliseconds, e.g. 5 becomes new
		// Date(5000).
		if (value instanceof Integer && fieldName.equals("timestamp")) {
			value = new Date(((Integer)value).longValue()*1000);
		} else if (value instanceof byte[] && (fieldName.equals("mac") || fieldName.equals("bssid"))) {
			value = ProtocolUtil.macToString((byte[]) value);
		}
		if (repeated) {
			//as we created a new array builder in another genericWrite
			if (arrayBuilder == null || fieldName != lastName) {
				arrayBuilder = result.pushArray(fieldName);
			}
			arrayBuilder.add(value);
		} else {
			// A single value closes any open array, so a later repeated write of any field starts
			// a fresh array.
			arrayBuilder = null;
			result.add(fieldName, value);
		}
		lastName = fieldName;
	}
	
	private void genericWrite(int fieldNumber, int value, boolean repeated) {
		String fieldName = this.schema.getFieldName(fieldNumber);
		if (fieldName.equals("timestamp")) {
			// Multiplying by 1000L keeps the arithmetic in long, so 2000000000 seconds gives
			// 2000000000000 ms without int overflow; the Date then goes through the Object
			// overload, where it is stored unchanged.
			genericWrite(fieldNumber, new Date(value*1000L), repeated); //we delegate to the more generic method
			return;
		}
		if (repeated) {
			if (arrayBuilder == null || fieldName != lastName) {
				arrayBuilder = result.pushArray(fieldName);
			}
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(fieldName, value);
		}
		lastName = fieldName;
	}
	
	/**
	 * Long values are stored as they are; only the int overload converts "timestamp" fields.
	 */
	private void genericWrite(int fieldNumber, long value, boolean repeated) {
		String fieldName = this.schema.getFieldName(fieldNumber);
		if (repeated) {
			if (arrayBuilder == null || fieldName != lastName) {
				arrayBuilder = result.pushArray(fieldName);
			}
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(fieldName, value);
		}
		lastName = fieldName;
	}
	
	private void genericWrite(int fieldNumber, float value, boolean repeated) {
		String fieldName = this.schema.getFieldName(fieldNumber);
		if (repeated) {
			if (arrayBuilder == null || fieldName != lastName) {
				arrayBuilder = result.pushArray(fieldName);
			}
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(fieldName, value);
		}
		lastName = fieldName;
	}
	
	private void genericWrite(int fieldNumber, boolean value, boolean repeated) {
		String fieldName = this.schema.getFieldName(fieldNumber);
		if (repeated) {
			if (arrayBuilder == null || fieldName != lastName) {
				arrayBuilder = result.pushArray(fieldName);
			}
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(fieldName, value);
		}
		lastName = fieldName;
	}

	public void writeBytes(int fieldNumber, ByteBuffer buffer, boolean repeated)
			throws IOException {
		// No overload takes a ByteBuffer, so the buffer is passed unchanged to the Object
		// overload.
		genericWrite(fieldNumber, buffer, repeated);
	}
	
	/**
	 * Returns the live builder rather than a built document, so further writes still change it.
	 */
	public DocumentBuilder get() {
		return result;
	}
}
