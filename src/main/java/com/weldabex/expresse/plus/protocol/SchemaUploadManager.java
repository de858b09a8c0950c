/*
 * Writes and reads the upload-management request and response messages of UploadManager through
 * protostuff Schema implementations, with one nested holder per message. Each holder keeps a
 * MessageSchema singleton in WRITE, which writes a built message field by field. It also keeps a
 * BuilderSchema singleton in MERGE, which reads fields from an Input into that message's builder
 * until field number 0 marks the end. Each holder also has two lookup tables: a static switch from
 * field number to name, and a static HashMap from name back to number. Nested messages tie holders
 * together: GetUploadChannelConfigResponse writes and reads through
 * SetUploadChannelConfigRequest's schemas, and ListUploadChannelResponse does the same through
 * UploadInfo's.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds no state of its own. Each of the eight nested holders is public static final, so callers
 * reach a schema as SchemaUploadManager.X.WRITE or SchemaUploadManager.X.MERGE without creating
 * anything.
 */
final public class SchemaUploadManager
{


/**
 * Schemas for the cancel request, whose single field 1 is a repeated list of unsigned 32-bit
 * upload ids.
 */
public static final class CancelUploadRequest
{
    /**
     * Singletons created once during class initialization and reused for every call; the schema
     * classes have no fields, so sharing one instance carries no per-call state. WRITE is paired
     * with a finished message, MERGE with a builder.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    /**
     * Write-side schema: it takes an already built message, so writeTo is where output comes from,
     * while reading is done by BuilderSchema below.
     */
    public static class MessageSchema implements Schema<UploadManager.CancelUploadRequest>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.CancelUploadRequest message)
        {
            // Delegates to the message's own isInitialized check rather than tracking required
            // fields here.
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.CancelUploadRequest message) throws IOException
        {
            // repeated
            for(Integer val : message.getUploadIdList())
            {
                // Each id becomes its own field-1 entry with the repeated flag true; a list [7, 9]
                // is written as two field-1 values, and an empty list writes nothing for this
                // field.
                output.writeUInt32(1, val, true);
            }

        }

        public void mergeFrom(Input input, UploadManager.CancelUploadRequest message) throws IOException
        {
        }

        public UploadManager.CancelUploadRequest newMessage() { return null; }
        public String getFieldName(int number) { return CancelUploadRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return CancelUploadRequest.getFieldNumber(name); }
        /**
         * typeClass differs in kind between the two schemas of a holder: it is the message class
         * here and the Builder class in BuilderSchema.
         */
        public Class<UploadManager.CancelUploadRequest> typeClass() { return UploadManager.CancelUploadRequest.class; }
        public String messageName() { return UploadManager.CancelUploadRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.CancelUploadRequest.class.getName(); }
    }

    /**
     * Read-side schema: it fills a builder, which the caller turns into a message after mergeFrom
     * returns; newMessage supplies the empty builder to fill.
     */
    public static class BuilderSchema implements Schema<UploadManager.CancelUploadRequest.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.CancelUploadRequest.Builder builder)
        {
            // The builder reports its own initialization state, so this schema has nothing to
            // validate by itself.
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.CancelUploadRequest.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.CancelUploadRequest.Builder builder) throws IOException
        {
            // readFieldNumber yields the next field number in the input and 0 once the message
            // ends, so the loop has no exit test of its own and leaves only through the case-0
            // return or an IOException from the Input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Every occurrence appends, so the [7, 9] written above reads back as ids 7
                    // then 9, in wire order.
                    builder.addUploadId(input.readUInt32());
                    break;

                default:
                    // Numbers this schema does not list go back to the Input together with this
                    // schema, so the loop can move past them instead of stopping; this method
                    // assigns nothing to the builder for them.
                    input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * Returns a new empty builder on each call, so separate reads never fill the same builder.
         */
        public UploadManager.CancelUploadRequest.Builder newMessage() { return UploadManager.CancelUploadRequest.newBuilder(); }
        public String getFieldName(int number) { return CancelUploadRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return CancelUploadRequest.getFieldNumber(name); }
        public Class<UploadManager.CancelUploadRequest.Builder> typeClass() { return UploadManager.CancelUploadRequest.Builder.class; }
        /**
         * Reports the message class's names, not the builder's, so both schemas of one holder give
         * the same messageName and messageFullName even though their typeClass differs.
         */
        public String messageName() { return UploadManager.CancelUploadRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.CancelUploadRequest.class.getName(); }
    }

    /**
     * Looks the name up in fieldMap; an unmapped name such as "uploadIds", or null, yields 0, the
     * same value readFieldNumber uses for end of message, and no field of this message uses 0.
     */
    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    /**
     * Inverse of getFieldNumber for this message: 1 gives "uploadId" and any other number gives
     * null.
     */
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "uploadId";
            default: return null;
        }
    }
    /**
     * Name-to-number table filled once by the static block below; it must carry the same pairs as
     * the getFieldName switch, or a name lookup and a number lookup for one field disagree. WRITE
     * and MERGE are created before it is filled, which works because neither constructor reads it.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("uploadId", 1);
    }
}

/**
 * Schemas for the request that names one upload channel as enum field 1;
 * GetUploadChannelConfigRequest below has the same layout.
 */
