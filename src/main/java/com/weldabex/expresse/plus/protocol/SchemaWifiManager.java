package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds the protostuff schemas for the WifiManager messages that other schemas nest. As in the
 * other Schema classes, MERGE reads into a builder and WRITE writes a built message.
 */
public final class SchemaWifiManager
{
    /**
     * Schemas for WifiManager.CpuStats, which SpeedTest.WanStatusChangedData carries as field 11.
     */
    public static final class CpuStats
    {
        public static class BuilderSchema implements Schema<WifiManager.CpuStats.Builder>
        {
            public boolean isInitialized(WifiManager.CpuStats.Builder message)
            {
                return message.isInitialized();
            }

            public WifiManager.CpuStats.Builder newMessage()
            {
                return WifiManager.CpuStats.newBuilder();
            }

            public Class<WifiManager.CpuStats.Builder> typeClass()
            {
                return WifiManager.CpuStats.Builder.class;
            }

            public String messageName()
            {
                return WifiManager.CpuStats.class.getSimpleName();
            }

            public String messageFullName()
            {
                return WifiManager.CpuStats.class.getName();
            }

            public void mergeFrom(Input input, WifiManager.CpuStats.Builder builder)
            throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setUsage(input.readUInt32());
                            break;
                        case 2:
                            builder.setAgentUsage(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            public void writeTo(Output output, WifiManager.CpuStats.Builder message) throws IOException
            {
            }

            public String getFieldName(int number)
            {
                return CpuStats.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CpuStats.getFieldNumber(name);
            }
        };

        public static class MessageSchema implements Schema<WifiManager.CpuStats>
        {
            public boolean isInitialized(WifiManager.CpuStats message)
            {
                return message.isInitialized();
            }

            public WifiManager.CpuStats newMessage()
            {
                return null;
            }

            public Class<WifiManager.CpuStats> typeClass()
            {
                return WifiManager.CpuStats.class;
            }

            public String messageName()
            {
                return WifiManager.CpuStats.class.getSimpleName();
            }

            public String messageFullName()
            {
                return WifiManager.CpuStats.class.getName();
            }

            public void mergeFrom(Input input, WifiManager.CpuStats message) throws IOException
            {
            }

            public void writeTo(Output output, WifiManager.CpuStats message)
            throws IOException
            {
                if(message.hasUsage())
                    output.writeUInt32(1, message.getUsage(), false);

                if(message.hasAgentUsage())
                    output.writeUInt32(2, message.getAgentUsage(), false);
            }

            public String getFieldName(int number)
            {
                return CpuStats.getFieldName(number);
            }

            public int getFieldNumber(String name)
            {
                return CpuStats.getFieldNumber(name);
            }
        };

        public static final BuilderSchema MERGE = new BuilderSchema();

        public static final MessageSchema WRITE = new MessageSchema();

        private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
        static
        {
            fieldMap.put("usage", 1);
            fieldMap.put("agentUsage", 2);
        }

        public static int getFieldNumber(String name)
        {
            final Integer number = fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }

        public static String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "usage";
                case 2: return "agentUsage";
                default: return null;
            }
        }
    }
}
