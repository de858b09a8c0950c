/*
 * Protostuff schemas for the timer-configuration messages declared in TimerManager, so they can be
 * serialized and decoded without reflection. Each nested holder pairs a MessageSchema, exposed as
 * WRITE, which writes a built message field by field, with a BuilderSchema, exposed as MERGE,
 * which reads fields into that message's builder. Nested messages are handled by recursion: a
 * writer calls the child holder's WRITE and a reader calls the child's MERGE on a fresh builder,
 * following the tree from the timer lists down through ConfigureTimerRequest to the periodic, cron
 * and absolute configs, CronRange and LocalTime. The only shared state is per-holder static: the
 * two schema instances and a name-to-number table filled once when the holder class initializes.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Schema;

import java.io.IOException;

/**
 * This is the schema implementation for protobuf protocol
 * 
 */
public final class SchemaTimerManager
{
    /**
     * Schema holder for TimerManager.NvConfig, a message whose single field, number 1, is a
     * repeated list of ConfigureTimerRequest entries, each encoded as a nested message.
     */
    public static final class NvConfig
    {

        /**
         * Shared instance used wherever an NvConfig is written; the schema classes declare no
         * instance fields, so one object can be handed to every caller.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared instance for decoding into TimerManager.NvConfig.Builder; a caller either
         * supplies a builder or lets the input obtain one through newMessage.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number direction of the field table, read by getFieldNumber; it must hold
         * exactly the same pairs as the switch in getFieldName, because the two directions are
         * maintained separately and nothing checks that they agree.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        /**
         * Runs once during class initialization, after WRITE and MERGE are created; neither schema
         * reads fieldMap when it is constructed, so that order does not affect them.
         */
        static
        {
            fieldMap.put("timers", 1);
        }

        /**
         * Looks the name up in fieldMap and maps a miss to 0, which is never a valid protobuf
         * field number and so stands for an unknown name; "timers" gives 1, while "timer" gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Reverse of getFieldNumber; every number except 1 falls to the default branch and yields
         * null, the unknown-number answer.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "timers";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built NvConfig; the name and number lookups below delegate to the
         * static tables of the enclosing holder.
         */
        public static class MessageSchema implements Schema<TimerManager.NvConfig>
        {
            @Override
            public String getFieldName(final int number)
            {
                return NvConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return NvConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.NvConfig message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.NvConfig newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.NvConfig> typeClass()
            {
                return TimerManager.NvConfig.class;
            }

            /**
             * Reports the simple class name "NvConfig"; BuilderSchema returns the same string, so
             * both schemas of this holder present one message name.
             */
            @Override
            public String messageName()
            {
                return TimerManager.NvConfig.class.getSimpleName();
            }

            /**
             * Class.getName gives the binary name, in which a nested class is joined to its outer
             * class with '$', as in TimerManager$NvConfig after the package prefix.
             */
            @Override
            public String messageFullName()
            {
                return TimerManager.NvConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.NvConfig message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.NvConfig message)
                    throws IOException
            {
                // Each list element is written as its own occurrence of field 1 with the repeated
                // flag set; an empty list writes nothing at all, and the reader rebuilds the list
                // with one addTimers call per occurrence, keeping the original order.
                for (final TimerManager.ConfigureTimerRequest timers : message.getTimersList())
                {
                    // Delegates each element to ConfigureTimerRequest.WRITE, so this write
                    // recurses into that message's enums and configs; the first such reference
                    // also triggers initialization of the ConfigureTimerRequest holder class.
                    output.writeObject(1, timers, ConfigureTimerRequest.WRITE, true);
                }
            }
        }

        /**
         * Schema for decoding into an NvConfig builder; it reads fields off the input and applies
         * them through the builder's add and set methods.
         */
        public static class BuilderSchema implements Schema<TimerManager.NvConfig.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return NvConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return NvConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.NvConfig.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * Creates a new empty builder on each call, so separate decodes started from here
             * never share a builder.
             */
            @Override
            public TimerManager.NvConfig.Builder newMessage()
            {
                return TimerManager.NvConfig.newBuilder();
            }