public static final class ListUploadChannelRequest
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.ListUploadChannelRequest>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.ListUploadChannelRequest message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.ListUploadChannelRequest message) throws IOException
        {
            // The channel is sent only when set, as the enum's wire number from getNumber rather
            // than its Java name, and the reader turns that number back into an UploadChannel with
            // valueOf.
            if(message.hasChannel())
                output.writeEnum(1, message.getChannel().getNumber(), false);

        }

        public void mergeFrom(Input input, UploadManager.ListUploadChannelRequest message) throws IOException
        {
        }

        public UploadManager.ListUploadChannelRequest newMessage() { return null; }
        public String getFieldName(int number) { return ListUploadChannelRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return ListUploadChannelRequest.getFieldNumber(name); }
        public Class<UploadManager.ListUploadChannelRequest> typeClass() { return UploadManager.ListUploadChannelRequest.class; }
        public String messageName() { return UploadManager.ListUploadChannelRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.ListUploadChannelRequest.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.ListUploadChannelRequest.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.ListUploadChannelRequest.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.ListUploadChannelRequest.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.ListUploadChannelRequest.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Turns the wire number back into an UploadChannel; if field 1 appears twice,
                    // the later value replaces the earlier one because setChannel overwrites.
                    builder.setChannel(UploadManager.UploadChannel.valueOf(input.readEnum()));
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.ListUploadChannelRequest.Builder newMessage() { return UploadManager.ListUploadChannelRequest.newBuilder(); }
        public String getFieldName(int number) { return ListUploadChannelRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return ListUploadChannelRequest.getFieldNumber(name); }
        public Class<UploadManager.ListUploadChannelRequest.Builder> typeClass() { return UploadManager.ListUploadChannelRequest.Builder.class; }
        public String messageName() { return UploadManager.ListUploadChannelRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.ListUploadChannelRequest.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            // The only mapped number. Channel is number 1 in this message but 2 in
            // UploadSystemFileRequest, so numbers are looked up within one holder and never across
            // holders.
            case 1: return "channel";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("channel", 1);
    }
}

/**
 * Schemas for asking for one channel's configuration: the same single enum field 1 as
 * ListUploadChannelRequest, with its own name tables.
 */
public static final class GetUploadChannelConfigRequest
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.GetUploadChannelConfigRequest>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.GetUploadChannelConfigRequest message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.GetUploadChannelConfigRequest message) throws IOException
        {
            // Nothing is written when the channel is unset, so such a request has no fields at all
            // and the reader never calls setChannel.
            if(message.hasChannel())
                output.writeEnum(1, message.getChannel().getNumber(), false);

        }

        public void mergeFrom(Input input, UploadManager.GetUploadChannelConfigRequest message) throws IOException
        {
        }

        public UploadManager.GetUploadChannelConfigRequest newMessage() { return null; }
        public String getFieldName(int number) { return GetUploadChannelConfigRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return GetUploadChannelConfigRequest.getFieldNumber(name); }
        public Class<UploadManager.GetUploadChannelConfigRequest> typeClass() { return UploadManager.GetUploadChannelConfigRequest.class; }
        public String messageName() { return UploadManager.GetUploadChannelConfigRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.GetUploadChannelConfigRequest.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.GetUploadChannelConfigRequest.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.GetUploadChannelConfigRequest.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.GetUploadChannelConfigRequest.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.GetUploadChannelConfigRequest.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // Same decoding as in the list request: the enum number read from the input
                    // goes through UploadChannel.valueOf before it reaches the builder.
                    builder.setChannel(UploadManager.UploadChannel.valueOf(input.readEnum()));
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        /**
         * This is the builder a caller merges into; after mergeFrom returns, it holds whatever
         * fields the input carried.
         */
        public UploadManager.GetUploadChannelConfigRequest.Builder newMessage() { return UploadManager.GetUploadChannelConfigRequest.newBuilder(); }
        public String getFieldName(int number) { return GetUploadChannelConfigRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return GetUploadChannelConfigRequest.getFieldNumber(name); }
        public Class<UploadManager.GetUploadChannelConfigRequest.Builder> typeClass() { return UploadManager.GetUploadChannelConfigRequest.Builder.class; }
        public String messageName() { return UploadManager.GetUploadChannelConfigRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.GetUploadChannelConfigRequest.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "channel";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("channel", 1);
    }
}

