/*
 * Protostuff Schema adapters for a set of protobuf message types, with one holder class per
 * message offering a WRITE schema over the built message and a MERGE schema over its Builder. Each
 * holder keeps a name-to-number map and a number-to-name switch that must list the same pairs, and
 * both of its schemas answer field lookups through them. Writing walks the fields in ascending
 * number order, emits only fields whose has-method reports them set plus one entry per element of
 * each repeated field, and hands nested messages to the nested type's WRITE schema. Reading loops
 * on field numbers until the input reports 0, sets or appends each known field, builds nested
 * messages through the nested type's MERGE schema with a fresh builder, and passes any other
 * number to the input's unknown-field handling.
 */
package com.weldabex.expresse.plus.protocol;

import com.google.protobuf.ByteString;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds no state of its own; it only groups the per-message holders, whose WRITE and MERGE
 * constants are the values callers hand to protostuff.
 */
public final class SchemaEplusProto {

    /**
     * Field numbers here start at 2, so a field tagged 1 in the input matches no case in
     * BuilderSchema.mergeFrom and goes to handleUnknownField.
     */
    public static final class EplusServerMessage
    {
        /**
         * Shared instances: neither schema class holds fields, so one object per type serves every
         * call, and nested writes and reads elsewhere in this file refer to these constants
         * instead of creating new schemas.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Maps each field name to its wire number; it is filled once by the static block below and
         * only read after that. It must hold exactly the pairs that getFieldName's switch returns,
         * or a name-to-number lookup and a number-to-name lookup will disagree.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("sequenceNumber", 2);
            fieldMap.put("ackNumber", 3);
            fieldMap.put("requests", 4);
            fieldMap.put("keepAlive", 5);
            fieldMap.put("redirect", 6);
            fieldMap.put("deviceId", 7);
        }

        /**
         * Returns 0 for a name that is not in the map: getFieldNumber("ackNumber") gives 3, while
         * getFieldNumber("ack") gives 0. No field in this holder uses 0, so the result cannot be
         * mistaken for a real field.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Reverse of getFieldNumber, written as a switch so no second map is needed; 1, 8 or any
         * other number outside 2 to 7 returns null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 2: return "sequenceNumber";
                case 3: return "ackNumber";
                case 4: return "requests";
                case 5: return "keepAlive";
                case 6: return "redirect";
                case 7: return "deviceId";
                default: return null;
            }
        }

        /**
         * Schema over the immutable built message, used to write it out; it reads the message only
         * through its has- and get-methods and never changes it.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage>
        {
            /**
             * Delegates to the message's own check, so any required-field rules come from the
             * generated message class and not from this schema.
             */
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EplusServerMessage.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EplusServerMessage.getFieldNumber(name);
            }

