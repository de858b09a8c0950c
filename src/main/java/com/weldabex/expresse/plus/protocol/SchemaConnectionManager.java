/*
 * Holds protostuff Schema pairs that encode and decode the protobuf-style messages nested in
 * ConnectionManager, with one static holder class per message type. Each holder keeps a
 * name-to-number map and a number-to-name switch that describe the same field set. It also keeps
 * two shared singletons: WRITE, whose writeTo emits a built message field by field, and MERGE,
 * whose mergeFrom reads tagged fields into a fresh builder supplied by newMessage. Nested messages
 * are handed to another schema, either a sibling holder here or one in SchemaEplusProto, so
 * encoding a parent recurses into its children. The holders keep no state beyond their static maps
 * and schema instances.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * The class declares no instance members. Each nested holder is reached statically, as
 * ListRegisteredEventsResponse does when it uses RegisterEventRequest.WRITE and
 * RegisterEventRequest.MERGE for its list entries.
 */
public final class SchemaConnectionManager
{
   /**
    * Schemas for ConnectionManager.DnsErrorData. Its five fields are all scalars: one bool, two
    * strings and two uint32 values, numbered 1 to 5 with no gaps.
    */
   public static final class DnsErrorData
   {
      /**
       * Name-to-number lookup behind getFieldNumber. The static block below fills it once, and
       * nothing afterwards writes to it. Its keys must stay in step with the getFieldName switch,
       * because the two are the forward and reverse of the same table.
       */
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      /**
       * Runs once when the holder class is first initialized. Static initializers run in textual
       * order, so the map is complete before WRITE and MERGE below are created or used.
       */
      static
      {
         
         // The numbers here must match the tags used in writeTo and the case labels in mergeFrom
         // below. Changing one without the others makes written fields unreadable by this schema.
         fieldMap.put("fixed", 1);
         fieldMap.put("dnsConfigFile", 2);
         fieldMap.put("resolvConfFile", 3);
         fieldMap.put("lastCheck", 4);
         fieldMap.put("duration", 5);
      }
      /**
       * Returns 0 for any name not in the map, including null, since a HashMap lookup of a null
       * key finds nothing here. No field uses number 0, so callers can treat 0 as "no such field".
       * For example, "duration" gives 5, while "Duration" gives 0 because keys are case-sensitive.
       */
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         // Unboxes the stored Integer; the null check is what turns a missing name into 0 instead
         // of a NullPointerException.
         return n == null ? 0 : n.intValue();
      }
      /**
       * Reverse of getFieldNumber, written as a switch rather than a second map. Any number
       * outside 1 to 5, such as 0 or a negative tag, yields null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "fixed";
            case 2: return "dnsConfigFile";
            case 3: return "resolvConfFile";
            case 4: return "lastCheck";
            case 5: return "duration";
            default: return null;
         }
      }
      
      
      /**
       * Shared instances with no fields of their own. Callers pass WRITE when encoding a
       * DnsErrorData and MERGE when decoding into its builder, so one instance of each serves
       * every call.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      /**
       * Encoding side of the pair, typed on the built message. It reads the message only through
       * its has and get accessors and does not modify it.
       */
      public static class MessageSchema implements Schema<ConnectionManager.DnsErrorData>
      {
         /**
          * Delegates to the message's own check, so any required-field rule comes from
          * ConnectionManager.DnsErrorData rather than from this schema.
          */
         public boolean isInitialized(ConnectionManager.DnsErrorData message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return DnsErrorData.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return DnsErrorData.getFieldNumber(name);
         }
         /**
          * typeClass gives the built message class here but the Builder class in BuilderSchema,
          * and that is what tells the two schemas of a pair apart.
          */
         public Class<ConnectionManager.DnsErrorData> typeClass()
         {
            return ConnectionManager.DnsErrorData.class;
         }
         /**
          * Reports the simple class name DnsErrorData. messageFullName below reports the binary
          * name, which for a nested class contains '$' between the outer and inner names, e.g.
          * com.weldabex.expresse.plus.protocol.ConnectionManager$DnsErrorData.
          */
         public String messageName()
         {
            return ConnectionManager.DnsErrorData.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.DnsErrorData.class.getName();
         }
         public ConnectionManager.DnsErrorData newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.DnsErrorData message) throws IOException
         {
         }
        
