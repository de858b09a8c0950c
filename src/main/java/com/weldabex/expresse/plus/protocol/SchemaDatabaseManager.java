/*
 * Serializes and parses the DatabaseManager protocol messages with protostuff, using one nested
 * holder class per message type. Each holder has a write schema and a merge schema. The write
 * schema walks a built message and emits its set optional fields and its repeated entries under
 * fixed field numbers. The merge schema loops over incoming field numbers and pushes each known
 * value into a generated builder until the input reports field 0. Nested messages go through the
 * matching holder's WRITE and MERGE, or through SchemaEplusProto's schemas for event data and
 * masks; GetRegionsInfoResponse, for instance, writes through RegionTypeInfo and RegionInfo, and
 * RegionInfo writes through RegionTypeUsage. Within a holder, fieldMap, getFieldName, writeTo and
 * mergeFrom must agree on every name-number pair.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Protostuff schema definitions for DatabaseManager messages.
 * WRITE schemas serialize messages, MERGE schemas read fields into builders.
 */
public final class SchemaDatabaseManager
{

   /**
    * Holder for the RegionTypeSize message: its write schema, its merge schema and the name-number
    * table both of them use. Inside this holder the simple name RegionTypeSize resolves to the
    * holder itself, not to DatabaseManager.RegionTypeSize. That is why the message type is spelled
    * with its DatabaseManager prefix throughout, while calls such as RegionTypeSize.getFieldName
    * reach the static helpers at the bottom of the holder.
    */
   public static final class RegionTypeSize
   {
      /**
       * One instance of each schema is shared by all callers. MessageSchema and BuilderSchema
       * declare no fields, so sharing them carries no per-call state. ConfigureRegionRequest
       * reaches these instances as RegionTypeSize.WRITE and RegionTypeSize.MERGE when it nests
       * this message.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      /**
       * Output side of the pair, typed on the built message. It reads values through has and get
       * accessors; building from input is left to BuilderSchema further down.
       */
      public static class MessageSchema
         implements Schema<DatabaseManager.RegionTypeSize>
      {
         public boolean isInitialized(
            DatabaseManager.RegionTypeSize message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            // Delegates to the holder's static switch, so this schema and BuilderSchema answer
            // name lookups from the same table and can't drift apart.
            return RegionTypeSize.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeSize.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeSize> typeClass()
         {
            return DatabaseManager.RegionTypeSize.class;
         }

         public String messageName()
         {
            // Yields the bare class name, "RegionTypeSize". BuilderSchema.messageName returns the
            // same string, so both schemas of a pair report one message name.
            return DatabaseManager.RegionTypeSize.class.getSimpleName();
         }

         public String messageFullName()
         {
            // Class.getName separates a nested class from its enclosing class with a dollar sign,
            // so this returns "com.weldabex.expresse.plus.protocol.DatabaseManager$RegionTypeSize"
            // rather than a dotted name.
            return DatabaseManager.RegionTypeSize.class.getName();
         }

         /**
          * Returns null because this schema doesn't create instances. A fresh builder to parse
          * into comes from MERGE, whose newMessage calls newBuilder.
          */
         public DatabaseManager.RegionTypeSize newMessage()
         {
            return null;
         }

         /**
          * Reads nothing from the input. Parsing for this message goes through
          * BuilderSchema.mergeFrom, which fills a builder.
          */
         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeSize message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RegionTypeSize message) throws IOException
         {
            // An optional field is written only when its has-flag is set, so an unset field is
            // absent from the output rather than sent as zero. The enum travels as its number from
            // getNumber, and the false argument marks the field as not repeated.
            if(message.hasRegionType())
               output.writeEnum(1, message.getRegionType().getNumber(),
                  false);

            // Worked case: with the region type set and allowedPercentage 80, the output holds tag
            // 1 with the enum's number followed by tag 2 with 80. Fields come out in the order of
            // these checks.
            if(message.hasAllowedPercentage())
               output.writeUInt32(2, message.getAllowedPercentage(),
                  false);
         }
      }