/**
 * Schemas for the configuration reply, whose only field 1 is a nested
 * SetUploadChannelConfigRequest, so this holder relies on that holder's WRITE and MERGE.
 */
public static final class GetUploadChannelConfigResponse
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.GetUploadChannelConfigResponse>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.GetUploadChannelConfigResponse message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.GetUploadChannelConfigResponse message) throws IOException
        {
            // The nested configuration is handed to SetUploadChannelConfigRequest.WRITE, which
            // writes its channel and rate limit inside this field; the repeated flag is false
            // because the reply holds at most one configuration.
            if(message.hasConfiguration())
                output.writeObject(1, message.getConfiguration(), SchemaUploadManager.SetUploadChannelConfigRequest.WRITE, false);

        }

        public void mergeFrom(Input input, UploadManager.GetUploadChannelConfigResponse message) throws IOException
        {
        }

        public UploadManager.GetUploadChannelConfigResponse newMessage() { return null; }
        public String getFieldName(int number) { return GetUploadChannelConfigResponse.getFieldName(number); }
        public int getFieldNumber(String name) { return GetUploadChannelConfigResponse.getFieldNumber(name); }
        public Class<UploadManager.GetUploadChannelConfigResponse> typeClass() { return UploadManager.GetUploadChannelConfigResponse.class; }
        public String messageName() { return UploadManager.GetUploadChannelConfigResponse.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.GetUploadChannelConfigResponse.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.GetUploadChannelConfigResponse.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.GetUploadChannelConfigResponse.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.GetUploadChannelConfigResponse.Builder message) throws IOException
        {
        }

        /**
         * Only field 1 is recognized here; every other number is handed to handleUnknownField.
         */
        public void mergeFrom(Input input, UploadManager.GetUploadChannelConfigResponse.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // mergeObject reads the nested message into a fresh
                    // SetUploadChannelConfigRequest builder using that holder's MERGE and returns
                    // the builder, which is then stored as the configuration. A second field-1
                    // entry gets another fresh builder and replaces the first instead of merging
                    // into it.
                    builder.setConfiguration(input.mergeObject(UploadManager.SetUploadChannelConfigRequest.newBuilder(), SchemaUploadManager.SetUploadChannelConfigRequest.MERGE));
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.GetUploadChannelConfigResponse.Builder newMessage() { return UploadManager.GetUploadChannelConfigResponse.newBuilder(); }
        public String getFieldName(int number) { return GetUploadChannelConfigResponse.getFieldName(number); }
        public int getFieldNumber(String name) { return GetUploadChannelConfigResponse.getFieldNumber(name); }
        public Class<UploadManager.GetUploadChannelConfigResponse.Builder> typeClass() { return UploadManager.GetUploadChannelConfigResponse.Builder.class; }
        public String messageName() { return UploadManager.GetUploadChannelConfigResponse.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.GetUploadChannelConfigResponse.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "configuration";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("configuration", 1);
    }
}

/**
 * Schemas for setting a channel's configuration, also used as the nested configuration of
 * GetUploadChannelConfigResponse. Only field numbers 1 and 3 are used: 2 is in neither the switch
 * nor the map, so getFieldName(2) is null and a field-2 entry on input goes to handleUnknownField.
 */