            @Override
            public Class<TimerManager.NvConfig.Builder> typeClass()
            {
                return TimerManager.NvConfig.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.NvConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.NvConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.NvConfig.Builder builder)
                    throws IOException
            {
                // Keeps asking the input for the next field number until it returns 0, which
                // signals the end of this message; every occurrence of a field is dispatched
                // separately, so a repeated field arrives one element per pass.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Each timers occurrence is decoded into a fresh ConfigureTimerRequest
                            // builder by ConfigureTimerRequest.MERGE and then appended; three
                            // occurrences on the wire yield a list of three in the order read.
                            builder.addTimers(input.mergeObject(TimerManager.ConfigureTimerRequest.newBuilder(),
                                    ConfigureTimerRequest.MERGE));
                            break;
                        default:
                            // Any number not listed above is handed back to the input together
                            // with this schema so the input can skip or keep it, and the loop
                            // moves on to the next field.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.NvConfig.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.PeriodicConfig: three optional unsigned 32-bit values,
     * firstDelayInSeconds, periodInSeconds and nextExpiration, numbered 1, 2 and 3.
     */
    public static final class PeriodicConfig
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number table for the three fields; its pairs must match the switch in
         * getFieldName one for one.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("firstDelayInSeconds", 1);
            fieldMap.put("periodInSeconds", 2);
            fieldMap.put("nextExpiration", 3);
        }

        /**
         * For example "periodInSeconds" returns 2, while the misspelled "periodInSecond" is absent
         * from the map and returns 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers outside 1 to 3 reach the default branch and return null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "firstDelayInSeconds";
                case 2:
                    return "periodInSeconds";
                case 3:
                    return "nextExpiration";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built PeriodicConfig, used by ConfigureTimerRequest's writer for
         * field 6.
         */
        public static class MessageSchema implements Schema<TimerManager.PeriodicConfig>
        {
            @Override
            public String getFieldName(final int number)
            {
                return PeriodicConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return PeriodicConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.PeriodicConfig message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.PeriodicConfig newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.PeriodicConfig> typeClass()
            {
                return TimerManager.PeriodicConfig.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.PeriodicConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.PeriodicConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.PeriodicConfig message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.PeriodicConfig message)
                    throws IOException
            {
                // Each field is written only when its has-check passes, so an unset field is left
                // out completely; on reading, its setter is then never called and the builder
                // keeps its default.
                if (message.hasFirstDelayInSeconds())
                {
                    // The false flag marks a singular field. The value travels as unsigned 32 bits
                    // inside a Java int, so a count above 2147483647 appears negative in Java,
                    // e.g. 3000000000 is held as -1294967296, while its 32-bit pattern stays the
                    // same.
                    output.writeUInt32(1, message.getFirstDelayInSeconds(), false);
                }
                if (message.hasPeriodInSeconds())
                {
                    output.writeUInt32(2, message.getPeriodInSeconds(), false);
                }
                if (message.hasNextExpiration())
                {
                    output.writeUInt32(3, message.getNextExpiration(), false);
                }
            }
        }

        /**
         * Schema for decoding into a PeriodicConfig builder, reached from ConfigureTimerRequest's
         * reader through PeriodicConfig.MERGE.
         */
        public static class BuilderSchema implements Schema<TimerManager.PeriodicConfig.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return PeriodicConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return PeriodicConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.PeriodicConfig.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.PeriodicConfig.Builder newMessage()
            {
                return TimerManager.PeriodicConfig.newBuilder();
            }

