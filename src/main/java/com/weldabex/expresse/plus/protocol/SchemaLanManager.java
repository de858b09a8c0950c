/*
 * Serializes and deserializes the LanManager message types through the protostuff Schema
 * interface, with one static holder class per message type. Each holder exposes a shared WRITE
 * schema and a shared MERGE schema. WRITE's writeTo emits every present single field and every
 * element of every repeated field under its field number. MERGE's mergeFrom reads field numbers in
 * a loop and feeds each value into a message builder until the input reports number 0. Both
 * schemas of a holder answer name and number lookups through the holder's static switch and its
 * static name-to-number map, so those two tables, writeTo and mergeFrom must agree on every field
 * number. Holders whose messages contain other messages pass the inner holder's WRITE or MERGE to
 * writeObject or mergeObject, which is how Device, IptvStream and ConfigureModuleRequest are also
 * used nested.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;

/**
 * A container with no instance members. Each static nested holder below is named after the
 * LanManager message type it handles and keeps all of that type's schema logic together.
 */
public final class SchemaLanManager {

    /**
     * Holder for SsdpData, which has two string fields: ipAddr at tag 1 and name at tag 2.
     * HostsData, NetbiosData and MdnsData below use the same types and tags, so bytes written by
     * one of their WRITE schemas read back field for field through another's MERGE.
     */
    public static final class SsdpData {

        /**
         * Shared schema instance for serializing a finished SsdpData. MessageSchema has no fields,
         * so one static instance, created when the holder class initializes, can be passed to
         * every write and to writeObject calls at the same time.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared schema for reading. It fills a LanManager.SsdpData.Builder, so callers get back a
         * builder rather than a finished message.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();


        /**
         * Reads SsdpData from an Input. The type parameter is the builder rather than the message
         * because mergeFrom has to call setters on it.
         */
        public static class BuilderSchema implements Schema<LanManager.SsdpData.Builder>
        {

            public boolean isInitialized(LanManager.SsdpData.Builder message)
            {
                // Adds no checks of its own. The schema reports whatever the builder says about
                // its own state.
                return message.isInitialized();
            }

            public LanManager.SsdpData.Builder newMessage()
            {
                // Each call yields a new, empty builder. A mergeFrom on it therefore starts with
                // no fields set, and nothing carries over between reads.
                return LanManager.SsdpData.newBuilder();
            }

            public Class<LanManager.SsdpData.Builder> typeClass()
            {
                // Reports the Builder class, not the message class, because this schema's type
                // parameter is the builder.
                return LanManager.SsdpData.Builder.class;
            }

            public String messageFullName()
            {
                // Uses the Java binary name of the message class, so the nested type appears after
                // a dollar sign following LanManager. messageName below gives only the simple
                // name, SsdpData. Both names describe the message type even though this schema
                // handles the builder.
                return LanManager.SsdpData.class.getName();
            }

            public String messageName()
            {
                return LanManager.SsdpData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.SsdpData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.SsdpData.Builder message) throws IOException
            {
                // Reads the first field number, then reads the next one after each handled field.
                // The loop has no condition of its own and ends normally only through the labelled
                // break. Fields may arrive in any order: an input holding tag 2 then tag 1 sets
                // name first and ipAddr second, with the same final result.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        // Number 0 is never a real field number, and the input returns it at the
                        // end of the message. The labelled break is needed because a plain break
                        // would only leave the switch and keep the loop reading.
                        case 0:
                            break loop;
                        case 1:
                            // This is a setter, so if tag 1 appears twice the later string wins
                            // and the first is discarded.
                            message.setIpAddr(input.readString());
                            break;
                        case 2:
                            message.setName(input.readString());
                            break;
                        default:
                            // Any other number, for example 3, is handed to the input's
                            // unknown-field handling together with this schema. The loop then goes
                            // on with the next field number instead of stopping.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                // SsdpData here resolves to the enclosing holder, not to LanManager.SsdpData. As a
                // result, the builder and message schemas share one lookup table.
                return SsdpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SsdpData.getFieldNumber(name);
            }
        }

        /**
         * Writes a finished SsdpData to an Output. Fields whose has-check is false are left out
         * entirely rather than written with a default.
         */
        public static class MessageSchema implements Schema<LanManager.SsdpData>
        {

            public boolean isInitialized(LanManager.SsdpData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.SsdpData> typeClass()
            {
                // The message class, unlike the builder class reported by BuilderSchema. The two
                // schemas of one holder therefore report different types for the same message
                // name.
                return LanManager.SsdpData.class;
            }

            public String messageFullName()
            {
                return LanManager.SsdpData.class.getName();
            }

            public String messageName()
            {
                return LanManager.SsdpData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.SsdpData message) throws IOException
            {
                // Only present fields are emitted, in ascending tag order. A message with just
                // name set produces a single tag-2 entry; one with nothing set produces no field
                // entries at all. The false argument marks the field as single-valued.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                if(message.hasName())
                    output.writeString(2, message.getName(), false);
            }

            public void mergeFrom(Input input, LanManager.SsdpData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return SsdpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return SsdpData.getFieldNumber(name);
            }

            public LanManager.SsdpData newMessage()
            {
                return null;
            }
        }

        /**
         * Maps a field number to its name with a switch that duplicates fieldMap in reverse.
         * Adding or renumbering a field means editing both tables, plus writeTo and mergeFrom.
         * Example: getFieldName(2) returns the string name.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                case 2:
                    return "name";
                default:
                    // Unknown numbers, including 0 and negatives, give null rather than an
                    // exception, so callers must check the result.
                    return null;
                }
            }

            /**
             * Reverse lookup through fieldMap. For example, getFieldNumber of ipAddr gives 1.
             */
            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                // A name not in the map yields 0. So does null, because the map holds no null key.
                // That 0 is the same value the input uses for end of message, so 0 never stands
                // for a real field here.
                return number == null ? 0 : number.intValue();
            }

            /**
             * Name-to-number table filled once by the static block below and afterwards only read,
             * through getFieldNumber. It is private, so nothing outside the holder can change it.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            /**
             * Static initializers run in source order when the holder class initializes, so WRITE
             * and MERGE exist before this block fills the map. Neither schema reads the map while
             * being constructed, so that order has no effect on them.
             */
            static
            {
                fieldMap.put("ipAddr", 1);
                fieldMap.put("name", 2);
            }
        }

    /**
     * Holder for DhcpData. It has four single string fields (macAddr 1, name 2, ipAddr 3,
     * vendorClassId 4) and one repeated unsigned 32-bit field, options, at tag 5. Unlike SsdpData,
     * ipAddr sits at tag 3 here, not 1.
     */
    public static final class DhcpData {

        /**
         * Serializes DhcpData. Like every WRITE in this class, it carries no state and is shared.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.DhcpData.Builder>
        {

            public boolean isInitialized(LanManager.DhcpData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.DhcpData.Builder newMessage()
            {
                // A fresh builder whose options list starts empty, so reading appends only the
                // values the input actually carries.
                return LanManager.DhcpData.newBuilder();
            }

            public Class<LanManager.DhcpData.Builder> typeClass()
            {
                return LanManager.DhcpData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.DhcpData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DhcpData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DhcpData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.DhcpData.Builder message) throws IOException
            {
                // Same loop shape as every MERGE here: read a number, dispatch on it, read the
                // next, stop on 0. Single fields are overwritten when repeated, while options
                // accumulates.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setMacAddr(input.readString());
                            break;
                        case 2:
                            message.setName(input.readString());
                            break;
                        case 3:
                            message.setIpAddr(input.readString());
                            break;
                        case 4:
                            message.setVendorClassId(input.readString());
                            break;
                        case 5:
                            // Each tag-5 occurrence appends one value. An input with tag 5
                            // carrying 1, then 3, then 6 leaves options as [1, 3, 6] in that
                            // order. Unsigned values above Integer.MAX_VALUE arrive as negative
                            // Java ints because the value is held in a signed int.
                            message.addOptions(input.readUInt32());
                            break;
                        default:
                            // Tags 6 and above, and any other number without a case, are passed to
                            // unknown-field handling, and reading continues.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return DhcpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DhcpData.getFieldNumber(name);
            }
        }

        /**
         * Writes DhcpData. The four strings are emitted only when set, and options once per
         * element.
         */
        public static class MessageSchema implements Schema<LanManager.DhcpData>
        {

            public boolean isInitialized(LanManager.DhcpData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.DhcpData> typeClass()
            {
                return LanManager.DhcpData.class;
            }

            public String messageFullName()
            {
                return LanManager.DhcpData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DhcpData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DhcpData message) throws IOException
            {
                // macAddr goes out first under tag 1. The has-check keeps an unset address out of
                // the output altogether.
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                if(message.hasName())
                    output.writeString(2, message.getName(), false);

                if(message.hasIpAddr())
                    output.writeString(3, message.getIpAddr(), false);

                if(message.hasVendorClassId())
                    output.writeString(4, message.getVendorClassId(), false);

                // Writes one separate tag-5 entry per element, in list order, each flagged as
                // repeated; an empty list writes nothing. For options [1, 3, 6], three tag-5
                // values are written, and mergeFrom re-appends them in the same order.
                for(java.lang.Integer options : message.getOptionsList())
                {
                    output.writeUInt32(5, options, true);
                }
            }

            public void mergeFrom(Input input, LanManager.DhcpData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DhcpData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DhcpData.getFieldNumber(name);
            }

            public LanManager.DhcpData newMessage()
            {
                return null;
            }
        }