         /**
          * Emits each field only when its has-method reports it set, in ascending field-number
          * order. An unset field produces nothing, so a message with no field set encodes to an
          * empty body. The final false argument marks each value as a single occurrence rather
          * than part of a repeated field.
          */
         public void writeTo(Output output, ConnectionManager.DnsErrorData message) throws IOException
         {
            if(message.hasFixed())
               output.writeBool(1, message.getFixed(), false);
            // Both string fields go through writeString. The has-check, not the content, decides
            // whether they are written, so an empty string that was set is still sent while an
            // unset one is not.
            if(message.hasDnsConfigFile())
               output.writeString(2, message.getDnsConfigFile(), false);
            if(message.hasResolvConfFile())
               output.writeString(3, message.getResolvConfFile(), false);
            // lastCheck and duration are written as uint32 from Java ints. A negative int is
            // therefore encoded as its unsigned 32-bit pattern, so -1 goes out as 4294967295.
            if(message.hasLastCheck())
               output.writeUInt32(4, message.getLastCheck(), false);
            if(message.hasDuration())
               output.writeUInt32(5, message.getDuration(), false);
         }
         
      }// end MessageSchema
      
      /**
       * Decoding side of the pair, typed on the builder, so parsed values can be set one at a time
       * before the caller builds the final message.
       */
      public static class BuilderSchema 
      implements Schema<ConnectionManager.DnsErrorData.Builder>
      {
         /**
          * Asks the builder rather than a finished message, so the answer reflects only the fields
          * set on it so far.
          */
         public boolean isInitialized(ConnectionManager.DnsErrorData.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return DnsErrorData.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return DnsErrorData.getFieldNumber(name);
         }
         public Class<ConnectionManager.DnsErrorData.Builder> typeClass()
         {
            return ConnectionManager.DnsErrorData.Builder.class;
         }
         public String messageName()
         {
            // Returns the message's name, not the builder's. The WRITE and MERGE schemas of one
            // type therefore report the same name even though typeClass differs.
            return ConnectionManager.DnsErrorData.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.DnsErrorData.class.getName();
         }
         /**
          * Supplies the empty builder that decoding starts from. Each call goes through
          * newBuilder, so separate decodes start from separate builders rather than sharing one.
          */
         public ConnectionManager.DnsErrorData.Builder newMessage()
         {
            return ConnectionManager.DnsErrorData.newBuilder();
         }
         
         /**
          * Reads tags until the input reports field number 0, which protostuff uses to mark the
          * end of this message, and dispatches each known number to the matching setter. Setters
          * overwrite, so a field that appears twice keeps its last value: fixed=true followed by
          * fixed=false leaves false. Fields absent from the input never reach their setter and
          * stay at the builder's defaults.
          */
         public void mergeFrom(Input input, ConnectionManager.DnsErrorData.Builder builder) throws IOException
         {
            // The loop has no condition. Its only exits are the return on case 0 and any
            // IOException the input throws while reading.
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  // End of message. Returning here leaves the builder holding everything read so
                  // far.
                  case 0:
                     return;
                  case 1:
                     // Each read must match the wire type the WRITE schema used for that number:
                     // bool for 1, string for 2 and 3, uint32 for 4 and 5.
                     builder.setFixed(input.readBool());
                     break;
                  case 2:
                     builder.setDnsConfigFile(input.readString());
                     break;
                  case 3:
                     builder.setResolvConfFile(input.readString());
                     break;
                  case 4:
                     // readUInt32 returns a Java int, so a value above 2147483647 arrives
                     // negative; for example, 4294967295 becomes -1.
                     builder.setLastCheck(input.readUInt32());
                     break;
                  case 5:
                     builder.setDuration(input.readUInt32());
                     break;
                  // Any other number, such as 6, goes to the input to consume. The next
                  // readFieldNumber then starts at a fresh tag instead of misreading the unknown
                  // field's value as one.
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.DnsErrorData.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end DnsErrorData
   /**
    * Schemas for ConnectionManager.RedirectRequest, which has a single nested-message field,
    * redirect, under number 1.
    */
   public static final class RedirectRequest
   {
      /**
       * Holds just one entry, so getFieldNumber("redirect") returns 1 and every other name returns
       * 0.
       */
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         fieldMap.put("redirect", 1);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      /**
       * Only 1 maps to a name; 0 and every other number return null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "redirect";
            default: return null;
         }
      }
      
      
      /**
       * Both schemas are created during class initialization, after the static block above, so the
       * map is already filled when either one first looks up a name.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      /**
       * Typed on the built RedirectRequest and used when a caller already holds a finished message
       * to encode.
       */
      public static class MessageSchema implements Schema<ConnectionManager.RedirectRequest>
      {
         public boolean isInitialized(ConnectionManager.RedirectRequest message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return RedirectRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return RedirectRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.RedirectRequest> typeClass()
         {
            return ConnectionManager.RedirectRequest.class;
         }
         public String messageName()
         {
            return ConnectionManager.RedirectRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.RedirectRequest.class.getName();
         }
         public ConnectionManager.RedirectRequest newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.RedirectRequest message) throws IOException
         {
         }
        
         /**
          * The nested Redirect is not written inline. writeObject hands it to
          * SchemaEplusProto.Redirect.WRITE, which encodes its fields as the body of field 1.
          * Nothing is written when redirect is unset.
          */
         public void writeTo(Output output, ConnectionManager.RedirectRequest message) throws IOException
         {
            if(message.hasRedirect())
               output.writeObject(1, message.getRedirect(), SchemaEplusProto.Redirect.WRITE, false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.RedirectRequest.Builder>
      {
         public boolean isInitialized(ConnectionManager.RedirectRequest.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return RedirectRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return RedirectRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.RedirectRequest.Builder> typeClass()
         {
            return ConnectionManager.RedirectRequest.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.RedirectRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.RedirectRequest.class.getName();
         }
         public ConnectionManager.RedirectRequest.Builder newMessage()
         {
            return ConnectionManager.RedirectRequest.newBuilder();
         }
         
         /**
          * Field 1 is decoded by merging its bytes into a brand-new Redirect builder with the
          * matching MERGE schema and then setting the result. A second redirect field therefore
          * replaces the first rather than combining with it.
          */
         public void mergeFrom(Input input, ConnectionManager.RedirectRequest.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // mergeObject returns the filled builder, so its result can go straight into
                     // setRedirect without a separate variable.
                     builder.setRedirect(input.mergeObject(EplusProto.Redirect.newBuilder(), SchemaEplusProto.Redirect.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.RedirectRequest.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end RedirectRequest
   /**
    * Schemas for ConnectionManager.WaitForEventResponse: a repeated list of EplusResponse messages
    * under number 1 and one optional EventData message under number 2.
    */
   public static final class WaitForEventResponse
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // Keys are field names such as responses, not Java accessor names such as
         // getResponsesList; getFieldNumber("getResponsesList") returns 0.
         fieldMap.put("responses", 1);
         fieldMap.put("eventData", 2);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "responses";
            case 2: return "eventData";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.WaitForEventResponse>
      {
         public boolean isInitialized(ConnectionManager.WaitForEventResponse message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return WaitForEventResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return WaitForEventResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.WaitForEventResponse> typeClass()
         {
            return ConnectionManager.WaitForEventResponse.class;
         }
         public String messageName()
         {
            return ConnectionManager.WaitForEventResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.WaitForEventResponse.class.getName();
         }
         public ConnectionManager.WaitForEventResponse newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.WaitForEventResponse message) throws IOException
         {
         }
        
         /**
          * Writes each list element as its own field-1 entry, passing true to mark it as part of a
          * repeated field. An empty list writes nothing, and element order is kept. The list comes
          * before field 2, matching ascending number order.
          */
         public void writeTo(Output output, ConnectionManager.WaitForEventResponse message) throws IOException
         {
            for(EplusProto.EplusResponse responses : message.getResponsesList())
            {
               output.writeObject(1, responses, SchemaEplusProto.EplusResponse.WRITE, true);
            }
            // eventData follows only when set, encoded through SchemaEplusProto.EventData.WRITE as
            // a nested body.
            if(message.hasEventData())
               output.writeObject(2, message.getEventData(), SchemaEplusProto.EventData.WRITE, false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.WaitForEventResponse.Builder>
      {
         public boolean isInitialized(ConnectionManager.WaitForEventResponse.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return WaitForEventResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return WaitForEventResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.WaitForEventResponse.Builder> typeClass()
         {
            return ConnectionManager.WaitForEventResponse.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.WaitForEventResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.WaitForEventResponse.class.getName();
         }
         public ConnectionManager.WaitForEventResponse.Builder newMessage()
         {
            return ConnectionManager.WaitForEventResponse.newBuilder();
         }
         
         /**
          * Each field-1 occurrence decodes one EplusResponse and appends it, so N occurrences
          * rebuild a list of N elements in wire order. Field 2 is set rather than appended, so it
          * keeps only its last occurrence.
          */
         public void mergeFrom(Input input, ConnectionManager.WaitForEventResponse.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // addResponses appends instead of replacing. The builder from newMessage
                     // holds no responses yet, so decoding into it yields exactly the elements
                     // read.
                     builder.addResponses(input.mergeObject(EplusProto.EplusResponse.newBuilder(), SchemaEplusProto.EplusResponse.MERGE));
                     break;
                  case 2:
                     // EventData is decoded into its own fresh builder via
                     // SchemaEplusProto.EventData.MERGE before being set.
                     builder.setEventData(input.mergeObject(EplusProto.EventData.newBuilder(), SchemaEplusProto.EventData.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.WaitForEventResponse.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end WaitForEventResponse
   /**
    * Schemas for ConnectionManager.WaitForEventRequest: an optional EventMask (1), an optional
    * uint32 timeoutSeconds (2) and a repeated list of EplusRequest messages (3).
    */
   public static final class WaitForEventRequest
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // eventMask and requests carry nested messages; timeoutSeconds is the only scalar of the
         // three.
         fieldMap.put("eventMask", 1);
         fieldMap.put("timeoutSeconds", 2);
         fieldMap.put("requests", 3);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "eventMask";
            case 2: return "timeoutSeconds";
            case 3: return "requests";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.WaitForEventRequest>
      {
         public boolean isInitialized(ConnectionManager.WaitForEventRequest message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return WaitForEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return WaitForEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.WaitForEventRequest> typeClass()
         {
            return ConnectionManager.WaitForEventRequest.class;
         }
         public String messageName()
         {
            return ConnectionManager.WaitForEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.WaitForEventRequest.class.getName();
         }
         public ConnectionManager.WaitForEventRequest newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.WaitForEventRequest message) throws IOException
         {
         }
        
         /**
          * Writes the two optional fields first and the repeated requests last. A request with no
          * mask, no timeout and an empty list encodes to nothing.
          */
         public void writeTo(Output output, ConnectionManager.WaitForEventRequest message) throws IOException
         {
            if(message.hasEventMask())
               output.writeObject(1, message.getEventMask(), SchemaEplusProto.EventMask.WRITE, false);
            // The check is on hasTimeoutSeconds rather than on the value, so an explicitly set 0
            // is still written.
            if(message.hasTimeoutSeconds())
               output.writeUInt32(2, message.getTimeoutSeconds(), false);
            // Each element gets its own field-3 tag with repeated set to true. Three requests
            // produce three consecutive field-3 entries after any mask and timeout.
            for(EplusProto.EplusRequest requests : message.getRequestsList())
            {
               output.writeObject(3, requests, SchemaEplusProto.EplusRequest.WRITE, true);
            }
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.WaitForEventRequest.Builder>
      {
         public boolean isInitialized(ConnectionManager.WaitForEventRequest.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return WaitForEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return WaitForEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.WaitForEventRequest.Builder> typeClass()
         {
            return ConnectionManager.WaitForEventRequest.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.WaitForEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.WaitForEventRequest.class.getName();
         }
         public ConnectionManager.WaitForEventRequest.Builder newMessage()
         {
            return ConnectionManager.WaitForEventRequest.newBuilder();
         }
         
         /**
          * The switch keys on the number read, not on position, so fields may arrive in any order.
          * A requests entry before the mask still lands in the right slot, and each field-3 entry
          * is appended in the order read.
          */
         public void mergeFrom(Input input, ConnectionManager.WaitForEventRequest.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Decodes the mask into a fresh EventMask builder via
                     // SchemaEplusProto.EventMask.MERGE and sets it, replacing any mask read
                     // earlier in the same message.
                     builder.setEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                     break;
                  case 2:
                     builder.setTimeoutSeconds(input.readUInt32());
                     break;
                  case 3:
                     // Appends one EplusRequest per occurrence, decoded through
                     // SchemaEplusProto.EplusRequest.MERGE.
                     builder.addRequests(input.mergeObject(EplusProto.EplusRequest.newBuilder(), SchemaEplusProto.EplusRequest.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.WaitForEventRequest.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end WaitForEventRequest
   /**
    * Schemas for ConnectionManager.ListRegisteredEventsResponse, a repeated list of
    * RegisterEventRequest messages under number 1. Unlike the other nested types, its element
    * schema is a holder defined alongside it in SchemaConnectionManager.
    */
   public static final class ListRegisteredEventsResponse
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // One entry: getFieldNumber("registeredEvents") gives 1, and getFieldName(1) gives it
         // back.
         fieldMap.put("registeredEvents", 1);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "registeredEvents";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.ListRegisteredEventsResponse>
      {
         public boolean isInitialized(ConnectionManager.ListRegisteredEventsResponse message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return ListRegisteredEventsResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return ListRegisteredEventsResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.ListRegisteredEventsResponse> typeClass()
         {
            return ConnectionManager.ListRegisteredEventsResponse.class;
         }
         public String messageName()
         {
            return ConnectionManager.ListRegisteredEventsResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.ListRegisteredEventsResponse.class.getName();
         }
         public ConnectionManager.ListRegisteredEventsResponse newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.ListRegisteredEventsResponse message) throws IOException
         {
         }
        
         public void writeTo(Output output, ConnectionManager.ListRegisteredEventsResponse message) throws IOException
         {
            // Each element is encoded by RegisterEventRequest.WRITE, so any change to that
            // holder's writeTo also changes how every list entry is written here. Two registered
            // events produce two field-1 entries.
            for(ConnectionManager.RegisterEventRequest registeredEvents : message.getRegisteredEventsList())
            {
               output.writeObject(1, registeredEvents, RegisterEventRequest.WRITE, true);
            }
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.ListRegisteredEventsResponse.Builder>
      {
         public boolean isInitialized(ConnectionManager.ListRegisteredEventsResponse.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return ListRegisteredEventsResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return ListRegisteredEventsResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.ListRegisteredEventsResponse.Builder> typeClass()
         {
            return ConnectionManager.ListRegisteredEventsResponse.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.ListRegisteredEventsResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.ListRegisteredEventsResponse.class.getName();
         }
         public ConnectionManager.ListRegisteredEventsResponse.Builder newMessage()
         {
            return ConnectionManager.ListRegisteredEventsResponse.newBuilder();
         }
         
         /**
          * Same loop shape as the other holders, with a single appending case for field 1.
          */
         public void mergeFrom(Input input, ConnectionManager.ListRegisteredEventsResponse.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Decodes each entry with RegisterEventRequest.MERGE into a new builder from
                     // ConnectionManager.RegisterEventRequest.newBuilder(), then appends it. An
                     // unknown tag inside an entry goes to the inner schema's default branch, and
                     // the outer loop resumes after that entry.
                     builder.addRegisteredEvents(input.mergeObject(ConnectionManager.RegisterEventRequest.newBuilder(), RegisterEventRequest.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.ListRegisteredEventsResponse.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end ListRegisteredEventsResponse
   /**
    * Schemas for ConnectionManager.UnregisterEventRequest, which has one EventMask field named
    * event under number 1.
    */
   public static final class UnregisterEventRequest
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // Same name and number as RegisterEventRequest's event field. The two maps are separate,
         // so editing one does not change the other.
         fieldMap.put("event", 1);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "event";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.UnregisterEventRequest>
      {
         public boolean isInitialized(ConnectionManager.UnregisterEventRequest message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return UnregisterEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return UnregisterEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.UnregisterEventRequest> typeClass()
         {
            return ConnectionManager.UnregisterEventRequest.class;
         }
         public String messageName()
         {
            return ConnectionManager.UnregisterEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.UnregisterEventRequest.class.getName();
         }
         public ConnectionManager.UnregisterEventRequest newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.UnregisterEventRequest message) throws IOException
         {
         }
        
         public void writeTo(Output output, ConnectionManager.UnregisterEventRequest message) throws IOException
         {
            // The event value is encoded with SchemaEplusProto.EventMask.WRITE, the same schema
            // that WaitForEventRequest and RegisterEventRequest use for their field 1.
            if(message.hasEvent())
               output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.UnregisterEventRequest.Builder>
      {
         public boolean isInitialized(ConnectionManager.UnregisterEventRequest.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return UnregisterEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return UnregisterEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.UnregisterEventRequest.Builder> typeClass()
         {
            return ConnectionManager.UnregisterEventRequest.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.UnregisterEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.UnregisterEventRequest.class.getName();
         }
         public ConnectionManager.UnregisterEventRequest.Builder newMessage()
         {
            return ConnectionManager.UnregisterEventRequest.newBuilder();
         }
         
         /**
          * Only number 1 is stored. Any other tag goes to handleUnknownField, and 0 ends decoding.
          */
         public void mergeFrom(Input input, ConnectionManager.UnregisterEventRequest.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     builder.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.UnregisterEventRequest.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end UnregisterEventRequest
   /**
    * Schemas for ConnectionManager.RegisterEventRequest: an EventMask under number 1 followed by
    * five bool flags under numbers 2 to 6.
    */
   public static final class RegisterEventRequest
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         fieldMap.put("event", 1);
         // Numbers 2 to 6 are all bools; looking up a flag such as "bootstrap" gives 4.
         fieldMap.put("highPriority", 2);
         fieldMap.put("sendEventData", 3);
         fieldMap.put("bootstrap", 4);
         fieldMap.put("getSequenceNumber", 5);
         fieldMap.put("sendRepeated", 6);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "event";
            case 2: return "highPriority";
            case 3: return "sendEventData";
            case 4: return "bootstrap";
            case 5: return "getSequenceNumber";
            case 6: return "sendRepeated";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.RegisterEventRequest>
      {
         public boolean isInitialized(ConnectionManager.RegisterEventRequest message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return RegisterEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return RegisterEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.RegisterEventRequest> typeClass()
         {
            return ConnectionManager.RegisterEventRequest.class;
         }
         public String messageName()
         {
            return ConnectionManager.RegisterEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.RegisterEventRequest.class.getName();
         }
         public ConnectionManager.RegisterEventRequest newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.RegisterEventRequest message) throws IOException
         {
         }
        
         /**
          * Each flag is written only when set, so a flag set to false is still sent while an unset
          * one is absent. A mask plus five set flags give six entries.
          */
         public void writeTo(Output output, ConnectionManager.RegisterEventRequest message) throws IOException
         {
            // The nested mask goes through SchemaEplusProto.EventMask.WRITE before any of the
            // flags.
            if(message.hasEvent())
               output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
            if(message.hasHighPriority())
               output.writeBool(2, message.getHighPriority(), false);
            if(message.hasSendEventData())
               output.writeBool(3, message.getSendEventData(), false);
            if(message.hasBootstrap())
               output.writeBool(4, message.getBootstrap(), false);
            if(message.hasGetSequenceNumber())
               output.writeBool(5, message.getGetSequenceNumber(), false);
            if(message.hasSendRepeated())
               output.writeBool(6, message.getSendRepeated(), false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.RegisterEventRequest.Builder>
      {
         public boolean isInitialized(ConnectionManager.RegisterEventRequest.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return RegisterEventRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return RegisterEventRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.RegisterEventRequest.Builder> typeClass()
         {
            return ConnectionManager.RegisterEventRequest.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.RegisterEventRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.RegisterEventRequest.class.getName();
         }
         public ConnectionManager.RegisterEventRequest.Builder newMessage()
         {
            return ConnectionManager.RegisterEventRequest.newBuilder();
         }
         
         /**
          * Every flag is read with readBool, matching writeBool on the writing side. A flag
          * missing from the input never reaches its setter.
          */
         public void mergeFrom(Input input, ConnectionManager.RegisterEventRequest.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Each mask occurrence starts from a new EventMask builder, so a repeated
                     // field 1 replaces the earlier mask rather than merging into it.
                     builder.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                     break;
                  case 2:
                     builder.setHighPriority(input.readBool());
                     break;
                  case 3:
                     builder.setSendEventData(input.readBool());
                     break;
                  case 4:
                     builder.setBootstrap(input.readBool());
                     break;
                  case 5:
                     builder.setGetSequenceNumber(input.readBool());
                     break;
                  case 6:
                     builder.setSendRepeated(input.readBool());
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.RegisterEventRequest.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end RegisterEventRequest
   /**
    * Schemas for ConnectionManager.GetConnectionConfigurationResponse: a nested
    * ConfigureConnectionRequest (1), a bool (2), a nested Redirect (3), a host string (4), two
    * uint32 values (5 and 7) and a bool (6).
    */
   public static final class GetConnectionConfigurationResponse
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // Seven entries numbered 1 to 7 without gaps, unlike the nested configuration type, whose
         // numbers start at 4.
         fieldMap.put("configuration", 1);
         fieldMap.put("connectedWithServer", 2);
         fieldMap.put("redirect", 3);
         fieldMap.put("defaultHost", 4);
         fieldMap.put("defaultPort", 5);
         fieldMap.put("defaultUseSsl", 6);
         fieldMap.put("reconnectionSec", 7);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1: return "configuration";
            case 2: return "connectedWithServer";
            case 3: return "redirect";
            case 4: return "defaultHost";
            case 5: return "defaultPort";
            case 6: return "defaultUseSsl";
            case 7: return "reconnectionSec";
            default: return null;
         }
      }
      
      
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.GetConnectionConfigurationResponse>
      {
         public boolean isInitialized(ConnectionManager.GetConnectionConfigurationResponse message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return GetConnectionConfigurationResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return GetConnectionConfigurationResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.GetConnectionConfigurationResponse> typeClass()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.class;
         }
         public String messageName()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.class.getName();
         }
         public ConnectionManager.GetConnectionConfigurationResponse newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.GetConnectionConfigurationResponse message) throws IOException
         {
         }
        
         public void writeTo(Output output, ConnectionManager.GetConnectionConfigurationResponse message) throws IOException
         {
            // configuration is encoded by ConfigureConnectionRequest.WRITE, declared in
            // SchemaConnectionManager. Its numbers 4 to 14 live inside the nested body and do not
            // clash with this message's own 1 to 7.
            if(message.hasConfiguration())
               output.writeObject(1, message.getConfiguration(), ConfigureConnectionRequest.WRITE, false);
            if(message.hasConnectedWithServer())
               output.writeBool(2, message.getConnectedWithServer(), false);
            // redirect uses the same SchemaEplusProto.Redirect.WRITE as RedirectRequest's field 1,
            // so both messages encode a redirect identically.
            if(message.hasRedirect())
               output.writeObject(3, message.getRedirect(), SchemaEplusProto.Redirect.WRITE, false);
            if(message.hasDefaultHost())
               output.writeString(4, message.getDefaultHost(), false);
            // In protobuf format, defaultPort is a uint32 varint: 8080 takes two bytes, and any
            // port up to 65535 takes at most three.
            if(message.hasDefaultPort())
               output.writeUInt32(5, message.getDefaultPort(), false);
            if(message.hasDefaultUseSsl())
               output.writeBool(6, message.getDefaultUseSsl(), false);
            if(message.hasReconnectionSec())
               output.writeUInt32(7, message.getReconnectionSec(), false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.GetConnectionConfigurationResponse.Builder>
      {
         public boolean isInitialized(ConnectionManager.GetConnectionConfigurationResponse.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return GetConnectionConfigurationResponse.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return GetConnectionConfigurationResponse.getFieldNumber(name);
         }
         public Class<ConnectionManager.GetConnectionConfigurationResponse.Builder> typeClass()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.class.getName();
         }
         public ConnectionManager.GetConnectionConfigurationResponse.Builder newMessage()
         {
            return ConnectionManager.GetConnectionConfigurationResponse.newBuilder();
         }
         
         /**
          * Two nested fields are decoded through other schemas: configuration through
          * ConfigureConnectionRequest.MERGE and redirect through SchemaEplusProto.Redirect.MERGE.
          * The scalars are read directly.
          */
         public void mergeFrom(Input input, ConnectionManager.GetConnectionConfigurationResponse.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // newBuilder is called on the ConnectionManager class, while the unprefixed
                     // ConfigureConnectionRequest.MERGE resolves to the holder nested in
                     // SchemaConnectionManager.
                     builder.setConfiguration(input.mergeObject(ConnectionManager.ConfigureConnectionRequest.newBuilder(), ConfigureConnectionRequest.MERGE));
                     break;
                  case 2:
                     builder.setConnectedWithServer(input.readBool());
                     break;
                  case 3:
                     // A fresh Redirect builder per occurrence, so only the last redirect in the
                     // input is kept.
                     builder.setRedirect(input.mergeObject(EplusProto.Redirect.newBuilder(), SchemaEplusProto.Redirect.MERGE));
                     break;
                  case 4:
                     builder.setDefaultHost(input.readString());
                     break;
                  case 5:
                     builder.setDefaultPort(input.readUInt32());
                     break;
                  case 6:
                     builder.setDefaultUseSsl(input.readBool());
                     break;
                  case 7:
                     builder.setReconnectionSec(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.GetConnectionConfigurationResponse.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end GetConnectionConfigurationResponse
   /**
    * Schemas for ConnectionManager.ConfigureConnectionRequest, whose numbers run 4 to 8 and 10 to
    * 14; 1, 2, 3 and 9 belong to no field here.
    */
   public static final class ConfigureConnectionRequest
   {
      private static final HashMap<String,Integer> fieldMap = 
         new HashMap<String,Integer>();
      static
      {
         
         // Ten entries starting at 4, so getFieldNumber("pingHost") returns 6, its field number,
         // not its position in this list.
         fieldMap.put("heartbeatPeriodSec", 4);
         fieldMap.put("heartbeatTimeoutSec", 5);
         fieldMap.put("pingHost", 6);
         fieldMap.put("pingPort", 7);
         fieldMap.put("pingPeriodSec", 8);
         fieldMap.put("ackTimeout", 10);
         fieldMap.put("pingTimeoutSec", 11);
         fieldMap.put("fullMessage", 12);
         fieldMap.put("maxMessageSize", 13);
         fieldMap.put("firstPingPeriod", 14);
      }
      public static int getFieldNumber(String fieldName)
      {
         Integer n = fieldMap.get(fieldName);
         return n == null ? 0 : n.intValue();
      }
      /**
       * Numbers in the gaps fall to default, so getFieldName(9) and getFieldName(2) both return
       * null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 4: return "heartbeatPeriodSec";
            case 5: return "heartbeatTimeoutSec";
            case 6: return "pingHost";
            case 7: return "pingPort";
            case 8: return "pingPeriodSec";
            case 10: return "ackTimeout";
            case 11: return "pingTimeoutSec";
            case 12: return "fullMessage";
            case 13: return "maxMessageSize";
            case 14: return "firstPingPeriod";
            default: return null;
         }
      }
      
      
      /**
       * Also used by GetConnectionConfigurationResponse for its nested configuration field, so
       * these instances serve both top-level and nested encoding.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      public static class MessageSchema implements Schema<ConnectionManager.ConfigureConnectionRequest>
      {
         public boolean isInitialized(ConnectionManager.ConfigureConnectionRequest message)
         {
            return message.isInitialized();
         }
         public String getFieldName(int number)
         {
            return ConfigureConnectionRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return ConfigureConnectionRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.ConfigureConnectionRequest> typeClass()
         {
            return ConnectionManager.ConfigureConnectionRequest.class;
         }
         public String messageName()
         {
            return ConnectionManager.ConfigureConnectionRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.ConfigureConnectionRequest.class.getName();
         }
         public ConnectionManager.ConfigureConnectionRequest newMessage()
         {
            return null;
         }
         
         public void mergeFrom(
            Input input, 
            ConnectionManager.ConfigureConnectionRequest message) throws IOException
         {
         }
        
         /**
          * Emits the set fields in ascending order from 4 through 14, skipping 9. One string (6)
          * and one bool (12) are interleaved with eight uint32 values.
          */
         public void writeTo(Output output, ConnectionManager.ConfigureConnectionRequest message) throws IOException
         {
            if(message.hasHeartbeatPeriodSec())
               output.writeUInt32(4, message.getHeartbeatPeriodSec(), false);
            if(message.hasHeartbeatTimeoutSec())
               output.writeUInt32(5, message.getHeartbeatTimeoutSec(), false);
            // pingHost is the only string field; when set, it is written even if empty.
            if(message.hasPingHost())
               output.writeString(6, message.getPingHost(), false);
            if(message.hasPingPort())
               output.writeUInt32(7, message.getPingPort(), false);
            if(message.hasPingPeriodSec())
               output.writeUInt32(8, message.getPingPeriodSec(), false);
            if(message.hasAckTimeout())
               output.writeUInt32(10, message.getAckTimeout(), false);
            if(message.hasPingTimeoutSec())
               output.writeUInt32(11, message.getPingTimeoutSec(), false);
            if(message.hasFullMessage())
               output.writeBool(12, message.getFullMessage(), false);
            if(message.hasMaxMessageSize())
               output.writeUInt32(13, message.getMaxMessageSize(), false);
            if(message.hasFirstPingPeriod())
               output.writeUInt32(14, message.getFirstPingPeriod(), false);
         }
         
      }// end MessageSchema
      
      public static class BuilderSchema 
      implements Schema<ConnectionManager.ConfigureConnectionRequest.Builder>
      {
         public boolean isInitialized(ConnectionManager.ConfigureConnectionRequest.Builder builder)
         {
            return builder.isInitialized();
         }
         public String getFieldName(int number)
         {
            return ConfigureConnectionRequest.getFieldName(number);
         }
         public int getFieldNumber(String name)
         {
            return ConfigureConnectionRequest.getFieldNumber(name);
         }
         public Class<ConnectionManager.ConfigureConnectionRequest.Builder> typeClass()
         {
            return ConnectionManager.ConfigureConnectionRequest.Builder.class;
         }
         public String messageName()
         {
            return ConnectionManager.ConfigureConnectionRequest.class.getSimpleName();
         }
         public String messageFullName()
         {
            return ConnectionManager.ConfigureConnectionRequest.class.getName();
         }
         public ConnectionManager.ConfigureConnectionRequest.Builder newMessage()
         {
            return ConnectionManager.ConfigureConnectionRequest.newBuilder();
         }
         
         /**
          * Tags in the gaps, such as 9 or 3, reach the default branch and are passed to
          * handleUnknownField like any other unrecognized number, so data under those numbers is
          * not stored in the builder.
          */
         public void mergeFrom(Input input, ConnectionManager.ConfigureConnectionRequest.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; 
                  number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  // The case labels start at 4 to match the map, with no case for 9 between 8 and
                  // 10.
                  case 4:
                     builder.setHeartbeatPeriodSec(input.readUInt32());
                     break;
                  case 5:
                     builder.setHeartbeatTimeoutSec(input.readUInt32());
                     break;
                  case 6:
                     builder.setPingHost(input.readString());
                     break;
                  case 7:
                     builder.setPingPort(input.readUInt32());
                     break;
                  case 8:
                     builder.setPingPeriodSec(input.readUInt32());
                     break;
                  case 10:
                     builder.setAckTimeout(input.readUInt32());
                     break;
                  case 11:
                     builder.setPingTimeoutSec(input.readUInt32());
                     break;
                  case 12:
                     // fullMessage is the only bool here, read with readBool to match writeBool
                     // for number 12.
                     builder.setFullMessage(input.readBool());
                     break;
                  case 13:
                     builder.setMaxMessageSize(input.readUInt32());
                     break;
                  case 14:
                     builder.setFirstPingPeriod(input.readUInt32());
                     break;
                  // Also catches 1, 2 and 3, which the reader treats like any unknown tag rather
                  // than as an error.
                  default:
                     input.handleUnknownField(number, this);
               }   
            }
         }
         
         
         public void writeTo(Output output, ConnectionManager.ConfigureConnectionRequest.Builder builder) throws IOException
         {
         }
         
      }// end BuilderSchema
      
   }// end ConfigureConnectionRequest

}