public static final class SetUploadChannelConfigRequest
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.SetUploadChannelConfigRequest>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.SetUploadChannelConfigRequest message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.SetUploadChannelConfigRequest message) throws IOException
        {
            if(message.hasChannel())
                output.writeEnum(1, message.getChannel().getNumber(), false);

            // The rate limit is an unsigned 32-bit value held in a Java int and written only when
            // set. A value above 2147483647 appears negative in Java: 4000000000 on the wire reads
            // back as -294967296, with the same bits.
            if(message.hasRateLimitBytesps())
                output.writeUInt32(3, message.getRateLimitBytesps(), false);

        }

        public void mergeFrom(Input input, UploadManager.SetUploadChannelConfigRequest message) throws IOException
        {
        }

        public UploadManager.SetUploadChannelConfigRequest newMessage() { return null; }
        public String getFieldName(int number) { return SetUploadChannelConfigRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return SetUploadChannelConfigRequest.getFieldNumber(name); }
        public Class<UploadManager.SetUploadChannelConfigRequest> typeClass() { return UploadManager.SetUploadChannelConfigRequest.class; }
        public String messageName() { return UploadManager.SetUploadChannelConfigRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.SetUploadChannelConfigRequest.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.SetUploadChannelConfigRequest.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.SetUploadChannelConfigRequest.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.SetUploadChannelConfigRequest.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.SetUploadChannelConfigRequest.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    builder.setChannel(UploadManager.UploadChannel.valueOf(input.readEnum()));
                    break;
                // Case 3 follows case 1 directly because the message has no field 2. readUInt32
                // returns the same int that writeUInt32 took, so the round trip keeps the bits
                // even for values that show as negative.
                case 3:
                    builder.setRateLimitBytesps(input.readUInt32());
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.SetUploadChannelConfigRequest.Builder newMessage() { return UploadManager.SetUploadChannelConfigRequest.newBuilder(); }
        public String getFieldName(int number) { return SetUploadChannelConfigRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return SetUploadChannelConfigRequest.getFieldNumber(name); }
        public Class<UploadManager.SetUploadChannelConfigRequest.Builder> typeClass() { return UploadManager.SetUploadChannelConfigRequest.Builder.class; }
        public String messageName() { return UploadManager.SetUploadChannelConfigRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.SetUploadChannelConfigRequest.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "channel";
            case 3: return "rateLimitBytesps";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("channel", 1);
        // The name-to-number entry for field 3; without it getFieldNumber("rateLimitBytesps")
        // would give 0 while getFieldName(3) still named the field.
        fieldMap.put("rateLimitBytesps", 3);
    }
}

/**
 * Schemas for a channel listing reply: enum field 1 for the channel, nested UploadInfo field 2 for
 * the current upload and repeated nested UploadInfo field 3 for the queue. All nested entries go
 * through UploadInfo's schemas.
 */
public static final class ListUploadChannelResponse
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.ListUploadChannelResponse>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.ListUploadChannelResponse message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.ListUploadChannelResponse message) throws IOException
        {
            if(message.hasChannel())
                output.writeEnum(1, message.getChannel().getNumber(), false);

            // The current upload is written only when present, with the repeated flag false; it
            // uses the same UploadInfo.WRITE as each queued entry, so both have the same layout.
            if(message.hasCurrentUpload())
                output.writeObject(2, message.getCurrentUpload(), SchemaUploadManager.UploadInfo.WRITE, false);

            // repeated
            for(UploadManager.UploadInfo val : message.getQueuedUploadsList())
            {
                // Queued uploads are written as one field-3 entry each, with the repeated flag
                // true and in list order; three queued uploads give three field-3 entries, and an
                // empty queue gives none.
                output.writeObject(3, val, SchemaUploadManager.UploadInfo.WRITE, true);
            }

        }

        public void mergeFrom(Input input, UploadManager.ListUploadChannelResponse message) throws IOException
        {
        }

        public UploadManager.ListUploadChannelResponse newMessage() { return null; }
        public String getFieldName(int number) { return ListUploadChannelResponse.getFieldName(number); }
        public int getFieldNumber(String name) { return ListUploadChannelResponse.getFieldNumber(name); }
        public Class<UploadManager.ListUploadChannelResponse> typeClass() { return UploadManager.ListUploadChannelResponse.class; }
        public String messageName() { return UploadManager.ListUploadChannelResponse.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.ListUploadChannelResponse.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.ListUploadChannelResponse.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.ListUploadChannelResponse.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.ListUploadChannelResponse.Builder message) throws IOException
        {
        }

        /**
         * Three cases for the three fields; case 0 returns and ends the read of this message.
         */
        public void mergeFrom(Input input, UploadManager.ListUploadChannelResponse.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    builder.setChannel(UploadManager.UploadChannel.valueOf(input.readEnum()));
                    break;
                case 2:
                    // Each field-2 entry is read into a new UploadInfo builder and set as the
                    // current upload, so a later entry replaces an earlier one.
                    builder.setCurrentUpload(input.mergeObject(UploadManager.UploadInfo.newBuilder(), SchemaUploadManager.UploadInfo.MERGE));
                    break;
                case 3:
                    // Unlike field 2, each field-3 entry is appended, so the queue read back has
                    // one element per entry, in the order received.
                    builder.addQueuedUploads(input.mergeObject(UploadManager.UploadInfo.newBuilder(), SchemaUploadManager.UploadInfo.MERGE));
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.ListUploadChannelResponse.Builder newMessage() { return UploadManager.ListUploadChannelResponse.newBuilder(); }
        public String getFieldName(int number) { return ListUploadChannelResponse.getFieldName(number); }
        public int getFieldNumber(String name) { return ListUploadChannelResponse.getFieldNumber(name); }
        public Class<UploadManager.ListUploadChannelResponse.Builder> typeClass() { return UploadManager.ListUploadChannelResponse.Builder.class; }
        public String messageName() { return UploadManager.ListUploadChannelResponse.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.ListUploadChannelResponse.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "channel";
            case 2: return "currentUpload";
            // Numbers 1 to 3 are the only named ones; fieldMap below holds the same three pairs
            // the other way round.
            case 3: return "queuedUploads";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("channel", 1);
        fieldMap.put("currentUpload", 2);
        fieldMap.put("queuedUploads", 3);
    }
}