      /**
       * Input side of the pair, typed on the builder, so parsed values are set on a mutable
       * builder instead of on a finished message.
       */
      public static class BuilderSchema
         implements Schema<DatabaseManager.RegionTypeSize.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeSize.Builder builder)
            throws IOException
         {
            // Pulls field numbers until readFieldNumber yields 0, which protostuff uses to mark
            // the end of the message. The only way out of the loop apart from an exception from
            // the input is the case 0 return. Each number is dispatched on its own, so fields can
            // arrive in any order.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  // Zero is not a valid protobuf field number, so it works as the end marker.
                  // Returning leaves the builder holding whatever fields were read so far.
                  case 0:
                     return;
                  case 1:
                     // The wire carries the enum's number, and RegionType.valueOf maps it back to
                     // a constant before it is stored. If tag 1 appears twice, the second set
                     // overwrites the first, so the last occurrence wins.
                     builder.setRegionType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     // readUInt32 returns a Java int, so a wire value above 2147483647 arrives
                     // negative; 4294967295, for example, comes back as -1. writeTo sends the int
                     // back out as unsigned 32-bit, so the bits survive a round trip.
                     builder.setAllowedPercentage(input.readUInt32());
                     break;
                  default:
                     // Numbers the switch doesn't know are handed to the input to process, so a
                     // field added by a newer sender doesn't stop the loop. The value isn't passed
                     // to any builder setter.
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RegionTypeSize.Builder builder)
         {
            // Delegates to the generated builder, so any required-field rules come from the
            // message definition and not from this schema.
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionTypeSize.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeSize.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeSize.Builder> typeClass()
         {
            return DatabaseManager.RegionTypeSize.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionTypeSize.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionTypeSize.class.getName();
         }

         public DatabaseManager.RegionTypeSize.Builder newMessage()
         {
            // Supplies an empty builder when protostuff parses a top-level RegionTypeSize.
            // ConfigureRegionRequest's merge instead creates its own builder with newBuilder and
            // passes it to mergeObject.
            return DatabaseManager.RegionTypeSize.newBuilder();
         }

         /**
          * Writes nothing for a builder. Serialization goes through WRITE on a built message.
          */
         public void writeTo(Output output,
            DatabaseManager.RegionTypeSize.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Name-to-number table behind getFieldNumber. It is private and filled in the static block
       * below, and nothing else in this file puts into it, so after class initialization it is
       * only read.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         // These numbers must equal the tags used in writeTo, the case labels in mergeFrom and the
         // getFieldName switch. Changing one without the others would make names and wire tags
         // disagree.
         fieldMap.put("regionType", 1);
         fieldMap.put("allowedPercentage", 2);
      }

      /**
       * A name missing from the table, including null since HashMap accepts null keys, gives 0.
       * That is the same value mergeFrom treats as end of message, so 0 means "no such field". For
       * example, "allowedPercentage" gives 2 and "size" gives 0.
       */
      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Reverse of fieldMap written as a switch. Any number other than 1 or 2 returns null;
       * getFieldName(3), for example, is null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionType";
            case 2:
               return "allowedPercentage";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for RegionTypeUsage, six scalar fields numbered 1 to 6 with no gaps. RegionInfo writes
    * and reads a list of these messages through this holder's WRITE and MERGE.
    */
   public static final class RegionTypeUsage
   {
      /**
       * Shared instances; RegionInfo's schemas refer to them for every usage entry they write or
       * read, so no new schema objects are made per entry.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.RegionTypeUsage>
      {
         public boolean isInitialized(
            DatabaseManager.RegionTypeUsage message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionTypeUsage.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeUsage.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeUsage> typeClass()
         {
            return DatabaseManager.RegionTypeUsage.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionTypeUsage.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionTypeUsage.class.getName();
         }

         public DatabaseManager.RegionTypeUsage newMessage()
         {
            // Returns null; an empty RegionTypeUsage builder to parse into comes from
            // BuilderSchema.newMessage.
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeUsage message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RegionTypeUsage message) throws IOException
         {
            // Six independent has-checks. A message with only currentSize 500 and reservedSize 100
            // set writes just tag 2 with 500 and tag 3 with 100, and nothing for the region type
            // or the percentages.
            if(message.hasRegionType())
               output.writeEnum(1, message.getRegionType().getNumber(),
                  false);

            if(message.hasCurrentSize())
               output.writeUInt32(2, message.getCurrentSize(), false);

            if(message.hasReservedSize())
               output.writeUInt32(3, message.getReservedSize(), false);

            if(message.hasAllowedPercentage())
               output.writeUInt32(4, message.getAllowedPercentage(),
                  false);

            // originalSize and zPercentage are tags 5 and 6 here. ListRecord uses the same field
            // names under the same numbers, but numbers belong to each message, not to the names.
            if(message.hasOriginalSize())
               output.writeUInt32(5, message.getOriginalSize(), false);

            if(message.hasZPercentage())
               output.writeUInt32(6, message.getZPercentage(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.RegionTypeUsage.Builder>
      {
         /**
          * Same end-on-zero loop as RegionTypeSize's merge, spread over six tags. Each case label
          * must match the tag MessageSchema.writeTo emits for that field; if it doesn't, the value
          * lands in the wrong setter or goes to handleUnknownField.
          */
         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeUsage.Builder builder)
            throws IOException
         {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Stores RegionType, the same enum RegionTypeSize uses for its field 1,
                     // decoded from its wire number.
                     builder.setRegionType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     // currentSize is tag 2 in this message but tag 3 in RegionTypeInfo. Copying a
                     // case between holders without checking the number would mis-route the value.
                     builder.setCurrentSize(input.readUInt32());
                     break;
                  case 3:
                     builder.setReservedSize(input.readUInt32());
                     break;
                  case 4:
                     builder.setAllowedPercentage(input.readUInt32());
                     break;
                  case 5:
                     builder.setOriginalSize(input.readUInt32());
                     break;
                  case 6:
                     // The last known tag. A tag 7 from a sender with a newer definition falls
                     // through to the default branch below.
                     builder.setZPercentage(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RegionTypeUsage.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionTypeUsage.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeUsage.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeUsage.Builder> typeClass()
         {
            return DatabaseManager.RegionTypeUsage.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionTypeUsage.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionTypeUsage.class.getName();
         }

         public DatabaseManager.RegionTypeUsage.Builder newMessage()
         {
            // Fresh builder for a top-level parse. RegionInfo's merge builds its own nested
            // builders with newBuilder instead of calling this.
            return DatabaseManager.RegionTypeUsage.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.RegionTypeUsage.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Six entries, one per field; it is read-only after the static block, like the other
       * holders' tables.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionType", 1);
         fieldMap.put("currentSize", 2);
         fieldMap.put("reservedSize", 3);
         fieldMap.put("allowedPercentage", 4);
         fieldMap.put("originalSize", 5);
         fieldMap.put("zPercentage", 6);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Numbers 1 to 6 map to names. 0, 7 and negative numbers all fall to the default and return
       * null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionType";
            case 2:
               return "currentSize";
            case 3:
               return "reservedSize";
            case 4:
               return "allowedPercentage";
            case 5:
               return "originalSize";
            case 6:
               return "zPercentage";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for RegionInfo. It mixes two enums of different types, a scalar count, a repeated
    * nested RegionTypeUsage list and a boolean.
    */
   public static final class RegionInfo
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.RegionInfo>
      {
         /**
          * Delegates to the message's own check; any nested usage entries are part of that
          * message, so the generated check covers them as well.
          */
         public boolean isInitialized(DatabaseManager.RegionInfo message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionInfo.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionInfo.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionInfo> typeClass()
         {
            return DatabaseManager.RegionInfo.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionInfo.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionInfo.class.getName();
         }

         public DatabaseManager.RegionInfo newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.RegionInfo message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RegionInfo message) throws IOException
         {
            // Tag 1 holds a Region enum while tag 3 holds a RegionType enum. Both go out as plain
            // numbers, so the reader has to decode each with its own enum's valueOf, as mergeFrom
            // does.
            if(message.hasRegionId())
               output.writeEnum(1, message.getRegionId().getNumber(),
                  false);

            if(message.hasNumRecords())
               output.writeUInt32(2, message.getNumRecords(), false);

            // The message exposes this enum through hasType and getType, and fieldMap knows it as
            // "type".
            if(message.hasType())
               output.writeEnum(3, message.getType().getNumber(), false);

            // Repeated nested field: each usage entry is written as its own tag 4 through the
            // holder's RegionTypeUsage.WRITE, with true marking the field as repeated. An empty
            // list writes nothing for tag 4, and entries go out in list order.
            for(DatabaseManager.RegionTypeUsage usage : message.getUsageList())
            {
               output.writeObject(4, usage, RegionTypeUsage.WRITE, true);
            }

            // The boolean is written as its own tag only when set; an unset compressible flag is
            // omitted rather than sent as false.
            if(message.hasCompressible())
               output.writeBool(5, message.getCompressible(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.RegionInfo.Builder>
      {
         /**
          * Dispatches five tags, one of them a nested message list. As in the other merges, it
          * returns when readFieldNumber reports 0.
          */
         public void mergeFrom(Input input,
            DatabaseManager.RegionInfo.Builder builder) throws IOException
         {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Tag 1 decodes through Region.valueOf, not RegionType.valueOf; mixing the
                     // two up would map the number into the wrong enum.
                     builder.setRegionId(DatabaseManager.Region.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     builder.setNumRecords(input.readUInt32());
                     break;
                  case 3:
                     builder.setType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 4:
                     // Each tag 4 parses one nested usage into a fresh builder through
                     // RegionTypeUsage.MERGE and appends the result. Three tag-4 entries on the
                     // wire therefore give a usage list of three, in wire order.
                     builder.addUsage(input.mergeObject(
                           DatabaseManager.RegionTypeUsage.newBuilder(),
                           RegionTypeUsage.MERGE));
                     break;
                  case 5:
                     // A duplicate tag 5 overwrites the earlier flag, while a duplicate tag 4 adds
                     // another list entry.
                     builder.setCompressible(input.readBool());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RegionInfo.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionInfo.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionInfo.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionInfo.Builder> typeClass()
         {
            return DatabaseManager.RegionInfo.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionInfo.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionInfo.class.getName();
         }

         public DatabaseManager.RegionInfo.Builder newMessage()
         {
            // Empty RegionInfo builder for a top-level parse. GetRegionsInfoResponse's merge
            // creates nested RegionInfo builders on its own.
            return DatabaseManager.RegionInfo.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.RegionInfo.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Five entries, numbered 1 to 5 with no gaps; "usage" names the repeated nested field.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionId", 1);
         fieldMap.put("numRecords", 2);
         fieldMap.put("type", 3);
         fieldMap.put("usage", 4);
         fieldMap.put("compressible", 5);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * A null result means the number isn't one of this message's five fields.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionId";
            case 2:
               return "numRecords";
            case 3:
               return "type";
            case 4:
               return "usage";
            case 5:
               return "compressible";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for RegionTypeInfo: eleven scalar fields numbered 1 to 11 with no gaps. Two of them
    * are 64-bit and one is a boolean. GetRegionsInfoResponse nests a list of these as its field 1.
    */
   public static final class RegionTypeInfo
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.RegionTypeInfo>
      {
         public boolean isInitialized(DatabaseManager.RegionTypeInfo message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionTypeInfo.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeInfo.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeInfo> typeClass()
         {
            return DatabaseManager.RegionTypeInfo.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionTypeInfo.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionTypeInfo.class.getName();
         }

         public DatabaseManager.RegionTypeInfo newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeInfo message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RegionTypeInfo message) throws IOException
         {
            // Each optional field is guarded by its own has-check, so a message reporting only,
            // say, the region type and maxSize 1024 writes tags 1 and 2 and nothing else.
            if(message.hasRegionType())
               output.writeEnum(1, message.getRegionType().getNumber(),
                  false);

            if(message.hasMaxSize())
               output.writeUInt32(2, message.getMaxSize(), false);

            if(message.hasCurrentSize())
               output.writeUInt32(3, message.getCurrentSize(), false);

            if(message.hasCapacity())
               output.writeUInt32(4, message.getCapacity(), false);

            if(message.hasNumRecords())
               output.writeUInt32(5, message.getNumRecords(), false);

            if(message.hasMaxRecords())
               output.writeUInt32(6, message.getMaxRecords(), false);

            // noAging is the one boolean here, tag 7. An unset flag is omitted, which is different
            // from writing false.
            if(message.hasNoAging())
               output.writeBool(7, message.getNoAging(), false);

            // maxBytesWritten and bytesWritten are written as 32-bit values even though totalBytes
            // beside them is 64-bit, so their getters return ints.
            if(message.hasMaxBytesWritten())
               output.writeUInt32(8, message.getMaxBytesWritten(), false);

            if(message.hasBytesWritten())
               output.writeUInt32(9, message.getBytesWritten(), false);

            // totalBytes and dayOfLastWrite are the two fields written as unsigned 64-bit. The
            // reader must use readUInt64 for tags 10 and 11 to match, as mergeFrom does.
            if(message.hasTotalBytes())
               output.writeUInt64(10, message.getTotalBytes(), false);

            if(message.hasDayOfLastWrite())
               output.writeUInt64(11, message.getDayOfLastWrite(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.RegionTypeInfo.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.RegionTypeInfo.Builder builder)
            throws IOException
         {
            // Eleven tags to dispatch. The readers must match the writers' widths: readUInt32 for
            // tags 2 to 6, 8 and 9, readBool for 7, and readUInt64 for 10 and 11.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // The wire number is decoded back into a RegionType constant before it
                     // reaches the builder.
                     builder.setRegionType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     builder.setMaxSize(input.readUInt32());
                     break;
                  case 3:
                     builder.setCurrentSize(input.readUInt32());
                     break;
                  case 4:
                     builder.setCapacity(input.readUInt32());
                     break;
                  case 5:
                     builder.setNumRecords(input.readUInt32());
                     break;
                  case 6:
                     builder.setMaxRecords(input.readUInt32());
                     break;
                  case 7:
                     builder.setNoAging(input.readBool());
                     break;
                  case 8:
                     builder.setMaxBytesWritten(input.readUInt32());
                     break;
                  case 9:
                     // readUInt32 returns an int, so a bytesWritten above 2147483647 shows up
                     // negative here.
                     builder.setBytesWritten(input.readUInt32());
                     break;
                  case 10:
                     // readUInt64 returns a Java long, so a wire value above 9223372036854775807
                     // arrives negative; 18446744073709551615, for example, becomes -1.
                     builder.setTotalBytes(input.readUInt64());
                     break;
                  case 11:
                     builder.setDayOfLastWrite(input.readUInt64());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RegionTypeInfo.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RegionTypeInfo.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RegionTypeInfo.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RegionTypeInfo.Builder> typeClass()
         {
            return DatabaseManager.RegionTypeInfo.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RegionTypeInfo.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RegionTypeInfo.class.getName();
         }

         public DatabaseManager.RegionTypeInfo.Builder newMessage()
         {
            // Empty builder for a top-level parse; nested parses under GetRegionsInfoResponse
            // create their own builder instead.
            return DatabaseManager.RegionTypeInfo.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.RegionTypeInfo.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Eleven entries mirroring the switch in getFieldName. Adding a field means adding it here,
       * in that switch, in writeTo and in mergeFrom.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionType", 1);
         fieldMap.put("maxSize", 2);
         fieldMap.put("currentSize", 3);
         fieldMap.put("capacity", 4);
         fieldMap.put("numRecords", 5);
         fieldMap.put("maxRecords", 6);
         fieldMap.put("noAging", 7);
         fieldMap.put("maxBytesWritten", 8);
         fieldMap.put("bytesWritten", 9);
         fieldMap.put("totalBytes", 10);
         fieldMap.put("dayOfLastWrite", 11);
      }

      /**
       * Example: "totalBytes" gives 10. A misspelt name such as "totalbytes" gives 0, because
       * HashMap keys are case-sensitive.
       */
      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Numbers 1 through 11 map to names; 0, 12 and above return null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionType";
            case 2:
               return "maxSize";
            case 3:
               return "currentSize";
            case 4:
               return "capacity";
            case 5:
               return "numRecords";
            case 6:
               return "maxRecords";
            case 7:
               return "noAging";
            case 8:
               return "maxBytesWritten";
            case 9:
               return "bytesWritten";
            case 10:
               return "totalBytes";
            case 11:
               return "dayOfLastWrite";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ConfigureRegionRequest. It carries a Region and a RegionType enum, a repeated
    * RegionTypeSize list and a boolean. It is the one place in this file where RegionTypeSize
    * messages are nested.
    */
   public static final class ConfigureRegionRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ConfigureRegionRequest>
      {
         public boolean isInitialized(
            DatabaseManager.ConfigureRegionRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureRegionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureRegionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureRegionRequest> typeClass()
         {
            return DatabaseManager.ConfigureRegionRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureRegionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureRegionRequest.class.getName();
         }

         public DatabaseManager.ConfigureRegionRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ConfigureRegionRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureRegionRequest message) throws IOException
         {
            // The Region enum travels as tag 1 and the RegionType enum as tag 2, each as its
            // number. The reader decodes them with different valueOf methods.
            if(message.hasRegionId())
               output.writeEnum(1, message.getRegionId().getNumber(),
                  false);

            if(message.hasRegionType())
               output.writeEnum(2, message.getRegionType().getNumber(),
                  false);

            // Writes one tag-3 entry per RegionTypeSize through that holder's WRITE, with true
            // marking it as repeated. Two sizes in the list give two tag-3 entries in list order.
            for(DatabaseManager.RegionTypeSize size : message.getRegionTypeSizeList())
            {
               output.writeObject(3, size, RegionTypeSize.WRITE, true);
            }

            // compressible is tag 4 here but tag 5 in RegionInfo.
            if(message.hasCompressible())
               output.writeBool(4, message.getCompressible(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ConfigureRegionRequest.Builder>
      {
         /**
          * Dispatches four tags and ends on 0.
          */
         public void mergeFrom(Input input,
            DatabaseManager.ConfigureRegionRequest.Builder builder)
            throws IOException
         {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Tag 1 is decoded as a Region, tag 2 as a RegionType.
                     builder.setRegionId(DatabaseManager.Region.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     builder.setRegionType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 3:
                     // Each tag 3 is parsed into a new RegionTypeSize builder with that holder's
                     // MERGE and appended. Repeated tags grow the list, so no earlier entry is
                     // replaced.
                     builder.addRegionTypeSize(input.mergeObject(
                           DatabaseManager.RegionTypeSize.newBuilder(),
                           RegionTypeSize.MERGE));
                     break;
                  case 4:
                     builder.setCompressible(input.readBool());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ConfigureRegionRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureRegionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureRegionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureRegionRequest.Builder> typeClass()
         {
            return DatabaseManager.ConfigureRegionRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureRegionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureRegionRequest.class.getName();
         }

         public DatabaseManager.ConfigureRegionRequest.Builder newMessage()
         {
            // Empty builder used when protostuff parses this message at the top level.
            return DatabaseManager.ConfigureRegionRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureRegionRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Four entries; "regionTypeSize" names the repeated nested field at number 3.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionId", 1);
         fieldMap.put("regionType", 2);
         fieldMap.put("regionTypeSize", 3);
         fieldMap.put("compressible", 4);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Unknown numbers, such as 5, give null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionId";
            case 2:
               return "regionType";
            case 3:
               return "regionTypeSize";
            case 4:
               return "compressible";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ConfigureRegionTypeRequest, five scalar fields numbered 1 to 5. Several names
    * repeat RegionTypeInfo fields but under different numbers.
    */
   public static final class ConfigureRegionTypeRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ConfigureRegionTypeRequest>
      {
         public boolean isInitialized(
            DatabaseManager.ConfigureRegionTypeRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureRegionTypeRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureRegionTypeRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureRegionTypeRequest> typeClass()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.class.getName();
         }

         public DatabaseManager.ConfigureRegionTypeRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ConfigureRegionTypeRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureRegionTypeRequest message) throws IOException
         {
            // Each field is emitted only when its has-flag is set, so a request that sets just
            // maxRecords 1000 writes tag 3 alone.
            if(message.hasRegionType())
               output.writeEnum(1, message.getRegionType().getNumber(),
                  false);

            if(message.hasMaxSize())
               output.writeUInt32(2, message.getMaxSize(), false);

            // maxRecords is tag 3 here but tag 6 in RegionTypeInfo, and noAging and
            // maxBytesWritten move from 7 and 8 there to 4 and 5 here. Only maxSize keeps the same
            // number, 2, in both messages.
            if(message.hasMaxRecords())
               output.writeUInt32(3, message.getMaxRecords(), false);

            if(message.hasNoAging())
               output.writeBool(4, message.getNoAging(), false);

            if(message.hasMaxBytesWritten())
               output.writeUInt32(5, message.getMaxBytesWritten(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ConfigureRegionTypeRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ConfigureRegionTypeRequest.Builder builder)
            throws IOException
         {
            // Five cases plus the end marker. Each case uses the reader matching the writer:
            // readEnum, readUInt32 or readBool.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     builder.setRegionType(DatabaseManager.RegionType.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     builder.setMaxSize(input.readUInt32());
                     break;
                  case 3:
                     builder.setMaxRecords(input.readUInt32());
                     break;
                  case 4:
                     // The boolean on tag 4 is stored as read; a repeated tag 4 overwrites it, so
                     // the last occurrence wins.
                     builder.setNoAging(input.readBool());
                     break;
                  case 5:
                     builder.setMaxBytesWritten(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ConfigureRegionTypeRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureRegionTypeRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureRegionTypeRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureRegionTypeRequest.Builder> typeClass()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureRegionTypeRequest.class.getName();
         }

         public DatabaseManager.ConfigureRegionTypeRequest.Builder newMessage()
         {
            // Empty builder for protostuff to fill when this message is read at the top level.
            return DatabaseManager.ConfigureRegionTypeRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureRegionTypeRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Five entries; keep them aligned with the tags in writeTo and the merge cases.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionType", 1);
         fieldMap.put("maxSize", 2);
         fieldMap.put("maxRecords", 3);
         fieldMap.put("noAging", 4);
         fieldMap.put("maxBytesWritten", 5);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Null for anything outside 1 to 5.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionType";
            case 2:
               return "maxSize";
            case 3:
               return "maxRecords";
            case 4:
               return "noAging";
            case 5:
               return "maxBytesWritten";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for GetRegionsInfoResponse. It has no scalar fields, just two repeated nested lists,
    * one of RegionTypeInfo and one of RegionInfo.
    */
   public static final class GetRegionsInfoResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.GetRegionsInfoResponse>
      {
         public boolean isInitialized(
            DatabaseManager.GetRegionsInfoResponse message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRegionsInfoResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRegionsInfoResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRegionsInfoResponse> typeClass()
         {
            return DatabaseManager.GetRegionsInfoResponse.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRegionsInfoResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRegionsInfoResponse.class.getName();
         }

         public DatabaseManager.GetRegionsInfoResponse newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.GetRegionsInfoResponse message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.GetRegionsInfoResponse message) throws IOException
         {
            // All region types are written as tag 1 before any region is written as tag 2. The
            // reader doesn't rely on that order because it dispatches on the tag, so interleaved
            // input also parses.
            for(DatabaseManager.RegionTypeInfo rti : message.getRegionTypesList())
            {
               output.writeObject(1, rti, RegionTypeInfo.WRITE, true);
            }

            for(DatabaseManager.RegionInfo ri : message.getRegionsList())
            {
               // Each RegionInfo is written through that holder's WRITE, which in turn writes its
               // own usage list through RegionTypeUsage.WRITE. That makes three levels of nesting
               // under this message.
               output.writeObject(2, ri, RegionInfo.WRITE, true);
            }
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.GetRegionsInfoResponse.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.GetRegionsInfoResponse.Builder builder)
            throws IOException
         {
            // Two repeated nested cases; every tag 1 or tag 2 adds one element to its list.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Parses one RegionTypeInfo into a fresh builder through RegionTypeInfo.MERGE
                     // and appends it to the list.
                     builder.addRegionTypes(input.mergeObject(
                           DatabaseManager.RegionTypeInfo.newBuilder(),
                           RegionTypeInfo.MERGE));
                     break;
                  case 2:
                     // Parses one RegionInfo, including its nested usage entries, through
                     // RegionInfo.MERGE and appends it.
                     builder.addRegions(input.mergeObject(
                           DatabaseManager.RegionInfo.newBuilder(),
                           RegionInfo.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.GetRegionsInfoResponse.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRegionsInfoResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRegionsInfoResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRegionsInfoResponse.Builder> typeClass()
         {
            return DatabaseManager.GetRegionsInfoResponse.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRegionsInfoResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRegionsInfoResponse.class.getName();
         }

         public DatabaseManager.GetRegionsInfoResponse.Builder newMessage()
         {
            return DatabaseManager.GetRegionsInfoResponse.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.GetRegionsInfoResponse.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Two entries, for the two lists.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionTypes", 1);
         fieldMap.put("regions", 2);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * getFieldName(3) and any other unlisted number return null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionTypes";
            case 2:
               return "regions";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ListRecordsRequest, whose single field is an optional nested Query.
    */
   public static final class ListRecordsRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ListRecordsRequest>
      {
         public boolean isInitialized(
            DatabaseManager.ListRecordsRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecordsRequest> typeClass()
         {
            return DatabaseManager.ListRecordsRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecordsRequest.class.getName();
         }

         public DatabaseManager.ListRecordsRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ListRecordsRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecordsRequest message) throws IOException
         {
            // Query.WRITE here refers to this file's Query holder, not DatabaseManager.Query. A
            // request without a query writes no fields at all.
            if(message.hasQuery())
               output.writeObject(1, message.getQuery(), Query.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ListRecordsRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ListRecordsRequest.Builder builder)
            throws IOException
         {
            // One known tag; anything else goes to handleUnknownField until the end marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Each occurrence of tag 1 starts from a fresh Query builder and replaces the
                     // stored query. If the tag appears twice, the second query wins whole; it
                     // isn't merged into the first.
                     builder.setQuery(input.mergeObject(
                           DatabaseManager.Query.newBuilder(),
                           Query.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ListRecordsRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecordsRequest.Builder> typeClass()
         {
            return DatabaseManager.ListRecordsRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecordsRequest.class.getName();
         }

         public DatabaseManager.ListRecordsRequest.Builder newMessage()
         {
            // Empty builder for a top-level parse of this request.
            return DatabaseManager.ListRecordsRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecordsRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "query" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("query", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "query";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ListRecordsResponse: a repeated ListRecord list plus an optional trimmedAtRecord
    * count.
    */
   public static final class ListRecordsResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ListRecordsResponse>
      {
         public boolean isInitialized(
            DatabaseManager.ListRecordsResponse message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecordsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecordsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecordsResponse> typeClass()
         {
            return DatabaseManager.ListRecordsResponse.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecordsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecordsResponse.class.getName();
         }

         public DatabaseManager.ListRecordsResponse newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ListRecordsResponse message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecordsResponse message) throws IOException
         {
            // One tag-1 entry per record, each written through this file's ListRecord.WRITE. An
            // empty list contributes nothing.
            for(DatabaseManager.ListRecord rec : message.getRecordsList())
            {
               output.writeObject(1, rec, ListRecord.WRITE, true);
            }

            // trimmedAtRecord is tag 2 here but tag 3 in GetRecordsResponse, so the two responses
            // aren't interchangeable on the wire.
            if(message.hasTrimmedAtRecord())
               output.writeUInt32(2, message.getTrimmedAtRecord(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ListRecordsResponse.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ListRecordsResponse.Builder builder)
            throws IOException
         {
            // Records accumulate one per tag 1; tag 2 is a single value that is overwritten if
            // repeated.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Parses each record through ListRecord.MERGE into its own builder and
                     // appends it.
                     builder.addRecords(input.mergeObject(
                           DatabaseManager.ListRecord.newBuilder(),
                           ListRecord.MERGE));
                     break;
                  case 2:
                     // Stored as a Java int, so values above 2147483647 read back negative.
                     builder.setTrimmedAtRecord(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ListRecordsResponse.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecordsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecordsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecordsResponse.Builder> typeClass()
         {
            return DatabaseManager.ListRecordsResponse.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecordsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecordsResponse.class.getName();
         }

         public DatabaseManager.ListRecordsResponse.Builder newMessage()
         {
            return DatabaseManager.ListRecordsResponse.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecordsResponse.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Two entries; number 2 must stay in step with the tag in writeTo.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("records", 1);
         fieldMap.put("trimmedAtRecord", 2);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Null for any number other than 1 and 2.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "records";
            case 2:
               return "trimmedAtRecord";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for GetRecordsRequest. Its layout, one optional Query under tag 1, is the same as
    * ListRecordsRequest's and RemoveRecordsRequest's.
    */
   public static final class GetRecordsRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.GetRecordsRequest>
      {
         public boolean isInitialized(
            DatabaseManager.GetRecordsRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRecordsRequest> typeClass()
         {
            return DatabaseManager.GetRecordsRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRecordsRequest.class.getName();
         }

         public DatabaseManager.GetRecordsRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.GetRecordsRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.GetRecordsRequest message) throws IOException
         {
            // Written through this file's Query holder; an absent query gives an empty message
            // body.
            if(message.hasQuery())
               output.writeObject(1, message.getQuery(), Query.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.GetRecordsRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.GetRecordsRequest.Builder builder)
            throws IOException
         {
            // Reads until the end marker, dispatching tag 1 and handing everything else to the
            // input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // A fresh builder per occurrence means a later tag 1 replaces the whole query
                     // rather than merging into it.
                     builder.setQuery(input.mergeObject(
                           DatabaseManager.Query.newBuilder(),
                           Query.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.GetRecordsRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRecordsRequest.Builder> typeClass()
         {
            return DatabaseManager.GetRecordsRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRecordsRequest.class.getName();
         }

         public DatabaseManager.GetRecordsRequest.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.GetRecordsRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.GetRecordsRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * One entry, "query" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("query", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "query";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for GetRecordsResponse. Its records are EventData messages from SchemaEplusProto, and
    * its trimmedAtRecord sits at tag 3; tag 2 isn't used.
    */
   public static final class GetRecordsResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.GetRecordsResponse>
      {
         public boolean isInitialized(
            DatabaseManager.GetRecordsResponse message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRecordsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRecordsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRecordsResponse> typeClass()
         {
            return DatabaseManager.GetRecordsResponse.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRecordsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRecordsResponse.class.getName();
         }

         public DatabaseManager.GetRecordsResponse newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.GetRecordsResponse message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.GetRecordsResponse message) throws IOException
         {
            // Each record is an EplusProto.EventData written through
            // SchemaEplusProto.EventData.WRITE, one tag-1 entry per element, in list order.
            for(EplusProto.EventData rec : message.getRecordsList())
            {
               output.writeObject(1, rec, SchemaEplusProto.EventData.WRITE, true);
            }

            // Written under tag 3, which matches the case label in mergeFrom and the fieldMap
            // entry below.
            if(message.hasTrimmedAtRecord())
               output.writeUInt32(3, message.getTrimmedAtRecord(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.GetRecordsResponse.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.GetRecordsResponse.Builder builder)
            throws IOException
         {
            // Dispatches tags 1 and 3. A tag 2 arriving here goes to handleUnknownField rather
            // than to trimmedAtRecord.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Each tag 1 parses one EventData through SchemaEplusProto.EventData.MERGE
                     // into a new builder and appends it.
                     builder.addRecords(input.mergeObject(
                           EplusProto.EventData.newBuilder(),
                           SchemaEplusProto.EventData.MERGE));
                     break;
                  case 3:
                     // The same field name as in ListRecordsResponse, read under a different
                     // number.
                     builder.setTrimmedAtRecord(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.GetRecordsResponse.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetRecordsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetRecordsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetRecordsResponse.Builder> typeClass()
         {
            return DatabaseManager.GetRecordsResponse.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetRecordsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetRecordsResponse.class.getName();
         }

         public DatabaseManager.GetRecordsResponse.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.GetRecordsResponse.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.GetRecordsResponse.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * "trimmedAtRecord" maps to 3 here, so getFieldNumber can't be shared with
       * ListRecordsResponse, which uses 2.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("records", 1);
         fieldMap.put("trimmedAtRecord", 3);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * getFieldName(2) returns null, matching the unused tag 2.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "records";
            case 3:
               return "trimmedAtRecord";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for RemoveRecordsRequest: one optional nested Query at tag 1, the same layout as the
    * other record requests.
    */
   public static final class RemoveRecordsRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.RemoveRecordsRequest>
      {
         public boolean isInitialized(
            DatabaseManager.RemoveRecordsRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RemoveRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RemoveRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RemoveRecordsRequest> typeClass()
         {
            return DatabaseManager.RemoveRecordsRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.RemoveRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RemoveRecordsRequest.class.getName();
         }

         public DatabaseManager.RemoveRecordsRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.RemoveRecordsRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RemoveRecordsRequest message) throws IOException
         {
            // Absent query, absent field. The Query holder's writeTo supplies the nested body.
            if(message.hasQuery())
               output.writeObject(1, message.getQuery(), Query.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.RemoveRecordsRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.RemoveRecordsRequest.Builder builder)
            throws IOException
         {
            // One known tag; the loop returns at the end marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Last tag 1 wins; each occurrence replaces the stored query with a freshly
                     // parsed one.
                     builder.setQuery(input.mergeObject(
                           DatabaseManager.Query.newBuilder(),
                           Query.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RemoveRecordsRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RemoveRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RemoveRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RemoveRecordsRequest.Builder> typeClass()
         {
            return DatabaseManager.RemoveRecordsRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RemoveRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RemoveRecordsRequest.class.getName();
         }

         public DatabaseManager.RemoveRecordsRequest.Builder newMessage()
         {
            // Empty builder for protostuff to fill.
            return DatabaseManager.RemoveRecordsRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.RemoveRecordsRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "query" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("query", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "query";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ConfigureCollectionRequest: an event mask, a region and two flags.
    * ListCollectionsResponse reuses this message as the element type of its collections list.
    */
   public static final class ConfigureCollectionRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ConfigureCollectionRequest>
      {
         public boolean isInitialized(
            DatabaseManager.ConfigureCollectionRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureCollectionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureCollectionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureCollectionRequest> typeClass()
         {
            return DatabaseManager.ConfigureCollectionRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureCollectionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureCollectionRequest.class.getName();
         }

         public DatabaseManager.ConfigureCollectionRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ConfigureCollectionRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureCollectionRequest message) throws IOException
         {
            // The event is an EplusProto.EventMask written through SchemaEplusProto's schema, as a
            // single nested field, not repeated.
            if(message.hasEvent())
               output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);

            // Region travels as its number under tag 2.
            if(message.hasRegionId())
               output.writeEnum(2, message.getRegionId().getNumber(),
                  false);

            // The two flags are separate optional tags, 3 and 4. A flag is omitted when unset
            // rather than written as false.
            if(message.hasStoreEventsWithoutData())
               output.writeBool(3, message.getStoreEventsWithoutData(),
                  false);

            if(message.hasOverwrite())
               output.writeBool(4, message.getOverwrite(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ConfigureCollectionRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ConfigureCollectionRequest.Builder builder)
            throws IOException
         {
            // Four tags; the nested event uses SchemaEplusProto's merge schema, and the other
            // three are scalar reads.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // A fresh EventMask builder per occurrence, so a repeated tag 1 replaces the
                     // earlier event rather than merging into it.
                     builder.setEvent(input.mergeObject(
                           EplusProto.EventMask.newBuilder(),
                           SchemaEplusProto.EventMask.MERGE));
                     break;
                  case 2:
                     // Decoded with Region.valueOf, the enum that RegionInfo and
                     // ConfigureRegionRequest also use for their region id.
                     builder.setRegionId(DatabaseManager.Region.valueOf(
                        input.readEnum()));
                     break;
                  case 3:
                     builder.setStoreEventsWithoutData(input.readBool());
                     break;
                  case 4:
                     builder.setOverwrite(input.readBool());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ConfigureCollectionRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ConfigureCollectionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ConfigureCollectionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ConfigureCollectionRequest.Builder> typeClass()
         {
            return DatabaseManager.ConfigureCollectionRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ConfigureCollectionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ConfigureCollectionRequest.class.getName();
         }

         public DatabaseManager.ConfigureCollectionRequest.Builder newMessage()
         {
            // Empty builder. ListCollectionsResponse's merge creates its own nested builders
            // instead of calling this.
            return DatabaseManager.ConfigureCollectionRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ConfigureCollectionRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Four entries, "event" through "overwrite", numbered 1 to 4.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("event", 1);
         fieldMap.put("regionId", 2);
         fieldMap.put("storeEventsWithoutData", 3);
         fieldMap.put("overwrite", 4);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Null for 0 and for anything above 4.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "event";
            case 2:
               return "regionId";
            case 3:
               return "storeEventsWithoutData";
            case 4:
               return "overwrite";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for RemoveCollectionRequest, whose only field is an event mask at tag 1.
    */
   public static final class RemoveCollectionRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.RemoveCollectionRequest>
      {
         public boolean isInitialized(
            DatabaseManager.RemoveCollectionRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RemoveCollectionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RemoveCollectionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RemoveCollectionRequest> typeClass()
         {
            return DatabaseManager.RemoveCollectionRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.RemoveCollectionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RemoveCollectionRequest.class.getName();
         }

         public DatabaseManager.RemoveCollectionRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.RemoveCollectionRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.RemoveCollectionRequest message) throws IOException
         {
            // Written through SchemaEplusProto's EventMask schema; without an event the message
            // body is empty.
            if(message.hasEvent())
               output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.RemoveCollectionRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.RemoveCollectionRequest.Builder builder)
            throws IOException
         {
            // Tag 1 or the end marker; any other tag is passed to the input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Each tag 1 replaces the stored event with one parsed into a new builder.
                     builder.setEvent(input.mergeObject(
                           EplusProto.EventMask.newBuilder(),
                           SchemaEplusProto.EventMask.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.RemoveCollectionRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return RemoveCollectionRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return RemoveCollectionRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.RemoveCollectionRequest.Builder> typeClass()
         {
            return DatabaseManager.RemoveCollectionRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.RemoveCollectionRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.RemoveCollectionRequest.class.getName();
         }

         public DatabaseManager.RemoveCollectionRequest.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.RemoveCollectionRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.RemoveCollectionRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "event" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("event", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "event";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ListCollectionsResponse: a repeated list of ConfigureCollectionRequest messages
    * under tag 1.
    */
   public static final class ListCollectionsResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ListCollectionsResponse>
      {
         public boolean isInitialized(
            DatabaseManager.ListCollectionsResponse message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListCollectionsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListCollectionsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListCollectionsResponse> typeClass()
         {
            return DatabaseManager.ListCollectionsResponse.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListCollectionsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListCollectionsResponse.class.getName();
         }

         public DatabaseManager.ListCollectionsResponse newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ListCollectionsResponse message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ListCollectionsResponse message) throws IOException
         {
            // Each collection is written through ConfigureCollectionRequest.WRITE as its own tag
            // 1, so an empty list writes an empty message.
            for(DatabaseManager.ConfigureCollectionRequest coll : message.getCollectionsList())
            {
               output.writeObject(1, coll, ConfigureCollectionRequest.WRITE, true);
            }
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ListCollectionsResponse.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ListCollectionsResponse.Builder builder)
            throws IOException
         {
            // Every tag 1 adds one collection; duplicates are kept as separate list entries.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Parses each entry through ConfigureCollectionRequest.MERGE into its own
                     // builder and appends it in wire order.
                     builder.addCollections(input.mergeObject(
                           DatabaseManager.ConfigureCollectionRequest.newBuilder(),
                           ConfigureCollectionRequest.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ListCollectionsResponse.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListCollectionsResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListCollectionsResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListCollectionsResponse.Builder> typeClass()
         {
            return DatabaseManager.ListCollectionsResponse.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListCollectionsResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListCollectionsResponse.class.getName();
         }

         public DatabaseManager.ListCollectionsResponse.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.ListCollectionsResponse.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ListCollectionsResponse.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "collections" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("collections", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "collections";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for Query, the nested message that ListRecordsRequest, GetRecordsRequest,
    * RemoveRecordsRequest and UploadRecordsRequest carry. It mixes repeated enums, nested event
    * masks and integers with scalar bounds and flags. Field number 8 isn't defined.
    */
   public static final class Query
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.Query>
      {
         public boolean isInitialized(DatabaseManager.Query message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return Query.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return Query.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.Query> typeClass()
         {
            return DatabaseManager.Query.class;
         }

         public String messageName()
         {
            return DatabaseManager.Query.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.Query.class.getName();
         }

         public DatabaseManager.Query newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.Query message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.Query message) throws IOException
         {
            // Repeated enum: each Region is written as its own tag 1 by number, with true marking
            // the field as repeated. Two region ids give two tag-1 entries.
            for(DatabaseManager.Region regionId : message.getRegionIdsList())
            {
               output.writeEnum(1, regionId.getNumber(), true);
            }

            // Tags 2 to 5 are independent optional uint32 values; setting fromTimestamp without
            // toTimestamp writes tag 2 alone.
            if(message.hasFromTimestamp())
               output.writeUInt32(2, message.getFromTimestamp(), false);

            if(message.hasToTimestamp())
               output.writeUInt32(3, message.getToTimestamp(), false);

            if(message.hasFromRecordId())
               output.writeUInt32(4, message.getFromRecordId(), false);

            if(message.hasToRecordId())
               output.writeUInt32(5, message.getToRecordId(), false);

            // Each event mask becomes its own tag 6, written with SchemaEplusProto's EventMask
            // schema.
            for(EplusProto.EventMask event : message.getEventsList())
            {
               output.writeObject(6, event, SchemaEplusProto.EventMask.WRITE, true);
            }

            // Each Integer is unboxed to int for writeUInt32 and written as its own tag 7.
            for(Integer recordId : message.getRecordIdsList())
            {
               output.writeUInt32(7, recordId, true);
            }

            // Numbering jumps from 7 to 9 here; no tag 8 is written.
            if(message.hasRemoveRecords())
               output.writeBool(9, message.getRemoveRecords(), false);

            // firstRecords and lastRecords follow as tags 10 and 11.
            if(message.hasFirstRecords())
               output.writeUInt32(10, message.getFirstRecords(), false);

            if(message.hasLastRecords())
               output.writeUInt32(11, message.getLastRecords(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.Query.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.Query.Builder builder) throws IOException
         {
            // Dispatches ten tags, three of them repeated (1, 6 and 7), and returns on the end
            // marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Repeated field: each tag 1 appends one decoded Region, so the order of
                     // region ids follows the wire.
                     builder.addRegionIds(DatabaseManager.Region.valueOf(
                        input.readEnum()));
                     break;
                  case 2:
                     builder.setFromTimestamp(input.readUInt32());
                     break;
                  case 3:
                     builder.setToTimestamp(input.readUInt32());
                     break;
                  case 4:
                     builder.setFromRecordId(input.readUInt32());
                     break;
                  case 5:
                     builder.setToRecordId(input.readUInt32());
                     break;
                  case 6:
                     // Each tag 6 parses one EventMask into a new builder and appends it to the
                     // events list.
                     builder.addEvents(input.mergeObject(
                           EplusProto.EventMask.newBuilder(),
                           SchemaEplusProto.EventMask.MERGE));
                     break;
                  case 7:
                     // Appends rather than sets, so three tag-7 entries give three record ids in
                     // wire order.
                     builder.addRecordIds(input.readUInt32());
                     break;
                  case 9:
                     // Tag 9. There is no case for 8, so a tag 8 reaches the default branch.
                     builder.setRemoveRecords(input.readBool());
                     break;
                  case 10:
                     builder.setFirstRecords(input.readUInt32());
                     break;
                  case 11:
                     builder.setLastRecords(input.readUInt32());
                     break;
                  // Tag 8, tag 12 and anything else unlisted are handed to the input instead of a
                  // setter.
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.Query.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return Query.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return Query.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.Query.Builder> typeClass()
         {
            return DatabaseManager.Query.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.Query.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.Query.class.getName();
         }

         public DatabaseManager.Query.Builder newMessage()
         {
            // Empty builder for a top-level parse. The request holders create their own Query
            // builders when nesting.
            return DatabaseManager.Query.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.Query.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Ten entries, skipping number 8. getFieldNumber for a name not listed returns 0.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionIds", 1);
         fieldMap.put("fromTimestamp", 2);
         fieldMap.put("toTimestamp", 3);
         fieldMap.put("fromRecordId", 4);
         fieldMap.put("toRecordId", 5);
         fieldMap.put("events", 6);
         fieldMap.put("recordIds", 7);
         fieldMap.put("removeRecords", 9);
         fieldMap.put("firstRecords", 10);
         fieldMap.put("lastRecords", 11);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * getFieldName(8) returns null, in line with the gap in the numbering.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "regionIds";
            case 2:
               return "fromTimestamp";
            case 3:
               return "toTimestamp";
            case 4:
               return "fromRecordId";
            case 5:
               return "toRecordId";
            case 6:
               return "events";
            case 7:
               return "recordIds";
            case 9:
               return "removeRecords";
            case 10:
               return "firstRecords";
            case 11:
               return "lastRecords";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for ListRecord. Its numbering starts at 2, with tag 1 unused, and it nests one
    * EventData from SchemaEplusProto.
    */
   public static final class ListRecord
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.ListRecord>
      {
         public boolean isInitialized(DatabaseManager.ListRecord message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecord.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecord.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecord> typeClass()
         {
            return DatabaseManager.ListRecord.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecord.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecord.class.getName();
         }

         public DatabaseManager.ListRecord newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.ListRecord message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecord message) throws IOException
         {
            // The first field written is tag 2; no tag 1 is ever emitted for this message.
            if(message.hasRegionId())
               output.writeEnum(2, message.getRegionId().getNumber(),
                  false);

            // The event is a single nested EventData written through SchemaEplusProto's write
            // schema, with false marking it as not repeated.
            if(message.hasEvent())
               output.writeObject(3, message.getEvent(), SchemaEplusProto.EventData.WRITE, false);

            // Tags 4 to 6 are optional uint32 values, each written only when its has-flag is set.
            if(message.hasContentSize())
               output.writeUInt32(4, message.getContentSize(), false);

            if(message.hasOriginalSize())
               output.writeUInt32(5, message.getOriginalSize(), false);

            if(message.hasZPercentage())
               output.writeUInt32(6, message.getZPercentage(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.ListRecord.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.ListRecord.Builder builder) throws IOException
         {
            // Dispatches tags 2 to 6 and returns on the end marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  // Tag 1 has no case, so it is handed to handleUnknownField like any other
                  // unlisted tag.
                  case 2:
                     builder.setRegionId(DatabaseManager.Region.valueOf(
                        input.readEnum()));
                     break;
                  case 3:
                     // A fresh EventData builder per occurrence; a second tag 3 replaces the first
                     // event.
                     builder.setEvent(input.mergeObject(
                           EplusProto.EventData.newBuilder(),
                           SchemaEplusProto.EventData.MERGE));
                     break;
                  case 4:
                     builder.setContentSize(input.readUInt32());
                     break;
                  case 5:
                     builder.setOriginalSize(input.readUInt32());
                     break;
                  case 6:
                     builder.setZPercentage(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.ListRecord.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return ListRecord.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return ListRecord.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.ListRecord.Builder> typeClass()
         {
            return DatabaseManager.ListRecord.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.ListRecord.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.ListRecord.class.getName();
         }

         public DatabaseManager.ListRecord.Builder newMessage()
         {
            // Empty builder. ListRecordsResponse's merge creates its own nested builders instead
            // of calling this.
            return DatabaseManager.ListRecord.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.ListRecord.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Five entries numbered 2 to 6, matching the tags used in writeTo.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("regionId", 2);
         fieldMap.put("event", 3);
         fieldMap.put("contentSize", 4);
         fieldMap.put("originalSize", 5);
         fieldMap.put("zPercentage", 6);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Both getFieldName(1) and getFieldName(7) return null.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 2:
               return "regionId";
            case 3:
               return "event";
            case 4:
               return "contentSize";
            case 5:
               return "originalSize";
            case 6:
               return "zPercentage";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for SetMaxQueryResultSizeRequest: a single optional uint32 size at tag 1.
    */
   public static final class SetMaxQueryResultSizeRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.SetMaxQueryResultSizeRequest>
      {
         public boolean isInitialized(
            DatabaseManager.SetMaxQueryResultSizeRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return SetMaxQueryResultSizeRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return SetMaxQueryResultSizeRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.SetMaxQueryResultSizeRequest> typeClass()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.class.getName();
         }

         public DatabaseManager.SetMaxQueryResultSizeRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.SetMaxQueryResultSizeRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.SetMaxQueryResultSizeRequest message) throws IOException
         {
            // Written only when set; an unset size gives an empty message.
            if(message.hasSize())
               output.writeUInt32(1, message.getSize(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.SetMaxQueryResultSizeRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.SetMaxQueryResultSizeRequest.Builder builder)
            throws IOException
         {
            // One known tag; the loop ends on the end marker.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // Stored as an int, so a size above 2147483647 on the wire reads back
                     // negative.
                     builder.setSize(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.SetMaxQueryResultSizeRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return SetMaxQueryResultSizeRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return SetMaxQueryResultSizeRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.SetMaxQueryResultSizeRequest.Builder> typeClass()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.SetMaxQueryResultSizeRequest.class.getName();
         }

         public DatabaseManager.SetMaxQueryResultSizeRequest.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.SetMaxQueryResultSizeRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.SetMaxQueryResultSizeRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "size" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("size", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "size";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for GetMaxQueryResultSizeResponse. It has the same wire layout as
    * SetMaxQueryResultSizeRequest, one uint32 size at tag 1, so bytes written for either message
    * parse under the other's schema.
    */
   public static final class GetMaxQueryResultSizeResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.GetMaxQueryResultSizeResponse>
      {
         public boolean isInitialized(
            DatabaseManager.GetMaxQueryResultSizeResponse message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetMaxQueryResultSizeResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetMaxQueryResultSizeResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetMaxQueryResultSizeResponse> typeClass()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.class.getName();
         }

         public DatabaseManager.GetMaxQueryResultSizeResponse newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.GetMaxQueryResultSizeResponse message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.GetMaxQueryResultSizeResponse message) throws IOException
         {
            // Emits tag 1 only when the size is set.
            if(message.hasSize())
               output.writeUInt32(1, message.getSize(), false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.GetMaxQueryResultSizeResponse.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.GetMaxQueryResultSizeResponse.Builder builder)
            throws IOException
         {
            // Loops until the end marker, handing every tag except 1 to the input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // A repeated tag 1 overwrites the earlier size, so the last one wins.
                     builder.setSize(input.readUInt32());
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.GetMaxQueryResultSizeResponse.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return GetMaxQueryResultSizeResponse.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return GetMaxQueryResultSizeResponse.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.GetMaxQueryResultSizeResponse.Builder> typeClass()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.GetMaxQueryResultSizeResponse.class.getName();
         }

         public DatabaseManager.GetMaxQueryResultSizeResponse.Builder newMessage()
         {
            // Empty builder for protostuff to fill.
            return DatabaseManager.GetMaxQueryResultSizeResponse.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.GetMaxQueryResultSizeResponse.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "size" at 1.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("size", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "size";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for UploadRecordsRequest: a string, a uint32 and a nested Query, at tags 1 to 3.
    */
   public static final class UploadRecordsRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.UploadRecordsRequest>
      {
         public boolean isInitialized(
            DatabaseManager.UploadRecordsRequest message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return UploadRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return UploadRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.UploadRecordsRequest> typeClass()
         {
            return DatabaseManager.UploadRecordsRequest.class;
         }

         public String messageName()
         {
            return DatabaseManager.UploadRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.UploadRecordsRequest.class.getName();
         }

         public DatabaseManager.UploadRecordsRequest newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.UploadRecordsRequest message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.UploadRecordsRequest message) throws IOException
         {
            // The url is written as a string field only when set.
            if(message.hasUrl())
               output.writeString(1, message.getUrl(), false);

            // channel is written as unsigned 32-bit.
            if(message.hasChannel())
               output.writeUInt32(2, message.getChannel(), false);

            // The nested query goes through this file's Query holder, as in the other record
            // requests, but here it is tag 3, not tag 1.
            if(message.hasQuery())
               output.writeObject(3, message.getQuery(), Query.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.UploadRecordsRequest.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.UploadRecordsRequest.Builder builder)
            throws IOException
         {
            // Three tags: a string, an int and a nested message, with the end marker returning.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // readString decodes the bytes into a Java String; a repeated tag 1
                     // overwrites the earlier url.
                     builder.setUrl(input.readString());
                     break;
                  case 2:
                     builder.setChannel(input.readUInt32());
                     break;
                  case 3:
                     // Tag 3 is parsed into a fresh Query builder, so a later occurrence replaces
                     // the earlier query.
                     builder.setQuery(input.mergeObject(
                           DatabaseManager.Query.newBuilder(),
                           Query.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.UploadRecordsRequest.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return UploadRecordsRequest.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return UploadRecordsRequest.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.UploadRecordsRequest.Builder> typeClass()
         {
            return DatabaseManager.UploadRecordsRequest.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.UploadRecordsRequest.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.UploadRecordsRequest.class.getName();
         }

         public DatabaseManager.UploadRecordsRequest.Builder newMessage()
         {
            // Empty builder for a top-level parse.
            return DatabaseManager.UploadRecordsRequest.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.UploadRecordsRequest.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Three entries: "url" at 1, "channel" at 2 and "query" at 3.
       */
      private static final HashMap<String, Integer> fieldMap =
         new HashMap<String,Integer>();
      static
      {
         fieldMap.put("url", 1);
         fieldMap.put("channel", 2);
         fieldMap.put("query", 3);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Null for 0 and for anything above 3.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "url";
            case 2:
               return "channel";
            case 3:
               return "query";
            default:
               return null;
         }
      }
   }

   /**
    * Holder for CollectionConfiguredData, whose only field is an event mask at tag 1. It has the
    * same wire layout as RemoveCollectionRequest.
    */
   public static final class CollectionConfiguredData
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();

      public static class MessageSchema
         implements Schema<DatabaseManager.CollectionConfiguredData>
      {
         public boolean isInitialized(
            DatabaseManager.CollectionConfiguredData message)
         {
            return message.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return CollectionConfiguredData.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return CollectionConfiguredData.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.CollectionConfiguredData> typeClass()
         {
            return DatabaseManager.CollectionConfiguredData.class;
         }

         public String messageName()
         {
            return DatabaseManager.CollectionConfiguredData.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.CollectionConfiguredData.class.getName();
         }

         public DatabaseManager.CollectionConfiguredData newMessage()
         {
            return null;
         }

         public void mergeFrom(Input input,
            DatabaseManager.CollectionConfiguredData message) throws IOException
         {
         }

         public void writeTo(Output output,
            DatabaseManager.CollectionConfiguredData message) throws IOException
         {
            // Written through SchemaEplusProto's EventMask schema; without an event the message
            // body is empty.
            if(message.hasEvent())
               output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
         }
      }

      public static class BuilderSchema
         implements Schema<DatabaseManager.CollectionConfiguredData.Builder>
      {
         public void mergeFrom(Input input,
            DatabaseManager.CollectionConfiguredData.Builder builder)
            throws IOException
         {
            // Tag 1 or the end marker; any other tag is passed to the input.
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
               switch(number)
               {
                  case 0:
                     return;
                  case 1:
                     // A fresh EventMask builder per occurrence, so the last tag 1 determines the
                     // stored event.
                     builder.setEvent(input.mergeObject(
                           EplusProto.EventMask.newBuilder(),
                           SchemaEplusProto.EventMask.MERGE));
                     break;
                  default:
                     input.handleUnknownField(number, this);
                     break;
               }
            }
         }


         public boolean isInitialized(
            DatabaseManager.CollectionConfiguredData.Builder builder)
         {
            return builder.isInitialized();
         }

         public String getFieldName(int fieldNumber)
         {
            return CollectionConfiguredData.getFieldName(fieldNumber);
         }

         public int getFieldNumber(String fieldName)
         {
            return CollectionConfiguredData.getFieldNumber(fieldName);
         }

         public Class<DatabaseManager.CollectionConfiguredData.Builder> typeClass()
         {
            return DatabaseManager.CollectionConfiguredData.Builder.class;
         }

         public String messageName()
         {
            return DatabaseManager.CollectionConfiguredData.class.getSimpleName();
         }

         public String messageFullName()
         {
            return DatabaseManager.CollectionConfiguredData.class.getName();
         }

         public DatabaseManager.CollectionConfiguredData.Builder newMessage()
         {
            // Empty builder for a top-level parse of this message.
            return DatabaseManager.CollectionConfiguredData.newBuilder();
         }

         public void writeTo(Output output,
            DatabaseManager.CollectionConfiguredData.Builder builder)
            throws IOException
         {
         }
      }

      /**
       * Single entry, "event" at 1. It is read-only after the static block, like the other
       * holders' tables.
       */
      private static final HashMap<String, Integer> fieldMap =
          new HashMap<String,Integer>();
      static
      {
          fieldMap.put("event", 1);
      }

      public static int getFieldNumber(String fieldName)
      {
         Integer number = fieldMap.get(fieldName);
         return number == null ? 0 : number.intValue();
      }

      /**
       * Null for any number other than 1.
       */
      public static String getFieldName(int number)
      {
         switch(number)
         {
            case 1:
               return "event";
            default:
               return null;
         }
      }
   }
}
