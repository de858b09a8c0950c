/*
 * Translates the SpeedTest protocol messages (test requests and results, ramp-up data, WAN link,
 * statistics and status, module configuration) to and from protostuff Input and Output streams.
 * Each message has a nested holder with two shared schemas: MERGE reads fields into the message's
 * builder, and WRITE emits a built message's set fields. MERGE writes nothing and WRITE reads
 * nothing, so reads must use MERGE and writes must use WRITE. For a nested message, a schema
 * passes the inner holder's MERGE or WRITE to mergeObject or writeObject, so one call descends
 * through every level. Each holder's name map and number switch must agree with each other and
 * with its mergeFrom and writeTo numbers.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Serves only as a namespace and has no members of its own. Every nested holder is named after the
 * SpeedTest message it handles and holds that message's reading schema, writing schema and two
 * field-name tables.
 */
public final class SchemaSpeedTest
{
    /**
     * Handles the ramp-up settings message: three uint32 fields numbered 1 to 3.
     * StartDownloadTestRequest field 11 and StartUploadTestRequest field 10 use this holder's
     * MERGE and WRITE for their embedded ramp-up block, so changing a number here changes how both
     * start requests encode that block.
     */
    public static final class RampUpRequest
    {
        /**
         * Reading side of the pair. It is typed on the builder so each field can be set as soon as
         * it is read; the message itself has to be built from the builder after mergeFrom returns.
         */
        public static class BuilderSchema implements Schema<SpeedTest.RampUpRequest.Builder>
        {
            /**
             * Delegates to the builder's own initialization check, so the message type, not this
             * schema, decides whether a partly read message counts as complete.
             */
            public boolean isInitialized(SpeedTest.RampUpRequest.Builder message)
            {
                return message.isInitialized();
            }

            /**
             * Supplies an empty builder whenever protostuff needs a fresh target for this schema.
             * The nested reads in this file call newBuilder() themselves and pass that builder to
             * mergeObject instead.
             */
            public SpeedTest.RampUpRequest.Builder newMessage()
            {
                return SpeedTest.RampUpRequest.newBuilder();
            }

            /**
             * Reports the builder class to match this schema's type parameter, whereas WRITE
             * reports the message class.
             */
            public Class<SpeedTest.RampUpRequest.Builder> typeClass()
            {
                return SpeedTest.RampUpRequest.Builder.class;
            }

            /**
             * Uses the message class rather than the builder class, so MERGE and WRITE both report
             * the same name, here RampUpRequest.
             */
            public String messageName()
            {
                return SpeedTest.RampUpRequest.class.getSimpleName();
            }

            /**
             * Class.getName gives the binary name of the nested message class, so the result ends
             * in SpeedTest$RampUpRequest rather than SpeedTest.RampUpRequest.
             */
            public String messageFullName()
            {
                return SpeedTest.RampUpRequest.class.getName();
            }

            /**
             * Dispatches each field number the input yields until it yields 0, which protostuff
             * uses to mark the end of a message, so fields may arrive in any order. Example: a
             * stream of field 2 = 5, then field 1 = 3000, then the end calls setNSamples(5), then
             * setTimeout(3000), then returns.
             */
            public void mergeFrom(Input input, SpeedTest.RampUpRequest.Builder builder)
            throws IOException
            {
                // The next number is fetched only after the switch has consumed the current
                // field's value, so every case must read its value exactly once before it breaks;
                // reading twice or not at all would put the input out of step with the tags.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // No field of this message uses 0, which lets 0 act as the stop signal;
                        // returning leaves the builder holding whatever was read up to that point.
                        case 0:
                            return;
                        case 1:
                            // readUInt32 hands back a Java int, so a wire value above 2147483647
                            // shows up negative; 4294967295, for example, arrives as -1.
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 2:
                            // A second field 2 in the same stream calls setNSamples again with the
                            // later value.
                            builder.setNSamples(input.readUInt32());
                            break;
                        case 3:
                            // deviation is read like the other two settings; this schema does not
                            // check the range of any of them.
                            builder.setDeviation(input.readUInt32());
                            break;
                        // Numbers without a case, such as 4, go back to the input together with
                        // this schema, which lets the input deal with the unread value before the
                        // next number is fetched.
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing: a builder passed here produces no fields, so RampUpRequest data is
             * encoded only through WRITE with a built message.
             */
            public void writeTo(Output output, SpeedTest.RampUpRequest.Builder message) throws IOException
            {
            }

            /**
             * Both name lookups forward to the holder's static tables, so MERGE and WRITE answer
             * field-name questions from the same data.
             */
            public String getFieldName(int number)
            {
                return RampUpRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return RampUpRequest.getFieldNumber(name);
            }
        };

        /**
         * Writing side of the pair, typed on the built message; the start-request schemas reach
         * its writeTo through writeObject.
         */
        public static class MessageSchema implements Schema<SpeedTest.RampUpRequest>
        {
            public boolean isInitialized(SpeedTest.RampUpRequest message)
            {
                return message.isInitialized();
            }

            /**
             * Returns null, so this schema cannot create a target for reading; reads go through
             * MERGE, whose newMessage returns a builder.
             */
            public SpeedTest.RampUpRequest newMessage()
            {
                return null;
            }

            /**
             * Reports the message class, matching this schema's type parameter and differing from
             * MERGE, which reports the builder class.
             */
            public Class<SpeedTest.RampUpRequest> typeClass()
            {
                return SpeedTest.RampUpRequest.class;
            }

            public String messageName()
            {
                return SpeedTest.RampUpRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.RampUpRequest.class.getName();
            }

            /**
             * Reads nothing and leaves both the input and the message untouched; this message is
             * decoded only in BuilderSchema.mergeFrom.
             */
            public void mergeFrom(Input input, SpeedTest.RampUpRequest message) throws IOException
            {
            }

            /**
             * Emits, in ascending number order, only the fields whose has-method reports them set,
             * so an unset timeout produces no bytes rather than a zero. The final false tells the
             * output that each value belongs to a non-repeated field.
             */
            public void writeTo(Output output, SpeedTest.RampUpRequest message)
            throws IOException
            {
                // In protobuf binary form a timeout of 3000 becomes the tag byte 0x08 (field 1
                // shifted left by 3, wire type 0) followed by the varint bytes 0xB8 0x17, three
                // bytes in all.
                if(message.hasTimeout())
                    output.writeUInt32(1, message.getTimeout(), false);

                // A count of 100 fits in one varint byte, 0x64, after the tag 0x10 for field 2.
                if(message.hasNSamples())
                    output.writeUInt32(2, message.getNSamples(), false);

                // deviation goes out last; a value of 128 already needs two varint bytes, 0x80
                // 0x01, because one varint byte holds at most 127.
                if(message.hasDeviation())
                    output.writeUInt32(3, message.getDeviation(), false);
            }

            public String getFieldName(int number)
            {
                return RampUpRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return RampUpRequest.getFieldNumber(name);
            }
        };

        /**
         * One shared reading instance. The schema class has no fields, so the same object can
         * serve every read, including the nested ramp-up reads of both start-request schemas.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Shared writing instance, which the start-request schemas pass to writeObject for their
         * ramp-up field.
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Name-to-number table behind getFieldNumber. The static block below fills it once, and it
         * is only read afterwards; its keys use the same spelling that getFieldName returns.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        /**
         * Runs during class initialization, before any outside code can reach getFieldNumber. Its
         * pairs must mirror the switch in getFieldName, or a name would map in one direction only.
         */
        static
        {
            fieldMap.put("timeout", 1);
            fieldMap.put("nSamples", 2);
            fieldMap.put("deviation", 3);
        }

        /**
         * Looks the name up case-sensitively, so 'timeout' gives 1, while 'Timeout' and null both
         * give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            // 0 stands for an unknown name because no field uses it; it is the same value that
            // mergeFrom treats as the end of the message.
            return number == null ? 0 : number.intValue();
        }

        /**
         * Inverse of getFieldNumber for numbers 1 to 3.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "timeout";
                case 2: return "nSamples";
                case 3: return "deviation";
                // Returns null rather than throwing for 0, 4 and any other number with no field,
                // so a caller that uses the result as text has to check it first.
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the download-test request: url, userAgent and alias as strings, timing, buffer and
     * sampling settings as uint32, ccServer and useGro as booleans, and an embedded RampUpRequest
     * at 11. DownloadTestData field 1 records the request through this holder's MERGE and WRITE.
     */
    public static final class StartDownloadTestRequest
    {
        /**
         * Reading side. Like every BuilderSchema in the file, it fills a builder in mergeFrom and
         * writes nothing.
         */
        public static class BuilderSchema implements Schema<SpeedTest.StartDownloadTestRequest.Builder>
        {
            public boolean isInitialized(SpeedTest.StartDownloadTestRequest.Builder message)
            {
                return message.isInitialized();
            }

            /**
             * Supplies an empty builder. DownloadTestData's case 1 calls the same factory directly
             * instead of going through this method.
             */
            public SpeedTest.StartDownloadTestRequest.Builder newMessage()
            {
                return SpeedTest.StartDownloadTestRequest.newBuilder();
            }

            public Class<SpeedTest.StartDownloadTestRequest.Builder> typeClass()
            {
                return SpeedTest.StartDownloadTestRequest.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getName();
            }

            /**
             * Same read loop as the other builder schemas, dispatching numbers 1 to 11. A stream
             * holding only url and rampUp calls just setUrl and setRampUp, and no other setter.
             */
            public void mergeFrom(Input input, SpeedTest.StartDownloadTestRequest.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // readString decodes the value as text. A url sent as an empty string
                            // still reaches setUrl; only a field absent from the stream skips this
                            // case.
                            builder.setUrl(input.readString());
                            break;
                        case 2:
                            // timeout is number 2 here, whereas the nested RampUpRequest uses 1
                            // for its own timeout; a number has meaning only within one message.
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 3:
                            // userAgent at 3 exists only in the download request. The upload
                            // request has no such field, which shifts its later numbers down by
                            // one.
                            builder.setUserAgent(input.readString());
                            break;
                        case 4:
                            // discardStartMs and discardStartFactor (6) are separate uint32
                            // fields; the schema sets each exactly as sent and does not relate one
                            // to the other.
                            builder.setDiscardStartMs(input.readUInt32());
                            break;
                        case 5:
                            // rxBuffer at 5 is the counterpart of txBuffer at 4 in
                            // StartUploadTestRequest.
                            builder.setRxBuffer(input.readUInt32());
                            break;
                        case 6:
                            builder.setDiscardStartFactor(input.readUInt32());
                            break;
                        case 7:
                            // alias is the third text field, after url and userAgent, and is read
                            // with readString like them.
                            builder.setAlias(input.readString());
                            break;
                        case 8:
                            // samplingIntervalMs at 8 is a uint32 like the other settings, so a
                            // value above 2147483647 would read back as a negative int.
                            builder.setSamplingIntervalMs(input.readUInt32());
                            break;
                        case 9:
                            // readBool turns the wire value into a boolean; ccServer and useGro
                            // (10) are the only boolean fields of this message.
                            builder.setCcServer(input.readBool());
                            break;
                        case 10:
                            builder.setUseGro(input.readBool());
                            break;
                        case 11:
                            // Reads the nested block into a fresh RampUpRequest builder with
                            // RampUpRequest.MERGE, and mergeObject returns that builder for
                            // setRampUp. Because the builder is new on each occurrence, a second
                            // field 11 is built only from its own bytes.
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpRequest.newBuilder(), RampUpRequest.MERGE));
                            break;
                        // Numbers 1 to 11 have cases, so any number from 12 up reaches
                        // handleUnknownField.
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Empty, as in every BuilderSchema here; a download request is encoded only by WRITE.
             */
            public void writeTo(Output output, SpeedTest.StartDownloadTestRequest.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return StartDownloadTestRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return StartDownloadTestRequest.getFieldNumber(name);
            }
        };