/**
 * Schemas for a request that carries a file string (field 1), a channel (field 2) and a url string
 * (field 3), each written only when set.
 */
public static final class UploadSystemFileRequest
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.UploadSystemFileRequest>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.UploadSystemFileRequest message)
        {
            return message.isInitialized();
        }

        public void writeTo(Output output, UploadManager.UploadSystemFileRequest message) throws IOException
        {
            // Only hasFile decides whether field 1 is written, so a file string that is set but
            // empty is still written.
            if(message.hasFile())
                output.writeString(1, message.getFile(), false);

            if(message.hasChannel())
                output.writeEnum(2, message.getChannel().getNumber(), false);

            if(message.hasUrl())
                output.writeString(3, message.getUrl(), false);

        }

        public void mergeFrom(Input input, UploadManager.UploadSystemFileRequest message) throws IOException
        {
        }

        public UploadManager.UploadSystemFileRequest newMessage() { return null; }
        public String getFieldName(int number) { return UploadSystemFileRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return UploadSystemFileRequest.getFieldNumber(name); }
        public Class<UploadManager.UploadSystemFileRequest> typeClass() { return UploadManager.UploadSystemFileRequest.class; }
        public String messageName() { return UploadManager.UploadSystemFileRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.UploadSystemFileRequest.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.UploadSystemFileRequest.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.UploadSystemFileRequest.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.UploadSystemFileRequest.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.UploadSystemFileRequest.Builder builder) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    // readString returns the text of field 1 and setFile stores it; field 3 takes
                    // the same path into setUrl.
                    builder.setFile(input.readString());
                    break;
                case 2:
                    // Channel is field 2 in this message, not field 1 as in the other requests, so
                    // these case labels follow this message's own numbering.
                    builder.setChannel(UploadManager.UploadChannel.valueOf(input.readEnum()));
                    break;
                case 3:
                    builder.setUrl(input.readString());
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.UploadSystemFileRequest.Builder newMessage() { return UploadManager.UploadSystemFileRequest.newBuilder(); }
        public String getFieldName(int number) { return UploadSystemFileRequest.getFieldName(number); }
        public int getFieldNumber(String name) { return UploadSystemFileRequest.getFieldNumber(name); }
        public Class<UploadManager.UploadSystemFileRequest.Builder> typeClass() { return UploadManager.UploadSystemFileRequest.Builder.class; }
        public String messageName() { return UploadManager.UploadSystemFileRequest.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.UploadSystemFileRequest.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            // Mirrors the cases in mergeFrom above: 1 is file, 2 is channel, 3 is url.
            case 1: return "file";
            case 2: return "channel";
            case 3: return "url";
            default: return null;
        }
    }
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("file", 1);
        fieldMap.put("channel", 2);
        fieldMap.put("url", 3);
    }
}

/**
 * Schemas for one upload's record, used on its own and as the nested type of
 * ListUploadChannelResponse's fields 2 and 3. It has six optional fields, numbered 1 to 6.
 */