        /**
         * Number-to-name lookup for the five DhcpData fields. Numbers outside 1 to 5 give null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                case 2:
                    return "name";
                case 3:
                    return "ipAddr";
                case 4:
                    return "vendorClassId";
                case 5:
                    return "options";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                // Returns 0 for any name not among the five. Keys must match exactly, so ipaddr in
                // lower case also gives 0.
                return number == null ? 0 : number.intValue();
            }

            /**
             * Shared by both DhcpData schemas. The same name maps to different numbers in
             * different holders: ipAddr is 3 here but 1 in SsdpData, so lookups must go through
             * the matching holder.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
                fieldMap.put("name", 2);
                fieldMap.put("ipAddr", 3);
                fieldMap.put("vendorClassId", 4);
                fieldMap.put("options", 5);
            }
        }

    /**
     * Holder for InvalidLayer3ConfigurationData. It has eight fields numbered 1 to 8, mixing
     * strings, booleans and unsigned 32-bit counters, plus a signed 64-bit timestamp at tag 100.
     * Tags 9 to 99 have no field, so a number in that range is treated as unknown on read.
     */
    public static final class InvalidLayer3ConfigurationData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.InvalidLayer3ConfigurationData.Builder>
        {

            public boolean isInitialized(LanManager.InvalidLayer3ConfigurationData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.InvalidLayer3ConfigurationData.Builder newMessage()
            {
                // A new builder per call, with none of the nine fields set, so every has-check on
                // a freshly read message reflects only what the input contained.
                return LanManager.InvalidLayer3ConfigurationData.newBuilder();
            }

            public Class<LanManager.InvalidLayer3ConfigurationData.Builder> typeClass()
            {
                return LanManager.InvalidLayer3ConfigurationData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getName();
            }

            public String messageName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.InvalidLayer3ConfigurationData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.InvalidLayer3ConfigurationData.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setMacAddr(input.readString());
                            break;
                        case 2:
                            message.setIpAddr(input.readString());
                            break;
                        case 3:
                            // Booleans use readBool and the counters use readUInt32. Each read
                            // must match the method the writer used for that tag, and writeTo
                            // keeps them in step: writeBool for 3 and 8, writeUInt32 for 6 and 7.
                            message.setFixed(input.readBool());
                            break;
                        case 4:
                            message.setLanAddr(input.readString());
                            break;
                        case 5:
                            message.setLanNetmask(input.readString());
                            break;
                        case 6:
                            message.setElapsedTime(input.readUInt32());
                            break;
                        case 7:
                            message.setFirstDetected(input.readUInt32());
                            break;
                        case 8:
                            message.setNotified(input.readBool());
                            break;
                        case 100:
                            // Tag 100 is read as a signed 64-bit value, the only long in this
                            // holder. This matches writeInt64 for the same tag in writeTo.
                            message.setTimestamp(input.readInt64());
                            break;
                        default:
                            // Numbers 9 through 99, and any above 100, reach this branch.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return InvalidLayer3ConfigurationData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return InvalidLayer3ConfigurationData.getFieldNumber(name);
            }
        }

        /**
         * Writes the present InvalidLayer3ConfigurationData fields in ascending tag order, so the
         * timestamp, if set, comes out last.
         */
        public static class MessageSchema implements Schema<LanManager.InvalidLayer3ConfigurationData>
        {

            public boolean isInitialized(LanManager.InvalidLayer3ConfigurationData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.InvalidLayer3ConfigurationData> typeClass()
            {
                return LanManager.InvalidLayer3ConfigurationData.class;
            }

            public String messageFullName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getName();
            }

            public String messageName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.InvalidLayer3ConfigurationData message) throws IOException
            {
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                if(message.hasIpAddr())
                    output.writeString(2, message.getIpAddr(), false);

                // A boolean goes out only when hasFixed is true. What reaches the reader therefore
                // depends on the has-check and not on whether the value is false.
                if(message.hasFixed())
                    output.writeBool(3, message.getFixed(), false);

                if(message.hasLanAddr())
                    output.writeString(4, message.getLanAddr(), false);

                if(message.hasLanNetmask())
                    output.writeString(5, message.getLanNetmask(), false);

                // elapsedTime and firstDetected are unsigned 32-bit on the wire. A Java int of -1
                // here is written as the unsigned value 4294967295.
                if(message.hasElapsedTime())
                    output.writeUInt32(6, message.getElapsedTime(), false);

                if(message.hasFirstDetected())
                    output.writeUInt32(7, message.getFirstDetected(), false);

                if(message.hasNotified())
                    output.writeBool(8, message.getNotified(), false);

                // The 64-bit timestamp uses tag 100 rather than 9. In the protobuf wire format its
                // key therefore takes two bytes: 100 shifted left by three is 800, above the
                // one-byte limit of 127.
                if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

            public void mergeFrom(Input input, LanManager.InvalidLayer3ConfigurationData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return InvalidLayer3ConfigurationData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return InvalidLayer3ConfigurationData.getFieldNumber(name);
            }

            public LanManager.InvalidLayer3ConfigurationData newMessage()
            {
                return null;
            }
        }

        /**
         * The reverse lookup includes 100 for timestamp. Any number from 9 to 99 returns null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                case 2:
                    return "ipAddr";
                case 3:
                    return "fixed";
                case 4:
                    return "lanAddr";
                case 5:
                    return "lanNetmask";
                case 6:
                    return "elapsedTime";
                case 7:
                    return "firstDetected";
                case 8:
                    return "notified";
                case 100:
                    return "timestamp";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Holds nine entries, the last mapping timestamp to 100. getFieldNumber of timestamp
             * therefore returns 100, not 9.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
                fieldMap.put("ipAddr", 2);
                fieldMap.put("fixed", 3);
                fieldMap.put("lanAddr", 4);
                fieldMap.put("lanNetmask", 5);
                fieldMap.put("elapsedTime", 6);
                fieldMap.put("firstDetected", 7);
                fieldMap.put("notified", 8);
                fieldMap.put("timestamp", 100);
            }
        }

    /**
     * Holder for HostsData, with the same two string fields and tags as SsdpData: ipAddr at 1 and
     * name at 2. Only the message and builder types differ.
     */
    public static final class HostsData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.HostsData.Builder>
        {