        /**
         * Writing side, which DownloadTestData passes to writeObject for its request field.
         */
        public static class MessageSchema implements Schema<SpeedTest.StartDownloadTestRequest>
        {
            public boolean isInitialized(SpeedTest.StartDownloadTestRequest message)
            {
                return message.isInitialized();
            }

            /**
             * Returns null like every MessageSchema here, so reading needs MERGE.
             */
            public SpeedTest.StartDownloadTestRequest newMessage()
            {
                return null;
            }

            public Class<SpeedTest.StartDownloadTestRequest> typeClass()
            {
                return SpeedTest.StartDownloadTestRequest.class;
            }

            public String messageName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getName();
            }

            /**
             * No-op: the message stays as it was and the input is not read.
             */
            public void mergeFrom(Input input, SpeedTest.StartDownloadTestRequest message) throws IOException
            {
            }

            /**
             * Walks fields 1 to 11 in number order, using writeString for text, writeUInt32 for
             * counters and writeBool for flags; each field is guarded by its has-method, so unset
             * fields produce no output.
             */
            public void writeTo(Output output, SpeedTest.StartDownloadTestRequest message)
            throws IOException
            {
                // In protobuf binary form a url of 10 ASCII characters goes out as tag 0x0A (field
                // 1, wire type 2), a length byte of 0x0A and the 10 bytes, 12 bytes in all.
                if(message.hasUrl())
                    output.writeString(1, message.getUrl(), false);

                if(message.hasTimeout())
                    output.writeUInt32(2, message.getTimeout(), false);

                if(message.hasUserAgent())
                    output.writeString(3, message.getUserAgent(), false);

                // discardStartMs is written under 4 here, where the upload request uses 3.
                if(message.hasDiscardStartMs())
                    output.writeUInt32(4, message.getDiscardStartMs(), false);

                // rxBuffer is written under 5 and exists only in this request; the upload request
                // writes txBuffer under 4 instead.
                if(message.hasRxBuffer())
                    output.writeUInt32(5, message.getRxBuffer(), false);

                if(message.hasDiscardStartFactor())
                    output.writeUInt32(6, message.getDiscardStartFactor(), false);

                // alias goes out under 7 in this message and under 6 in the upload request, so the
                // same field name carries a different tag in the two requests.
                if(message.hasAlias())
                    output.writeString(7, message.getAlias(), false);

                // A sampling interval of 1000 becomes tag 0x40 and varint 0xE8 0x07 in protobuf
                // binary form.
                if(message.hasSamplingIntervalMs())
                    output.writeUInt32(8, message.getSamplingIntervalMs(), false);

                // In protobuf binary form a true ccServer is the tag 0x48 (field 9, wire type 0)
                // followed by 0x01.
                if(message.hasCcServer())
                    output.writeBool(9, message.getCcServer(), false);

                if(message.hasUseGro())
                    output.writeBool(10, message.getUseGro(), false);

                // writeObject frames the nested fields under number 11 and lets
                // RampUpRequest.WRITE fill them. A ramp-up block with nothing set still appears,
                // in protobuf binary form as tag 0x5A and length 0x00.
                if(message.hasRampUp())
                    output.writeObject(11, message.getRampUp(), RampUpRequest.WRITE, false);
            }

            public String getFieldName(int number)
            {
                return StartDownloadTestRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return StartDownloadTestRequest.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, also used by DownloadTestData's case 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Shared writing instance, also used by DownloadTestData's writeTo for field 1.
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Eleven names mapped to 1 through 11. The same name can carry different numbers in
         * different holders ('timeout' is 2 here but 1 in RampUpRequest), so a lookup only makes
         * sense within one holder.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("url", 1);
            fieldMap.put("timeout", 2);
            fieldMap.put("userAgent", 3);
            fieldMap.put("discardStartMs", 4);
            fieldMap.put("rxBuffer", 5);
            fieldMap.put("discardStartFactor", 6);
            fieldMap.put("alias", 7);
            fieldMap.put("samplingIntervalMs", 8);
            fieldMap.put("ccServer", 9);
            fieldMap.put("useGro", 10);
            fieldMap.put("rampUp", 11);
        }

        /**
         * Example: 'rampUp' gives 11 and 'rxBuffer' gives 5, while the upload-only 'txBuffer'
         * gives 0 because it is not in this map.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers 1 to 11 map back to the names stored in fieldMap; every other number, 0
         * included, gives null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "url";
                case 2: return "timeout";
                case 3: return "userAgent";
                case 4: return "discardStartMs";
                case 5: return "rxBuffer";
                case 6: return "discardStartFactor";
                case 7: return "alias";
                case 8: return "samplingIntervalMs";
                case 9: return "ccServer";
                case 10: return "useGro";
                case 11: return "rampUp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the upload-test request. Compared with StartDownloadTestRequest it has no userAgent
     * and has txBuffer where the other has rxBuffer, so every number from 3 on is one lower: alias
     * is 6 here and 7 there, rampUp 10 here and 11 there. UploadTestData field 1 embeds it.
     */
    public static final class StartUploadTestRequest
    {
        /**
         * Reading side, used directly and by UploadTestData's case 1.
         */
        public static class BuilderSchema implements Schema<SpeedTest.StartUploadTestRequest.Builder>
        {
            public boolean isInitialized(SpeedTest.StartUploadTestRequest.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.StartUploadTestRequest.Builder newMessage()
            {
                return SpeedTest.StartUploadTestRequest.newBuilder();
            }

            public Class<SpeedTest.StartUploadTestRequest.Builder> typeClass()
            {
                return SpeedTest.StartUploadTestRequest.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.StartUploadTestRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.StartUploadTestRequest.class.getName();
            }

            /**
             * Dispatches numbers 1 to 10 and stops at 0. From 3 on, the same number names
             * different fields in the two start requests, so bytes written with one request's
             * WRITE must be read with that request's MERGE.
             */
            public void mergeFrom(Input input, SpeedTest.StartUploadTestRequest.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setUrl(input.readString());
                            break;
                        case 2:
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 3:
                            // discardStartMs is 3 here but 4 in the download request, since this
                            // message has no userAgent.
                            builder.setDiscardStartMs(input.readUInt32());
                            break;
                        case 4:
                            // txBuffer at 4 is the upload counterpart of the download request's
                            // rxBuffer at 5.
                            builder.setTxBuffer(input.readUInt32());
                            break;
                        case 5:
                            builder.setDiscardStartFactor(input.readUInt32());
                            break;
                        case 6:
                            builder.setAlias(input.readString());
                            break;
                        case 7:
                            builder.setSamplingIntervalMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setCcServer(input.readBool());
                            break;
                        case 9:
                            // useGro at 9 is the last scalar field; only rampUp at 10 follows it.
                            builder.setUseGro(input.readBool());
                            break;
                        case 10:
                            // Same nested read as in the download request, with
                            // RampUpRequest.MERGE on a fresh builder, but under number 10.
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpRequest.newBuilder(), RampUpRequest.MERGE));
                            break;
                        // Any number from 11 up ends up here, including the 11 that the download
                        // request uses for rampUp.
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; upload requests are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.StartUploadTestRequest.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return StartUploadTestRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return StartUploadTestRequest.getFieldNumber(name);
            }
        };

        /**
         * Writing side, which UploadTestData's writeTo uses for field 1.
         */
        public static class MessageSchema implements Schema<SpeedTest.StartUploadTestRequest>
        {
            public boolean isInitialized(SpeedTest.StartUploadTestRequest message)
            {
                return message.isInitialized();
            }

            public SpeedTest.StartUploadTestRequest newMessage()
            {
                // Null, so this schema cannot supply a target for reading.
                return null;
            }

            public Class<SpeedTest.StartUploadTestRequest> typeClass()
            {
                return SpeedTest.StartUploadTestRequest.class;
            }

            public String messageName()
            {
                return SpeedTest.StartUploadTestRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.StartUploadTestRequest.class.getName();
            }

            /**
             * No-op reader; decoding goes through BuilderSchema.
             */
            public void mergeFrom(Input input, SpeedTest.StartUploadTestRequest message) throws IOException
            {
            }

            /**
             * Writes fields 1 to 10 in number order, each only when its has-method reports it set.
             */
            public void writeTo(Output output, SpeedTest.StartUploadTestRequest message)
            throws IOException
            {
                if(message.hasUrl())
                    output.writeString(1, message.getUrl(), false);

                if(message.hasTimeout())
                    output.writeUInt32(2, message.getTimeout(), false);

                if(message.hasDiscardStartMs())
                    output.writeUInt32(3, message.getDiscardStartMs(), false);

                // txBuffer sits at 4. In protobuf binary form a value of 65536 is tag 0x20
                // followed by the varint 0x80 0x80 0x04.
                if(message.hasTxBuffer())
                    output.writeUInt32(4, message.getTxBuffer(), false);

                if(message.hasDiscardStartFactor())
                    output.writeUInt32(5, message.getDiscardStartFactor(), false);

                if(message.hasAlias())
                    output.writeString(6, message.getAlias(), false);

                if(message.hasSamplingIntervalMs())
                    output.writeUInt32(7, message.getSamplingIntervalMs(), false);

                if(message.hasCcServer())
                    output.writeBool(8, message.getCcServer(), false);

                if(message.hasUseGro())
                    output.writeBool(9, message.getUseGro(), false);

                // The nested ramp-up block goes out under 10 through RampUpRequest.WRITE, the same
                // writing schema that the download request uses under 11.
                if(message.hasRampUp())
                    output.writeObject(10, message.getRampUp(), RampUpRequest.WRITE, false);
            }

            public String getFieldName(int number)
            {
                return StartUploadTestRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return StartUploadTestRequest.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, which UploadTestData uses for its request field.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Ten names mapped to 1 through 10: the download request's names without userAgent and
         * with txBuffer in place of rxBuffer.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("url", 1);
            fieldMap.put("timeout", 2);
            fieldMap.put("discardStartMs", 3);
            fieldMap.put("txBuffer", 4);
            fieldMap.put("discardStartFactor", 5);
            fieldMap.put("alias", 6);
            fieldMap.put("samplingIntervalMs", 7);
            fieldMap.put("ccServer", 8);
            fieldMap.put("useGro", 9);
            fieldMap.put("rampUp", 10);
        }