public static final class UploadInfo
{
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema implements Schema<UploadManager.UploadInfo>
    {
        public MessageSchema()
        {
        }

        public boolean isInitialized(UploadManager.UploadInfo message)
        {
            return message.isInitialized();
        }

        /**
         * Fields are written in number order, each only when its has-method reports it set, so a
         * record with only uploadId set is written as a single field-1 value.
         */
        public void writeTo(Output output, UploadManager.UploadInfo message) throws IOException
        {
            if(message.hasUploadId())
                output.writeUInt32(1, message.getUploadId(), false);

            if(message.hasUrl())
                output.writeString(2, message.getUrl(), false);

            // Size, like timestamp and progress below, is an unsigned 32-bit value in a Java int,
            // so values above 2147483647 appear negative in Java but keep their bits on the wire.
            if(message.hasSize())
                output.writeUInt32(3, message.getSize(), false);

            if(message.hasTimestamp())
                output.writeUInt32(4, message.getTimestamp(), false);

            // Status is sent as its UploadStatus wire number, and case 5 of mergeFrom maps it back
            // with UploadStatus.valueOf.
            if(message.hasStatus())
                output.writeEnum(5, message.getStatus().getNumber(), false);

            if(message.hasProgress())
                output.writeUInt32(6, message.getProgress(), false);

        }

        public void mergeFrom(Input input, UploadManager.UploadInfo message) throws IOException
        {
        }

        public UploadManager.UploadInfo newMessage() { return null; }
        public String getFieldName(int number) { return UploadInfo.getFieldName(number); }
        public int getFieldNumber(String name) { return UploadInfo.getFieldNumber(name); }
        public Class<UploadManager.UploadInfo> typeClass() { return UploadManager.UploadInfo.class; }
        public String messageName() { return UploadManager.UploadInfo.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.UploadInfo.class.getName(); }
    }

    public static class BuilderSchema implements Schema<UploadManager.UploadInfo.Builder>
    {
        public BuilderSchema()
        {
        }

        public boolean isInitialized(UploadManager.UploadInfo.Builder builder)
        {
            return builder.isInitialized();
        }

        public void writeTo(Output output, UploadManager.UploadInfo.Builder message) throws IOException
        {
        }

        public void mergeFrom(Input input, UploadManager.UploadInfo.Builder builder) throws IOException
        {
            // When this schema runs inside mergeObject for ListUploadChannelResponse, the 0 that
            // ends this loop marks the end of the nested record, and the outer loop then goes on
            // with the outer message's next field.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                case 0:
                    return;
                case 1:
                    builder.setUploadId(input.readUInt32());
                    break;
                case 2:
                    builder.setUrl(input.readString());
                    break;
                case 3:
                    builder.setSize(input.readUInt32());
                    break;
                case 4:
                    builder.setTimestamp(input.readUInt32());
                    break;
                case 5:
                    // The enum number read back becomes an UploadStatus before it reaches the
                    // builder, matching writeEnum(5, getNumber()) on the write side.
                    builder.setStatus(UploadManager.UploadStatus.valueOf(input.readEnum()));
                    break;
                case 6:
                    builder.setProgress(input.readUInt32());
                    break;

                default:
                    input.handleUnknownField(number, this);
                }
            }
        }

        public UploadManager.UploadInfo.Builder newMessage() { return UploadManager.UploadInfo.newBuilder(); }
        public String getFieldName(int number) { return UploadInfo.getFieldName(number); }
        public int getFieldNumber(String name) { return UploadInfo.getFieldNumber(name); }
        public Class<UploadManager.UploadInfo.Builder> typeClass() { return UploadManager.UploadInfo.Builder.class; }
        public String messageName() { return UploadManager.UploadInfo.class.getSimpleName(); }
        public String messageFullName() { return UploadManager.UploadInfo.class.getName(); }
    }

    public static int getFieldNumber(String fieldName)
    {
        Integer n = fieldMap.get(fieldName);
        return (n == null) ? 0 : n.intValue();
    }
    public static String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "uploadId";
            case 2: return "url";
            case 3: return "size";
            case 4: return "timestamp";
            case 5: return "status";
            // Field 6 is the highest number UploadInfo knows; 0 and anything from 7 upward give
            // null.
            case 6: return "progress";
            default: return null;
        }
    }
    /**
     * Six name-to-number pairs, matching the six named cases of getFieldName. Lookups are
     * case-sensitive, so a name spelled differently, such as "uploadID", maps to 0.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static
    {
        fieldMap.put("uploadId", 1);
        fieldMap.put("url", 2);
        fieldMap.put("size", 3);
        fieldMap.put("timestamp", 4);
        fieldMap.put("status", 5);
        fieldMap.put("progress", 6);
    }
}


}