            /**
             * Reports the message class itself, while BuilderSchema in this holder reports the
             * Builder class; this is what tells the two schemas apart by type.
             */
            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.class;
            }

            /**
             * Simple class name, "EplusServerMessage"; BuilderSchema returns the same string
             * because it also reads the name from the message class rather than from the Builder.
             */
            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.class.getSimpleName();
            }

            /**
             * Class.getName gives the binary name, so the nested class shows up with a '$'
             * separator, as in com.weldabex.expresse.plus.protocol.EplusProto$EplusServerMessage.
             */
            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage newMessage() {
				return null;
			}

			/**
			 * Emits fields in ascending number order, 2 through 7. Each optional field is written
			 * only when its has-method is true, so an unset field produces no bytes at all rather
			 * than a default value, and the final false argument marks each of those writes as a
			 * single, non-repeated field.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage message)
					throws IOException {
				if (message.hasSequenceNumber()) {
					output.writeUInt32(2, message.getSequenceNumber(), false);
				}

				if (message.hasAckNumber()) {
					output.writeUInt32(3, message.getAckNumber(), false);
				}

				// Each request becomes its own field-4 entry written through EplusRequest.WRITE
				// with the repeated flag set; an empty list writes nothing, and the list order is
				// the order in which a reader's addRequests rebuilds them.
				for (com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest requests : message.getRequestsList()) {
					output.writeObject(4, requests, com.weldabex.expresse.plus.protocol.SchemaEplusProto.EplusRequest.WRITE,
							true);
				}

				if (message.hasKeepAlive()) {
					output.writeBool(5, message.getKeepAlive(), false);
				}

				// The redirect is one nested message, so it is written once with the repeated flag
				// false, and its own fields are produced by Redirect.WRITE.
				if (message.hasRedirect()) {
					output.writeObject(6, message.getRedirect(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.Redirect.WRITE,
							false);
				}

				// deviceId is field 7 here; EplusDeviceMessage carries a field of the same name as
				// number 1, so the two numbers must not be mixed up.
				if (message.hasDeviceId()) {
					output.writeString(7, message.getDeviceId(), false);
				}
			}
        }

        /**
         * Schema over the mutable Builder, used for reading: mergeFrom sets fields on the builder
         * it is given, which can come from newMessage below.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EplusServerMessage.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EplusServerMessage.getFieldNumber(name);
            }

            /**
             * Returns a new, empty builder on each call, so each decode that starts from it begins
             * with no fields set and no list entries.
             */
            public com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder newMessage()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder message)
                    throws IOException
            {
                // readFieldNumber returns the next field number and 0 once the message ends, so
                // the loop has no condition of its own and is left only through the case 0 return
                // or an IOException raised by the input.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        // Scalar fields use set, so when the same number appears twice the later
                        // value replaces the earlier one; sequence numbers 5 then 9 on the wire
                        // leave 9 in the builder.
                        case 2:
                            message.setSequenceNumber(input.readUInt32());
                            break;
                        case 3:
                            message.setAckNumber(input.readUInt32());
                            break;
                        // Repeated field: each field-4 entry is decoded into a new EplusRequest
                        // builder through EplusRequest.MERGE and appended, so three entries on the
                        // wire give three requests in wire order.
                        case 4:
                            message.addRequests(input.mergeObject(com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.EplusRequest.MERGE));
                            break;
                        case 5:
                            message.setKeepAlive(input.readBool());
                            break;
                        // A fresh Redirect builder is used for each occurrence and stored with
                        // set, so a second redirect entry replaces the first instead of being
                        // merged into it.
                        case 6:
                            message.setRedirect(input.mergeObject(com.weldabex.expresse.plus.protocol.EplusProto.Redirect.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.Redirect.MERGE));
                            break;
                        case 7:
                            message.setDeviceId(input.readString());
                            break;
                        // Any other number, including 1 or anything above 7, goes to the input
                        // together with this schema for its unknown-field handling, and the loop
                        // then carries on with the next field.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Fields 1 through 7 are contiguous and all optional scalars, so this holder has no repeated
     * or nested fields and its read and write paths handle exactly those seven numbers.
     */
    public static final class Redirect
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Seven entries matching the seven named cases in getFieldName; a field added here must
         * also be added to the switch, to writeTo and to mergeFrom.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("host", 1);
            fieldMap.put("port", 2);
            fieldMap.put("useSsl", 3);
            fieldMap.put("timeoutSeconds", 4);
            fieldMap.put("highPriorityPort", 5);
            fieldMap.put("timeUtc", 6);
            fieldMap.put("waitBeforeConnect", 7);
        }

        /**
         * getFieldNumber("useSsl") gives 3 and getFieldNumber("ssl") gives 0, since only exact
         * names in the map match.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for 0 and for any number above 7.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "host";
                case 2: return "port";
                case 3: return "useSsl";
                case 4: return "timeoutSeconds";
                case 5: return "highPriorityPort";
                case 6: return "timeUtc";
                case 7: return "waitBeforeConnect";
                default: return null;
            }
        }

        /**
         * Writes a Redirect on its own and is also called from
         * EplusServerMessage.MessageSchema.writeTo whenever a server message has field 6 set.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.Redirect>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.Redirect message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return Redirect.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return Redirect.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.Redirect> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.Redirect message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.Redirect newMessage() {
				return null;
			}

			/**
			 * Strings, booleans and unsigned 32-bit values each go through their own typed write,
			 * and the type chosen for each number must match the read in BuilderSchema.mergeFrom;
			 * port, for example, goes out with writeUInt32 and comes back with readUInt32.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.Redirect message)
					throws IOException {
				// Field 1 is the only string in this message; hasHost decides presence, so a host
				// set to an empty string is still written.
				if (message.hasHost()) {
					output.writeString(1, message.getHost(), false);
				}

				if (message.hasPort()) {
					output.writeUInt32(2, message.getPort(), false);
				}

				if (message.hasUseSsl()) {
					output.writeBool(3, message.getUseSsl(), false);
				}

				// timeoutSeconds, highPriorityPort, timeUtc and waitBeforeConnect are all unsigned
				// 32-bit values held in Java ints.
				if (message.hasTimeoutSeconds()) {
					output.writeUInt32(4, message.getTimeoutSeconds(), false);
				}

				if (message.hasHighPriorityPort()) {
					output.writeUInt32(5, message.getHighPriorityPort(), false);
				}

				// As an unsigned 32-bit value in a Java int, a timeUtc above Integer.MAX_VALUE
				// reads as negative on the Java side while its 32 bits cross the wire unchanged.
				if (message.hasTimeUtc()) {
					output.writeUInt32(6, message.getTimeUtc(), false);
				}

				if (message.hasWaitBeforeConnect()) {
					output.writeUInt32(7, message.getWaitBeforeConnect(), false);
				}
			}
        }

        /**
         * Reached through mergeObject from EplusServerMessage.BuilderSchema.mergeFrom each time
         * field 6 appears, with a new Redirect builder for each such entry.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return Redirect.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return Redirect.getFieldNumber(name);
            }

            /**
             * Returns a new, empty Redirect builder, so a decode that starts from it has none of
             * the seven fields set.
             */
            public com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder newMessage()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.Redirect.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder message)
                    throws IOException
            {
                // Each pass reads one field number, stops on 0 and otherwise dispatches; fields
                // may arrive in any order, not only the ascending order writeTo produces.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        // host is read with readString to match the writeString in MessageSchema;
                        // a repeated host entry overwrites the earlier one.
                        case 1:
                            message.setHost(input.readString());
                            break;
                        case 2:
                            message.setPort(input.readUInt32());
                            break;
                        case 3:
                            message.setUseSsl(input.readBool());
                            break;
                        case 4:
                            message.setTimeoutSeconds(input.readUInt32());
                            break;
                        case 5:
                            message.setHighPriorityPort(input.readUInt32());
                            break;
                        case 6:
                            message.setTimeUtc(input.readUInt32());
                            break;
                        case 7:
                            message.setWaitBeforeConnect(input.readUInt32());
                            break;
                        // Numbers 0 and 1 to 7 are handled above, so everything reaching this
                        // branch is a number this message does not define.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.Redirect.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Three fields, two unsigned numbers and a byte blob, carried inside EplusServerMessage as
     * repeated field 4.
     */
    public static final class EplusRequest
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Three entries matching getFieldName's three named cases; requestBlob is number 3 in both
         * places.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("moduleId", 1);
            fieldMap.put("actionId", 2);
            fieldMap.put("requestBlob", 3);
        }

        /**
         * getFieldNumber("requestBlob") gives 3; a name from another holder, such as
         * "responseBlob", gives 0 here because each holder keeps its own map.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for any number other than 1, 2 or 3.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "moduleId";
                case 2: return "actionId";
                case 3: return "requestBlob";
                default: return null;
            }
        }

        /**
         * Called from EplusServerMessage.MessageSchema.writeTo once for each element of the
         * requests list.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EplusRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EplusRequest.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest newMessage() {
				return null;
			}

			/**
			 * Writes moduleId, actionId and the blob in that order, each only when its has-method
			 * reports it set.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest message)
					throws IOException {
				if (message.hasModuleId()) {
					output.writeUInt32(1, message.getModuleId(), false);
				}

				if (message.hasActionId()) {
					output.writeUInt32(2, message.getActionId(), false);
				}

				// The blob is copied out of its ByteString into a byte array, the type
				// writeByteArray accepts; a blob that is set but empty is still written, since
				// only hasRequestBlob decides.
				if (message.hasRequestBlob()) {
					output.writeByteArray(3, message.getRequestBlob().toByteArray(), false);
				}
			}
        }

        /**
         * Used through mergeObject by EplusServerMessage.BuilderSchema.mergeFrom for each field-4
         * entry; each entry gets a new builder.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EplusRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EplusRequest.getFieldNumber(name);
            }

            /**
             * Returns a new, empty builder, so moduleId, actionId and requestBlob all start unset.
             */
            public com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder newMessage()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0, which for a nested request marks
                // the end of that request's entry rather than of the whole outer message.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        // moduleId and actionId are both read as unsigned 32-bit values, matching
                        // the writeUInt32 calls in MessageSchema.
                        case 1:
                            message.setModuleId(input.readUInt32());
                            break;
                        case 2:
                            message.setActionId(input.readUInt32());
                            break;
                        // readByteArray yields a byte array that ByteString.copyFrom copies into
                        // an immutable ByteString, so the builder keeps its own copy of the bytes.
                        case 3:
                            message.setRequestBlob(ByteString.copyFrom(input.readByteArray()));
                            break;
                        // Anything other than 1, 2 or 3 is handed to the input's unknown-field
                        // handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Field numbers have gaps: 3 and 9 through 14 are unassigned and the blob sits at 15, so an
     * input carrying field 3 reaches handleUnknownField.
     */
    public static final class EplusResponse
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Eight entries matching the eight named cases in getFieldName; the gaps in the numbering
         * have to stay identical here, in the switch, in writeTo and in mergeFrom.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("moduleId", 1);
            fieldMap.put("actionId", 2);
            fieldMap.put("responseError", 4);
            fieldMap.put("actionInternalError", 5);
            fieldMap.put("timestamp", 6);
            fieldMap.put("pendingBytes", 7);
            fieldMap.put("pendingDataId", 8);
            fieldMap.put("responseBlob", 15);
        }

        /**
         * getFieldNumber("responseBlob") gives 15 and getFieldNumber("responseError") gives 4;
         * unknown names give 0.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * 3 and 9 to 14 return null because no field of this message uses them.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "moduleId";
                case 2: return "actionId";
                case 4: return "responseError";
                case 5: return "actionInternalError";
                case 6: return "timestamp";
                case 7: return "pendingBytes";
                case 8: return "pendingDataId";
                case 15: return "responseBlob";
                default: return null;
            }
        }

        /**
         * Called from EplusDeviceMessage.MessageSchema.writeTo once for each element of its
         * responses list.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EplusResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EplusResponse.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse newMessage() {
				return null;
			}

			/**
			 * Writes fields in ascending order 1, 2, 4, 5, 6, 7, 8 and 15, each only when its
			 * has-method is true.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse message)
					throws IOException {
				if (message.hasModuleId()) {
					output.writeUInt32(1, message.getModuleId(), false);
				}

				if (message.hasActionId()) {
					output.writeUInt32(2, message.getActionId(), false);
				}

				// The error enum is written as its number via getNumber and read back through
				// EplusResponseError.valueOf, so what crosses the wire is the enum's declared
				// number, not its Java ordinal or name.
				if (message.hasResponseError()) {
					output.writeEnum(4, message.getResponseError().getNumber(), false);
				}

				if (message.hasActionInternalError()) {
					output.writeUInt32(5, message.getActionInternalError(), false);
				}

				// The only 64-bit field among these messages: writeUInt64 here pairs with
				// readUInt64 in BuilderSchema, whereas EventData's field of the same name is
				// 32-bit.
				if (message.hasTimestamp()) {
					output.writeUInt64(6, message.getTimestamp(), false);
				}

				if (message.hasPendingBytes()) {
					output.writeUInt32(7, message.getPendingBytes(), false);
				}

				if (message.hasPendingDataId()) {
					output.writeUInt32(8, message.getPendingDataId(), false);
				}

				// Field 15 carries the response payload, copied out of the ByteString into a byte
				// array for writeByteArray.
				if (message.hasResponseBlob()) {
					output.writeByteArray(15, message.getResponseBlob().toByteArray(), false);
				}
			}
        }

        /**
         * Used through mergeObject by EplusDeviceMessage.BuilderSchema.mergeFrom for each field-6
         * entry, each with a new builder.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EplusResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EplusResponse.getFieldNumber(name);
            }

            /**
             * Returns a new, empty builder, so none of the eight fields is set before reading.
             */
            public com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder newMessage()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0 and dispatches each number to the
                // matching setter.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setModuleId(input.readUInt32());
                            break;
                        case 2:
                            message.setActionId(input.readUInt32());
                            break;
                        // The wire carries the enum's number; valueOf maps it back to an
                        // EplusResponseError constant before it is stored.
                        case 4:
                            message.setResponseError(com.weldabex.expresse.plus.protocol.EplusProto.EplusResponseError.valueOf(input.readEnum()));
                            break;
                        case 5:
                            message.setActionInternalError(input.readUInt32());
                            break;
                        // Read as an unsigned 64-bit value into a Java long, matching the
                        // writeUInt64 in MessageSchema.
                        case 6:
                            message.setTimestamp(input.readUInt64());
                            break;
                        case 7:
                            message.setPendingBytes(input.readUInt32());
                            break;
                        case 8:
                            message.setPendingDataId(input.readUInt32());
                            break;
                        // Field 15 is the highest case; its bytes are copied into a new
                        // ByteString, as with the other blobs in this file.
                        case 15:
                            message.setResponseBlob(ByteString.copyFrom(input.readByteArray()));
                            break;
                        // 3, 9 to 14 and anything above 15 end up here, along with any other
                        // number not listed.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Recursive type: field 14 holds further EventData entries, so both writeTo and mergeFrom call
     * back into this same holder's schemas once per level of nesting.
     */
    public static final class EventData
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Seven entries matching getFieldName's seven named cases; numbers 6 to 12 are unassigned
         * and stay unassigned in every place they are listed.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("moduleId", 1);
            fieldMap.put("eventId", 2);
            fieldMap.put("eventInfo", 3);
            fieldMap.put("timestamp", 4);
            fieldMap.put("sequenceNumber", 5);
            fieldMap.put("dataBlob", 13);
            fieldMap.put("nestedEvents", 14);
        }

        /**
         * getFieldNumber("nestedEvents") gives 14 and getFieldNumber("dataBlob") gives 13.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * 6 to 12 return null, as do 0 and numbers above 14.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "moduleId";
                case 2: return "eventId";
                case 3: return "eventInfo";
                case 4: return "timestamp";
                case 5: return "sequenceNumber";
                case 13: return "dataBlob";
                case 14: return "nestedEvents";
                default: return null;
            }
        }

        /**
         * Used for EplusDeviceMessage field 5 and, recursively, for this message's own field 14.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EventData>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EventData message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EventData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EventData.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EventData> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EventData message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EventData newMessage() {
				return null;
			}

			/**
			 * Writes fields in ascending order 1, 2, 3, 4, 5, 13 and then the nested events at 14,
			 * so a parent's scalar fields come before its children.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EventData message)
					throws IOException {
				if (message.hasModuleId()) {
					output.writeUInt32(1, message.getModuleId(), false);
				}

				if (message.hasEventId()) {
					output.writeUInt32(2, message.getEventId(), false);
				}

				// eventInfo is signed: writeInt32 here pairs with readInt32 below, unlike the
				// unsigned fields around it; in the standard protobuf encoding a negative int32
				// such as -1 takes ten bytes as a varint.
				if (message.hasEventInfo()) {
					output.writeInt32(3, message.getEventInfo(), false);
				}

				// This timestamp is an unsigned 32-bit value, unlike EplusResponse's 64-bit
				// timestamp.
				if (message.hasTimestamp()) {
					output.writeUInt32(4, message.getTimestamp(), false);
				}

				if (message.hasSequenceNumber()) {
					output.writeUInt32(5, message.getSequenceNumber(), false);
				}

				// The data blob is copied from its ByteString into a byte array and written only
				// when hasDataBlob is true.
				if (message.hasDataBlob()) {
					output.writeByteArray(13, message.getDataBlob().toByteArray(), false);
				}

				// Each nested event is written through EventData.WRITE, which runs this same
				// method for that child; a child with an empty nested list ends the recursion, so
				// the nesting written matches the tree held in memory.
				for (com.weldabex.expresse.plus.protocol.EplusProto.EventData nestedEvents : message.getNestedEventsList()) {
					output.writeObject(14, nestedEvents, com.weldabex.expresse.plus.protocol.SchemaEplusProto.EventData.WRITE,
							true);
				}
			}
        }

        /**
         * Reached from EplusDeviceMessage.BuilderSchema.mergeFrom for field 5 and from this
         * class's own mergeFrom for field 14.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EventData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EventData.getFieldNumber(name);
            }

            /**
             * Returns a new, empty builder, so each nested event starts with no fields and an
             * empty nested list.
             */
            public com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder newMessage()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventData.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0; for a nested event that 0 ends
                // only the child, and the parent's loop then continues.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setModuleId(input.readUInt32());
                            break;
                        case 2:
                            message.setEventId(input.readUInt32());
                            break;
                        // Read as signed to match the writeInt32 in MessageSchema; reading it as
                        // unsigned would not match the signed writer.
                        case 3:
                            message.setEventInfo(input.readInt32());
                            break;
                        case 4:
                            message.setTimestamp(input.readUInt32());
                            break;
                        case 5:
                            message.setSequenceNumber(input.readUInt32());
                            break;
                        // The array from readByteArray is copied into a new ByteString before
                        // being stored.
                        case 13:
                            message.setDataBlob(ByteString.copyFrom(input.readByteArray()));
                            break;
                        // Each field-14 entry is decoded by a recursive call into EventData.MERGE
                        // with a fresh builder and appended, so nested events keep their wire
                        // order and their own children.
                        case 14:
                            message.addNestedEvents(input.mergeObject(com.weldabex.expresse.plus.protocol.EplusProto.EventData.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.EventData.MERGE));
                            break;
                        // Any number not listed above, including 6 to 12, goes to the input's
                        // unknown-field handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EventData.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Field 2 is unassigned, and the numbering differs from EplusServerMessage for fields of the
     * same name: deviceId is 1 here but 7 there, sequenceNumber 3 here but 2 there, ackNumber 4
     * here but 3 there.
     */
    public static final class EplusDeviceMessage
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Six entries matching getFieldName's six named cases; events and responses are the two
         * repeated nested fields.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("deviceId", 1);
            fieldMap.put("sequenceNumber", 3);
            fieldMap.put("ackNumber", 4);
            fieldMap.put("events", 5);
            fieldMap.put("responses", 6);
            fieldMap.put("error", 7);
        }

        /**
         * getFieldNumber("sequenceNumber") gives 3 here, while the same name gives 2 in
         * EplusServerMessage, because each holder has its own map.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for 2, for 0 and for anything above 7.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "deviceId";
                case 3: return "sequenceNumber";
                case 4: return "ackNumber";
                case 5: return "events";
                case 6: return "responses";
                case 7: return "error";
                default: return null;
            }
        }

        /**
         * Writes a complete device message, including its nested events and responses.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EplusDeviceMessage.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EplusDeviceMessage.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage newMessage() {
				return null;
			}

			/**
			 * Writes fields in ascending order 1, 3, 4, 5, 6, 7: scalars first, then every event,
			 * then every response, then the error.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage message)
					throws IOException {
				// deviceId is written as a string only when hasDeviceId is true.
				if (message.hasDeviceId()) {
					output.writeString(1, message.getDeviceId(), false);
				}

				if (message.hasSequenceNumber()) {
					output.writeUInt32(3, message.getSequenceNumber(), false);
				}

				if (message.hasAckNumber()) {
					output.writeUInt32(4, message.getAckNumber(), false);
				}

				// Each event is its own field-5 entry through EventData.WRITE with the repeated
				// flag set, so the nested events inside each one are written too; an empty list
				// writes nothing.
				for (com.weldabex.expresse.plus.protocol.EplusProto.EventData events : message.getEventsList()) {
					output.writeObject(5, events, com.weldabex.expresse.plus.protocol.SchemaEplusProto.EventData.WRITE, true);
				}

				// Each response becomes a separate field-6 entry through EplusResponse.WRITE; two
				// responses in the list give two entries in the same order.
				for (com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse responses : message.getResponsesList()) {
					output.writeObject(6, responses, com.weldabex.expresse.plus.protocol.SchemaEplusProto.EplusResponse.WRITE,
							true);
				}

				// The error enum is written as its number from getNumber, matching the valueOf
				// call in BuilderSchema.
				if (message.hasError()) {
					output.writeEnum(7, message.getError().getNumber(), false);
				}
			}
        }

        /**
         * Schema over the Builder; mergeFrom fills it field by field, recursing into EventData and
         * EplusResponse for the nested entries.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EplusDeviceMessage.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EplusDeviceMessage.getFieldNumber(name);
            }

            public com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder newMessage()
            {
                // Returns a new, empty builder with empty events and responses lists.
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0; events and responses may be
                // interleaved on the wire and still land in their own lists.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setDeviceId(input.readString());
                            break;
                        case 3:
                            message.setSequenceNumber(input.readUInt32());
                            break;
                        case 4:
                            message.setAckNumber(input.readUInt32());
                            break;
                        // Each field-5 entry is decoded through EventData.MERGE into a new builder
                        // and appended, so wire order becomes list order.
                        case 5:
                            message.addEvents(input.mergeObject(com.weldabex.expresse.plus.protocol.EplusProto.EventData.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.EventData.MERGE));
                            break;
                        // Each field-6 entry is decoded through EplusResponse.MERGE into a new
                        // builder and appended to responses.
                        case 6:
                            message.addResponses(input.mergeObject(com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaEplusProto.EplusResponse.MERGE));
                            break;
                        // The number read from the wire is mapped to an EplusDeviceMessageError
                        // constant through valueOf before it is stored.
                        case 7:
                            message.setError(com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessageError.valueOf(input.readEnum()));
                            break;
                        // Field 2 and any number above 7 reach this branch.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Carries the same three numbers and wire types as EventData's fields 1 to 3, moduleId,
     * eventId and a signed eventInfo, and nothing else.
     */
    public static final class EventMask
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Three entries matching getFieldName's three named cases.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("moduleId", 1);
            fieldMap.put("eventId", 2);
            fieldMap.put("eventInfo", 3);
        }

        /**
         * getFieldNumber("eventInfo") gives 3; unknown names give 0.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for any number other than 1, 2 or 3.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "moduleId";
                case 2: return "eventId";
                case 3: return "eventInfo";
                default: return null;
            }
        }

        /**
         * Writes an EventMask by checking presence for each of the three fields in turn.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EventMask>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EventMask message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return EventMask.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EventMask.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EventMask> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EventMask message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.EventMask newMessage() {
				return null;
			}

			/**
			 * Fields go out in order 1, 2, 3, each only when set.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EventMask message)
					throws IOException {
				if (message.hasModuleId()) {
					output.writeUInt32(1, message.getModuleId(), false);
				}

				if (message.hasEventId()) {
					output.writeUInt32(2, message.getEventId(), false);
				}

				// Signed write, the same as EventData field 3, so a negative eventInfo keeps its
				// sign once read back with readInt32.
				if (message.hasEventInfo()) {
					output.writeInt32(3, message.getEventInfo(), false);
				}
			}
        }

        /**
         * Schema over the EventMask Builder, filled by mergeFrom.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return EventMask.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EventMask.getFieldNumber(name);
            }

            public com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder newMessage()
            {
                // Returns a new, empty builder with all three fields unset.
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.EventMask.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0; a repeated number overwrites the
                // earlier value, since all three fields use set.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setModuleId(input.readUInt32());
                            break;
                        case 2:
                            message.setEventId(input.readUInt32());
                            break;
                        // Signed read, matching writeInt32 in MessageSchema.
                        case 3:
                            message.setEventInfo(input.readInt32());
                            break;
                        // Anything other than 1, 2 or 3 is handed to the input's unknown-field
                        // handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.EventMask.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Two unsigned header values, ref and scale, followed by two repeated unsigned lists,
     * magnitude and phase; each list is read and written on its own, and this code does not tie
     * their lengths together.
     */
    public static final class ComplexDecibelVector
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Four entries matching getFieldName's four named cases.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("ref", 1);
            fieldMap.put("scale", 2);
            fieldMap.put("magnitude", 3);
            fieldMap.put("phase", 4);
        }

        /**
         * getFieldNumber("phase") gives 4 and getFieldNumber("magnitude") gives 3.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for 0 and for numbers above 4.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "ref";
                case 2: return "scale";
                case 3: return "magnitude";
                case 4: return "phase";
                default: return null;
            }
        }

        /**
         * Writes the header fields and then both lists.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return ComplexDecibelVector.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return ComplexDecibelVector.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector newMessage() {
				return null;
			}

			/**
			 * Writes ref and scale when set, then every magnitude, then every phase, so all
			 * field-3 entries come before any field-4 entry.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector message)
					throws IOException {
				if (message.hasRef()) {
					output.writeUInt32(1, message.getRef(), false);
				}

				if (message.hasScale()) {
					output.writeUInt32(2, message.getScale(), false);
				}

				// Each magnitude becomes its own field-3 entry with the repeated flag set, the
				// Integer unboxed for writeUInt32; a list [10, 20] produces two entries, 10 then
				// 20.
				for (Integer magnitude : message.getMagnitudeList()) {
					output.writeUInt32(3, magnitude, true);
				}

				// Phase values follow the same one-entry-per-element pattern on field 4; an empty
				// list adds nothing.
				for (Integer phase : message.getPhaseList()) {
					output.writeUInt32(4, phase, true);
				}
			}
        }

        /**
         * Schema over the Builder; magnitude and phase values are appended one entry at a time.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return ComplexDecibelVector.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ComplexDecibelVector.getFieldNumber(name);
            }

            public com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder newMessage()
            {
                // Returns a new, empty builder with both lists empty.
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0, dispatching each number to its
                // setter or list append.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setRef(input.readUInt32());
                            break;
                        case 2:
                            message.setScale(input.readUInt32());
                            break;
                        // Each field-3 entry appends one value, so interleaved entries still split
                        // into two lists in wire order: 3:10, 4:7, 3:20 gives magnitude [10, 20]
                        // and phase [7].
                        case 3:
                            message.addMagnitude(input.readUInt32());
                            break;
                        case 4:
                            message.addPhase(input.readUInt32());
                            break;
                        // Any number other than 1 to 4 goes to the input's unknown-field handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.ComplexDecibelVector.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Same ref and scale header as ComplexDecibelVector, with one repeated unsigned list at field
     * 3.
     */
    public static final class RealDecibelVector
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Three entries matching getFieldName's three named cases.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("ref", 1);
            fieldMap.put("scale", 2);
            fieldMap.put("vector", 3);
        }

        /**
         * getFieldNumber("vector") gives 3; unknown names give 0.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for 0 and for numbers above 3.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "ref";
                case 2: return "scale";
                case 3: return "vector";
                default: return null;
            }
        }

        /**
         * Writes the header and then the list.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return RealDecibelVector.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RealDecibelVector.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector newMessage() {
				return null;
			}

			/**
			 * Writes ref and scale when set, then one field-3 entry per list element.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector message)
					throws IOException {
				if (message.hasRef()) {
					output.writeUInt32(1, message.getRef(), false);
				}

				if (message.hasScale()) {
					output.writeUInt32(2, message.getScale(), false);
				}

				// Each Integer is unboxed and written as an unsigned 32-bit value with the
				// repeated flag set, one entry per element in list order.
				for (Integer vector : message.getVectorList()) {
					output.writeUInt32(3, vector, true);
				}
			}
        }

        /**
         * Schema over the Builder; vector values are appended one entry at a time.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return RealDecibelVector.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return RealDecibelVector.getFieldNumber(name);
            }

            public com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder newMessage()
            {
                // Returns a new, empty builder with an empty vector list.
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setRef(input.readUInt32());
                            break;
                        case 2:
                            message.setScale(input.readUInt32());
                            break;
                        // Each field-3 entry appends one value, so five entries give a
                        // five-element list in wire order.
                        case 3:
                            message.addVector(input.readUInt32());
                            break;
                        // Any number other than 1, 2 or 3 goes to the input's unknown-field
                        // handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.RealDecibelVector.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Real and imaginary parts are two repeated signed lists written with the fixed four-byte
     * sfixed32 encoding rather than varints, placed between the unsigned scalars normFactor and
     * qFormat.
     */
    public static final class ComplexVector
    {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Four entries matching getFieldName's four named cases; qFormat is 4, after the two
         * lists.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("normFactor", 1);
            fieldMap.put("real", 2);
            fieldMap.put("imaginary", 3);
            fieldMap.put("qFormat", 4);
        }

        /**
         * getFieldNumber("qFormat") gives 4 and getFieldNumber("real") gives 2.
         */
        public static int getFieldNumber(String fieldName)
        {
            Integer number = fieldMap.get(fieldName);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Returns null for 0 and for numbers above 4.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "normFactor";
                case 2: return "real";
                case 3: return "imaginary";
                case 4: return "qFormat";
                default: return null;
            }
        }

        /**
         * Writes normFactor, both lists and qFormat.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector message)
            {
                return message.isInitialized();
            }

            @Override
            public String getFieldName(int number)
            {
                return ComplexVector.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return ComplexVector.getFieldNumber(name);
            }

            @Override
            public Class<com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.class.getName();
            }

			@Override
			public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector message)
					throws IOException {
			}

			@Override
			public com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector newMessage() {
				return null;
			}

			/**
			 * Writes in field order 1, 2, 3, 4, so qFormat comes after both lists even though it
			 * is a single scalar.
			 */
			@Override
			public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector message)
					throws IOException {
				if (message.hasNormFactor()) {
					output.writeUInt32(1, message.getNormFactor(), false);
				}

				// writeSFixed32 spends exactly four payload bytes per value whatever its size or
				// sign, so 1 and -1 both take four bytes; the read below must use readSFixed32 to
				// match.
				for (Integer real : message.getRealList()) {
					output.writeSFixed32(2, real, true);
				}

				// Imaginary parts are written the same way on field 3, one four-byte entry per
				// element.
				for (Integer imaginary : message.getImaginaryList()) {
					output.writeSFixed32(3, imaginary, true);
				}

				// qFormat is unsigned and written only when hasQFormat is true.
				if (message.hasQFormat()) {
					output.writeUInt32(4, message.getQFormat(), false);
				}
			}
        }

        /**
         * Schema over the Builder; real and imaginary values are appended one entry at a time.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder>
        {
            public boolean isInitialized(com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder message)
            {
                return message.isInitialized();
            }

            public String getFieldName(int number)
            {
                return ComplexVector.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ComplexVector.getFieldNumber(name);
            }

            public com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder newMessage()
            {
                // Returns a new, empty builder with both lists empty and both scalars unset.
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.newBuilder();
            }

            public Class<com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder> typeClass()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder.class;
            }

            public String messageName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.class.getSimpleName();
            }

            public String messageFullName()
            {
                return com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.class.getName();
            }

            @Override
            public void mergeFrom(Input input, com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder message)
                    throws IOException
            {
                // Reads fields until readFieldNumber returns 0, dispatching each number to its
                // setter or list append.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            message.setNormFactor(input.readUInt32());
                            break;
                        // Each field-2 entry is read as a signed fixed 32-bit value and appended
                        // to the real list in wire order.
                        case 2:
                            message.addReal(input.readSFixed32());
                            break;
                        // Field-3 entries fill the imaginary list the same way; its length comes
                        // only from how many entries arrive, independent of the real list.
                        case 3:
                            message.addImaginary(input.readSFixed32());
                            break;
                        // A second qFormat entry overwrites the first, since this field uses set.
                        case 4:
                            message.setQFormat(input.readUInt32());
                            break;
                        // Any number other than 1 to 4 goes to the input's unknown-field handling.
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            public void writeTo(Output output, com.weldabex.expresse.plus.protocol.EplusProto.ComplexVector.Builder message) throws IOException
            {
            }
        }
    }
}