            @Override
            public Class<TimerManager.PeriodicConfig.Builder> typeClass()
            {
                return TimerManager.PeriodicConfig.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.PeriodicConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.PeriodicConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.PeriodicConfig.Builder builder)
                    throws IOException
            {
                // Ends only when readFieldNumber yields 0; a field that appears twice has its
                // setter called twice, so the later value is the one kept.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // readUInt32 hands back the raw 32-bit value as an int, undoing
                            // writeUInt32 in the message schema, including the negative Java view
                            // of large values.
                            builder.setFirstDelayInSeconds(input.readUInt32());
                            break;
                        case 2:
                            builder.setPeriodInSeconds(input.readUInt32());
                            break;
                        case 3:
                            builder.setNextExpiration(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.PeriodicConfig.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.CronRange, with optional unsigned fields start, end and
     * interval numbered 1 to 3; CronConfig encodes every element of its five lists with it.
     */
    public static final class CronRange
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number table for start, end and interval; it must agree with the switch in
         * getFieldName.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("start", 1);
            fieldMap.put("end", 2);
            fieldMap.put("interval", 3);
        }

        /**
         * "end" maps to 2 and "interval" to 3; a name not in the table gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1, 2 and 3 have names; every other number returns null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "start";
                case 2:
                    return "end";
                case 3:
                    return "interval";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing one CronRange; CronConfig's writer calls it once for each list
         * element.
         */
        public static class MessageSchema implements Schema<TimerManager.CronRange>
        {
            @Override
            public String getFieldName(final int number)
            {
                return CronRange.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return CronRange.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.CronRange message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.CronRange newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.CronRange> typeClass()
            {
                return TimerManager.CronRange.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.CronRange.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.CronRange.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.CronRange message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.CronRange message)
                    throws IOException
            {
                // Each field is guarded separately, so any subset may be written: a range with
                // only start set to 5 encodes as a single field 1 holding 5, and a range with
                // nothing set encodes no fields.
                if (message.hasStart())
                {
                    output.writeUInt32(1, message.getStart(), false);
                }
                if (message.hasEnd())
                {
                    output.writeUInt32(2, message.getEnd(), false);
                }
                if (message.hasInterval())
                {
                    output.writeUInt32(3, message.getInterval(), false);
                }
            }
        }

        /**
         * Schema for decoding into a CronRange builder; CronConfig's reader calls it on a newly
         * created builder for each range it meets.
         */
        public static class BuilderSchema implements Schema<TimerManager.CronRange.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return CronRange.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return CronRange.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.CronRange.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.CronRange.Builder newMessage()
            {
                return TimerManager.CronRange.newBuilder();
            }

            @Override
            public Class<TimerManager.CronRange.Builder> typeClass()
            {
                return TimerManager.CronRange.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.CronRange.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.CronRange.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.CronRange.Builder builder)
                    throws IOException
            {
                // Reads until field number 0, which closes this nested range and returns control
                // to the mergeObject call in CronConfig's reader.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Values are stored as they arrive; nothing here checks that start,
                            // end and interval are ordered or consistent with each other.
                            builder.setStart(input.readUInt32());
                            break;
                        case 2:
                            builder.setEnd(input.readUInt32());
                            break;
                        case 3:
                            builder.setInterval(input.readUInt32());
                            break;
                        default:
                            // Unknown numbers inside a range are passed to the input for handling
                            // and do not end the range.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.CronRange.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.CronConfig: five repeated lists of CronRange, numbered 1 to 5
     * as dayOfWeek, month, dayOfMonth, hour and minute.
     */
    public static final class CronConfig
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number table for the five list fields; it must match the switch in getFieldName.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("dayOfWeek", 1);
            fieldMap.put("month", 2);
            fieldMap.put("dayOfMonth", 3);
            fieldMap.put("hour", 4);
            fieldMap.put("minute", 5);
        }

        /**
         * "hour" gives 4 and "minute" gives 5; a name such as "second", which this message lacks,
         * gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Any number outside 1 to 5 returns null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "dayOfWeek";
                case 2:
                    return "month";
                case 3:
                    return "dayOfMonth";
                case 4:
                    return "hour";
                case 5:
                    return "minute";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built CronConfig, used by ConfigureTimerRequest's writer for field
         * 7.
         */
        public static class MessageSchema implements Schema<TimerManager.CronConfig>
        {
            @Override
            public String getFieldName(final int number)
            {
                return CronConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return CronConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.CronConfig message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.CronConfig newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.CronConfig> typeClass()
            {
                return TimerManager.CronConfig.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.CronConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.CronConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.CronConfig message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.CronConfig message)
                    throws IOException
            {
                // Lists are written one after another in field order, so all dayOfWeek ranges
                // precede all month ranges; with two dayOfWeek ranges and one hour range the
                // output holds three nested objects, two under field 1 and one under field 4.
                for (final TimerManager.CronRange dayOfWeek : message.getDayOfWeekList())
                {
                    output.writeObject(1, dayOfWeek, CronRange.WRITE, true);
                }
                for (final TimerManager.CronRange month : message.getMonthList())
                {
                    output.writeObject(2, month, CronRange.WRITE, true);
                }
                for (final TimerManager.CronRange dayOfMonth : message.getDayOfMonthList())
                {
                    output.writeObject(3, dayOfMonth, CronRange.WRITE, true);
                }
                for (final TimerManager.CronRange hour : message.getHourList())
                {
                    output.writeObject(4, hour, CronRange.WRITE, true);
                }
                for (final TimerManager.CronRange minute : message.getMinuteList())
                {
                    output.writeObject(5, minute, CronRange.WRITE, true);
                }
            }
        }

        /**
         * Schema for decoding into a CronConfig builder, reached through CronConfig.MERGE.
         */
        public static class BuilderSchema implements Schema<TimerManager.CronConfig.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return CronConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return CronConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.CronConfig.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.CronConfig.Builder newMessage()
            {
                return TimerManager.CronConfig.newBuilder();
            }

            @Override
            public Class<TimerManager.CronConfig.Builder> typeClass()
            {
                return TimerManager.CronConfig.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.CronConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.CronConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.CronConfig.Builder builder)
                    throws IOException
            {
                // Every field here is repeated, so occurrences may arrive in any order or
                // interleaved; each one is appended to the list chosen by its number, which keeps
                // order within each list.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // A new CronRange builder is created per occurrence, filled by
                            // CronRange.MERGE, and returned by mergeObject to the add call, so
                            // ranges never share a builder.
                            builder.addDayOfWeek(input.mergeObject(TimerManager.CronRange.newBuilder(),
                                    CronRange.MERGE));
                            break;
                        case 2:
                            builder.addMonth(input.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
                            break;
                        case 3:
                            builder.addDayOfMonth(input.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
                            break;
                        case 4:
                            builder.addHour(input.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
                            break;
                        case 5:
                            builder.addMinute(input.mergeObject(TimerManager.CronRange.newBuilder(), CronRange.MERGE));
                            break;
                        default:
                            // Unknown numbers are passed to the input and do not disturb the lists
                            // already collected.
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.CronConfig.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.LocalTime: six optional unsigned fields year, month, day,
     * hour, minute and second, numbered 1 to 6, embedded in AbsoluteConfig.
     */
    public static final class LocalTime
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number table for the six components; it must agree with the switch in
         * getFieldName.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("year", 1);
            fieldMap.put("month", 2);
            fieldMap.put("day", 3);
            fieldMap.put("hour", 4);
            fieldMap.put("minute", 5);
            fieldMap.put("second", 6);
        }

        /**
         * "day" gives 3 and "second" gives 6; an unknown name gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers outside 1 to 6 return null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "year";
                case 2:
                    return "month";
                case 3:
                    return "day";
                case 4:
                    return "hour";
                case 5:
                    return "minute";
                case 6:
                    return "second";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built LocalTime, used by AbsoluteConfig's writer for field 1.
         */
        public static class MessageSchema implements Schema<TimerManager.LocalTime>
        {
            @Override
            public String getFieldName(final int number)
            {
                return LocalTime.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return LocalTime.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.LocalTime message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.LocalTime newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.LocalTime> typeClass()
            {
                return TimerManager.LocalTime.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.LocalTime.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.LocalTime.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.LocalTime message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.LocalTime message)
                    throws IOException
            {
                // Only components that are set are written, so a value with just hour and minute
                // set produces fields 4 and 5 and nothing else.
                if (message.hasYear())
                {
                    output.writeUInt32(1, message.getYear(), false);
                }
                if (message.hasMonth())
                {
                    output.writeUInt32(2, message.getMonth(), false);
                }
                if (message.hasDay())
                {
                    output.writeUInt32(3, message.getDay(), false);
                }
                if (message.hasHour())
                {
                    output.writeUInt32(4, message.getHour(), false);
                }
                if (message.hasMinute())
                {
                    output.writeUInt32(5, message.getMinute(), false);
                }
                if (message.hasSecond())
                {
                    output.writeUInt32(6, message.getSecond(), false);
                }
            }
        }

        /**
         * Schema for decoding into a LocalTime builder, reached from AbsoluteConfig's reader
         * through LocalTime.MERGE.
         */
        public static class BuilderSchema implements Schema<TimerManager.LocalTime.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return LocalTime.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return LocalTime.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.LocalTime.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.LocalTime.Builder newMessage()
            {
                return TimerManager.LocalTime.newBuilder();
            }

            @Override
            public Class<TimerManager.LocalTime.Builder> typeClass()
            {
                return TimerManager.LocalTime.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.LocalTime.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.LocalTime.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.LocalTime.Builder builder)
                    throws IOException
            {
                // Reads until field number 0 closes the nested message; a component seen twice is
                // overwritten by its later value.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // No range checks happen here: any 32-bit value is stored as read, so
                            // a month of 13 passes through unchanged.
                            builder.setYear(input.readUInt32());
                            break;
                        case 2:
                            builder.setMonth(input.readUInt32());
                            break;
                        case 3:
                            builder.setDay(input.readUInt32());
                            break;
                        case 4:
                            builder.setHour(input.readUInt32());
                            break;
                        case 5:
                            builder.setMinute(input.readUInt32());
                            break;
                        case 6:
                            builder.setSecond(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.LocalTime.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.AbsoluteConfig: an optional nested LocalTime at 1 and
     * optional unsigned epochTime and validWindowSecs at 2 and 3.
     */
    public static final class AbsoluteConfig
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Name-to-number table for the three fields; its pairs must match getFieldName's switch.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("localTime", 1);
            fieldMap.put("epochTime", 2);
            fieldMap.put("validWindowSecs", 3);
        }

        /**
         * "epochTime" gives 2 and "validWindowSecs" gives 3; any other name gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Numbers other than 1, 2 and 3 return null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "localTime";
                case 2:
                    return "epochTime";
                case 3:
                    return "validWindowSecs";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built AbsoluteConfig, used by ConfigureTimerRequest's writer for
         * field 8.
         */
        public static class MessageSchema implements Schema<TimerManager.AbsoluteConfig>
        {
            @Override
            public String getFieldName(final int number)
            {
                return AbsoluteConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return AbsoluteConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.AbsoluteConfig message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.AbsoluteConfig newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.AbsoluteConfig> typeClass()
            {
                return TimerManager.AbsoluteConfig.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.AbsoluteConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.AbsoluteConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.AbsoluteConfig message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.AbsoluteConfig message)
                    throws IOException
            {
                // localTime is written as one embedded message through LocalTime.WRITE with the
                // repeated flag false; it and epochTime are guarded independently, so both, either
                // or neither may appear in the output.
                if (message.hasLocalTime())
                {
                    output.writeObject(1, message.getLocalTime(), LocalTime.WRITE, false);
                }
                if (message.hasEpochTime())
                {
                    // epochTime goes out as unsigned 32 bits; a count above 2147483647 shows as
                    // negative in the Java int yet keeps its bit pattern on the wire.
                    output.writeUInt32(2, message.getEpochTime(), false);
                }
                if (message.hasValidWindowSecs())
                {
                    output.writeUInt32(3, message.getValidWindowSecs(), false);
                }
            }
        }

        /**
         * Schema for decoding into an AbsoluteConfig builder, reached through
         * AbsoluteConfig.MERGE.
         */
        public static class BuilderSchema implements Schema<TimerManager.AbsoluteConfig.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return AbsoluteConfig.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return AbsoluteConfig.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.AbsoluteConfig.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.AbsoluteConfig.Builder newMessage()
            {
                return TimerManager.AbsoluteConfig.newBuilder();
            }

            @Override
            public Class<TimerManager.AbsoluteConfig.Builder> typeClass()
            {
                return TimerManager.AbsoluteConfig.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.AbsoluteConfig.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.AbsoluteConfig.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.AbsoluteConfig.Builder builder)
                    throws IOException
            {
                // Reads until field number 0, which ends this nested message and returns to
                // ConfigureTimerRequest's reader.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Each localTime occurrence is decoded into a fresh LocalTime builder
                            // and then set, so a second occurrence replaces the first instead of
                            // being merged into it by this code.
                            builder.setLocalTime(input.mergeObject(TimerManager.LocalTime.newBuilder(),
                                    LocalTime.MERGE));
                            break;
                        case 2:
                            // A later epochTime or validWindowSecs occurrence overwrites the
                            // earlier one, since each is passed straight to its setter.
                            builder.setEpochTime(input.readUInt32());
                            break;
                        case 3:
                            builder.setValidWindowSecs(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.AbsoluteConfig.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.ConfigureTimerRequest, the entry type of the timers lists:
     * enum fields timerId at 1 and timerType at 5, and optional config messages at 6, 7 and 8.
     */
    public static final class ConfigureTimerRequest
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Numbers 2 to 4 have no entry here or in getFieldName, so they count as unknown both by
         * name and by number.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("timerId", 1);
            fieldMap.put("timerType", 5);
            fieldMap.put("periodicConfig", 6);
            fieldMap.put("cronConfig", 7);
            fieldMap.put("absoluteConfig", 8);
        }

        /**
         * "timerType" gives 5 and "periodicConfig" gives 6; any name not in the table gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * getFieldName(3) returns null, since 2, 3 and 4 have no case.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "timerId";
                case 5:
                    return "timerType";
                case 6:
                    return "periodicConfig";
                case 7:
                    return "cronConfig";
                case 8:
                    return "absoluteConfig";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built ConfigureTimerRequest; NvConfig and
         * GetTimersConfigurationResponse call it once per list element.
         */
        public static class MessageSchema implements Schema<TimerManager.ConfigureTimerRequest>
        {
            @Override
            public String getFieldName(final int number)
            {
                return ConfigureTimerRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return ConfigureTimerRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.ConfigureTimerRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.ConfigureTimerRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.ConfigureTimerRequest> typeClass()
            {
                return TimerManager.ConfigureTimerRequest.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.ConfigureTimerRequest.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.ConfigureTimerRequest.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.ConfigureTimerRequest message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.ConfigureTimerRequest message)
                    throws IOException
            {
                // Enums are written by the number from getNumber, not by name, so renaming a
                // constant leaves the encoding unchanged while renumbering one changes it.
                if (message.hasTimerId())
                {
                    output.writeEnum(1, message.getTimerId().getNumber(), false);
                }
                if (message.hasTimerType())
                {
                    output.writeEnum(5, message.getTimerType().getNumber(), false);
                }
                // The three config messages are guarded independently and this writer does not
                // require exactly one of them; any set combination is written in field order 6, 7,
                // 8.
                if (message.hasPeriodicConfig())
                {
                    output.writeObject(6, message.getPeriodicConfig(), PeriodicConfig.WRITE, false);
                }
                if (message.hasCronConfig())
                {
                    // Writing the cron config recurses twice: CronConfig.WRITE calls
                    // CronRange.WRITE for every range in its five lists.
                    output.writeObject(7, message.getCronConfig(), CronConfig.WRITE, false);
                }
                if (message.hasAbsoluteConfig())
                {
                    output.writeObject(8, message.getAbsoluteConfig(), AbsoluteConfig.WRITE, false);
                }
            }
        }

        /**
         * Schema for decoding into a ConfigureTimerRequest builder, reached through
         * ConfigureTimerRequest.MERGE from both list readers.
         */
        public static class BuilderSchema implements Schema<TimerManager.ConfigureTimerRequest.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return ConfigureTimerRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return ConfigureTimerRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.ConfigureTimerRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.ConfigureTimerRequest.Builder newMessage()
            {
                return TimerManager.ConfigureTimerRequest.newBuilder();
            }

            @Override
            public Class<TimerManager.ConfigureTimerRequest.Builder> typeClass()
            {
                return TimerManager.ConfigureTimerRequest.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.ConfigureTimerRequest.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.ConfigureTimerRequest.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input,
                    final TimerManager.ConfigureTimerRequest.Builder builder) throws IOException
            {
                // Fields 2, 3 and 4 take the default branch and go to handleUnknownField like any
                // other unrecognised number.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The wire number is mapped back to a constant by
                            // TimerExpiredInfo.valueOf, the counterpart of getNumber on the write
                            // side.
                            builder.setTimerId(TimerManager.TimerExpiredInfo.valueOf(input.readEnum()));
                            break;
                        case 5:
                            // timerType is decoded the same way, through TimerType.valueOf on the
                            // number read.
                            builder.setTimerType(TimerManager.TimerType.valueOf(input.readEnum()));
                            break;
                        case 6:
                            // Each config occurrence gets a fresh builder from its holder's MERGE
                            // schema before being set, so a repeated occurrence replaces rather
                            // than merges.
                            builder.setPeriodicConfig(input.mergeObject(TimerManager.PeriodicConfig.newBuilder(),
                                    PeriodicConfig.MERGE));
                            break;
                        case 7:
                            // CronConfig.MERGE in turn calls CronRange.MERGE for each range, so
                            // one pass through here can descend three message levels.
                            builder.setCronConfig(input.mergeObject(TimerManager.CronConfig.newBuilder(), CronConfig.MERGE));
                            break;
                        case 8:
                            builder.setAbsoluteConfig(input.mergeObject(TimerManager.AbsoluteConfig.newBuilder(),
                                    AbsoluteConfig.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output,
                    final TimerManager.ConfigureTimerRequest.Builder message) throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.DisableTimerRequest, whose only field, number 1, is a timerId
     * of type TimerExpiredInfo, encoded as in ConfigureTimerRequest.
     */
    public static final class DisableTimerRequest
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * One-entry name table; it must stay consistent with getFieldName.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("timerId", 1);
        }

        /**
         * "timerId" gives 1; any other name gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1 is named; every other number returns null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "timerId";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built DisableTimerRequest.
         */
        public static class MessageSchema implements Schema<TimerManager.DisableTimerRequest>
        {
            @Override
            public String getFieldName(final int number)
            {
                return DisableTimerRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return DisableTimerRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.DisableTimerRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.DisableTimerRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.DisableTimerRequest> typeClass()
            {
                return TimerManager.DisableTimerRequest.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.DisableTimerRequest.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.DisableTimerRequest.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input, final TimerManager.DisableTimerRequest message)
                    throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.DisableTimerRequest message)
                    throws IOException
            {
                // When timerId is unset nothing is written, so the message encodes with no fields
                // at all.
                if (message.hasTimerId())
                {
                    output.writeEnum(1, message.getTimerId().getNumber(), false);
                }
            }
        }

        /**
         * Schema for decoding into a DisableTimerRequest builder.
         */
        public static class BuilderSchema implements Schema<TimerManager.DisableTimerRequest.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return DisableTimerRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return DisableTimerRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.DisableTimerRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.DisableTimerRequest.Builder newMessage()
            {
                return TimerManager.DisableTimerRequest.newBuilder();
            }

            @Override
            public Class<TimerManager.DisableTimerRequest.Builder> typeClass()
            {
                return TimerManager.DisableTimerRequest.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.DisableTimerRequest.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.DisableTimerRequest.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input,
                    final TimerManager.DisableTimerRequest.Builder builder) throws IOException
            {
                // Reads until field number 0; every number other than 1 goes to the input's
                // unknown-field handling.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The enum number read is mapped back to a constant through
                            // TimerExpiredInfo.valueOf before being stored.
                            builder.setTimerId(TimerManager.TimerExpiredInfo.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output, final TimerManager.DisableTimerRequest.Builder message)
                    throws IOException
            {
            }
        }
    }

    /**
     * Schema holder for TimerManager.GetTimersConfigurationResponse; its layout, one repeated
     * ConfigureTimerRequest field numbered 1, matches NvConfig, so both write their timer lists in
     * the same form.
     */
    public static final class GetTimersConfigurationResponse
    {

        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * One-entry name table; it must stay consistent with getFieldName.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();

        static
        {
            fieldMap.put("timers", 1);
        }

        /**
         * "timers" gives 1; any other name gives 0.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        /**
         * Only 1 is named; every other number returns null.
         */
        public static String getFieldName(final int number)
        {
            switch (number)
            {
                case 1:
                    return "timers";
                default:
                    return null;
            }
        }

        /**
         * Schema for writing a built GetTimersConfigurationResponse.
         */
        public static class MessageSchema implements Schema<TimerManager.GetTimersConfigurationResponse>
        {
            @Override
            public String getFieldName(final int number)
            {
                return GetTimersConfigurationResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return GetTimersConfigurationResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.GetTimersConfigurationResponse message)
            {
                return message.isInitialized();
            }

            @Override
            public TimerManager.GetTimersConfigurationResponse newMessage()
            {
                return null;
            }

            @Override
            public Class<TimerManager.GetTimersConfigurationResponse> typeClass()
            {
                return TimerManager.GetTimersConfigurationResponse.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.GetTimersConfigurationResponse.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.GetTimersConfigurationResponse.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input,
                    final TimerManager.GetTimersConfigurationResponse message) throws IOException
            {
            }

            @Override
            public void writeTo(final io.protostuff.Output output,
                    final TimerManager.GetTimersConfigurationResponse message) throws IOException
            {
                // Each configured timer becomes one occurrence of field 1 encoded by
                // ConfigureTimerRequest.WRITE; an empty list produces no output fields.
                for (final TimerManager.ConfigureTimerRequest timers : message.getTimersList())
                {
                    output.writeObject(1, timers, ConfigureTimerRequest.WRITE, true);
                }
            }
        }

        /**
         * Schema for decoding into a GetTimersConfigurationResponse builder.
         */
        public static class BuilderSchema implements Schema<TimerManager.GetTimersConfigurationResponse.Builder>
        {
            @Override
            public String getFieldName(final int number)
            {
                return GetTimersConfigurationResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(final String name)
            {
                return GetTimersConfigurationResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(final TimerManager.GetTimersConfigurationResponse.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public TimerManager.GetTimersConfigurationResponse.Builder newMessage()
            {
                return TimerManager.GetTimersConfigurationResponse.newBuilder();
            }

            @Override
            public Class<TimerManager.GetTimersConfigurationResponse.Builder> typeClass()
            {
                return TimerManager.GetTimersConfigurationResponse.Builder.class;
            }

            @Override
            public String messageName()
            {
                return TimerManager.GetTimersConfigurationResponse.class.getSimpleName();
            }

            @Override
            public String messageFullName()
            {
                return TimerManager.GetTimersConfigurationResponse.class.getName();
            }

            @Override
            public void mergeFrom(final io.protostuff.Input input,
                    final TimerManager.GetTimersConfigurationResponse.Builder builder) throws IOException
            {
                // Reads until field number 0 marks the end; unknown numbers are passed to the
                // input and the loop continues.
                for (int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch (number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Each occurrence is decoded into its own new ConfigureTimerRequest
                            // builder and appended, so the rebuilt list keeps the order in which
                            // entries were read.
                            builder.addTimers(input.mergeObject(TimerManager.ConfigureTimerRequest.newBuilder(),
                                    ConfigureTimerRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }


            @Override
            public void writeTo(final io.protostuff.Output output,
                    final TimerManager.GetTimersConfigurationResponse.Builder message) throws IOException
            {
            }
        }
    }
}