            public boolean isInitialized(LanManager.HostsData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.HostsData.Builder newMessage()
            {
                // A fresh HostsData builder per call, empty of both fields.
                return LanManager.HostsData.newBuilder();
            }

            public Class<LanManager.HostsData.Builder> typeClass()
            {
                return LanManager.HostsData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.HostsData.class.getName();
            }

            public String messageName()
            {
                return LanManager.HostsData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.HostsData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.HostsData.Builder message) throws IOException
            {
                // Reads tags 1 and 2 into the builder. A repeated tag overwrites, an unknown one
                // is passed on, and 0 ends the read.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        case 2:
                            message.setName(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                // Delegates to the HostsData holder's own switch and map. They hold the same two
                // entries as SsdpData's but are separate objects.
                return HostsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return HostsData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.HostsData>
        {

            public boolean isInitialized(LanManager.HostsData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.HostsData> typeClass()
            {
                return LanManager.HostsData.class;
            }

            public String messageFullName()
            {
                return LanManager.HostsData.class.getName();
            }

            public String messageName()
            {
                return LanManager.HostsData.class.getSimpleName();
            }

            /**
             * Writes ipAddr then name when present. An instance with neither produces no field
             * entries.
             */
            public void writeTo(Output output, LanManager.HostsData message) throws IOException
            {
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                if(message.hasName())
                    output.writeString(2, message.getName(), false);
            }

            public void mergeFrom(Input input, LanManager.HostsData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return HostsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return HostsData.getFieldNumber(name);
            }

            public LanManager.HostsData newMessage()
            {
                return null;
            }
        }

        /**
         * Tags 1 and 2 have names; any other number returns null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                case 2:
                    return "name";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Two entries, ipAddr to 1 and name to 2, filled by the static block and only read
             * afterwards.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
                fieldMap.put("name", 2);
            }
        }

    /**
     * Holder for NetbiosData. As in SsdpData, ipAddr is a string at tag 1 and name a string at tag
     * 2, and both are read and written the same way.
     */
    public static final class NetbiosData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.NetbiosData.Builder>
        {

            public boolean isInitialized(LanManager.NetbiosData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.NetbiosData.Builder newMessage()
            {
                return LanManager.NetbiosData.newBuilder();
            }

            public Class<LanManager.NetbiosData.Builder> typeClass()
            {
                return LanManager.NetbiosData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.NetbiosData.class.getName();
            }

            public String messageName()
            {
                return LanManager.NetbiosData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.NetbiosData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.NetbiosData.Builder message) throws IOException
            {
                // Unlike the list fields of Device, both fields here are single values, so if a
                // tag appears twice the last occurrence is what the builder keeps.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        case 2:
                            message.setName(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                // Uses NetbiosData's own lookup tables, shared with the message schema below.
                return NetbiosData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return NetbiosData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.NetbiosData>
        {

            public boolean isInitialized(LanManager.NetbiosData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.NetbiosData> typeClass()
            {
                return LanManager.NetbiosData.class;
            }

            public String messageFullName()
            {
                return LanManager.NetbiosData.class.getName();
            }

            public String messageName()
            {
                return LanManager.NetbiosData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.NetbiosData message) throws IOException
            {
                // Emits ipAddr then name, each only when its has-check passes, flagged as
                // single-valued.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                if(message.hasName())
                    output.writeString(2, message.getName(), false);
            }

            public void mergeFrom(Input input, LanManager.NetbiosData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return NetbiosData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return NetbiosData.getFieldNumber(name);
            }

            public LanManager.NetbiosData newMessage()
            {
                return null;
            }
        }

        /**
         * Returns ipAddr for 1, name for 2, and null otherwise.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                case 2:
                    return "name";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Filled once at class initialization with the two NetbiosData names.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
                fieldMap.put("name", 2);
            }
        }

    /**
     * Holder for MdnsData, again a pair of strings: ipAddr at tag 1 and name at tag 2.
     */
    public static final class MdnsData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.MdnsData.Builder>
        {

            public boolean isInitialized(LanManager.MdnsData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.MdnsData.Builder newMessage()
            {
                return LanManager.MdnsData.newBuilder();
            }

            public Class<LanManager.MdnsData.Builder> typeClass()
            {
                return LanManager.MdnsData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.MdnsData.class.getName();
            }

            public String messageName()
            {
                return LanManager.MdnsData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.MdnsData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.MdnsData.Builder message) throws IOException
            {
                // Reads tag-1 and tag-2 strings until the input reports 0. An input holding only
                // tag 2 leaves ipAddr unset in the builder.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        case 2:
                            message.setName(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return MdnsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return MdnsData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.MdnsData>
        {

            public boolean isInitialized(LanManager.MdnsData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.MdnsData> typeClass()
            {
                return LanManager.MdnsData.class;
            }

            public String messageFullName()
            {
                return LanManager.MdnsData.class.getName();
            }

            public String messageName()
            {
                return LanManager.MdnsData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.MdnsData message) throws IOException
            {
                // Present fields are written in tag order. A message with only ipAddr set produces
                // one tag-1 entry.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                if(message.hasName())
                    output.writeString(2, message.getName(), false);
            }

            public void mergeFrom(Input input, LanManager.MdnsData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return MdnsData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return MdnsData.getFieldNumber(name);
            }

            public LanManager.MdnsData newMessage()
            {
                return null;
            }
        }

        /**
         * Number-to-name switch for MdnsData's two fields; unknown numbers give null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                case 2:
                    return "name";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * MdnsData's two names and numbers, filled by the static block that follows.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
                fieldMap.put("name", 2);
            }
        }

    /**
     * Holder for CollectHostsRequest, a one-field message with ipAddr as a string at tag 1.
     * CollectDhcpRequest, CollectNetbiosRequest and CollectMdnsRequest below have the identical
     * layout.
     */
    public static final class CollectHostsRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.CollectHostsRequest.Builder>
        {

            public boolean isInitialized(LanManager.CollectHostsRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.CollectHostsRequest.Builder newMessage()
            {
                return LanManager.CollectHostsRequest.newBuilder();
            }

            public Class<LanManager.CollectHostsRequest.Builder> typeClass()
            {
                return LanManager.CollectHostsRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectHostsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectHostsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectHostsRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.CollectHostsRequest.Builder message) throws IOException
            {
                // Only tag 1 is known. An input containing just tags 2 and 3 passes both to
                // unknown-field handling and leaves the builder empty.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return CollectHostsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectHostsRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.CollectHostsRequest>
        {

            public boolean isInitialized(LanManager.CollectHostsRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.CollectHostsRequest> typeClass()
            {
                return LanManager.CollectHostsRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectHostsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectHostsRequest.class.getSimpleName();
            }

            /**
             * With ipAddr unset nothing is written, so the request has no field entries and
             * decodes to a builder without an address.
             */
            public void writeTo(Output output, LanManager.CollectHostsRequest message) throws IOException
            {
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.CollectHostsRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CollectHostsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectHostsRequest.getFieldNumber(name);
            }

            public LanManager.CollectHostsRequest newMessage()
            {
                return null;
            }
        }

        /**
         * Only 1 has a name here; every other number gives null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * A single entry, ipAddr to 1.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
            }
        }

    /**
     * Holder for Device, the largest message. It has 37 fields numbered 1 to 38, with 23 unused.
     * They mix strings, unsigned and zigzag-signed 32-bit numbers, booleans, an enum, six repeated
     * string lists, one repeated unsigned list and a repeated nested IptvStream message.
     * GetDevicesResponse, DeviceUpdatedData and DevicesData embed it through WRITE and MERGE.
     */
    public static final class Device {

        /**
         * Also passed to writeObject by the holders that embed Device, so its writeTo runs once
         * per nested device.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Handed to mergeObject by the embedding holders, so every nested device read goes through
         * this one instance.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.Device.Builder>
        {

            public boolean isInitialized(LanManager.Device.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.Device.Builder newMessage()
            {
                // A fresh builder with all six name lists, dhcpOptions and iptvStreams empty, so
                // reading only appends what the input carries.
                return LanManager.Device.newBuilder();
            }

            public Class<LanManager.Device.Builder> typeClass()
            {
                return LanManager.Device.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.Device.class.getName();
            }

            public String messageName()
            {
                return LanManager.Device.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.Device.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.Device.Builder message) throws IOException
            {
                // Each occurrence of a list tag appends, while each scalar tag overwrites.
                // Duplicates therefore behave differently by field kind: two tag-4 entries give
                // two dhcpNames, but two tag-3 entries leave only the second ipAddr.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setMacAddr(input.readString());
                            break;
                        case 2:
                            // lastPresence and the other last... fields are plain unsigned 32-bit
                            // values. The schema attaches no unit to them.
                            message.setLastPresence(input.readUInt32());
                            break;
                        case 3:
                            message.setIpAddr(input.readString());
                            break;
                        case 4:
                            // dhcpNames, mDnsNames, ssdpNames, netbiosNames, hostsNames and
                            // dnsNames arrive as separate repeated tags 4, 5, 6, 7, 18 and 22.
                            // Each entry adds one string, and none are de-duplicated here, so the
                            // same name sent twice appears twice.
                            message.addDhcpNames(input.readString());
                            break;
                        case 5:
                            message.addMDnsNames(input.readString());
                            break;
                        case 6:
                            message.addSsdpNames(input.readString());
                            break;
                        case 7:
                            message.addNetbiosNames(input.readString());
                            break;
                        case 8:
                            message.setLastDhcp(input.readUInt32());
                            break;
                        case 9:
                            message.setLastMDns(input.readUInt32());
                            break;
                        case 10:
                            message.setLastSsdp(input.readUInt32());
                            break;
                        case 11:
                            message.setLastNetbios(input.readUInt32());
                            break;
                        case 12:
                            message.setMainName(input.readString());
                            break;
                        case 13:
                            // The enum travels as its number: readEnum gives the int and
                            // Link.valueOf maps it back, mirroring writeTo, which sends
                            // getLink().getNumber(). Renumbering a Link constant therefore changes
                            // what earlier encoded data decodes to.
                            message.setLink(LanManager.Link.valueOf(input.readEnum()));
                            break;
                        case 14:
                            message.setTputKbps(input.readUInt32());
                            break;
                        case 15:
                            message.setRttMs(input.readUInt32());
                            break;
                        case 16:
                            // rssi, noise (tag 21) and lastRssi (tag 35) use the zigzag sint32
                            // encoding, which keeps small negative numbers short. For example, -50
                            // is encoded as 99 and fits in one byte, whereas a plain int32 varint
                            // of -50 takes ten bytes. Reader and writer must both use the SInt32
                            // variants for these tags.
                            message.setRssi(input.readSInt32());
                            break;
                        case 17:
                            message.setLastProbing(input.readUInt32());
                            break;
                        case 18:
                            message.addHostsNames(input.readString());
                            break;
                        case 19:
                            message.setLastHosts(input.readUInt32());
                            break;
                        case 20:
                            message.setSleeping(input.readBool());
                            break;
                        case 21:
                            message.setNoise(input.readSInt32());
                            break;
                        case 22:
                            message.addDnsNames(input.readString());
                            break;
                        // The numbering jumps from 22 to 24. Tag 23 has no case, so it goes to
                        // unknown-field handling like any other number without a case.
                        case 24:
                            message.setIptvStreaming(input.readBool());
                            break;
                        case 25:
                            // Each tag-25 entry is a nested message. mergeObject reads it into a
                            // new IptvStream builder using IptvStream.MERGE and returns that
                            // builder, which is then appended. Three tag-25 entries therefore give
                            // three streams in arrival order.
                            message.addIptvStreams(input.mergeObject(LanManager.IptvStream.newBuilder(), IptvStream.MERGE));
                            break;
                        case 26:
                            // The ...Req fields at 26 to 30 sit beside lastDhcp, lastMDns,
                            // lastSsdp, lastNetbios and lastHosts at 8 to 11 and 19, but they are
                            // separate fields. Reading one never changes the other.
                            message.setLastDhcpReq(input.readUInt32());
                            break;
                        case 27:
                            message.setLastMDnsReq(input.readUInt32());
                            break;
                        case 28:
                            message.setLastSsdpReq(input.readUInt32());
                            break;
                        case 29:
                            message.setLastNetbiosReq(input.readUInt32());
                            break;
                        case 30:
                            message.setLastHostsReq(input.readUInt32());
                            break;
                        case 31:
                            // isExtender and parent are independent fields. Reading one does not
                            // set or check the other.
                            message.setIsExtender(input.readBool());
                            break;
                        case 32:
                            message.setParent(input.readString());
                            break;
                        case 33:
                            message.setLastTxRateKbps(input.readUInt32());
                            break;
                        case 34:
                            message.setLastRxRateKbps(input.readUInt32());
                            break;
                        case 35:
                            message.setLastRssi(input.readSInt32());
                            break;
                        case 36:
                            message.setDhcpVendorClassId(input.readString());
                            break;
                        case 37:
                            // dhcpOptions works like DhcpData's options: each tag-37 entry appends
                            // one unsigned value.
                            message.addDhcpOptions(input.readUInt32());
                            break;
                        case 38:
                            message.setAgentId(input.readString());
                            break;
                        default:
                            // Tag 23 and any number above 38 end up here.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                // Delegates to the Device holder, whose switch and map cover all 37 names.
                return Device.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return Device.getFieldNumber(name);
            }
        }

        /**
         * Writes a Device in ascending tag order, emitting single fields only when present and
         * lists element by element.
         */
        public static class MessageSchema implements Schema<LanManager.Device>
        {

            public boolean isInitialized(LanManager.Device message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.Device> typeClass()
            {
                return LanManager.Device.class;
            }

            public String messageFullName()
            {
                return LanManager.Device.class.getName();
            }

            public String messageName()
            {
                return LanManager.Device.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.Device message) throws IOException
            {
                // A device with only macAddr and ipAddr set writes two entries, tags 1 and 3, and
                // nothing else.
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                if(message.hasLastPresence())
                    output.writeUInt32(2, message.getLastPresence(), false);

                if(message.hasIpAddr())
                    output.writeString(3, message.getIpAddr(), false);

                // The four name lists are written one entry per element with the repeated flag
                // set, each list in its own order. Empty lists contribute nothing, so a reader
                // sees no difference between an empty list and one that was never filled.
                for(java.lang.String dhcpNames : message.getDhcpNamesList())
                {
                    output.writeString(4, dhcpNames, true);
                }

                for(java.lang.String mDnsNames : message.getMDnsNamesList())
                {
                    output.writeString(5, mDnsNames, true);
                }

                for(java.lang.String ssdpNames : message.getSsdpNamesList())
                {
                    output.writeString(6, ssdpNames, true);
                }

                for(java.lang.String netbiosNames : message.getNetbiosNamesList())
                {
                    output.writeString(7, netbiosNames, true);
                }

                if(message.hasLastDhcp())
                    output.writeUInt32(8, message.getLastDhcp(), false);

                if(message.hasLastMDns())
                    output.writeUInt32(9, message.getLastMDns(), false);

                if(message.hasLastSsdp())
                    output.writeUInt32(10, message.getLastSsdp(), false);

                if(message.hasLastNetbios())
                    output.writeUInt32(11, message.getLastNetbios(), false);

                if(message.hasMainName())
                    output.writeString(12, message.getMainName(), false);

                // Written as the enum's number, which mergeFrom turns back into a Link with
                // Link.valueOf.
                if(message.hasLink())
                    output.writeEnum(13, message.getLink().getNumber(), false);

                if(message.hasTputKbps())
                    output.writeUInt32(14, message.getTputKbps(), false);

                if(message.hasRttMs())
                    output.writeUInt32(15, message.getRttMs(), false);

                // writeSInt32 pairs with readSInt32 on tag 16. Under zigzag, -1 is encoded as 1
                // and 1 as 2.
                if(message.hasRssi())
                    output.writeSInt32(16, message.getRssi(), false);

                if(message.hasLastProbing())
                    output.writeUInt32(17, message.getLastProbing(), false);

                // Writing hostsNames at this point keeps the output in tag order 17, 18, 19.
                for(java.lang.String hostsNames : message.getHostsNamesList())
                {
                    output.writeString(18, hostsNames, true);
                }

                if(message.hasLastHosts())
                    output.writeUInt32(19, message.getLastHosts(), false);

                if(message.hasSleeping())
                    output.writeBool(20, message.getSleeping(), false);

                if(message.hasNoise())
                    output.writeSInt32(21, message.getNoise(), false);

                for(java.lang.String dnsNames : message.getDnsNamesList())
                {
                    output.writeString(22, dnsNames, true);
                }

                if(message.hasIptvStreaming())
                    output.writeBool(24, message.getIptvStreaming(), false);

                // Each stream is written as a nested message through IptvStream.WRITE, flagged
                // repeated, giving one tag-25 entry per list element.
                for(LanManager.IptvStream iptvStreams : message.getIptvStreamsList())
                {
                    output.writeObject(25, iptvStreams, IptvStream.WRITE, true);
                }

                // The five ...Req values follow the streams, keeping tags 26 to 30 in ascending
                // order.
                if(message.hasLastDhcpReq())
                    output.writeUInt32(26, message.getLastDhcpReq(), false);

                if(message.hasLastMDnsReq())
                    output.writeUInt32(27, message.getLastMDnsReq(), false);

                if(message.hasLastSsdpReq())
                    output.writeUInt32(28, message.getLastSsdpReq(), false);

                if(message.hasLastNetbiosReq())
                    output.writeUInt32(29, message.getLastNetbiosReq(), false);

                if(message.hasLastHostsReq())
                    output.writeUInt32(30, message.getLastHostsReq(), false);

                if(message.hasIsExtender())
                    output.writeBool(31, message.getIsExtender(), false);

                if(message.hasParent())
                    output.writeString(32, message.getParent(), false);

                if(message.hasLastTxRateKbps())
                    output.writeUInt32(33, message.getLastTxRateKbps(), false);

                if(message.hasLastRxRateKbps())
                    output.writeUInt32(34, message.getLastRxRateKbps(), false);

                if(message.hasLastRssi())
                    output.writeSInt32(35, message.getLastRssi(), false);

                if(message.hasDhcpVendorClassId())
                    output.writeString(36, message.getDhcpVendorClassId(), false);

                // Boxed Integers from dhcpOptions are unboxed for writeUInt32 and written as one
                // tag-37 entry each.
                for(java.lang.Integer dhcpOptions : message.getDhcpOptionsList())
                {
                    output.writeUInt32(37, dhcpOptions, true);
                }

                // agentId at tag 38 is the last field written.
                if(message.hasAgentId())
                    output.writeString(38, message.getAgentId(), false);
            }

            public void mergeFrom(Input input, LanManager.Device message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return Device.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return Device.getFieldNumber(name);
            }

            public LanManager.Device newMessage()
            {
                return null;
            }
        }

        /**
         * Number-to-name switch for all 37 Device fields. 23 and numbers beyond 38 give null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                case 2:
                    return "lastPresence";
                case 3:
                    return "ipAddr";
                case 4:
                    return "dhcpNames";
                case 5:
                    return "mDnsNames";
                case 6:
                    return "ssdpNames";
                case 7:
                    return "netbiosNames";
                case 8:
                    return "lastDhcp";
                case 9:
                    return "lastMDns";
                case 10:
                    return "lastSsdp";
                case 11:
                    return "lastNetbios";
                case 12:
                    return "mainName";
                case 13:
                    return "link";
                case 14:
                    return "tputKbps";
                case 15:
                    return "rttMs";
                case 16:
                    return "rssi";
                case 17:
                    return "lastProbing";
                case 18:
                    return "hostsNames";
                case 19:
                    return "lastHosts";
                case 20:
                    return "sleeping";
                case 21:
                    return "noise";
                case 22:
                    return "dnsNames";
                // Case 24 follows 22 directly, so 23 reaches the default and yields null.
                case 24:
                    return "iptvStreaming";
                case 25:
                    return "iptvStreams";
                case 26:
                    return "lastDhcpReq";
                case 27:
                    return "lastMDnsReq";
                case 28:
                    return "lastSsdpReq";
                case 29:
                    return "lastNetbiosReq";
                case 30:
                    return "lastHostsReq";
                case 31:
                    return "isExtender";
                case 32:
                    return "parent";
                case 33:
                    return "lastTxRateKbps";
                case 34:
                    return "lastRxRateKbps";
                case 35:
                    return "lastRssi";
                case 36:
                    return "dhcpVendorClassId";
                case 37:
                    return "dhcpOptions";
                case 38:
                    return "agentId";
                default:
                    return null;
                }
            }

            /**
             * For example, getFieldNumber of isExtender gives 31. Keys are the exact field names,
             * prefix included.
             */
            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Holds 37 entries built by the static block below. Its content must stay the mirror
             * image of getFieldName's switch.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
                fieldMap.put("lastPresence", 2);
                fieldMap.put("ipAddr", 3);
                fieldMap.put("dhcpNames", 4);
                fieldMap.put("mDnsNames", 5);
                fieldMap.put("ssdpNames", 6);
                fieldMap.put("netbiosNames", 7);
                fieldMap.put("lastDhcp", 8);
                fieldMap.put("lastMDns", 9);
                fieldMap.put("lastSsdp", 10);
                fieldMap.put("lastNetbios", 11);
                fieldMap.put("mainName", 12);
                fieldMap.put("link", 13);
                fieldMap.put("tputKbps", 14);
                fieldMap.put("rttMs", 15);
                fieldMap.put("rssi", 16);
                fieldMap.put("lastProbing", 17);
                fieldMap.put("hostsNames", 18);
                fieldMap.put("lastHosts", 19);
                fieldMap.put("sleeping", 20);
                fieldMap.put("noise", 21);
                fieldMap.put("dnsNames", 22);
                // No entry maps to 23, matching the gap in getFieldName and mergeFrom.
                fieldMap.put("iptvStreaming", 24);
                fieldMap.put("iptvStreams", 25);
                fieldMap.put("lastDhcpReq", 26);
                fieldMap.put("lastMDnsReq", 27);
                fieldMap.put("lastSsdpReq", 28);
                fieldMap.put("lastNetbiosReq", 29);
                fieldMap.put("lastHostsReq", 30);
                fieldMap.put("isExtender", 31);
                fieldMap.put("parent", 32);
                fieldMap.put("lastTxRateKbps", 33);
                fieldMap.put("lastRxRateKbps", 34);
                fieldMap.put("lastRssi", 35);
                fieldMap.put("dhcpVendorClassId", 36);
                fieldMap.put("dhcpOptions", 37);
                fieldMap.put("agentId", 38);
            }
        }

    /**
     * Holder for IptvStream, which Device embeds as repeated tag 25. It has group as a string at
     * tag 1 and three unsigned 32-bit values, count, timeout and timestamp, at tags 2 to 4.
     */
    public static final class IptvStream {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.IptvStream.Builder>
        {

            public boolean isInitialized(LanManager.IptvStream.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.IptvStream.Builder newMessage()
            {
                // Device's MERGE does not call this method. It creates its own IptvStream builder
                // and passes it to mergeObject along with MERGE.
                return LanManager.IptvStream.newBuilder();
            }

            public Class<LanManager.IptvStream.Builder> typeClass()
            {
                return LanManager.IptvStream.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.IptvStream.class.getName();
            }

            public String messageName()
            {
                return LanManager.IptvStream.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.IptvStream.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.IptvStream.Builder message) throws IOException
            {
                // Runs once per nested stream when reached through Device. Number 0 marks the end
                // of the nested message rather than of the whole device.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setGroup(input.readString());
                            break;
                        case 2:
                            message.setCount(input.readUInt32());
                            break;
                        case 3:
                            message.setTimeout(input.readUInt32());
                            break;
                        case 4:
                            // This timestamp is an unsigned 32-bit value, unlike the signed 64-bit
                            // timestamp of InvalidLayer3ConfigurationData. The two are read and
                            // written with different methods and are not interchangeable.
                            message.setTimestamp(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return IptvStream.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return IptvStream.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.IptvStream>
        {

            public boolean isInitialized(LanManager.IptvStream message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.IptvStream> typeClass()
            {
                return LanManager.IptvStream.class;
            }

            public String messageFullName()
            {
                return LanManager.IptvStream.class.getName();
            }

            public String messageName()
            {
                return LanManager.IptvStream.class.getSimpleName();
            }

            /**
             * Called by Device's writeTo through writeObject for each stream. It writes the
             * present fields of one stream in tag order.
             */
            public void writeTo(Output output, LanManager.IptvStream message) throws IOException
            {
                if(message.hasGroup())
                    output.writeString(1, message.getGroup(), false);

                if(message.hasCount())
                    output.writeUInt32(2, message.getCount(), false);

                if(message.hasTimeout())
                    output.writeUInt32(3, message.getTimeout(), false);

                if(message.hasTimestamp())
                    output.writeUInt32(4, message.getTimestamp(), false);
            }

            public void mergeFrom(Input input, LanManager.IptvStream message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return IptvStream.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return IptvStream.getFieldNumber(name);
            }

            public LanManager.IptvStream newMessage()
            {
                return null;
            }
        }

        /**
         * Names for tags 1 to 4; any other number gives null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "group";
                case 2:
                    return "count";
                case 3:
                    return "timeout";
                case 4:
                    return "timestamp";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Four entries, group to 1 through timestamp to 4.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("group", 1);
                fieldMap.put("count", 2);
                fieldMap.put("timeout", 3);
                fieldMap.put("timestamp", 4);
            }
        }

    /**
     * Holder for AgentDetectedData, with ipAddr at tag 1 and agentId at tag 2, both strings. The
     * layout matches SsdpData except that tag 2 is named agentId rather than name, so the name
     * lookups differ while the encoded bytes look alike.
     */
    public static final class AgentDetectedData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.AgentDetectedData.Builder>
        {

            public boolean isInitialized(LanManager.AgentDetectedData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.AgentDetectedData.Builder newMessage()
            {
                return LanManager.AgentDetectedData.newBuilder();
            }

            public Class<LanManager.AgentDetectedData.Builder> typeClass()
            {
                return LanManager.AgentDetectedData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.AgentDetectedData.class.getName();
            }

            public String messageName()
            {
                return LanManager.AgentDetectedData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.AgentDetectedData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.AgentDetectedData.Builder message) throws IOException
            {
                // Tag 2 sets agentId here. The same tag-2 string read through SsdpData.MERGE would
                // set name instead.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        case 2:
                            message.setAgentId(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return AgentDetectedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return AgentDetectedData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.AgentDetectedData>
        {

            public boolean isInitialized(LanManager.AgentDetectedData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.AgentDetectedData> typeClass()
            {
                return LanManager.AgentDetectedData.class;
            }

            public String messageFullName()
            {
                return LanManager.AgentDetectedData.class.getName();
            }

            public String messageName()
            {
                return LanManager.AgentDetectedData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.AgentDetectedData message) throws IOException
            {
                // Writes ipAddr then agentId, each only when present.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                if(message.hasAgentId())
                    output.writeString(2, message.getAgentId(), false);
            }

            public void mergeFrom(Input input, LanManager.AgentDetectedData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return AgentDetectedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return AgentDetectedData.getFieldNumber(name);
            }

            public LanManager.AgentDetectedData newMessage()
            {
                return null;
            }
        }

        /**
         * Returns agentId for 2, which distinguishes this table from the SsdpData-shaped holders.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                case 2:
                    return "agentId";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                // ipAddr to 1 and agentId to 2.
                fieldMap.put("ipAddr", 1);
                fieldMap.put("agentId", 2);
            }
        }

    /**
     * Holder for CollectDhcpRequest: a single string, ipAddr, at tag 1, handled the same way as
     * CollectHostsRequest.
     */
    public static final class CollectDhcpRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.CollectDhcpRequest.Builder>
        {

            public boolean isInitialized(LanManager.CollectDhcpRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.CollectDhcpRequest.Builder newMessage()
            {
                return LanManager.CollectDhcpRequest.newBuilder();
            }

            public Class<LanManager.CollectDhcpRequest.Builder> typeClass()
            {
                return LanManager.CollectDhcpRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectDhcpRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectDhcpRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectDhcpRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.CollectDhcpRequest.Builder message) throws IOException
            {
                // Reads tag 1 into ipAddr; other numbers go to unknown-field handling until 0 ends
                // the read.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return CollectDhcpRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectDhcpRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.CollectDhcpRequest>
        {

            public boolean isInitialized(LanManager.CollectDhcpRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.CollectDhcpRequest> typeClass()
            {
                return LanManager.CollectDhcpRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectDhcpRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectDhcpRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectDhcpRequest message) throws IOException
            {
                // With no address set, nothing is written.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.CollectDhcpRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CollectDhcpRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectDhcpRequest.getFieldNumber(name);
            }

            public LanManager.CollectDhcpRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
            }
        }

    /**
     * Holder for CollectNetbiosRequest, again a lone ipAddr string at tag 1.
     */
    public static final class CollectNetbiosRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.CollectNetbiosRequest.Builder>
        {

            public boolean isInitialized(LanManager.CollectNetbiosRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.CollectNetbiosRequest.Builder newMessage()
            {
                return LanManager.CollectNetbiosRequest.newBuilder();
            }

            public Class<LanManager.CollectNetbiosRequest.Builder> typeClass()
            {
                return LanManager.CollectNetbiosRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectNetbiosRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectNetbiosRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectNetbiosRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.CollectNetbiosRequest.Builder message) throws IOException
            {
                // A repeated tag 1 overwrites, so only the last address in the input is kept.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return CollectNetbiosRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectNetbiosRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.CollectNetbiosRequest>
        {

            public boolean isInitialized(LanManager.CollectNetbiosRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.CollectNetbiosRequest> typeClass()
            {
                return LanManager.CollectNetbiosRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectNetbiosRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectNetbiosRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectNetbiosRequest message) throws IOException
            {
                // Writes the address under tag 1 when present; otherwise it writes nothing.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.CollectNetbiosRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CollectNetbiosRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectNetbiosRequest.getFieldNumber(name);
            }

            public LanManager.CollectNetbiosRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
            }
        }

    /**
     * Holder for CollectMdnsRequest, with the same single ipAddr field at tag 1 as the other
     * Collect...Request holders that use an address.
     */
    public static final class CollectMdnsRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.CollectMdnsRequest.Builder>
        {

            public boolean isInitialized(LanManager.CollectMdnsRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.CollectMdnsRequest.Builder newMessage()
            {
                return LanManager.CollectMdnsRequest.newBuilder();
            }

            public Class<LanManager.CollectMdnsRequest.Builder> typeClass()
            {
                return LanManager.CollectMdnsRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectMdnsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectMdnsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectMdnsRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.CollectMdnsRequest.Builder message) throws IOException
            {
                // Reads the one known tag and stops on 0.
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            message.setIpAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return CollectMdnsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectMdnsRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.CollectMdnsRequest>
        {

            public boolean isInitialized(LanManager.CollectMdnsRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.CollectMdnsRequest> typeClass()
            {
                return LanManager.CollectMdnsRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectMdnsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectMdnsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectMdnsRequest message) throws IOException
            {
                // One optional tag-1 string.
                if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.CollectMdnsRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CollectMdnsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectMdnsRequest.getFieldNumber(name);
            }

            public LanManager.CollectMdnsRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "ipAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("ipAddr", 1);
            }
        }

    /**
     * Holder for CollectDevicesRequest: one string, macAddr, at tag 1, where the four
     * address-based Collect...Request holders put ipAddr. The encoded forms look alike, so the
     * holder chosen to read the bytes decides which field the tag-1 string lands in.
     */
    public static final class CollectDevicesRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.CollectDevicesRequest.Builder>
        {

            public boolean isInitialized(LanManager.CollectDevicesRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.CollectDevicesRequest.Builder newMessage()
            {
                return LanManager.CollectDevicesRequest.newBuilder();
            }

            public Class<LanManager.CollectDevicesRequest.Builder> typeClass()
            {
                return LanManager.CollectDevicesRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectDevicesRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectDevicesRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectDevicesRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.CollectDevicesRequest.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // A tag-1 string becomes macAddr here, not ipAddr.
                            message.setMacAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return CollectDevicesRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectDevicesRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.CollectDevicesRequest>
        {

            public boolean isInitialized(LanManager.CollectDevicesRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.CollectDevicesRequest> typeClass()
            {
                return LanManager.CollectDevicesRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.CollectDevicesRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.CollectDevicesRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.CollectDevicesRequest message) throws IOException
            {
                // An unset macAddr writes nothing, leaving a request with no field entries.
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.CollectDevicesRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CollectDevicesRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CollectDevicesRequest.getFieldNumber(name);
            }

            public LanManager.CollectDevicesRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
            }
        }

    /**
     * Holder for GetDevicesResponse, a list of Device messages as repeated tag 1. All per-device
     * work is delegated to the Device holder's schemas.
     */
    public static final class GetDevicesResponse {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.GetDevicesResponse.Builder>
        {

            public boolean isInitialized(LanManager.GetDevicesResponse.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.GetDevicesResponse.Builder newMessage()
            {
                return LanManager.GetDevicesResponse.newBuilder();
            }

            public Class<LanManager.GetDevicesResponse.Builder> typeClass()
            {
                return LanManager.GetDevicesResponse.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDevicesResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDevicesResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDevicesResponse.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.GetDevicesResponse.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Each tag-1 entry is decoded as a whole Device into a new builder
                            // using Device.MERGE, then appended. An input with two tag-1 entries
                            // yields two devices in order; an input with none leaves the list
                            // empty.
                            message.addDevices(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return GetDevicesResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDevicesResponse.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.GetDevicesResponse>
        {

            public boolean isInitialized(LanManager.GetDevicesResponse message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.GetDevicesResponse> typeClass()
            {
                return LanManager.GetDevicesResponse.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDevicesResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDevicesResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDevicesResponse message) throws IOException
            {
                // Devices are written as one nested tag-1 entry each through Device.WRITE, with
                // the repeated flag set. An empty response writes nothing.
                for(LanManager.Device devices : message.getDevicesList())
                {
                    output.writeObject(1, devices, Device.WRITE, true);
                }
            }

            public void mergeFrom(Input input, LanManager.GetDevicesResponse message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetDevicesResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDevicesResponse.getFieldNumber(name);
            }

            public LanManager.GetDevicesResponse newMessage()
            {
                return null;
            }
        }

        /**
         * Only devices, at 1, has a name.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "devices";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * A single entry, devices to 1.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("devices", 1);
            }
        }

    /**
     * Holder for GetDevicesRequest: one string, macAddr, at tag 1, with the same layout as
     * CollectDevicesRequest.
     */
    public static final class GetDevicesRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.GetDevicesRequest.Builder>
        {

            public boolean isInitialized(LanManager.GetDevicesRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.GetDevicesRequest.Builder newMessage()
            {
                return LanManager.GetDevicesRequest.newBuilder();
            }

            public Class<LanManager.GetDevicesRequest.Builder> typeClass()
            {
                return LanManager.GetDevicesRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDevicesRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDevicesRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDevicesRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.GetDevicesRequest.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // The last tag-1 string read becomes macAddr.
                            message.setMacAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return GetDevicesRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDevicesRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.GetDevicesRequest>
        {

            public boolean isInitialized(LanManager.GetDevicesRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.GetDevicesRequest> typeClass()
            {
                return LanManager.GetDevicesRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDevicesRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDevicesRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDevicesRequest message) throws IOException
            {
                // An unset macAddr produces a request with no field entries.
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.GetDevicesRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetDevicesRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDevicesRequest.getFieldNumber(name);
            }

            public LanManager.GetDevicesRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
            }
        }

    /**
     * Holder for DeviceUpdatedData, which wraps a single Device at tag 1 rather than a list.
     */
    public static final class DeviceUpdatedData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.DeviceUpdatedData.Builder>
        {

            public boolean isInitialized(LanManager.DeviceUpdatedData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.DeviceUpdatedData.Builder newMessage()
            {
                return LanManager.DeviceUpdatedData.newBuilder();
            }

            public Class<LanManager.DeviceUpdatedData.Builder> typeClass()
            {
                return LanManager.DeviceUpdatedData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.DeviceUpdatedData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DeviceUpdatedData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DeviceUpdatedData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.DeviceUpdatedData.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Each tag-1 entry is read into a brand-new Device builder and passed
                            // to setDevice. If the tag appears twice, the second device replaces
                            // the first instead of being merged field by field into it.
                            message.setDevice(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return DeviceUpdatedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DeviceUpdatedData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.DeviceUpdatedData>
        {

            public boolean isInitialized(LanManager.DeviceUpdatedData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.DeviceUpdatedData> typeClass()
            {
                return LanManager.DeviceUpdatedData.class;
            }

            public String messageFullName()
            {
                return LanManager.DeviceUpdatedData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DeviceUpdatedData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DeviceUpdatedData message) throws IOException
            {
                // Written once through Device.WRITE with the repeated flag false, since there is
                // at most one device. When hasDevice is false, nothing is written.
                if(message.hasDevice())
                    output.writeObject(1, message.getDevice(), Device.WRITE, false);
            }

            public void mergeFrom(Input input, LanManager.DeviceUpdatedData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DeviceUpdatedData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DeviceUpdatedData.getFieldNumber(name);
            }

            public LanManager.DeviceUpdatedData newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    // The field is named device, singular, unlike the devices list of
                    // GetDevicesResponse and DevicesData.
                    return "device";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("device", 1);
            }
        }

    /**
     * Holder for DevicesData, a repeated Device list at tag 1 encoded the same way as in
     * GetDevicesResponse, so each can decode the other's bytes.
     */
    public static final class DevicesData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.DevicesData.Builder>
        {

            public boolean isInitialized(LanManager.DevicesData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.DevicesData.Builder newMessage()
            {
                return LanManager.DevicesData.newBuilder();
            }

            public Class<LanManager.DevicesData.Builder> typeClass()
            {
                return LanManager.DevicesData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.DevicesData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DevicesData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DevicesData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.DevicesData.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Appends one fully decoded Device per tag-1 entry, in arrival order.
                            message.addDevices(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return DevicesData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DevicesData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.DevicesData>
        {

            public boolean isInitialized(LanManager.DevicesData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.DevicesData> typeClass()
            {
                return LanManager.DevicesData.class;
            }

            public String messageFullName()
            {
                return LanManager.DevicesData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DevicesData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DevicesData message) throws IOException
            {
                // One nested tag-1 entry per device, written through Device.WRITE and flagged
                // repeated.
                for(LanManager.Device devices : message.getDevicesList())
                {
                    output.writeObject(1, devices, Device.WRITE, true);
                }
            }

            public void mergeFrom(Input input, LanManager.DevicesData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DevicesData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DevicesData.getFieldNumber(name);
            }

            public LanManager.DevicesData newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "devices";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("devices", 1);
            }
        }

    /**
     * Holder for DeviceRoamingData, which carries only macAddr as a string at tag 1.
     */
    public static final class DeviceRoamingData {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.DeviceRoamingData.Builder>
        {

            public boolean isInitialized(LanManager.DeviceRoamingData.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.DeviceRoamingData.Builder newMessage()
            {
                return LanManager.DeviceRoamingData.newBuilder();
            }

            public Class<LanManager.DeviceRoamingData.Builder> typeClass()
            {
                return LanManager.DeviceRoamingData.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.DeviceRoamingData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DeviceRoamingData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DeviceRoamingData.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.DeviceRoamingData.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Sets macAddr from each tag-1 string; the last one read wins.
                            message.setMacAddr(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return DeviceRoamingData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DeviceRoamingData.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.DeviceRoamingData>
        {

            public boolean isInitialized(LanManager.DeviceRoamingData message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.DeviceRoamingData> typeClass()
            {
                return LanManager.DeviceRoamingData.class;
            }

            public String messageFullName()
            {
                return LanManager.DeviceRoamingData.class.getName();
            }

            public String messageName()
            {
                return LanManager.DeviceRoamingData.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.DeviceRoamingData message) throws IOException
            {
                // Writes the address only when present.
                if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);
            }

            public void mergeFrom(Input input, LanManager.DeviceRoamingData message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return DeviceRoamingData.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return DeviceRoamingData.getFieldNumber(name);
            }

            public LanManager.DeviceRoamingData newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "macAddr";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("macAddr", 1);
            }
        }

    /**
     * Holder for ConfigureDefaultMcastGroupsRequest: a repeated string, groups, at tag 1.
     * ConfigureIptvGroupsRequest and both Get...GroupsConfigurationResponse holders use the same
     * single repeated field.
     */
    public static final class ConfigureDefaultMcastGroupsRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.ConfigureDefaultMcastGroupsRequest.Builder>
        {

            public boolean isInitialized(LanManager.ConfigureDefaultMcastGroupsRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.ConfigureDefaultMcastGroupsRequest.Builder newMessage()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.newBuilder();
            }

            public Class<LanManager.ConfigureDefaultMcastGroupsRequest.Builder> typeClass()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.ConfigureDefaultMcastGroupsRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.ConfigureDefaultMcastGroupsRequest.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Each tag-1 entry appends one group string. Duplicates are kept, so
                            // sending the same group twice lists it twice.
                            message.addGroups(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.ConfigureDefaultMcastGroupsRequest>
        {

            public boolean isInitialized(LanManager.ConfigureDefaultMcastGroupsRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.ConfigureDefaultMcastGroupsRequest> typeClass()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.ConfigureDefaultMcastGroupsRequest message) throws IOException
            {
                // Each group is written as its own tag-1 string with the repeated flag. A request
                // with groups a and b writes two entries, which mergeFrom turns back into the list
                // [a, b].
                for(java.lang.String groups : message.getGroupsList())
                {
                    output.writeString(1, groups, true);
                }
            }

            public void mergeFrom(Input input, LanManager.ConfigureDefaultMcastGroupsRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldNumber(name);
            }

            public LanManager.ConfigureDefaultMcastGroupsRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "groups";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                // A single entry, groups to 1.
                fieldMap.put("groups", 1);
            }
        }

    /**
     * Holder for ConfigureIptvGroupsRequest, with the same repeated groups string at tag 1 as the
     * default-groups request.
     */
    public static final class ConfigureIptvGroupsRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.ConfigureIptvGroupsRequest.Builder>
        {

            public boolean isInitialized(LanManager.ConfigureIptvGroupsRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.ConfigureIptvGroupsRequest.Builder newMessage()
            {
                return LanManager.ConfigureIptvGroupsRequest.newBuilder();
            }

            public Class<LanManager.ConfigureIptvGroupsRequest.Builder> typeClass()
            {
                return LanManager.ConfigureIptvGroupsRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.ConfigureIptvGroupsRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.ConfigureIptvGroupsRequest.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Appends each tag-1 string in order; an input with no tag-1 entries
                            // leaves the list empty.
                            message.addGroups(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return ConfigureIptvGroupsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureIptvGroupsRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.ConfigureIptvGroupsRequest>
        {

            public boolean isInitialized(LanManager.ConfigureIptvGroupsRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.ConfigureIptvGroupsRequest> typeClass()
            {
                return LanManager.ConfigureIptvGroupsRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.ConfigureIptvGroupsRequest message) throws IOException
            {
                // One tag-1 entry per group, in list order.
                for(java.lang.String groups : message.getGroupsList())
                {
                    output.writeString(1, groups, true);
                }
            }

            public void mergeFrom(Input input, LanManager.ConfigureIptvGroupsRequest message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return ConfigureIptvGroupsRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureIptvGroupsRequest.getFieldNumber(name);
            }

            public LanManager.ConfigureIptvGroupsRequest newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "groups";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("groups", 1);
            }
        }

    /**
     * Holder for ConfigureModuleRequest: fourteen settings at tags 1 to 14. Thirteen are unsigned
     * 32-bit numbers, and one, showIptvGroups at tag 12, is a boolean.
     * GetModuleConfigurationResponse nests the same message, so these schemas serve both for the
     * request and inside that response.
     */
    public static final class ConfigureModuleRequest {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.ConfigureModuleRequest.Builder>
        {

            public boolean isInitialized(LanManager.ConfigureModuleRequest.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.ConfigureModuleRequest.Builder newMessage()
            {
                return LanManager.ConfigureModuleRequest.newBuilder();
            }

            public Class<LanManager.ConfigureModuleRequest.Builder> typeClass()
            {
                return LanManager.ConfigureModuleRequest.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureModuleRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureModuleRequest.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.ConfigureModuleRequest.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.ConfigureModuleRequest.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Every setting is optional on the wire. An input carrying only tag 1
                            // sets discoveryPeriod and leaves the other thirteen untouched in the
                            // builder.
                            message.setDiscoveryPeriod(input.readUInt32());
                            break;
                        case 2:
                            message.setSsdpMx(input.readUInt32());
                            break;
                        case 3:
                            message.setSsdpDownloadTimeout(input.readUInt32());
                            break;
                        case 4:
                            message.setExpirationTime(input.readUInt32());
                            break;
                        case 5:
                            message.setNameCachingTime(input.readUInt32());
                            break;
                        case 6:
                            message.setReceiveTimeoutMs(input.readUInt32());
                            break;
                        case 7:
                            message.setInvalidLayer3Period(input.readUInt32());
                            break;
                        case 8:
                            message.setMinValidTputSamples(input.readUInt32());
                            break;
                        case 9:
                            message.setMinValidRttSamples(input.readUInt32());
                            break;
                        case 10:
                            message.setMinDiscoveryPeriod(input.readUInt32());
                            break;
                        case 11:
                            message.setSendTimeoutMs(input.readUInt32());
                            break;
                        case 12:
                            // Tag 12 is the one boolean among the unsigned numbers, read with
                            // readBool to match writeBool in writeTo.
                            message.setShowIptvGroups(input.readBool());
                            break;
                        case 13:
                            message.setNameRequestTime(input.readUInt32());
                            break;
                        case 14:
                            message.setReceiveSleepMs(input.readUInt32());
                            break;
                        default:
                            // Numbers 15 and above, and any other number without a case, go to
                            // unknown-field handling.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.ConfigureModuleRequest>
        {

            public boolean isInitialized(LanManager.ConfigureModuleRequest message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.ConfigureModuleRequest> typeClass()
            {
                return LanManager.ConfigureModuleRequest.class;
            }

            public String messageFullName()
            {
                return LanManager.ConfigureModuleRequest.class.getName();
            }

            public String messageName()
            {
                return LanManager.ConfigureModuleRequest.class.getSimpleName();
            }

            /**
             * Writes only the settings that are present, from tag 1 to 14. A request that sets
             * just receiveSleepMs writes one tag-14 entry.
             */
            public void writeTo(Output output, LanManager.ConfigureModuleRequest message) throws IOException
            {
                if(message.hasDiscoveryPeriod())
                    output.writeUInt32(1, message.getDiscoveryPeriod(), false);

                if(message.hasSsdpMx())
                    output.writeUInt32(2, message.getSsdpMx(), false);

                if(message.hasSsdpDownloadTimeout())
                    output.writeUInt32(3, message.getSsdpDownloadTimeout(), false);

                if(message.hasExpirationTime())
                    output.writeUInt32(4, message.getExpirationTime(), false);

                if(message.hasNameCachingTime())
                    output.writeUInt32(5, message.getNameCachingTime(), false);

                if(message.hasReceiveTimeoutMs())
                    output.writeUInt32(6, message.getReceiveTimeoutMs(), false);

                if(message.hasInvalidLayer3Period())
                    output.writeUInt32(7, message.getInvalidLayer3Period(), false);

                if(message.hasMinValidTputSamples())
                    output.writeUInt32(8, message.getMinValidTputSamples(), false);

                if(message.hasMinValidRttSamples())
                    output.writeUInt32(9, message.getMinValidRttSamples(), false);

                if(message.hasMinDiscoveryPeriod())
                    output.writeUInt32(10, message.getMinDiscoveryPeriod(), false);

                if(message.hasSendTimeoutMs())
                    output.writeUInt32(11, message.getSendTimeoutMs(), false);

                // The only writeBool in this holder, paired with readBool on tag 12.
                if(message.hasShowIptvGroups())
                    output.writeBool(12, message.getShowIptvGroups(), false);

                if(message.hasNameRequestTime())
                    output.writeUInt32(13, message.getNameRequestTime(), false);

                if(message.hasReceiveSleepMs())
                    output.writeUInt32(14, message.getReceiveSleepMs(), false);
            }

            public void mergeFrom(Input input, LanManager.ConfigureModuleRequest message) throws IOException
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

            public LanManager.ConfigureModuleRequest newMessage()
            {
                return null;
            }
        }

        /**
         * Names for tags 1 to 14 in the same order as writeTo; anything else gives null.
         */
        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "discoveryPeriod";
                case 2:
                    return "ssdpMx";
                case 3:
                    return "ssdpDownloadTimeout";
                case 4:
                    return "expirationTime";
                case 5:
                    return "nameCachingTime";
                case 6:
                    return "receiveTimeoutMs";
                case 7:
                    return "invalidLayer3Period";
                case 8:
                    return "minValidTputSamples";
                case 9:
                    return "minValidRttSamples";
                case 10:
                    return "minDiscoveryPeriod";
                case 11:
                    return "sendTimeoutMs";
                case 12:
                    return "showIptvGroups";
                case 13:
                    return "nameRequestTime";
                case 14:
                    return "receiveSleepMs";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            /**
             * Fourteen entries, one per setting, kept in step with the switch above.
             */
            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("discoveryPeriod", 1);
                fieldMap.put("ssdpMx", 2);
                fieldMap.put("ssdpDownloadTimeout", 3);
                fieldMap.put("expirationTime", 4);
                fieldMap.put("nameCachingTime", 5);
                fieldMap.put("receiveTimeoutMs", 6);
                fieldMap.put("invalidLayer3Period", 7);
                fieldMap.put("minValidTputSamples", 8);
                fieldMap.put("minValidRttSamples", 9);
                fieldMap.put("minDiscoveryPeriod", 10);
                fieldMap.put("sendTimeoutMs", 11);
                fieldMap.put("showIptvGroups", 12);
                fieldMap.put("nameRequestTime", 13);
                fieldMap.put("receiveSleepMs", 14);
            }
        }

    /**
     * Holder for GetDefaultMcastGroupsConfigurationResponse: repeated strings, groups, at tag 1.
     * The layout matches ConfigureDefaultMcastGroupsRequest, so the two can decode each other's
     * bytes.
     */
    public static final class GetDefaultMcastGroupsConfigurationResponse {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder>
        {

            public boolean isInitialized(LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder newMessage()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.newBuilder();
            }

            public Class<LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Appends each tag-1 group string, keeping duplicates and order.
                            message.addGroups(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.GetDefaultMcastGroupsConfigurationResponse>
        {

            public boolean isInitialized(LanManager.GetDefaultMcastGroupsConfigurationResponse message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.GetDefaultMcastGroupsConfigurationResponse> typeClass()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class;
            }

            public String messageFullName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetDefaultMcastGroupsConfigurationResponse message) throws IOException
            {
                // Writes each group as a separate repeated tag-1 entry; an empty list writes
                // nothing.
                for(java.lang.String groups : message.getGroupsList())
                {
                    output.writeString(1, groups, true);
                }
            }

            public void mergeFrom(Input input, LanManager.GetDefaultMcastGroupsConfigurationResponse message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldNumber(name);
            }

            public LanManager.GetDefaultMcastGroupsConfigurationResponse newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "groups";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("groups", 1);
            }
        }

    /**
     * Holder for GetIptvGroupsConfigurationResponse, with the same repeated groups field at tag 1
     * as ConfigureIptvGroupsRequest.
     */
    public static final class GetIptvGroupsConfigurationResponse {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.GetIptvGroupsConfigurationResponse.Builder>
        {

            public boolean isInitialized(LanManager.GetIptvGroupsConfigurationResponse.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.GetIptvGroupsConfigurationResponse.Builder newMessage()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.newBuilder();
            }

            public Class<LanManager.GetIptvGroupsConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetIptvGroupsConfigurationResponse.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.GetIptvGroupsConfigurationResponse.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // Each tag-1 string adds one group, in arrival order.
                            message.addGroups(input.readString());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return GetIptvGroupsConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetIptvGroupsConfigurationResponse.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.GetIptvGroupsConfigurationResponse>
        {

            public boolean isInitialized(LanManager.GetIptvGroupsConfigurationResponse message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.GetIptvGroupsConfigurationResponse> typeClass()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class;
            }

            public String messageFullName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetIptvGroupsConfigurationResponse message) throws IOException
            {
                // One tag-1 entry per group, flagged repeated.
                for(java.lang.String groups : message.getGroupsList())
                {
                    output.writeString(1, groups, true);
                }
            }

            public void mergeFrom(Input input, LanManager.GetIptvGroupsConfigurationResponse message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return GetIptvGroupsConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetIptvGroupsConfigurationResponse.getFieldNumber(name);
            }

            public LanManager.GetIptvGroupsConfigurationResponse newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    return "groups";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                fieldMap.put("groups", 1);
            }
        }

    /**
     * Holder for GetModuleConfigurationResponse, which carries one nested ConfigureModuleRequest
     * at tag 1 under the name moduleConfiguration.
     */
    public static final class GetModuleConfigurationResponse {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();


        public static class BuilderSchema implements Schema<LanManager.GetModuleConfigurationResponse.Builder>
        {

            public boolean isInitialized(LanManager.GetModuleConfigurationResponse.Builder message)
            {
                return message.isInitialized();
            }

            public LanManager.GetModuleConfigurationResponse.Builder newMessage()
            {
                return LanManager.GetModuleConfigurationResponse.newBuilder();
            }

            public Class<LanManager.GetModuleConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetModuleConfigurationResponse.Builder.class;
            }

            public String messageFullName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetModuleConfigurationResponse.Builder message) throws IOException
            {
            }

            public void mergeFrom(Input input, LanManager.GetModuleConfigurationResponse.Builder message) throws IOException
            {
                loop: for (int number = input.readFieldNumber(this);; number = input
                        .readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            break loop;
                        case 1:
                            // The nested configuration is decoded into a fresh builder using
                            // ConfigureModuleRequest.MERGE and then set. A second tag-1 entry
                            // replaces the first rather than combining their settings.
                            message.setModuleConfiguration(input.mergeObject(LanManager.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }
        }

        public static class MessageSchema implements Schema<LanManager.GetModuleConfigurationResponse>
        {

            public boolean isInitialized(LanManager.GetModuleConfigurationResponse message)
            {
                return message.isInitialized();
            }

            public Class<LanManager.GetModuleConfigurationResponse> typeClass()
            {
                return LanManager.GetModuleConfigurationResponse.class;
            }

            public String messageFullName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getName();
            }

            public String messageName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getSimpleName();
            }

            public void writeTo(Output output, LanManager.GetModuleConfigurationResponse message) throws IOException
            {
                // Written once through ConfigureModuleRequest.WRITE, which in turn emits only the
                // settings present in the nested message. An absent configuration writes nothing.
                if(message.hasModuleConfiguration())
                    output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);
            }

            public void mergeFrom(Input input, LanManager.GetModuleConfigurationResponse message) throws IOException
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

            public LanManager.GetModuleConfigurationResponse newMessage()
            {
                return null;
            }
        }

        public static String getFieldName(int number)
            {
                switch(number)
                {
                case 1:
                    // The field name moduleConfiguration differs from the nested type's name, so
                    // lookups use this name and not ConfigureModuleRequest.
                    return "moduleConfiguration";
                default:
                    return null;
                }
            }

            public static int getFieldNumber(String name)
            {
                final Integer number = fieldMap.get(name);
                return number == null ? 0 : number.intValue();
            }

            private static final java.util.HashMap<String,Integer> fieldMap = new java.util.HashMap<String,Integer>();
            static
            {
                // A single entry, moduleConfiguration to 1.
                fieldMap.put("moduleConfiguration", 1);
            }
        }


}