        /**
         * Example: 'alias' gives 6 here against 7 from StartDownloadTestRequest.getFieldNumber,
         * and 'userAgent' gives 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers 1 to 10 map back to names; 11 and every other number give null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "url";
                case 2: return "timeout";
                case 3: return "discardStartMs";
                case 4: return "txBuffer";
                case 5: return "discardStartFactor";
                case 6: return "alias";
                case 7: return "samplingIntervalMs";
                case 8: return "ccServer";
                case 9: return "useGro";
                case 10: return "rampUp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles ramp-up results: a timeMs value and a repeated list of kbps samples.
     * DownloadTestData embeds it at 25 and UploadTestData at 20, both through this holder's MERGE
     * and WRITE.
     */
    public static final class RampUpData
    {
        public static class BuilderSchema implements Schema<SpeedTest.RampUpData.Builder>
        {
            public boolean isInitialized(SpeedTest.RampUpData.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.RampUpData.Builder newMessage()
            {
                return SpeedTest.RampUpData.newBuilder();
            }

            public Class<SpeedTest.RampUpData.Builder> typeClass()
            {
                return SpeedTest.RampUpData.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.RampUpData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.RampUpData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.RampUpData.Builder builder)
            throws IOException
            {
                // Reads timeMs at 1 and samples at 2 until the end marker; the sample list grows
                // by one entry for every field 2 it meets.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // timeMs is a single uint32, so a stream with two field-1 entries
                            // calls setTimeMs twice.
                            builder.setTimeMs(input.readUInt32());
                            break;
                        case 2:
                            // Field 2 is repeated and each occurrence appends one value, so
                            // entries 1200, 1500 and 1800 leave a three-element list in that
                            // order. A stream with no field 2 never calls addKbpsSamples.
                            builder.addKbpsSamples(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; ramp-up results are encoded only through WRITE.
             */
            public void writeTo(Output output, SpeedTest.RampUpData.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return RampUpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return RampUpData.getFieldNumber(name);
            }
        };

        /**
         * Writing side, used by both test-data schemas for their ramp-up field.
         */
        public static class MessageSchema implements Schema<SpeedTest.RampUpData>
        {
            public boolean isInitialized(SpeedTest.RampUpData message)
            {
                return message.isInitialized();
            }

            public SpeedTest.RampUpData newMessage()
            {
                return null;
            }

            public Class<SpeedTest.RampUpData> typeClass()
            {
                return SpeedTest.RampUpData.class;
            }

            public String messageName()
            {
                return SpeedTest.RampUpData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.RampUpData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.RampUpData message) throws IOException
            {
            }

            /**
             * Writes timeMs if set, then every sample in list order. The list has no has-check: an
             * empty list simply produces nothing.
             */
            public void writeTo(Output output, SpeedTest.RampUpData message)
            throws IOException
            {
                if(message.hasTimeMs())
                    output.writeUInt32(1, message.getTimeMs(), false);

                // Each element gets its own field-2 entry, with true marking it as part of a
                // repeated field. In protobuf binary form 1200 becomes 0x10 0xB0 0x09, and the
                // read loop sees each entry as a separate occurrence.
                for(Integer kbpsSamples : message.getKbpsSamplesList())
                {
                    output.writeUInt32(2, kbpsSamples, true);
                }
            }

            public String getFieldName(int number)
            {
                return RampUpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return RampUpData.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by the test-data schemas' ramp-up cases.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("timeMs", 1);
            fieldMap.put("kbpsSamples", 2);
        }

        /**
         * 'kbpsSamples' gives 2 and 'timeMs' gives 1; any other spelling, such as 'kbpsSample',
         * gives 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "timeMs";
                case 2: return "kbpsSamples";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the result of one download test: the request that produced it (1), addresses and
     * interface names as strings, throughput, timing and byte counters as uint32, an error enum
     * (15), a repeated WAN throughput list (17), nested WanLinkInfo (22) and RampUpData (25), and
     * a signed 64-bit timestamp at 100.
     */
    public static final class DownloadTestData
    {
        /**
         * Reading side, used directly and by GetLastDownloadTestResponse for its data field.
         */
        public static class BuilderSchema implements Schema<SpeedTest.DownloadTestData.Builder>
        {
            public boolean isInitialized(SpeedTest.DownloadTestData.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.DownloadTestData.Builder newMessage()
            {
                return SpeedTest.DownloadTestData.newBuilder();
            }

            public Class<SpeedTest.DownloadTestData.Builder> typeClass()
            {
                return SpeedTest.DownloadTestData.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.DownloadTestData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.DownloadTestData.class.getName();
            }

            /**
             * Dispatches 26 field numbers, 1 through 25 and 100, and three of them open nested
             * builders. One call can therefore reach two levels further down, for example
             * WanLinkInfo and then DslInfo, or the request and then its RampUpRequest.
             */
            public void mergeFrom(Input input, SpeedTest.DownloadTestData.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The embedded request is read with StartDownloadTestRequest.MERGE,
                            // not the upload schema, so field 1 here always follows the download
                            // request's numbering.
                            builder.setRequest(input.mergeObject(SpeedTest.StartDownloadTestRequest.newBuilder(), StartDownloadTestRequest.MERGE));
                            break;
                        case 2:
                            // The text fields at 2, 5, 6, 12, 19 and 20 are all decoded with
                            // readString, and whatever text arrives goes straight to the setter;
                            // this schema checks none of their formats.
                            builder.setPrimaryIp(input.readString());
                            break;
                        case 3:
                            // downloadTputKbps at 3 occupies the slot where UploadTestData has
                            // uploadTputKbps.
                            builder.setDownloadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setWanTputKbps(input.readUInt32());
                            break;
                        case 5:
                            builder.setWanInterface(input.readString());
                            break;
                        case 6:
                            builder.setWanGatewayIp(input.readString());
                            break;
                        case 7:
                            // The timing counters at 7, 8, 9, 11, 13 and 14 are separate uint32
                            // values; the schema does not relate one to another, so each is set
                            // exactly as sent.
                            builder.setNameLookupTimeMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setConnectTimeMs(input.readUInt32());
                            break;
                        case 9:
                            // appConnectTimeMs (9), redirectCount (10) and redirectTimeMs (11)
                            // have no counterpart in UploadTestData, so from 9 on the two result
                            // messages give their shared fields different numbers.
                            builder.setAppConnectTimeMs(input.readUInt32());
                            break;
                        case 10:
                            builder.setRedirectCount(input.readUInt32());
                            break;
                        case 11:
                            builder.setRedirectTimeMs(input.readUInt32());
                            break;
                        case 12:
                            builder.setEffectiveUrl(input.readString());
                            break;
                        case 13:
                            builder.setStartTransferTimeMs(input.readUInt32());
                            break;
                        case 14:
                            builder.setTotalTimeMs(input.readUInt32());
                            break;
                        case 15:
                            // readEnum yields the raw number, and TestError.valueOf maps it to a
                            // constant; writeTo maps back with getNumber, so the number is what
                            // this schema exchanges with the input and output.
                            builder.setError(SpeedTest.TestError.valueOf(input.readEnum()));
                            break;
                        case 16:
                            builder.setMaxWanTputKbps(input.readUInt32());
                            break;
                        case 17:
                            // wanTputKbpsSamples is repeated, and every field-17 entry appends one
                            // value, while maxWanTputKbps at 16 and wanTputKbps at 4 are single
                            // values.
                            builder.addWanTputKbpsSamples(input.readUInt32());
                            break;
                        case 18:
                            builder.setPassiveUploadTputKbps(input.readUInt32());
                            break;
                        case 19:
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 20:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 21:
                            // cpuUsage is read as a plain uint32; the schema applies no range to
                            // it.
                            builder.setCpuUsage(input.readUInt32());
                            break;
                        case 22:
                            // The link details are read with WanLinkInfo.MERGE into a fresh
                            // builder, and that schema may in turn read DslInfo, EthernetInfo or
                            // PonInfo blocks.
                            builder.setWanLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 23:
                            // The multicast byte counters at 23 and 24 are uint32, so 4294967295
                            // is the largest count the wire type holds, and counts past 2147483647
                            // appear negative as Java ints.
                            builder.setTxMulticastBytes(input.readUInt32());
                            break;
                        case 24:
                            builder.setRxMulticastBytes(input.readUInt32());
                            break;
                        case 25:
                            // Ramp-up samples from the test come back through RampUpData.MERGE,
                            // the same reader that UploadTestData uses at 20.
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpData.newBuilder(), RampUpData.MERGE));
                            break;
                        // timestamp sits at 100 and is read as a signed 64-bit value, unlike every
                        // other numeric field here, which is uint32.
                        case 100:
                            builder.setTimestamp(input.readInt64());
                            break;
                        // Numbers 26 to 99 and those above 100 have no case and go to
                        // handleUnknownField.
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; download results are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.DownloadTestData.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DownloadTestData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DownloadTestData.getFieldNumber(name);
            }
        };

        /**
         * Writing side, used by GetLastDownloadTestResponse for its data field.
         */
        public static class MessageSchema implements Schema<SpeedTest.DownloadTestData>
        {
            public boolean isInitialized(SpeedTest.DownloadTestData message)
            {
                return message.isInitialized();
            }

            public SpeedTest.DownloadTestData newMessage()
            {
                return null;
            }

            public Class<SpeedTest.DownloadTestData> typeClass()
            {
                return SpeedTest.DownloadTestData.class;
            }

            public String messageName()
            {
                return SpeedTest.DownloadTestData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.DownloadTestData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.DownloadTestData message) throws IOException
            {
            }

            /**
             * Writes the set fields in ascending number order, placing the repeated list at 17
             * between 16 and 18 so the output stays ordered. The nested fields 1, 22 and 25
             * delegate to their holders' WRITE.
             */
            public void writeTo(Output output, SpeedTest.DownloadTestData message)
            throws IOException
            {
                // The request goes out through StartDownloadTestRequest.WRITE, which in turn
                // writes any ramp-up settings it carries.
                if(message.hasRequest())
                    output.writeObject(1, message.getRequest(), StartDownloadTestRequest.WRITE, false);

                // Text fields are written with writeString and only when set, so an address that
                // was never set leaves no tag at all, not an empty string.
                if(message.hasPrimaryIp())
                    output.writeString(2, message.getPrimaryIp(), false);

                if(message.hasDownloadTputKbps())
                    output.writeUInt32(3, message.getDownloadTputKbps(), false);

                if(message.hasWanTputKbps())
                    output.writeUInt32(4, message.getWanTputKbps(), false);

                if(message.hasWanInterface())
                    output.writeString(5, message.getWanInterface(), false);

                if(message.hasWanGatewayIp())
                    output.writeString(6, message.getWanGatewayIp(), false);

                // The timing counters follow in number order from 7 to 14, each behind its own
                // has-check.
                if(message.hasNameLookupTimeMs())
                    output.writeUInt32(7, message.getNameLookupTimeMs(), false);

                if(message.hasConnectTimeMs())
                    output.writeUInt32(8, message.getConnectTimeMs(), false);

                if(message.hasAppConnectTimeMs())
                    output.writeUInt32(9, message.getAppConnectTimeMs(), false);

                if(message.hasRedirectCount())
                    output.writeUInt32(10, message.getRedirectCount(), false);

                if(message.hasRedirectTimeMs())
                    output.writeUInt32(11, message.getRedirectTimeMs(), false);

                if(message.hasEffectiveUrl())
                    output.writeString(12, message.getEffectiveUrl(), false);

                if(message.hasStartTransferTimeMs())
                    output.writeUInt32(13, message.getStartTransferTimeMs(), false);

                if(message.hasTotalTimeMs())
                    output.writeUInt32(14, message.getTotalTimeMs(), false);

                // getNumber turns the error constant back into the number that mergeFrom hands to
                // TestError.valueOf.
                if(message.hasError())
                    output.writeEnum(15, message.getError().getNumber(), false);

                if(message.hasMaxWanTputKbps())
                    output.writeUInt32(16, message.getMaxWanTputKbps(), false);

                // Writes one field-17 entry per sample, marked repeated with true; no has-check is
                // needed because an empty list writes nothing.
                for(Integer wanTputKbpsSamples : message.getWanTputKbpsSamplesList())
                {
                    output.writeUInt32(17, wanTputKbpsSamples, true);
                }

                if(message.hasPassiveUploadTputKbps())
                    output.writeUInt32(18, message.getPassiveUploadTputKbps(), false);

                if(message.hasDnsConfigFile())
                    output.writeString(19, message.getDnsConfigFile(), false);

                if(message.hasResolvConfFile())
                    output.writeString(20, message.getResolvConfFile(), false);

                if(message.hasCpuUsage())
                    output.writeUInt32(21, message.getCpuUsage(), false);

                // WanLinkInfo.WRITE decides which link-detail blocks appear inside field 22.
                if(message.hasWanLinkSpeed())
                    output.writeObject(22, message.getWanLinkSpeed(), WanLinkInfo.WRITE, false);

                // Multicast byte counters go out as unsigned varints; a count of 300 takes the two
                // bytes 0xAC 0x02 after its tag.
                if(message.hasTxMulticastBytes())
                    output.writeUInt32(23, message.getTxMulticastBytes(), false);

                if(message.hasRxMulticastBytes())
                    output.writeUInt32(24, message.getRxMulticastBytes(), false);

                if(message.hasRampUp())
                    output.writeObject(25, message.getRampUp(), RampUpData.WRITE, false);

                // In protobuf binary form the number 100 needs a two-byte tag, 0xA0 0x06 (800 as a
                // varint), and writeInt64 encodes a negative timestamp as a ten-byte varint.
                if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

            public String getFieldName(int number)
            {
                return DownloadTestData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DownloadTestData.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by GetLastDownloadTestResponse's case 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Twenty-six names mapped to 1 through 25 and 100, listed in the same order as the cases
         * in mergeFrom.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("request", 1);
            fieldMap.put("primaryIp", 2);
            fieldMap.put("downloadTputKbps", 3);
            fieldMap.put("wanTputKbps", 4);
            fieldMap.put("wanInterface", 5);
            fieldMap.put("wanGatewayIp", 6);
            fieldMap.put("nameLookupTimeMs", 7);
            fieldMap.put("connectTimeMs", 8);
            fieldMap.put("appConnectTimeMs", 9);
            fieldMap.put("redirectCount", 10);
            fieldMap.put("redirectTimeMs", 11);
            fieldMap.put("effectiveUrl", 12);
            fieldMap.put("startTransferTimeMs", 13);
            fieldMap.put("totalTimeMs", 14);
            fieldMap.put("error", 15);
            fieldMap.put("maxWanTputKbps", 16);
            fieldMap.put("wanTputKbpsSamples", 17);
            fieldMap.put("passiveUploadTputKbps", 18);
            fieldMap.put("dnsConfigFile", 19);
            fieldMap.put("resolvConfFile", 20);
            fieldMap.put("cpuUsage", 21);
            fieldMap.put("wanLinkSpeed", 22);
            fieldMap.put("txMulticastBytes", 23);
            fieldMap.put("rxMulticastBytes", 24);
            fieldMap.put("rampUp", 25);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: 'timestamp' gives 100 and 'error' gives 15, while the upload-only
         * 'serverTputKbps' gives 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers 1 to 25 and 100 map back to names; 26 to 99 and every number above 100 give
         * null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "request";
                case 2: return "primaryIp";
                case 3: return "downloadTputKbps";
                case 4: return "wanTputKbps";
                case 5: return "wanInterface";
                case 6: return "wanGatewayIp";
                case 7: return "nameLookupTimeMs";
                case 8: return "connectTimeMs";
                case 9: return "appConnectTimeMs";
                case 10: return "redirectCount";
                case 11: return "redirectTimeMs";
                case 12: return "effectiveUrl";
                case 13: return "startTransferTimeMs";
                case 14: return "totalTimeMs";
                case 15: return "error";
                case 16: return "maxWanTputKbps";
                case 17: return "wanTputKbpsSamples";
                case 18: return "passiveUploadTputKbps";
                case 19: return "dnsConfigFile";
                case 20: return "resolvConfFile";
                case 21: return "cpuUsage";
                case 22: return "wanLinkSpeed";
                case 23: return "txMulticastBytes";
                case 24: return "rxMulticastBytes";
                case 25: return "rampUp";
                case 100: return "timestamp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the result of one upload test. It resembles DownloadTestData but numbers its fields
     * differently: totalTimeMs is 10 here and 14 there, and error is 11 against 15. It adds a
     * server-side throughput value (16) and sample list (17), and has no field 12.
     * GetLastUploadTestResponse embeds it at 1.
     */
    public static final class UploadTestData
    {
        public static class BuilderSchema implements Schema<SpeedTest.UploadTestData.Builder>
        {
            public boolean isInitialized(SpeedTest.UploadTestData.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.UploadTestData.Builder newMessage()
            {
                return SpeedTest.UploadTestData.newBuilder();
            }

            public Class<SpeedTest.UploadTestData.Builder> typeClass()
            {
                return SpeedTest.UploadTestData.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.UploadTestData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.UploadTestData.class.getName();
            }

            /**
             * Dispatches 20 numbers (1 to 11, 13 to 20, and 100); two of them, 13 and 17, are
             * repeated lists that grow by one entry per occurrence.
             */
            public void mergeFrom(Input input, SpeedTest.UploadTestData.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The embedded request is read with StartUploadTestRequest.MERGE, so
                            // field 1 follows the upload request's numbering, in which rampUp is
                            // 10.
                            builder.setRequest(input.mergeObject(SpeedTest.StartUploadTestRequest.newBuilder(), StartUploadTestRequest.MERGE));
                            break;
                        case 2:
                            // primaryIp keeps number 2 in both result messages; the two messages
                            // share numbers only from 1 to 8, and uploadTputKbps at 3 differs by
                            // name only.
                            builder.setPrimaryIp(input.readString());
                            break;
                        case 3:
                            // uploadTputKbps at 3 sits where DownloadTestData has
                            // downloadTputKbps.
                            builder.setUploadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setWanTputKbps(input.readUInt32());
                            break;
                        case 5:
                            builder.setWanInterface(input.readString());
                            break;
                        case 6:
                            builder.setWanGatewayIp(input.readString());
                            break;
                        case 7:
                            builder.setNameLookupTimeMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setConnectTimeMs(input.readUInt32());
                            break;
                        case 9:
                            // startTransferTimeMs is 9 here but 13 in DownloadTestData, because
                            // this message has no redirect or app-connect fields.
                            builder.setStartTransferTimeMs(input.readUInt32());
                            break;
                        case 10:
                            builder.setTotalTimeMs(input.readUInt32());
                            break;
                        case 11:
                            // The error enum is read the same way as in DownloadTestData, through
                            // TestError.valueOf, but under number 11.
                            builder.setError(SpeedTest.TestError.valueOf(input.readEnum()));
                            break;
                        // Number 12 has no case, no fieldMap entry and no name in getFieldName, so
                        // a field 12 on the wire goes to handleUnknownField.
                        case 13:
                            builder.addWanTputKbpsSamples(input.readUInt32());
                            break;
                        case 14:
                            // dnsConfigFile at 14 and resolvConfFile at 15 are read with
                            // readString; DownloadTestData uses 19 and 20 for the same names.
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 15:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 16:
                            // serverTputKbps at 16 is a single value, while its sample list
                            // follows at 17.
                            builder.setServerTputKbps(input.readUInt32());
                            break;
                        case 17:
                            // serverTputKbpsSamples at 17 is the second repeated list; WAN samples
                            // (13) and server samples (17) are kept in separate lists.
                            builder.addServerTputKbpsSamples(input.readUInt32());
                            break;
                        case 18:
                            // cpuUsage is 18 here and 21 in DownloadTestData.
                            builder.setCpuUsage(input.readUInt32());
                            break;
                        case 19:
                            // WanLinkInfo sits at 19 here but at 22 in DownloadTestData; both
                            // messages read it with WanLinkInfo.MERGE.
                            builder.setWanLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 20:
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpData.newBuilder(), RampUpData.MERGE));
                            break;
                        // timestamp uses 100 and a signed 64-bit read in this message too,
                        // matching the other timestamped messages.
                        case 100:
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; upload results are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.UploadTestData.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return UploadTestData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return UploadTestData.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.UploadTestData>
        {
            public boolean isInitialized(SpeedTest.UploadTestData message)
            {
                return message.isInitialized();
            }

            public SpeedTest.UploadTestData newMessage()
            {
                return null;
            }

            public Class<SpeedTest.UploadTestData> typeClass()
            {
                return SpeedTest.UploadTestData.class;
            }

            public String messageName()
            {
                return SpeedTest.UploadTestData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.UploadTestData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.UploadTestData message) throws IOException
            {
            }

            /**
             * Writes the set fields in ascending order, placing the two unguarded list loops at 13
             * and 17 in their numeric positions and writing nothing under 12.
             */
            public void writeTo(Output output, SpeedTest.UploadTestData message)
            throws IOException
            {
                if(message.hasRequest())
                    output.writeObject(1, message.getRequest(), StartUploadTestRequest.WRITE, false);

                // primaryIp is written with writeString only when set.
                if(message.hasPrimaryIp())
                    output.writeString(2, message.getPrimaryIp(), false);

                if(message.hasUploadTputKbps())
                    output.writeUInt32(3, message.getUploadTputKbps(), false);

                if(message.hasWanTputKbps())
                    output.writeUInt32(4, message.getWanTputKbps(), false);

                if(message.hasWanInterface())
                    output.writeString(5, message.getWanInterface(), false);

                if(message.hasWanGatewayIp())
                    output.writeString(6, message.getWanGatewayIp(), false);

                if(message.hasNameLookupTimeMs())
                    output.writeUInt32(7, message.getNameLookupTimeMs(), false);

                if(message.hasConnectTimeMs())
                    output.writeUInt32(8, message.getConnectTimeMs(), false);

                if(message.hasStartTransferTimeMs())
                    output.writeUInt32(9, message.getStartTransferTimeMs(), false);

                // totalTimeMs goes out under 10; a reader that expects DownloadTestData numbering
                // would take that number for redirectCount.
                if(message.hasTotalTimeMs())
                    output.writeUInt32(10, message.getTotalTimeMs(), false);

                if(message.hasError())
                    output.writeEnum(11, message.getError().getNumber(), false);

                // Writes one field-13 entry per WAN sample, marked repeated; an empty list adds
                // nothing.
                for(Integer wanTputKbpsSamples : message.getWanTputKbpsSamplesList())
                {
                    output.writeUInt32(13, wanTputKbpsSamples, true);
                }

                if(message.hasDnsConfigFile())
                    output.writeString(14, message.getDnsConfigFile(), false);

                if(message.hasResolvConfFile())
                    output.writeString(15, message.getResolvConfFile(), false);

                // serverTputKbps is written under 16 only when set; its list follows separately.
                if(message.hasServerTputKbps())
                    output.writeUInt32(16, message.getServerTputKbps(), false);

                // Writes one field-17 entry per server sample, so samples 800 and 900 produce two
                // separate field-17 entries in that order.
                for(Integer serverTputKbpsSamples : message.getServerTputKbpsSamplesList())
                {
                    output.writeUInt32(17, serverTputKbpsSamples, true);
                }

                if(message.hasCpuUsage())
                    output.writeUInt32(18, message.getCpuUsage(), false);

                // Link details go out under 19 through WanLinkInfo.WRITE.
                if(message.hasWanLinkSpeed())
                    output.writeObject(19, message.getWanLinkSpeed(), WanLinkInfo.WRITE, false);

                if(message.hasRampUp())
                    output.writeObject(20, message.getRampUp(), RampUpData.WRITE, false);

                if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

            public String getFieldName(int number)
            {
                return UploadTestData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return UploadTestData.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by GetLastUploadTestResponse's case 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Twenty names; 12 has no entry here, just as it has no case in mergeFrom or getFieldName.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("request", 1);
            fieldMap.put("primaryIp", 2);
            fieldMap.put("uploadTputKbps", 3);
            fieldMap.put("wanTputKbps", 4);
            fieldMap.put("wanInterface", 5);
            fieldMap.put("wanGatewayIp", 6);
            fieldMap.put("nameLookupTimeMs", 7);
            fieldMap.put("connectTimeMs", 8);
            fieldMap.put("startTransferTimeMs", 9);
            fieldMap.put("totalTimeMs", 10);
            fieldMap.put("error", 11);
            fieldMap.put("wanTputKbpsSamples", 13);
            fieldMap.put("dnsConfigFile", 14);
            fieldMap.put("resolvConfFile", 15);
            fieldMap.put("serverTputKbps", 16);
            fieldMap.put("serverTputKbpsSamples", 17);
            fieldMap.put("cpuUsage", 18);
            fieldMap.put("wanLinkSpeed", 19);
            fieldMap.put("rampUp", 20);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: 'totalTimeMs' gives 10 here but 14 from DownloadTestData.getFieldNumber, and
         * 'redirectCount' gives 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers 1 to 11, 13 to 20 and 100 map back to names; 12 and every other number give
         * null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "request";
                case 2: return "primaryIp";
                case 3: return "uploadTputKbps";
                case 4: return "wanTputKbps";
                case 5: return "wanInterface";
                case 6: return "wanGatewayIp";
                case 7: return "nameLookupTimeMs";
                case 8: return "connectTimeMs";
                case 9: return "startTransferTimeMs";
                case 10: return "totalTimeMs";
                case 11: return "error";
                case 13: return "wanTputKbpsSamples";
                case 14: return "dnsConfigFile";
                case 15: return "resolvConfFile";
                case 16: return "serverTputKbps";
                case 17: return "serverTputKbpsSamples";
                case 18: return "cpuUsage";
                case 19: return "wanLinkSpeed";
                case 20: return "rampUp";
                case 100: return "timestamp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles WAN throughput statistics: maximum and average upload and download rates and a
     * sample count, all uint32, plus a signed 64-bit timestamp at 100. WanStatusChangedData embeds
     * it at 5.
     */
    public static final class WanStatsData
    {
        public static class BuilderSchema implements Schema<SpeedTest.WanStatsData.Builder>
        {
            public boolean isInitialized(SpeedTest.WanStatsData.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanStatsData.Builder newMessage()
            {
                return SpeedTest.WanStatsData.newBuilder();
            }

            public Class<SpeedTest.WanStatsData.Builder> typeClass()
            {
                return SpeedTest.WanStatsData.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.WanStatsData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanStatsData.class.getName();
            }

            /**
             * Reads fields 1 to 5 and 100; numbers 6 to 99 have no case and fall to
             * handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.WanStatsData.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The maximum rates at 1 and 2 and the averages at 3 and 4 are
                            // independent uint32 values; the schema does not check that an average
                            // stays below its maximum.
                            builder.setMaxUploadTputKbps(input.readUInt32());
                            break;
                        case 2:
                            builder.setMaxDownloadTputKbps(input.readUInt32());
                            break;
                        case 3:
                            builder.setAvgUploadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setAvgDownloadTputKbps(input.readUInt32());
                            break;
                        case 5:
                            // nSamples is a single count, not a list, so a second field 5 calls
                            // setNSamples again with the later value.
                            builder.setNSamples(input.readUInt32());
                            break;
                        case 100:
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; statistics are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.WanStatsData.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return WanStatsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanStatsData.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.WanStatsData>
        {
            public boolean isInitialized(SpeedTest.WanStatsData message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanStatsData newMessage()
            {
                return null;
            }

            public Class<SpeedTest.WanStatsData> typeClass()
            {
                return SpeedTest.WanStatsData.class;
            }

            public String messageName()
            {
                return SpeedTest.WanStatsData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanStatsData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.WanStatsData message) throws IOException
            {
            }

            /**
             * Writes each set statistic in number order, then the timestamp under 100.
             */
            public void writeTo(Output output, SpeedTest.WanStatsData message)
            throws IOException
            {
                // A maximum of 100000 kbps takes three varint bytes, 0xA0 0x8D 0x06, after the tag
                // 0x08.
                if(message.hasMaxUploadTputKbps())
                    output.writeUInt32(1, message.getMaxUploadTputKbps(), false);

                if(message.hasMaxDownloadTputKbps())
                    output.writeUInt32(2, message.getMaxDownloadTputKbps(), false);

                if(message.hasAvgUploadTputKbps())
                    output.writeUInt32(3, message.getAvgUploadTputKbps(), false);

                if(message.hasAvgDownloadTputKbps())
                    output.writeUInt32(4, message.getAvgDownloadTputKbps(), false);

                if(message.hasNSamples())
                    output.writeUInt32(5, message.getNSamples(), false);

                // As in the test-data messages, the timestamp is a signed 64-bit value written
                // with writeInt64 under a two-byte protobuf tag.
                if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

            public String getFieldName(int number)
            {
                return WanStatsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanStatsData.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by WanStatusChangedData's case 5.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Six names, for 1 to 5 and 100; 'nSamples' is 5 here but 2 in RampUpRequest.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("maxUploadTputKbps", 1);
            fieldMap.put("maxDownloadTputKbps", 2);
            fieldMap.put("avgUploadTputKbps", 3);
            fieldMap.put("avgDownloadTputKbps", 4);
            fieldMap.put("nSamples", 5);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Unknown names give 0, and so do names that are valid only in other holders, such as
         * 'timeMs'.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "maxUploadTputKbps";
                case 2: return "maxDownloadTputKbps";
                case 3: return "avgUploadTputKbps";
                case 4: return "avgDownloadTputKbps";
                case 5: return "nSamples";
                case 100: return "timestamp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles WAN link details: a link-type enum, downstream and upstream link speeds, and three
     * nested detail blocks at 50, 51 and 52 for DSL, Ethernet and PON links. DownloadTestData
     * (22), UploadTestData (19) and WanStatusChangedData (12 and 13) all embed it through this
     * holder.
     */
    public static final class WanLinkInfo
    {
        public static class BuilderSchema implements Schema<SpeedTest.WanLinkInfo.Builder>
        {
            public boolean isInitialized(SpeedTest.WanLinkInfo.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanLinkInfo.Builder newMessage()
            {
                return SpeedTest.WanLinkInfo.newBuilder();
            }

            public Class<SpeedTest.WanLinkInfo.Builder> typeClass()
            {
                return SpeedTest.WanLinkInfo.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.WanLinkInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanLinkInfo.class.getName();
            }

            /**
             * Reads the three scalar fields and up to three nested blocks; numbers 4 to 49 and 53
             * and above have no case and go to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.WanLinkInfo.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The link type arrives as an enum number and becomes a WanLink
                            // constant through valueOf; writeTo sends back getNumber.
                            builder.setLinkType(SpeedTest.WanLink.valueOf(input.readEnum()));
                            break;
                        case 2:
                            builder.setDsLinkSpeedKbps(input.readUInt32());
                            break;
                        case 3:
                            // dsLinkSpeedKbps at 2 and usLinkSpeedKbps at 3 are read
                            // independently, each from its own field.
                            builder.setUsLinkSpeedKbps(input.readUInt32());
                            break;
                        case 50:
                            // Each detail block is read into a fresh builder of its own type with
                            // that holder's MERGE. Nothing here ties the block that is read to
                            // linkType, so a stream may set any combination of 50, 51 and 52.
                            builder.setDslInfo(input.mergeObject(SpeedTest.DslInfo.newBuilder(), DslInfo.MERGE));
                            break;
                        case 51:
                            builder.setEthernetInfo(input.mergeObject(SpeedTest.EthernetInfo.newBuilder(), EthernetInfo.MERGE));
                            break;
                        case 52:
                            builder.setPonInfo(input.mergeObject(SpeedTest.PonInfo.newBuilder(), PonInfo.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; link details are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.WanLinkInfo.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return WanLinkInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanLinkInfo.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.WanLinkInfo>
        {
            public boolean isInitialized(SpeedTest.WanLinkInfo message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanLinkInfo newMessage()
            {
                return null;
            }

            public Class<SpeedTest.WanLinkInfo> typeClass()
            {
                return SpeedTest.WanLinkInfo.class;
            }

            public String messageName()
            {
                return SpeedTest.WanLinkInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanLinkInfo.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.WanLinkInfo message) throws IOException
            {
            }

            /**
             * Writes the scalars at 1 to 3, then each detail block whose has-method reports it
             * set, independently of the other blocks and of linkType.
             */
            public void writeTo(Output output, SpeedTest.WanLinkInfo message)
            throws IOException
            {
                // The link type goes out as its enum number under 1.
                if(message.hasLinkType())
                    output.writeEnum(1, message.getLinkType().getNumber(), false);

                if(message.hasDsLinkSpeedKbps())
                    output.writeUInt32(2, message.getDsLinkSpeedKbps(), false);

                if(message.hasUsLinkSpeedKbps())
                    output.writeUInt32(3, message.getUsLinkSpeedKbps(), false);

                // In protobuf binary form the DSL block's tag is 402 ((50 << 3) | 2), the two-byte
                // varint 0x92 0x03, followed by the block's length and its fields.
                if(message.hasDslInfo())
                    output.writeObject(50, message.getDslInfo(), DslInfo.WRITE, false);

                if(message.hasEthernetInfo())
                    output.writeObject(51, message.getEthernetInfo(), EthernetInfo.WRITE, false);

                // The PON block goes out last, under 52, through PonInfo.WRITE.
                if(message.hasPonInfo())
                    output.writeObject(52, message.getPonInfo(), PonInfo.WRITE, false);
            }

            public String getFieldName(int number)
            {
                return WanLinkInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanLinkInfo.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by the merge code of three other holders.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Six names, with a jump from 3 to 50 that matches the numbers in mergeFrom and writeTo.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("linkType", 1);
            fieldMap.put("dsLinkSpeedKbps", 2);
            fieldMap.put("usLinkSpeedKbps", 3);
            fieldMap.put("dslInfo", 50);
            fieldMap.put("ethernetInfo", 51);
            fieldMap.put("ponInfo", 52);
        }

        /**
         * Example: 'ponInfo' gives 52 and 'linkType' gives 1; 'standard', a field of the detail
         * messages, gives 0 here.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "linkType";
                case 2: return "dsLinkSpeedKbps";
                case 3: return "usLinkSpeedKbps";
                case 50: return "dslInfo";
                case 51: return "ethernetInfo";
                case 52: return "ponInfo";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the DSL detail block: one enum field, standard, at 1, holding a DslStd value.
     * WanLinkInfo embeds it at 50.
     */
    public static final class DslInfo
    {
        public static class BuilderSchema implements Schema<SpeedTest.DslInfo.Builder>
        {
            public boolean isInitialized(SpeedTest.DslInfo.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.DslInfo.Builder newMessage()
            {
                return SpeedTest.DslInfo.newBuilder();
            }

            public Class<SpeedTest.DslInfo.Builder> typeClass()
            {
                return SpeedTest.DslInfo.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.DslInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.DslInfo.class.getName();
            }

            /**
             * Reads only field 1 and passes anything else to handleUnknownField; an empty block
             * returns on the first readFieldNumber.
             */
            public void mergeFrom(Input input, SpeedTest.DslInfo.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The enum number is mapped to a DslStd constant. EthernetInfo and
                            // PonInfo also use the name standard at 1, but with their own enum
                            // types.
                            builder.setStandard(SpeedTest.DslStd.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; encoding uses WRITE.
             */
            public void writeTo(Output output, SpeedTest.DslInfo.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DslInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DslInfo.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.DslInfo>
        {
            public boolean isInitialized(SpeedTest.DslInfo message)
            {
                return message.isInitialized();
            }

            public SpeedTest.DslInfo newMessage()
            {
                return null;
            }

            public Class<SpeedTest.DslInfo> typeClass()
            {
                return SpeedTest.DslInfo.class;
            }

            public String messageName()
            {
                return SpeedTest.DslInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.DslInfo.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.DslInfo message) throws IOException
            {
            }

            /**
             * Writes the standard only if set, so an unset standard leaves the block empty, while
             * WanLinkInfo still writes the enclosing field 50 whenever its own has-check passes.
             */
            public void writeTo(Output output, SpeedTest.DslInfo message)
            throws IOException
            {
                if(message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);
            }

            public String getFieldName(int number)
            {
                return DslInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DslInfo.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used only by WanLinkInfo's case 50.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("standard", 1);
        }

        /**
         * 'standard' gives 1; every other name gives 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "standard";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the Ethernet detail block: an EthStd enum at 1 and a fullDuplex flag at 2.
     * WanLinkInfo embeds it at 51.
     */
    public static final class EthernetInfo
    {
        public static class BuilderSchema implements Schema<SpeedTest.EthernetInfo.Builder>
        {
            public boolean isInitialized(SpeedTest.EthernetInfo.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.EthernetInfo.Builder newMessage()
            {
                return SpeedTest.EthernetInfo.newBuilder();
            }

            public Class<SpeedTest.EthernetInfo.Builder> typeClass()
            {
                return SpeedTest.EthernetInfo.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.EthernetInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.EthernetInfo.class.getName();
            }

            /**
             * Reads fields 1 and 2 until the block ends; other numbers go to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.EthernetInfo.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The standard is mapped through EthStd.valueOf, not through the DSL
                            // or PON enum, even though all three blocks use number 1 for it.
                            builder.setStandard(SpeedTest.EthStd.valueOf(input.readEnum()));
                            break;
                        case 2:
                            // fullDuplex is read with readBool and written with writeBool; it is
                            // the only non-enum field among the three detail blocks.
                            builder.setFullDuplex(input.readBool());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; encoding uses WRITE.
             */
            public void writeTo(Output output, SpeedTest.EthernetInfo.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return EthernetInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EthernetInfo.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.EthernetInfo>
        {
            public boolean isInitialized(SpeedTest.EthernetInfo message)
            {
                return message.isInitialized();
            }

            public SpeedTest.EthernetInfo newMessage()
            {
                return null;
            }

            public Class<SpeedTest.EthernetInfo> typeClass()
            {
                return SpeedTest.EthernetInfo.class;
            }

            public String messageName()
            {
                return SpeedTest.EthernetInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.EthernetInfo.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.EthernetInfo message) throws IOException
            {
            }

            /**
             * Writes standard and then fullDuplex, each only when set.
             */
            public void writeTo(Output output, SpeedTest.EthernetInfo message)
            throws IOException
            {
                if(message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);

                // A fullDuplex that was set to false is still written, as tag 0x10 and value 0x00,
                // because the guard is the has-method, not the value.
                if(message.hasFullDuplex())
                    output.writeBool(2, message.getFullDuplex(), false);
            }

            public String getFieldName(int number)
            {
                return EthernetInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return EthernetInfo.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used only by WanLinkInfo's case 51.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("standard", 1);
            fieldMap.put("fullDuplex", 2);
        }

        /**
         * 'standard' gives 1 and 'fullDuplex' gives 2; other names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "standard";
                case 2: return "fullDuplex";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles the PON detail block: a PonStd enum at 1. WanLinkInfo embeds it at 52.
     */
    public static final class PonInfo
    {
        public static class BuilderSchema implements Schema<SpeedTest.PonInfo.Builder>
        {
            public boolean isInitialized(SpeedTest.PonInfo.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.PonInfo.Builder newMessage()
            {
                return SpeedTest.PonInfo.newBuilder();
            }

            public Class<SpeedTest.PonInfo.Builder> typeClass()
            {
                return SpeedTest.PonInfo.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.PonInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.PonInfo.class.getName();
            }

            /**
             * Reads only field 1, mapping its number to a PonStd constant; the loop has the same
             * shape as DslInfo's.
             */
            public void mergeFrom(Input input, SpeedTest.PonInfo.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setStandard(SpeedTest.PonStd.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            public void writeTo(Output output, SpeedTest.PonInfo.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return PonInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return PonInfo.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.PonInfo>
        {
            public boolean isInitialized(SpeedTest.PonInfo message)
            {
                return message.isInitialized();
            }

            public SpeedTest.PonInfo newMessage()
            {
                return null;
            }

            public Class<SpeedTest.PonInfo> typeClass()
            {
                return SpeedTest.PonInfo.class;
            }

            public String messageName()
            {
                return SpeedTest.PonInfo.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.PonInfo.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.PonInfo message) throws IOException
            {
            }

            /**
             * Writes the enum number at 1 only if set, the same rule that DslInfo follows.
             */
            public void writeTo(Output output, SpeedTest.PonInfo message)
            throws IOException
            {
                if(message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);
            }

            public String getFieldName(int number)
            {
                return PonInfo.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return PonInfo.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used only by WanLinkInfo's case 52.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("standard", 1);
        }

        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1 has a name; any other number gives null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "standard";
                default: return null;
            }
        }
    }   
    
    /**
     * Wraps a module configuration in a response whose only field, 1, is a ConfigureModuleRequest.
     * The ConfigureModuleRequest holder is declared further down; Java resolves the static
     * references to it wherever it sits in the file.
     */
    public static final class GetModuleConfigurationResponse
    {
        public static class BuilderSchema implements Schema<SpeedTest.GetModuleConfigurationResponse.Builder>
        {
            public boolean isInitialized(SpeedTest.GetModuleConfigurationResponse.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetModuleConfigurationResponse.Builder newMessage()
            {
                return SpeedTest.GetModuleConfigurationResponse.newBuilder();
            }

            public Class<SpeedTest.GetModuleConfigurationResponse.Builder> typeClass()
            {
                return SpeedTest.GetModuleConfigurationResponse.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getName();
            }

            /**
             * Reads field 1 into a fresh ConfigureModuleRequest builder, which may itself read a
             * PppRestart block, and passes other numbers to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.GetModuleConfigurationResponse.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The configuration is built from a fresh builder on each occurrence,
                            // so a repeated field 1 does not combine with an earlier one inside
                            // this call.
                            builder.setModuleConfiguration(input.mergeObject(SpeedTest.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; responses are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.GetModuleConfigurationResponse.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.GetModuleConfigurationResponse>
        {
            public boolean isInitialized(SpeedTest.GetModuleConfigurationResponse message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetModuleConfigurationResponse newMessage()
            {
                return null;
            }

            public Class<SpeedTest.GetModuleConfigurationResponse> typeClass()
            {
                return SpeedTest.GetModuleConfigurationResponse.class;
            }

            public String messageName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.GetModuleConfigurationResponse message) throws IOException
            {
            }

            /**
             * Writes the configuration through ConfigureModuleRequest.WRITE only when it is
             * present, so a response without one encodes to no bytes at all.
             */
            public void writeTo(Output output, SpeedTest.GetModuleConfigurationResponse message)
            throws IOException
            {
                if(message.hasModuleConfiguration())
                    output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);
            }

            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("moduleConfiguration", 1);
        }

        /**
         * 'moduleConfiguration' gives 1; all other names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "moduleConfiguration";
                default: return null;
            }
        }
    }   
    
    /**
     * Wraps the latest download result: a DownloadTestData at 1 and a uint32 lastUpdate at 2.
     * Reading one walks the whole download result tree through DownloadTestData.MERGE.
     */
    public static final class GetLastDownloadTestResponse
    {
        public static class BuilderSchema implements Schema<SpeedTest.GetLastDownloadTestResponse.Builder>
        {
            public boolean isInitialized(SpeedTest.GetLastDownloadTestResponse.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetLastDownloadTestResponse.Builder newMessage()
            {
                return SpeedTest.GetLastDownloadTestResponse.newBuilder();
            }

            public Class<SpeedTest.GetLastDownloadTestResponse.Builder> typeClass()
            {
                return SpeedTest.GetLastDownloadTestResponse.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getName();
            }

            /**
             * Reads the data block with DownloadTestData.MERGE into a fresh builder and reads
             * lastUpdate with readUInt32; other numbers go to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.GetLastDownloadTestResponse.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setData(input.mergeObject(SpeedTest.DownloadTestData.newBuilder(), DownloadTestData.MERGE));
                            break;
                        case 2:
                            // lastUpdate is a uint32, unlike the 64-bit timestamp inside the data
                            // block, so a value above 2147483647 reads back as a negative int.
                            builder.setLastUpdate(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; encoding uses WRITE.
             */
            public void writeTo(Output output, SpeedTest.GetLastDownloadTestResponse.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetLastDownloadTestResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetLastDownloadTestResponse.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.GetLastDownloadTestResponse>
        {
            public boolean isInitialized(SpeedTest.GetLastDownloadTestResponse message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetLastDownloadTestResponse newMessage()
            {
                return null;
            }

            public Class<SpeedTest.GetLastDownloadTestResponse> typeClass()
            {
                return SpeedTest.GetLastDownloadTestResponse.class;
            }

            public String messageName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.GetLastDownloadTestResponse message) throws IOException
            {
            }

            /**
             * Writes the data block through DownloadTestData.WRITE and then lastUpdate, each only
             * when set.
             */
            public void writeTo(Output output, SpeedTest.GetLastDownloadTestResponse message)
            throws IOException
            {
                // The whole download result, including its request and link details, is framed
                // under field 1.
                if(message.hasData())
                    output.writeObject(1, message.getData(), DownloadTestData.WRITE, false);

                if(message.hasLastUpdate())
                    output.writeUInt32(2, message.getLastUpdate(), false);
            }

            public String getFieldName(int number)
            {
                return GetLastDownloadTestResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetLastDownloadTestResponse.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Two names, 'data' at 1 and 'lastUpdate' at 2, the same pair that
         * GetLastUploadTestResponse uses.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("data", 1);
            fieldMap.put("lastUpdate", 2);
        }

        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1 and 2 have names; other numbers give null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "data";
                case 2: return "lastUpdate";
                default: return null;
            }
        }
    }   
    
    /**
     * Wraps the latest upload result: an UploadTestData at 1 and lastUpdate at 2. It has the same
     * shape and numbers as GetLastDownloadTestResponse, but field 1 is read and written with the
     * upload schemas, so bytes written through one response's WRITE must be read through that same
     * response's MERGE.
     */
    public static final class GetLastUploadTestResponse
    {
        public static class BuilderSchema implements Schema<SpeedTest.GetLastUploadTestResponse.Builder>
        {
            public boolean isInitialized(SpeedTest.GetLastUploadTestResponse.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetLastUploadTestResponse.Builder newMessage()
            {
                return SpeedTest.GetLastUploadTestResponse.newBuilder();
            }

            public Class<SpeedTest.GetLastUploadTestResponse.Builder> typeClass()
            {
                return SpeedTest.GetLastUploadTestResponse.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getName();
            }

            /**
             * Reads field 1 with UploadTestData.MERGE and field 2 with readUInt32; anything else
             * goes to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.GetLastUploadTestResponse.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The data block is built from a fresh UploadTestData builder, so its
                            // nested request uses upload numbering.
                            builder.setData(input.mergeObject(SpeedTest.UploadTestData.newBuilder(), UploadTestData.MERGE));
                            break;
                        case 2:
                            builder.setLastUpdate(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            public void writeTo(Output output, SpeedTest.GetLastUploadTestResponse.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetLastUploadTestResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetLastUploadTestResponse.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.GetLastUploadTestResponse>
        {
            public boolean isInitialized(SpeedTest.GetLastUploadTestResponse message)
            {
                return message.isInitialized();
            }

            public SpeedTest.GetLastUploadTestResponse newMessage()
            {
                return null;
            }

            public Class<SpeedTest.GetLastUploadTestResponse> typeClass()
            {
                return SpeedTest.GetLastUploadTestResponse.class;
            }

            public String messageName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.GetLastUploadTestResponse message) throws IOException
            {
            }

            /**
             * Writes data through UploadTestData.WRITE and then lastUpdate, each only when set.
             */
            public void writeTo(Output output, SpeedTest.GetLastUploadTestResponse message)
            throws IOException
            {
                if(message.hasData())
                    output.writeObject(1, message.getData(), UploadTestData.WRITE, false);

                if(message.hasLastUpdate())
                    output.writeUInt32(2, message.getLastUpdate(), false);
            }

            public String getFieldName(int number)
            {
                return GetLastUploadTestResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetLastUploadTestResponse.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("data", 1);
            fieldMap.put("lastUpdate", 2);
        }

        /**
         * 'data' gives 1 and 'lastUpdate' gives 2; both names map to the same numbers in
         * GetLastDownloadTestResponse.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "data";
                case 2: return "lastUpdate";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles PPP restart settings: three uint32 fields, maxPppRestarts, minWaitBetweenRestarts
     * and restartPeriod, at 1 to 3. ConfigureModuleRequest embeds it at 3.
     */
    public static final class PppRestart
    {
        public static class BuilderSchema implements Schema<SpeedTest.PppRestart.Builder>
        {
            public boolean isInitialized(SpeedTest.PppRestart.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.PppRestart.Builder newMessage()
            {
                return SpeedTest.PppRestart.newBuilder();
            }

            public Class<SpeedTest.PppRestart.Builder> typeClass()
            {
                return SpeedTest.PppRestart.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.PppRestart.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.PppRestart.class.getName();
            }

            /**
             * Reads fields 1 to 3 until the block ends; numbers 4 and up go to handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.PppRestart.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // A maxPppRestarts of 0 on the wire still calls the setter; only an
                            // absent field skips it.
                            builder.setMaxPppRestarts(input.readUInt32());
                            break;
                        case 2:
                            builder.setMinWaitBetweenRestarts(input.readUInt32());
                            break;
                        case 3:
                            // restartPeriod and minWaitBetweenRestarts are independent values;
                            // this schema does not compare them.
                            builder.setRestartPeriod(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            public void writeTo(Output output, SpeedTest.PppRestart.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return PppRestart.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return PppRestart.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.PppRestart>
        {
            public boolean isInitialized(SpeedTest.PppRestart message)
            {
                return message.isInitialized();
            }

            public SpeedTest.PppRestart newMessage()
            {
                return null;
            }

            public Class<SpeedTest.PppRestart> typeClass()
            {
                return SpeedTest.PppRestart.class;
            }

            public String messageName()
            {
                return SpeedTest.PppRestart.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.PppRestart.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.PppRestart message) throws IOException
            {
            }

            /**
             * Writes each of the three settings only when set, so a zero that was set is still
             * written: 0x08 0x00 for a maxPppRestarts of 0 in protobuf binary form.
             */
            public void writeTo(Output output, SpeedTest.PppRestart message)
            throws IOException
            {
                if(message.hasMaxPppRestarts())
                    output.writeUInt32(1, message.getMaxPppRestarts(), false);

                if(message.hasMinWaitBetweenRestarts())
                    output.writeUInt32(2, message.getMinWaitBetweenRestarts(), false);

                if(message.hasRestartPeriod())
                    output.writeUInt32(3, message.getRestartPeriod(), false);
            }

            public String getFieldName(int number)
            {
                return PppRestart.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return PppRestart.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by ConfigureModuleRequest's case 3.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("maxPppRestarts", 1);
            fieldMap.put("minWaitBetweenRestarts", 2);
            fieldMap.put("restartPeriod", 3);
        }

        /**
         * Example: 'restartPeriod' gives 3; unknown names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "maxPppRestarts";
                case 2: return "minWaitBetweenRestarts";
                case 3: return "restartPeriod";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles module configuration: maxPossibleTputKbps and trafficThreshold as uint32 at 1 and 2,
     * and a nested PppRestart at 3. GetModuleConfigurationResponse carries it at 1, and the same
     * MERGE and WRITE serve both when it stands alone and when it sits inside that response.
     */
    public static final class ConfigureModuleRequest
    {
        public static class BuilderSchema implements Schema<SpeedTest.ConfigureModuleRequest.Builder>
        {
            public boolean isInitialized(SpeedTest.ConfigureModuleRequest.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.ConfigureModuleRequest.Builder newMessage()
            {
                return SpeedTest.ConfigureModuleRequest.newBuilder();
            }

            public Class<SpeedTest.ConfigureModuleRequest.Builder> typeClass()
            {
                return SpeedTest.ConfigureModuleRequest.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getName();
            }

            /**
             * Reads the two scalars and the nested PppRestart block, which is built in a fresh
             * builder with PppRestart.MERGE.
             */
            public void mergeFrom(Input input, SpeedTest.ConfigureModuleRequest.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setMaxPossibleTputKbps(input.readUInt32());
                            break;
                        case 2:
                            // trafficThreshold is read as a plain uint32; the schema does not
                            // relate it to maxPossibleTputKbps.
                            builder.setTrafficThreshold(input.readUInt32());
                            break;
                        case 3:
                            builder.setPppRestart(input.mergeObject(SpeedTest.PppRestart.newBuilder(), PppRestart.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            public void writeTo(Output output, SpeedTest.ConfigureModuleRequest.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.ConfigureModuleRequest>
        {
            public boolean isInitialized(SpeedTest.ConfigureModuleRequest message)
            {
                return message.isInitialized();
            }

            public SpeedTest.ConfigureModuleRequest newMessage()
            {
                return null;
            }

            public Class<SpeedTest.ConfigureModuleRequest> typeClass()
            {
                return SpeedTest.ConfigureModuleRequest.class;
            }

            public String messageName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.ConfigureModuleRequest message) throws IOException
            {
            }

            /**
             * Writes the two scalars and then the PppRestart block through PppRestart.WRITE, each
             * only when set.
             */
            public void writeTo(Output output, SpeedTest.ConfigureModuleRequest message)
            throws IOException
            {
                if(message.hasMaxPossibleTputKbps())
                    output.writeUInt32(1, message.getMaxPossibleTputKbps(), false);

                if(message.hasTrafficThreshold())
                    output.writeUInt32(2, message.getTrafficThreshold(), false);

                // The restart settings are framed under 3; an empty but present PppRestart still
                // yields the tag 0x1A and length 0x00.
                if(message.hasPppRestart())
                    output.writeObject(3, message.getPppRestart(), PppRestart.WRITE, false);
            }

            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }
        };

        /**
         * Shared reading instance, used by GetModuleConfigurationResponse's case 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("maxPossibleTputKbps", 1);
            fieldMap.put("trafficThreshold", 2);
            fieldMap.put("pppRestart", 3);
        }

        /**
         * Example: 'pppRestart' gives 3 and 'trafficThreshold' gives 2; other names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "maxPossibleTputKbps";
                case 2: return "trafficThreshold";
                case 3: return "pppRestart";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles a WAN status change: an interface name, a status enum, nested statistics, DNS and
     * addressing strings, CPU statistics, previous and current link details, a MAC address string,
     * a linkDown flag and a timestamp at 100. Numbers 2 and 3 are not used.
     */
    public static final class WanStatusChangedData
    {
        public static class BuilderSchema implements Schema<SpeedTest.WanStatusChangedData.Builder>
        {
            public boolean isInitialized(SpeedTest.WanStatusChangedData.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanStatusChangedData.Builder newMessage()
            {
                return SpeedTest.WanStatusChangedData.newBuilder();
            }

            public Class<SpeedTest.WanStatusChangedData.Builder> typeClass()
            {
                return SpeedTest.WanStatusChangedData.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.WanStatusChangedData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanStatusChangedData.class.getName();
            }

            /**
             * Dispatches 1, 4 to 15 and 100; a field 2 or 3 in the stream has no case and goes to
             * handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.WanStatusChangedData.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // interface at 1 is read with readString, like the DNS and address
                            // fields from 6 to 10 and the MAC address at 14.
                            builder.setInterface(input.readString());
                            break;
                        case 4:
                            // The status arrives as an enum number and becomes a
                            // WanStatusChangedInfo constant through valueOf.
                            builder.setStatus(SpeedTest.WanStatusChangedInfo.valueOf(input.readEnum()));
                            break;
                        case 5:
                            // Nested statistics are read with WanStatsData.MERGE into a fresh
                            // builder, which brings their own timestamp at 100 inside the block.
                            builder.setWanStats(input.mergeObject(SpeedTest.WanStatsData.newBuilder(), WanStatsData.MERGE));
                            break;
                        case 6:
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 7:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 8:
                            // wanIpAddress, wanNetworkMask and gatewayIpAddress are plain strings;
                            // the schema does not parse or validate them as addresses.
                            builder.setWanIpAddress(input.readString());
                            break;
                        case 9:
                            builder.setWanNetworkMask(input.readString());
                            break;
                        case 10:
                            builder.setGatewayIpAddress(input.readString());
                            break;
                        case 11:
                            // CPU statistics use WifiManager.CpuStats for the builder and
                            // SchemaWifiManager.CpuStats.MERGE for the reader, the only types in
                            // this file that come from neither SpeedTest nor this class.
                            builder.setCpuStats(input.mergeObject(WifiManager.CpuStats.newBuilder(), SchemaWifiManager.CpuStats.MERGE));
                            break;
                        case 12:
                            // Fields 12 and 13 use the same message type and the same
                            // WanLinkInfo.MERGE and differ only in their number, so swapping the
                            // two cases would swap the previous and current link details.
                            builder.setPrevLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 13:
                            builder.setCurrentLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 14:
                            // wanMacAddress at 14 is read as text, like the other addresses.
                            builder.setWanMacAddress(input.readString());
                            break;
                        case 15:
                            // linkDown is the only boolean field of this message.
                            builder.setLinkDown(input.readBool());
                            break;
                        case 100:
                            // This message's own timestamp, separate from the one inside wanStats,
                            // is a signed 64-bit value at 100.
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            /**
             * Writes nothing; status changes are encoded through WRITE.
             */
            public void writeTo(Output output, SpeedTest.WanStatusChangedData.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return WanStatusChangedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanStatusChangedData.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.WanStatusChangedData>
        {
            public boolean isInitialized(SpeedTest.WanStatusChangedData message)
            {
                return message.isInitialized();
            }

            public SpeedTest.WanStatusChangedData newMessage()
            {
                return null;
            }

            public Class<SpeedTest.WanStatusChangedData> typeClass()
            {
                return SpeedTest.WanStatusChangedData.class;
            }

            public String messageName()
            {
                return SpeedTest.WanStatusChangedData.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.WanStatusChangedData.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.WanStatusChangedData message) throws IOException
            {
            }

            /**
             * Writes the set fields in number order, 1 and then 4 to 15, then the timestamp; the
             * four nested blocks go out through their holders' WRITE.
             */
            public void writeTo(Output output, SpeedTest.WanStatusChangedData message)
            throws IOException
            {
                if(message.hasInterface())
                    output.writeString(1, message.getInterface(), false);

                // The status is written as its enum number under 4.
                if(message.hasStatus())
                    output.writeEnum(4, message.getStatus().getNumber(), false);

                if(message.hasWanStats())
                    output.writeObject(5, message.getWanStats(), WanStatsData.WRITE, false);

                if(message.hasDnsConfigFile())
                    output.writeString(6, message.getDnsConfigFile(), false);

                if(message.hasResolvConfFile())
                    output.writeString(7, message.getResolvConfFile(), false);

                if(message.hasWanIpAddress())
                    output.writeString(8, message.getWanIpAddress(), false);

                if(message.hasWanNetworkMask())
                    output.writeString(9, message.getWanNetworkMask(), false);

                if(message.hasGatewayIpAddress())
                    output.writeString(10, message.getGatewayIpAddress(), false);

                // CPU statistics are written by SchemaWifiManager.CpuStats.WRITE, the writing
                // counterpart of the reader used in case 11.
                if(message.hasCpuStats())
                    output.writeObject(11, message.getCpuStats(), SchemaWifiManager.CpuStats.WRITE, false);

                // Previous and current link details are written under 12 and 13 with the same
                // WanLinkInfo.WRITE.
                if(message.hasPrevLinkSpeed())
                    output.writeObject(12, message.getPrevLinkSpeed(), WanLinkInfo.WRITE, false);

                if(message.hasCurrentLinkSpeed())
                    output.writeObject(13, message.getCurrentLinkSpeed(), WanLinkInfo.WRITE, false);

                if(message.hasWanMacAddress())
                    output.writeString(14, message.getWanMacAddress(), false);

                // A linkDown that was set is written even when it is false, since the guard is
                // hasLinkDown.
                if(message.hasLinkDown())
                    output.writeBool(15, message.getLinkDown(), false);

                // The timestamp goes out last, as a signed 64-bit value under the two-byte tag for
                // 100.
                if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

            public String getFieldName(int number)
            {
                return WanStatusChangedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return WanStatusChangedData.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Fourteen names for 1, 4 to 15 and 100; nothing is stored for 2 or 3.
         */
        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("interface", 1);
            fieldMap.put("status", 4);
            fieldMap.put("wanStats", 5);
            fieldMap.put("dnsConfigFile", 6);
            fieldMap.put("resolvConfFile", 7);
            fieldMap.put("wanIpAddress", 8);
            fieldMap.put("wanNetworkMask", 9);
            fieldMap.put("gatewayIpAddress", 10);
            fieldMap.put("cpuStats", 11);
            fieldMap.put("prevLinkSpeed", 12);
            fieldMap.put("currentLinkSpeed", 13);
            fieldMap.put("wanMacAddress", 14);
            fieldMap.put("linkDown", 15);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: 'linkDown' gives 15 and 'currentLinkSpeed' gives 13; unknown names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers 2 and 3, like any number outside the table, give null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "interface";
                case 4: return "status";
                case 5: return "wanStats";
                case 6: return "dnsConfigFile";
                case 7: return "resolvConfFile";
                case 8: return "wanIpAddress";
                case 9: return "wanNetworkMask";
                case 10: return "gatewayIpAddress";
                case 11: return "cpuStats";
                case 12: return "prevLinkSpeed";
                case 13: return "currentLinkSpeed";
                case 14: return "wanMacAddress";
                case 15: return "linkDown";
                case 100: return "timestamp";
                default: return null;
            }
        }
    }   
    
    /**
     * Handles a WAN idle check request with two uint32 fields, idleTime at 1 and expirationTime at
     * 2.
     */
    public static final class CheckWanIdleRequest
    {
        public static class BuilderSchema implements Schema<SpeedTest.CheckWanIdleRequest.Builder>
        {
            public boolean isInitialized(SpeedTest.CheckWanIdleRequest.Builder message)
            {
                return message.isInitialized();
            }

            public SpeedTest.CheckWanIdleRequest.Builder newMessage()
            {
                return SpeedTest.CheckWanIdleRequest.newBuilder();
            }

            public Class<SpeedTest.CheckWanIdleRequest.Builder> typeClass()
            {
                return SpeedTest.CheckWanIdleRequest.Builder.class;
            }

            public String messageName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getName();
            }

            /**
             * Reads the two fields until the end marker; numbers 3 and up go to
             * handleUnknownField.
             */
            public void mergeFrom(Input input, SpeedTest.CheckWanIdleRequest.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setIdleTime(input.readUInt32());
                            break;
                        case 2:
                            // expirationTime is read independently of idleTime; the schema does
                            // not compare the two.
                            builder.setExpirationTime(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }  
                }
            }


            public void writeTo(Output output, SpeedTest.CheckWanIdleRequest.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CheckWanIdleRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CheckWanIdleRequest.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<SpeedTest.CheckWanIdleRequest>
        {
            public boolean isInitialized(SpeedTest.CheckWanIdleRequest message)
            {
                return message.isInitialized();
            }

            public SpeedTest.CheckWanIdleRequest newMessage()
            {
                return null;
            }

            public Class<SpeedTest.CheckWanIdleRequest> typeClass()
            {
                return SpeedTest.CheckWanIdleRequest.class;
            }

            public String messageName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getSimpleName();
            }

            public String messageFullName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getName();
            }

            public void mergeFrom(Input input, SpeedTest.CheckWanIdleRequest message) throws IOException
            {
            }

            /**
             * Writes idleTime and then expirationTime, each only when set; in protobuf binary form
             * an idleTime of 60 is 0x08 0x3C.
             */
            public void writeTo(Output output, SpeedTest.CheckWanIdleRequest message)
            throws IOException
            {
                if(message.hasIdleTime())
                    output.writeUInt32(1, message.getIdleTime(), false);

                if(message.hasExpirationTime())
                    output.writeUInt32(2, message.getExpirationTime(), false);
            }

            public String getFieldName(int number)
            {
                return CheckWanIdleRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CheckWanIdleRequest.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("idleTime", 1);
            fieldMap.put("expirationTime", 2);
        }

        /**
         * 'idleTime' gives 1 and 'expirationTime' gives 2; other names give 0.
         */
        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1 and 2 have names; any other number gives null.
         */
        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "idleTime";
                case 2: return "expirationTime";
                default: return null;
            }
        }
    }   
    

}
