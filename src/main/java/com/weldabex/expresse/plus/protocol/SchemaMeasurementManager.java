/*
 * Serialization schemas for the protobuf-generated messages MeasurementManager.RequestsAndEvent
 * and MeasurementManager.DoMeasurementRequest, implemented against the protostuff Schema
 * interface. Each message has a holder class with two shared singletons: WRITE serializes a built
 * message, and MERGE reads wire fields into that message's Builder, so a round trip writes with
 * WRITE, reads with MERGE and then builds. Both schemas of a message take field names and numbers
 * from one static table, so the two directions always agree on numbering. DoMeasurementRequest
 * nests RequestsAndEvent through that holder's WRITE and MERGE, and RequestsAndEvent nests
 * EplusProto types through SchemaEplusProto in the same way.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

public final class SchemaMeasurementManager
{
	/**
	 * Groups the schema pair and the name/number table for RequestsAndEvent; the class only holds
	 * static members.
	 */
	public static final class RequestsAndEvent
	{
	    /**
	     * Shared, stateless instances, so one pair per message type serves every caller and can be
	     * passed straight to protostuff input and output calls.
	     */
	    public static final MessageSchema WRITE = new MessageSchema();
	    public static final BuilderSchema MERGE = new BuilderSchema();
	    
	    /**
	     * Filled once in the static block and only read afterwards; the numbers must match the
	     * switch in getFieldName and the case labels in writeTo and mergeFrom.
	     */
	    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
	    static
	    {
	    	fieldMap.put("requests", 1);
	    	fieldMap.put("eventMask", 2);
	    	fieldMap.put("timeoutSecs", 3);
	    	fieldMap.put("validationEventMask", 4);
	    	fieldMap.put("waitMsecs", 5);
	    	fieldMap.put("discardCompletionEvent", 6);
	    	fieldMap.put("collectionEventMask", 7);
	    }
	    /**
	     * Maps a field name to its wire number, for example "waitMsecs" gives 5; an unknown or
	     * null name returns 0, which protostuff treats as no such field.
	     */
	    public static int getFieldNumber(final String name)
	    {
	        final Integer number = fieldMap.get(name);
	        return number == null ? 0 : number.intValue();
	    }

	    /**
	     * Reverse of getFieldNumber, written as a switch rather than a second map; numbers outside
	     * 1 to 7 return null.
	     */
	    public static String getFieldName(final int number)
	    {
	        switch(number)
	        {
	            case 1: return "requests";
	            case 2: return "eventMask";
	            case 3: return "timeoutSecs";
	            case 4: return "validationEventMask";
	            case 5: return "waitMsecs";
	            case 6: return "discardCompletionEvent";
	            case 7: return "collectionEventMask";
	            default: return null;
	        }
	    }

	    /**
	     * Write-only schema for a built message; newMessage returns null and mergeFrom leaves the
	     * message unchanged, so deserializing with WRITE gives no data and reading must go through
	     * MERGE.
	     */
	    public static class MessageSchema implements Schema<MeasurementManager.RequestsAndEvent>
	    {

	        public boolean isInitialized(final MeasurementManager.RequestsAndEvent message)
	        {
	            return message.isInitialized();
	        }

	        public String getFieldName(final int number)
	        {
	            return RequestsAndEvent.getFieldName(number);
	        }

	        public int getFieldNumber(final String name)
	        {
	            return RequestsAndEvent.getFieldNumber(name);
	        }

	        public MeasurementManager.RequestsAndEvent newMessage()
	        {
	            // merging is done through BuilderSchema
	            return null;
	        }

	        public void mergeFrom(final Input input, MeasurementManager.RequestsAndEvent message) throws IOException
	        {
	            // merging is done through BuilderSchema
	        }

	        public String messageFullName()
	        {
	            return MeasurementManager.RequestsAndEvent.class.getName();
	        }

	        public String messageName()
	        {
	            return MeasurementManager.RequestsAndEvent.class.getSimpleName();
	        }

	        public Class<MeasurementManager.RequestsAndEvent> typeClass()
	        {
	            return MeasurementManager.RequestsAndEvent.class;
	        }

	        /**
	         * Emits fields in ascending number order; optional fields are written only when their
	         * has-method is true, so unset fields take no space on the wire.
	         */
	        public void writeTo(final Output output, final MeasurementManager.RequestsAndEvent message) throws IOException
	        {
	            // Each list element becomes its own field 1 entry, with the repeated flag set to
	            // true; an empty list writes nothing.
	            for(EplusProto.EplusRequest requests : message.getRequestsList())
	                output.writeObject(1, requests, SchemaEplusProto.EplusRequest.WRITE, true);

	            if(message.hasEventMask())
	                output.writeObject(2, message.getEventMask(), SchemaEplusProto.EventMask.WRITE, false);

	            // uint32 values travel in a Java int, so numbers above Integer.MAX_VALUE appear
	            // here as negative ints and keep their bit pattern on the wire.
	            if(message.hasTimeoutSecs())
	                output.writeUInt32(3, message.getTimeoutSecs(), false);

	            if(message.hasValidationEventMask())
	                output.writeObject(4, message.getValidationEventMask(), SchemaEplusProto.EventMask.WRITE, false);

	            if(message.hasWaitMsecs())
	                output.writeUInt32(5, message.getWaitMsecs(), false);

	            if(message.hasDiscardCompletionEvent())
	                output.writeBool(6, message.getDiscardCompletionEvent(), false);

	            // Field 7 is repeated like field 1, while fields 2 and 4 share the same EventMask
	            // schema but appear at most once.
	            for(EplusProto.EventMask collectionEventMasks : message.getCollectionEventMaskList())
	                output.writeObject(7, collectionEventMasks, SchemaEplusProto.EventMask.WRITE, true);
	        }
	    }

	    /**
	     * Read-side schema: it fills a Builder so the caller can check isInitialized and build the
	     * immutable message afterwards.
	     */
	    public static class BuilderSchema implements Schema<MeasurementManager.RequestsAndEvent.Builder>
	    {
	        public boolean isInitialized(MeasurementManager.RequestsAndEvent.Builder builder)
	        {
	            return builder.isInitialized();
	        }

	        public String getFieldName(final int number)
	        {
	            return RequestsAndEvent.getFieldName(number);
	        }

	        public int getFieldNumber(final String name)
	        {
	            return RequestsAndEvent.getFieldNumber(name);
	        }

	        public MeasurementManager.RequestsAndEvent.Builder newMessage()
	        {
	            return MeasurementManager.RequestsAndEvent.newBuilder();
	        }

	        public String messageFullName()
	        {
	            return MeasurementManager.RequestsAndEvent.class.getName();
	        }

	        public String messageName()
	        {
	            return MeasurementManager.RequestsAndEvent.class.getSimpleName();
	        }

	        public Class<MeasurementManager.RequestsAndEvent.Builder> typeClass()
	        {
	            return MeasurementManager.RequestsAndEvent.Builder.class;
	        }

	        /**
	         * Reads field numbers until the input reports 0, dispatching each number to the
	         * builder setter or adder that matches writeTo's numbering.
	         */
	        public void mergeFrom(final Input input, final MeasurementManager.RequestsAndEvent.Builder builder) throws IOException
	        {
	            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	            {
	                switch(number)
	                {
	                    // A field number of 0 marks the end of this message's fields, which is the
	                    // only way out of the otherwise endless loop.
	                    case 0:
	                        return;
	                    case 1:
	                        // Repeated fields are appended, so three field 1 entries on the wire
	                        // give a list of three requests in arrival order.
	                        builder.addRequests(input.mergeObject(EplusProto.EplusRequest.newBuilder(), SchemaEplusProto.EplusRequest.MERGE));
	                        break;
	                    case 2:
	                        // Singular fields use set, so if field 2 occurs twice the second mask
	                        // replaces the first rather than combining with it.
	                        builder.setEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	                        break;
	                    case 3:
	                        builder.setTimeoutSecs(input.readUInt32());
	                        break;
	                    case 4:
	                        builder.setValidationEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	                        break;
	                    case 5:
	                        builder.setWaitMsecs(input.readUInt32());
	                        break;
	                    case 6:
	                        builder.setDiscardCompletionEvent(input.readBool());
	                        break;
	                    case 7:
	                        builder.addCollectionEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	                        break;
	                    default:
	                        // Numbers this schema does not know are passed back to the input
	                        // together with this schema, and reading continues with the next
	                        // field.
	                        input.handleUnknownField(number, this);
	                }
	            }
	        }

	        /**
	         * Left empty because serialization takes the built message; writing a Builder through
	         * MERGE produces no fields.
	         */
	        public void writeTo(final Output output, final MeasurementManager.RequestsAndEvent.Builder builder) throws IOException
	        {
	            // writing is done through MessageSchema
	        }
	    }	    
	}
	
	/**
	 * Same arrangement as RequestsAndEvent, for the outer request that holds an enum id, a list of
	 * RequestsAndEvent entries and a default timeout.
	 */
	public static final class DoMeasurementRequest
	{
	    public static final MessageSchema WRITE = new MessageSchema();
	    public static final BuilderSchema MERGE = new BuilderSchema();
	    
	    /**
	     * Three entries here; getFieldNumber returns 0 for any other name, and getFieldName
	     * returns null for any number but 1, 2 or 3.
	     */
	    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
	    static
	    {
	    	fieldMap.put("measurementId", 1);
	    	fieldMap.put("requestsAndEvents", 2);
	    	fieldMap.put("defaultTimeoutSecs", 3);
	    }
	    public static int getFieldNumber(final String name)
	    {
	        final Integer number = fieldMap.get(name);
	        return number == null ? 0 : number.intValue();
	    }

	    public static String getFieldName(final int number)
	    {
	        switch(number)
	        {
	            case 1: return "measurementId";
	            case 2: return "requestsAndEvents";
	            case 3: return "defaultTimeoutSecs";
	            default: return null;
	        }
	    }

	    public static class MessageSchema implements Schema<MeasurementManager.DoMeasurementRequest>
	    {

	        public boolean isInitialized(final MeasurementManager.DoMeasurementRequest message)
	        {
	            return message.isInitialized();
	        }

	        public String getFieldName(final int number)
	        {
	            return DoMeasurementRequest.getFieldName(number);
	        }

	        public int getFieldNumber(final String name)
	        {
	            return DoMeasurementRequest.getFieldNumber(name);
	        }

	        public MeasurementManager.DoMeasurementRequest newMessage()
	        {
	            // merging is done through BuilderSchema
	            return null;
	        }

	        public void mergeFrom(final Input input, MeasurementManager.DoMeasurementRequest message) throws IOException
	        {
	            // merging is done through BuilderSchema
	        }

	        public String messageFullName()
	        {
	            return MeasurementManager.DoMeasurementRequest.class.getName();
	        }

	        public String messageName()
	        {
	            return MeasurementManager.DoMeasurementRequest.class.getSimpleName();
	        }

	        public Class<MeasurementManager.DoMeasurementRequest> typeClass()
	        {
	            return MeasurementManager.DoMeasurementRequest.class;
	        }

	        /**
	         * Written in field order 1 to 3; the nested list reuses RequestsAndEvent.WRITE, so
	         * changes to the inner field layout carry over here.
	         */
	        public void writeTo(final Output output, final MeasurementManager.DoMeasurementRequest message) throws IOException
	        {
	            // The enum goes on the wire as its numeric value from getNumber, not its name, so
	            // renaming a constant does not change the encoding.
	            if(message.hasMeasurementId())
	                output.writeEnum(1, message.getMeasurementId().getNumber(), false);

	            // Each RequestsAndEvent is written as a separate field 2 entry, marked repeated;
	            // an empty list adds nothing.
	            for(MeasurementManager.RequestsAndEvent requestsAndEvents : message.getRequestsAndEventsList())
	                output.writeObject(2, requestsAndEvents, RequestsAndEvent.WRITE, true);

	            if(message.hasDefaultTimeoutSecs())
	                output.writeUInt32(3, message.getDefaultTimeoutSecs(), false);
	        }
	    }

	    public static class BuilderSchema implements Schema<MeasurementManager.DoMeasurementRequest.Builder>
	    {
	        public boolean isInitialized(MeasurementManager.DoMeasurementRequest.Builder builder)
	        {
	            return builder.isInitialized();
	        }

	        public String getFieldName(final int number)
	        {
	            return DoMeasurementRequest.getFieldName(number);
	        }

	        public int getFieldNumber(final String name)
	        {
	            return DoMeasurementRequest.getFieldNumber(name);
	        }

	        public MeasurementManager.DoMeasurementRequest.Builder newMessage()
	        {
	            return MeasurementManager.DoMeasurementRequest.newBuilder();
	        }

	        public String messageFullName()
	        {
	            return MeasurementManager.DoMeasurementRequest.class.getName();
	        }

	        public String messageName()
	        {
	            return MeasurementManager.DoMeasurementRequest.class.getSimpleName();
	        }

	        public Class<MeasurementManager.DoMeasurementRequest.Builder> typeClass()
	        {
	            return MeasurementManager.DoMeasurementRequest.Builder.class;
	        }

	        /**
	         * Mirrors writeTo: field 1 becomes the enum, field 2 adds an entry, field 3 sets the
	         * timeout, and 0 ends the loop.
	         */
	        public void mergeFrom(final Input input, final MeasurementManager.DoMeasurementRequest.Builder builder) throws IOException
	        {
	            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	            {
	                switch(number)
	                {
	                    case 0:
	                        return;
	                    case 1:
	                        // The wire integer is turned back into a constant through
	                        // Event.valueOf, the reverse of getNumber used in writeTo.
	                        builder.setMeasurementId(MeasurementManager.Event.valueOf(input.readEnum()));
	                        break;
	                    case 2:
	                        // A fresh inner builder is filled by RequestsAndEvent.MERGE before
	                        // being added, so each field 2 entry yields one new list element.
	                        builder.addRequestsAndEvents(input.mergeObject(MeasurementManager.RequestsAndEvent.newBuilder(), RequestsAndEvent.MERGE));
	                        break;
	                    case 3:
	                        builder.setDefaultTimeoutSecs(input.readUInt32());
	                        break;
	                    default:
	                        input.handleUnknownField(number, this);
	                }
	            }
	        }

	        public void writeTo(final Output output, final MeasurementManager.DoMeasurementRequest.Builder builder) throws IOException
	        {
	            // writing is done through MessageSchema
	        }
	    }	    
	}
}
