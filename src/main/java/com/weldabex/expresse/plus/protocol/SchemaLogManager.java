/*
 * Protostuff Schema pairs for the log-management protocol messages: each message type gets a
 * static holder with a name-to-number table, a MessageSchema that serializes a built message field
 * by field, and a BuilderSchema that deserializes into that message's builder. On the write side,
 * each field that is present is emitted under its number. On the read side, a loop pulls field
 * numbers until the input reports 0 and calls the matching setter or adder on the builder. Nested
 * messages chain the holders together: LogDumpData relies on Log's schemas, ConsoleLogDumpData on
 * ConsoleLog's, and GetModuleConfigurationResponse on ConfigureModuleRequest's. The static name
 * tables are filled once during class initialization and only read afterwards.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;

/**
 * Holds no state of its own and only groups one static holder per message type, each named after
 * the LogManager type it handles. LogManager is used without an import, so it sits in this same
 * package.
 */
public final class SchemaLogManager
{
   /**
    * Schemas for one log record with seven numbered fields. The same numbers appear in three
    * places: fieldMap, getFieldName, and the switch in BuilderSchema.mergeFrom. A renumbering must
    * touch all three and writeTo as well.
    */
   public static final class Log
   {
      /**
       * Shared serializer for finished Log messages. LogDumpData.MessageSchema.writeTo passes this
       * exact instance for every nested entry, so a change to Log's output changes dump output
       * too.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      /**
       * Shared reader into Log builders. LogDumpData's BuilderSchema hands it to mergeObject for
       * every nested entry, so field handling here also governs how dumps are parsed.
       */
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      /**
       * Maps field name to wire number and is the reverse of getFieldName. Names are
       * case-sensitive keys, so "Level" is not found while "level" is.
       */
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      /**
       * Runs once, when Log is first initialized. After it completes, the map is only read through
       * getFieldNumber.
       */
      static
      {
         fieldMap.put("timestamp", 1);
         fieldMap.put("level", 2);
         fieldMap.put("moduleId", 3);
         fieldMap.put("threadName", 4);
         fieldMap.put("function", 5);
         fieldMap.put("line", 6);
         fieldMap.put("log", 7);
      }
      
      /**
       * Looks the name up and turns a miss into 0. For example, "moduleId" gives 3, while "module"
       * or a null name gives 0. The value 0 is also the end-of-message marker in mergeFrom, so an
       * unknown name can never resolve to a real field.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          // The null check avoids unboxing a missing entry, which would throw
          // NullPointerException.
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      /**
       * Written as a switch rather than a second map. Any number outside 1 to 7, including 0 and
       * negatives, returns null rather than throwing.
       */
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "timestamp";
              case 2: return "level";
              case 3: return "moduleId";
              case 4: return "threadName";
              case 5: return "function";
              case 6: return "line";
              case 7: return "log";
              default: return null;
          }
      }
      
      /**
       * Reads into a mutable Log.Builder so that fields can be applied one at a time as they
       * arrive. typeClass names the builder class, but messageName and messageFullName name the
       * message class, so both schemas of this pair report the same message name.
       */
      public static class BuilderSchema implements Schema<LogManager.Log.Builder>
      {
          /**
           * Adds no rules of its own; the answer comes entirely from the builder's isInitialized.
           */
          public boolean isInitialized(LogManager.Log.Builder message)
          {
              return message.isInitialized();
          }
          
          /**
           * Returns a new, empty builder on every call, so callers never share one builder between
           * two reads.
           */
          public LogManager.Log.Builder newMessage()
          {
              return LogManager.Log.newBuilder();
          }
          
          /**
           * Forwards to the static table so that this schema and MessageSchema always agree on
           * names.
           */
          public String getFieldName(int number)
          {
              return Log.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return Log.getFieldNumber(name);
          }
          
          /**
           * The builder class is returned here because that is the type this schema reads into,
           * not the message type.
           */
          public Class<LogManager.Log.Builder> typeClass()
          {
              return LogManager.Log.Builder.class;
          }
          
          /**
           * Uses the message class, so the result is "Log" rather than the builder's name.
           */
          public String messageName()
          {
              return LogManager.Log.class.getSimpleName();
          }
          
          /**
           * Class.getName gives the binary name with a dollar sign before the nested type, here
           * com.weldabex.expresse.plus.protocol.LogManager$Log.
           */
          public String messageFullName()
          {
              return LogManager.Log.class.getName();
          }
          
          public void writeTo(Output output, LogManager.Log.Builder message) throws IOException
          {

          }
          
          /**
           * Applies fields in whatever order they arrive, each read with the same kind of value
           * its MessageSchema.writeTo writes, so the two methods must change in step. A field that
           * appears twice is set twice, and the later value wins.
           */
          public void mergeFrom(Input input, LogManager.Log.Builder message) throws IOException
          {
              // The first number is read in the initializer and every later one in the update
              // clause. The loop has no condition, so it only leaves through the return on 0 or
              // through an exception thrown by the input.
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      // Protostuff inputs report 0 when the current message has no more fields.
                      // For a Log nested inside LogDumpData, this return hands control back to
                      // mergeObject rather than ending the whole stream.
                      case 0:
                          return;
                      // readUInt32 returns a Java int, so a wire value above 2147483647 arrives
                      // here as a negative int.
                      case 1:
                          message.setTimestamp(input.readUInt32());
                          break;
                      // Only the enum's number travels on the wire, the same value writeTo takes
                      // from getNumber. LogLevel.valueOf converts it back to a constant.
                      case 2:
                          message.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
                          break;
                      // Read the same unsigned way as the timestamp and stored as an int.
                      case 3:
                          message.setModuleId(input.readUInt32());
                          break;
                      // The thread name is kept exactly as read; it is not trimmed or checked for
                      // length here.
                      case 4:
                          message.setThreadName(input.readString());
                          break;
                      case 5:
                          message.setFunction(input.readString());
                          break;
                      // The line number uses unsigned 32-bit encoding like the other numeric
                      // fields of Log.
                      case 6:
                          message.setLine(input.readUInt32());
                          break;
                      // The message text is field 7 here, whereas ConsoleLog numbers its text
                      // field 2, so the two message types cannot share field constants.
                      case 7:
                          message.setLog(input.readString());
                          break;
                      // Any number this switch does not list goes to the input's unknown-field
                      // handling together with this schema, and the loop then carries on with the
                      // next field. Because default is the last label, it needs no break.
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a built LogManager.Log. It reuses the static name lookups, so both schemas of
       * the pair resolve names identically.
       */
      public static class MessageSchema implements Schema<LogManager.Log>
      {
          /**
           * Delegates to the message's own check and adds no rules.
           */
          public boolean isInitialized(LogManager.Log message)
          {
              return message.isInitialized();
          }
          
          public LogManager.Log newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return Log.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return Log.getFieldNumber(name);
          }
          
          public Class<LogManager.Log> typeClass()
          {
              return LogManager.Log.class;
          }
          
          /**
           * Returns "Log", identical to BuilderSchema.messageName.
           */
          public String messageName()
          {
              return LogManager.Log.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.Log.class.getName();
          }
          
          /**
           * Writes only fields whose has-method is true, in ascending number order from 1 to 7.
           * For example, a Log with only level and log set produces field 2 followed by field 7,
           * and reading it back calls only setLevel and setLog. The false argument on each write
           * marks the field as not repeated.
           */
          public void writeTo(Output output, LogManager.Log message) throws IOException
          {
              if(message.hasTimestamp())
                  output.writeUInt32(1, message.getTimestamp(), false);
              
              // Writes getNumber of the enum rather than its name, which is the form BuilderSchema
              // reads back with LogLevel.valueOf.
              if(message.hasLevel())
                  output.writeEnum(2, message.getLevel().getNumber(), false);
              
              if(message.hasModuleId())
                  output.writeUInt32(3, message.getModuleId(), false);
              
              // An absent thread name writes nothing at all, so a reader's builder leaves it unset
              // rather than setting an empty string.
              if(message.hasThreadName())
                  output.writeString(4, message.getThreadName(), false);
              
              if(message.hasFunction())
                  output.writeString(5, message.getFunction(), false);
              
              if(message.hasLine())
                  output.writeUInt32(6, message.getLine(), false);
              
              // Field 7 is written last, so on the wire the text always follows the metadata
              // fields.
              if(message.hasLog())
                  output.writeString(7, message.getLog(), false);
          }
          
          public void mergeFrom(Input input, LogManager.Log message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a batch of Log records carried as one repeated nested field.
    */
   public static final class LogDumpData
   {
      /**
       * Serializer whose writeTo loops over the logs list and delegates each element to Log.WRITE.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      /**
       * Reader whose mergeFrom builds each incoming element through Log.MERGE.
       */
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      /**
       * Holds a single entry, mapping "logs" to 1.
       */
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         fieldMap.put("logs", 1);
      }
      
      /**
       * "logs" gives 1. Every other name, including "log" as used by Log, gives 0.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      /**
       * Only 1 has a name; every other number gives null.
       */
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "logs";
              default: return null;
          }
      }
      
      /**
       * Reads into a LogDumpData.Builder and appends nested Log entries as they arrive.
       */
      public static class BuilderSchema implements Schema<LogManager.LogDumpData.Builder>
      {
          public boolean isInitialized(LogManager.LogDumpData.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.LogDumpData.Builder newMessage()
          {
              // A fresh builder starts with an empty logs list, which mergeFrom then appends to.
              return LogManager.LogDumpData.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return LogDumpData.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return LogDumpData.getFieldNumber(name);
          }
          
          public Class<LogManager.LogDumpData.Builder> typeClass()
          {
              return LogManager.LogDumpData.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.LogDumpData.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.LogDumpData.class.getName();
          }
          
          public void writeTo(Output output, LogManager.LogDumpData.Builder message) throws IOException
          {

          }
          
          /**
           * Each occurrence of field 1 carries a complete Log, so this loop never reads a Log's
           * inner fields itself; it hands them to Log.MERGE.
           */
          public void mergeFrom(Input input, LogManager.LogDumpData.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Each field-1 occurrence gets a new empty Log builder. mergeObject
                          // fills it by running Log.MERGE over the nested message and returns it,
                          // and addLogs appends it. Three field-1 entries in the stream therefore
                          // become three list entries, in arrival order.
                          message.addLogs(input.mergeObject(LogManager.Log.newBuilder(), Log.MERGE));
                          break;
                      default:
                          // Fields other than 1 are handed to the input's unknown-field handling,
                          // and reading continues.
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a finished LogDumpData by writing its list element by element.
       */
      public static class MessageSchema implements Schema<LogManager.LogDumpData>
      {
          public boolean isInitialized(LogManager.LogDumpData message)
          {
              return message.isInitialized();
          }
          
          public LogManager.LogDumpData newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return LogDumpData.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return LogDumpData.getFieldNumber(name);
          }
          
          public Class<LogManager.LogDumpData> typeClass()
          {
              // Returns the message class, in contrast to the builder class that
              // BuilderSchema.typeClass returns.
              return LogManager.LogDumpData.class;
          }
          
          public String messageName()
          {
              return LogManager.LogDumpData.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.LogDumpData.class.getName();
          }
          
          /**
           * An empty logs list writes nothing at all, and a reader then ends with an empty list,
           * not an absent one.
           */
          public void writeTo(Output output, LogManager.LogDumpData message) throws IOException
          {
              // Every element goes out under the same field number 1, in list order, so the order
              // is preserved through a write and read.
              for(LogManager.Log logs : message.getLogsList())
              {
                  // The repeated flag is true, and Log.WRITE produces the inner bytes, so each
                  // nested entry is encoded exactly as a standalone Log would be.
                  output.writeObject(1, logs, Log.WRITE, true);
              }
          }
          
          public void mergeFrom(Input input, LogManager.LogDumpData message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a short console line with two fields: field 1 is line and field 2 is log.
    */
   public static final class ConsoleLog
   {
      /**
       * Serializer used by ConsoleLogDumpData.MessageSchema.writeTo for each nested console line.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      /**
       * Reader that ConsoleLogDumpData's BuilderSchema passes to mergeObject for each nested
       * console line.
       */
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      /**
       * Uses the same names as Log's line and log fields, but with different numbers, 1 and 2
       * instead of 6 and 7.
       */
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         fieldMap.put("line", 1);
         fieldMap.put("log", 2);
      }
      
      /**
       * "log" gives 2 here, while Log.getFieldNumber("log") gives 7. Always look a name up through
       * the holder of the message in use.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      /**
       * Numbers other than 1 and 2 give null.
       */
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "line";
              case 2: return "log";
              default: return null;
          }
      }
      
      /**
       * Reads into a ConsoleLog.Builder, and for nested entries it is driven by
       * ConsoleLogDumpData's mergeFrom.
       */
      public static class BuilderSchema implements Schema<LogManager.ConsoleLog.Builder>
      {
          public boolean isInitialized(LogManager.ConsoleLog.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConsoleLog.Builder newMessage()
          {
              return LogManager.ConsoleLog.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return ConsoleLog.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConsoleLog.getFieldNumber(name);
          }
          
          public Class<LogManager.ConsoleLog.Builder> typeClass()
          {
              return LogManager.ConsoleLog.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.ConsoleLog.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConsoleLog.class.getName();
          }
          
          public void writeTo(Output output, LogManager.ConsoleLog.Builder message) throws IOException
          {

          }
          
          /**
           * Loops until the input reports 0. For a nested ConsoleLog, that return goes back to
           * mergeObject in ConsoleLogDumpData.
           */
          public void mergeFrom(Input input, LogManager.ConsoleLog.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // The value is unsigned on the wire but held as a Java int, so a value
                          // above 2147483647 reads back negative.
                          message.setLine(input.readUInt32());
                          break;
                      case 2:
                          // A second occurrence of field 2 replaces the first, because this is a
                          // setter and not an adder.
                          message.setLog(input.readString());
                          break;
                      default:
                          // Numbers other than 1 and 2 are passed to the input's unknown-field
                          // handling, and reading continues.
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a finished ConsoleLog, writing only what is present.
       */
      public static class MessageSchema implements Schema<LogManager.ConsoleLog>
      {
          public boolean isInitialized(LogManager.ConsoleLog message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConsoleLog newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return ConsoleLog.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConsoleLog.getFieldNumber(name);
          }
          
          public Class<LogManager.ConsoleLog> typeClass()
          {
              return LogManager.ConsoleLog.class;
          }
          
          public String messageName()
          {
              return LogManager.ConsoleLog.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConsoleLog.class.getName();
          }
          
          /**
           * Writes line before log, and each write happens only if the field is present. A
           * ConsoleLog with just text set produces only field 2.
           */
          public void writeTo(Output output, LogManager.ConsoleLog message) throws IOException
          {
              if(message.hasLine())
                  output.writeUInt32(1, message.getLine(), false);
              
              if(message.hasLog())
                  output.writeString(2, message.getLog(), false);
          }
          
          public void mergeFrom(Input input, LogManager.ConsoleLog message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a batch of console lines together with a timestamp and a LogId enum.
    */
   public static final class ConsoleLogDumpData
   {
      /**
       * Serializer whose writeTo delegates each list element to ConsoleLog.WRITE.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      /**
       * Reader whose mergeFrom builds each list element through ConsoleLog.MERGE.
       */
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      /**
       * Three fields: "logs" is 1 and repeated, "timestamp" is 2, and "id" is 3.
       */
      static
      {
         fieldMap.put("logs", 1);
         fieldMap.put("timestamp", 2);
         fieldMap.put("id", 3);
      }
      
      /**
       * For example, "id" gives 3 and "logs" gives 1. Unlisted names give 0.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      /**
       * Numbers 1 to 3 have names; every other number gives null.
       */
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "logs";
              case 2: return "timestamp";
              case 3: return "id";
              default: return null;
          }
      }
      
      /**
       * Reads into a ConsoleLogDumpData.Builder. Nested elements are appended, and scalar fields
       * are set.
       */
      public static class BuilderSchema implements Schema<LogManager.ConsoleLogDumpData.Builder>
      {
          public boolean isInitialized(LogManager.ConsoleLogDumpData.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConsoleLogDumpData.Builder newMessage()
          {
              return LogManager.ConsoleLogDumpData.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return ConsoleLogDumpData.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConsoleLogDumpData.getFieldNumber(name);
          }
          
          public Class<LogManager.ConsoleLogDumpData.Builder> typeClass()
          {
              return LogManager.ConsoleLogDumpData.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.ConsoleLogDumpData.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConsoleLogDumpData.class.getName();
          }
          
          public void writeTo(Output output, LogManager.ConsoleLogDumpData.Builder message) throws IOException
          {

          }
          
          /**
           * Fields may arrive in any order; list entries may even come after the timestamp or id,
           * and they are still appended in arrival order.
           */
          public void mergeFrom(Input input, LogManager.ConsoleLogDumpData.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Each field-1 occurrence becomes a fresh ConsoleLog builder, filled by
                          // ConsoleLog.MERGE and then appended through addLogs.
                          message.addLogs(input.mergeObject(LogManager.ConsoleLog.newBuilder(), ConsoleLog.MERGE));
                          break;
                      case 2:
                          // Read as unsigned 32-bit and stored as an int, in the same way as Log's
                          // timestamp.
                          message.setTimestamp(input.readUInt32());
                          break;
                      case 3:
                          // Only the enum's number is on the wire, and LogId.valueOf maps it back.
                          // This field uses LogId rather than the LogLevel type used elsewhere.
                          message.setId(LogManager.LogId.valueOf(input.readEnum()));
                          break;
                      default:
                          // Any other number goes to the input's unknown-field handling, and
                          // reading continues.
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a finished ConsoleLogDumpData: the list first, then timestamp and id if
       * present.
       */
      public static class MessageSchema implements Schema<LogManager.ConsoleLogDumpData>
      {
          public boolean isInitialized(LogManager.ConsoleLogDumpData message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConsoleLogDumpData newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return ConsoleLogDumpData.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConsoleLogDumpData.getFieldNumber(name);
          }
          
          public Class<LogManager.ConsoleLogDumpData> typeClass()
          {
              return LogManager.ConsoleLogDumpData.class;
          }
          
          public String messageName()
          {
              return LogManager.ConsoleLogDumpData.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConsoleLogDumpData.class.getName();
          }
          
          /**
           * Write order is the list, then field 2, then field 3. For example, two console lines
           * plus an id, with no timestamp, produce field 1, field 1, and field 3.
           */
          public void writeTo(Output output, LogManager.ConsoleLogDumpData message) throws IOException
          {
              for(LogManager.ConsoleLog logs : message.getLogsList())
              {
                  // Repeated flag true; every element uses field number 1 and is encoded by
                  // ConsoleLog.WRITE.
                  output.writeObject(1, logs, ConsoleLog.WRITE, true);
              }
              
              // An absent timestamp writes nothing, so a reader's builder leaves it unset.
              if(message.hasTimestamp())
                  output.writeUInt32(2, message.getTimestamp(), false);
              
              // Writes getNumber of the LogId rather than its name, matching the LogId.valueOf
              // read in BuilderSchema.
              if(message.hasId())
                  output.writeEnum(3, message.getId().getNumber(), false);
          }
          
          public void mergeFrom(Input input, LogManager.ConsoleLogDumpData message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a one-field request that carries a LogLevel as field 1.
    */
   public static final class SetLogLevelRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "level", mapped to 1, whereas the same name maps to 2 in Log.
         fieldMap.put("level", 1);
      }
      
      /**
       * "level" gives 1; every other name gives 0.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "level";
              default: return null;
          }
      }
      
      /**
       * Reads into a SetLogLevelRequest.Builder with one enum field.
       */
      public static class BuilderSchema implements Schema<LogManager.SetLogLevelRequest.Builder>
      {
          public boolean isInitialized(LogManager.SetLogLevelRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetLogLevelRequest.Builder newMessage()
          {
              return LogManager.SetLogLevelRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return SetLogLevelRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetLogLevelRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetLogLevelRequest.Builder> typeClass()
          {
              return LogManager.SetLogLevelRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.SetLogLevelRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetLogLevelRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.SetLogLevelRequest.Builder message) throws IOException
          {

          }
          
          /**
           * The loop runs until the input reports 0. It reads one enum field and sends everything
           * else to unknown-field handling.
           */
          public void mergeFrom(Input input, LogManager.SetLogLevelRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Converts the wire number back with LogLevel.valueOf. A repeated
                          // occurrence replaces the earlier level.
                          message.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a SetLogLevelRequest by writing its level, if it is set.
       */
      public static class MessageSchema implements Schema<LogManager.SetLogLevelRequest>
      {
          public boolean isInitialized(LogManager.SetLogLevelRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetLogLevelRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return SetLogLevelRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetLogLevelRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetLogLevelRequest> typeClass()
          {
              return LogManager.SetLogLevelRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.SetLogLevelRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetLogLevelRequest.class.getName();
          }
          
          /**
           * An unset level writes nothing, so the encoded request is then empty.
           */
          public void writeTo(Output output, LogManager.SetLogLevelRequest message) throws IOException
          {
              if(message.hasLevel())
                  output.writeEnum(1, message.getLevel().getNumber(), false);
          }
          
          public void mergeFrom(Input input, LogManager.SetLogLevelRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a response that has the same single-field layout as SetLogLevelRequest: a
    * LogLevel under field 1.
    */
   public static final class GetLogLevelResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The same name and number as SetLogLevelRequest, so the request and response encode a
         // level identically.
         fieldMap.put("level", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "level";
              default: return null;
          }
      }
      
      /**
       * Reads into a GetLogLevelResponse.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.GetLogLevelResponse.Builder>
      {
          public boolean isInitialized(LogManager.GetLogLevelResponse.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetLogLevelResponse.Builder newMessage()
          {
              return LogManager.GetLogLevelResponse.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return GetLogLevelResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetLogLevelResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetLogLevelResponse.Builder> typeClass()
          {
              return LogManager.GetLogLevelResponse.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.GetLogLevelResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetLogLevelResponse.class.getName();
          }
          
          public void writeTo(Output output, LogManager.GetLogLevelResponse.Builder message) throws IOException
          {

          }
          
          /**
           * The same loop shape as the request's reader: 0 ends the message, 1 sets the level, and
           * anything else is handed to unknown-field handling.
           */
          public void mergeFrom(Input input, LogManager.GetLogLevelResponse.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // The enum number from the wire becomes a LogLevel constant through
                          // valueOf.
                          message.setLevel(LogManager.LogLevel.valueOf(input.readEnum()));
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a GetLogLevelResponse with at most one field.
       */
      public static class MessageSchema implements Schema<LogManager.GetLogLevelResponse>
      {
          public boolean isInitialized(LogManager.GetLogLevelResponse message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetLogLevelResponse newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return GetLogLevelResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetLogLevelResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetLogLevelResponse> typeClass()
          {
              return LogManager.GetLogLevelResponse.class;
          }
          
          public String messageName()
          {
              return LogManager.GetLogLevelResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetLogLevelResponse.class.getName();
          }
          
          /**
           * Writes the level's number under field 1 only if it is set.
           */
          public void writeTo(Output output, LogManager.GetLogLevelResponse message) throws IOException
          {
              if(message.hasLevel())
                  output.writeEnum(1, message.getLevel().getNumber(), false);
          }
          
          public void mergeFrom(Input input, LogManager.GetLogLevelResponse message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a request carrying one unsigned size under field 1.
    */
   public static final class SetLogDumpSizeRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "size", mapped to 1.
         fieldMap.put("size", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "size";
              default: return null;
          }
      }
      
      /**
       * Reads into a SetLogDumpSizeRequest.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.SetLogDumpSizeRequest.Builder>
      {
          public boolean isInitialized(LogManager.SetLogDumpSizeRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetLogDumpSizeRequest.Builder newMessage()
          {
              return LogManager.SetLogDumpSizeRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return SetLogDumpSizeRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetLogDumpSizeRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetLogDumpSizeRequest.Builder> typeClass()
          {
              return LogManager.SetLogDumpSizeRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.SetLogDumpSizeRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetLogDumpSizeRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.SetLogDumpSizeRequest.Builder message) throws IOException
          {

          }
          
          /**
           * 0 ends the message, 1 sets the size, and other numbers are handed to unknown-field
           * handling.
           */
          public void mergeFrom(Input input, LogManager.SetLogDumpSizeRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // The size is unsigned on the wire but held in a Java int, so values
                          // above 2147483647 read back negative.
                          message.setSize(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a SetLogDumpSizeRequest.
       */
      public static class MessageSchema implements Schema<LogManager.SetLogDumpSizeRequest>
      {
          public boolean isInitialized(LogManager.SetLogDumpSizeRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetLogDumpSizeRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return SetLogDumpSizeRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetLogDumpSizeRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetLogDumpSizeRequest> typeClass()
          {
              return LogManager.SetLogDumpSizeRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.SetLogDumpSizeRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetLogDumpSizeRequest.class.getName();
          }
          
          /**
           * Writes the size only if hasSize is true; a size explicitly set to 0 is still written.
           */
          public void writeTo(Output output, LogManager.SetLogDumpSizeRequest message) throws IOException
          {
              if(message.hasSize())
                  output.writeUInt32(1, message.getSize(), false);
          }
          
          public void mergeFrom(Input input, LogManager.SetLogDumpSizeRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a response whose layout matches SetLogDumpSizeRequest: one unsigned size under
    * field 1.
    */
   public static final class GetLogDumpSizeResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The same name and number as the request, so both directions encode size identically.
         fieldMap.put("size", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "size";
              default: return null;
          }
      }
      
      /**
       * Reads into a GetLogDumpSizeResponse.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.GetLogDumpSizeResponse.Builder>
      {
          public boolean isInitialized(LogManager.GetLogDumpSizeResponse.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetLogDumpSizeResponse.Builder newMessage()
          {
              return LogManager.GetLogDumpSizeResponse.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return GetLogDumpSizeResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetLogDumpSizeResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetLogDumpSizeResponse.Builder> typeClass()
          {
              return LogManager.GetLogDumpSizeResponse.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.GetLogDumpSizeResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetLogDumpSizeResponse.class.getName();
          }
          
          public void writeTo(Output output, LogManager.GetLogDumpSizeResponse.Builder message) throws IOException
          {

          }
          
          /**
           * Reads until the input reports 0; field 1 is the only one recognized.
           */
          public void mergeFrom(Input input, LogManager.GetLogDumpSizeResponse.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // A second size field replaces the first, because this calls a setter.
                          message.setSize(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a GetLogDumpSizeResponse.
       */
      public static class MessageSchema implements Schema<LogManager.GetLogDumpSizeResponse>
      {
          public boolean isInitialized(LogManager.GetLogDumpSizeResponse message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetLogDumpSizeResponse newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return GetLogDumpSizeResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetLogDumpSizeResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetLogDumpSizeResponse> typeClass()
          {
              return LogManager.GetLogDumpSizeResponse.class;
          }
          
          public String messageName()
          {
              return LogManager.GetLogDumpSizeResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetLogDumpSizeResponse.class.getName();
          }
          
          /**
           * An unset size writes nothing.
           */
          public void writeTo(Output output, LogManager.GetLogDumpSizeResponse message) throws IOException
          {
              if(message.hasSize())
                  output.writeUInt32(1, message.getSize(), false);
          }
          
          public void mergeFrom(Input input, LogManager.GetLogDumpSizeResponse message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a request carrying one unsigned count under field 1.
    */
   public static final class SetBacktraceRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "count", mapped to 1.
         fieldMap.put("count", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "count";
              default: return null;
          }
      }
      
      /**
       * Reads into a SetBacktraceRequest.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.SetBacktraceRequest.Builder>
      {
          public boolean isInitialized(LogManager.SetBacktraceRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetBacktraceRequest.Builder newMessage()
          {
              return LogManager.SetBacktraceRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return SetBacktraceRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetBacktraceRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetBacktraceRequest.Builder> typeClass()
          {
              return LogManager.SetBacktraceRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.SetBacktraceRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetBacktraceRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.SetBacktraceRequest.Builder message) throws IOException
          {

          }
          
          /**
           * 0 ends the message, 1 sets the count, and anything else is handed to unknown-field
           * handling.
           */
          public void mergeFrom(Input input, LogManager.SetBacktraceRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Read as unsigned 32-bit into an int, like the other counters in these
                          // schemas.
                          message.setCount(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a SetBacktraceRequest.
       */
      public static class MessageSchema implements Schema<LogManager.SetBacktraceRequest>
      {
          public boolean isInitialized(LogManager.SetBacktraceRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetBacktraceRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return SetBacktraceRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetBacktraceRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetBacktraceRequest> typeClass()
          {
              return LogManager.SetBacktraceRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.SetBacktraceRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetBacktraceRequest.class.getName();
          }
          
          /**
           * Writes the count only if hasCount is true.
           */
          public void writeTo(Output output, LogManager.SetBacktraceRequest message) throws IOException
          {
              if(message.hasCount())
                  output.writeUInt32(1, message.getCount(), false);
          }
          
          public void mergeFrom(Input input, LogManager.SetBacktraceRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a two-field request: a boolean under field 1 and a LogLevel under field 2.
    * GetModuleConfigurationResponse also uses these schemas as its nested message.
    */
   public static final class ConfigureModuleRequest
   {
      /**
       * Serializer that GetModuleConfigurationResponse.MessageSchema also passes to writeObject
       * for its nested field.
       */
      public static final MessageSchema WRITE = new MessageSchema();
      /**
       * Reader that GetModuleConfigurationResponse's BuilderSchema passes to mergeObject.
       */
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      /**
       * The level field is named "logLevel" here, not "level", so "level" looks up as 0 in this
       * holder.
       */
      static
      {
         fieldMap.put("dumpCore", 1);
         fieldMap.put("logLevel", 2);
      }
      
      /**
       * "dumpCore" gives 1 and "logLevel" gives 2; "level" gives 0.
       */
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      /**
       * Numbers 1 and 2 have names; other numbers give null.
       */
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "dumpCore";
              case 2: return "logLevel";
              default: return null;
          }
      }
      
      /**
       * Reads into a ConfigureModuleRequest.Builder, either as a top-level request or nested
       * inside GetModuleConfigurationResponse.
       */
      public static class BuilderSchema implements Schema<LogManager.ConfigureModuleRequest.Builder>
      {
          public boolean isInitialized(LogManager.ConfigureModuleRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConfigureModuleRequest.Builder newMessage()
          {
              return LogManager.ConfigureModuleRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return ConfigureModuleRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConfigureModuleRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.ConfigureModuleRequest.Builder> typeClass()
          {
              return LogManager.ConfigureModuleRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.ConfigureModuleRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConfigureModuleRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.ConfigureModuleRequest.Builder message) throws IOException
          {

          }
          
          /**
           * The loop runs until the input reports 0. When the request is nested, that return goes
           * back to mergeObject in GetModuleConfigurationResponse.
           */
          public void mergeFrom(Input input, LogManager.ConfigureModuleRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // The flag is read as a boolean, matching writeBool on the write side.
                          message.setDumpCore(input.readBool());
                          break;
                      case 2:
                          // Converts the enum number with LogLevel.valueOf; the setter is
                          // setLogLevel rather than setLevel.
                          message.setLogLevel(LogManager.LogLevel.valueOf(input.readEnum()));
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a ConfigureModuleRequest, either on its own or as the nested field of
       * GetModuleConfigurationResponse.
       */
      public static class MessageSchema implements Schema<LogManager.ConfigureModuleRequest>
      {
          public boolean isInitialized(LogManager.ConfigureModuleRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.ConfigureModuleRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return ConfigureModuleRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return ConfigureModuleRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.ConfigureModuleRequest> typeClass()
          {
              return LogManager.ConfigureModuleRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.ConfigureModuleRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.ConfigureModuleRequest.class.getName();
          }
          
          /**
           * Writes dumpCore and then logLevel, each only if present. A false dumpCore that has
           * been set is still written, because presence, not value, decides.
           */
          public void writeTo(Output output, LogManager.ConfigureModuleRequest message) throws IOException
          {
              if(message.hasDumpCore())
                  output.writeBool(1, message.getDumpCore(), false);
              
              if(message.hasLogLevel())
                  output.writeEnum(2, message.getLogLevel().getNumber(), false);
          }
          
          public void mergeFrom(Input input, LogManager.ConfigureModuleRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a response that wraps one ConfigureModuleRequest as nested field 1.
    */
   public static final class GetModuleConfigurationResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "moduleConfiguration", mapped to 1.
         fieldMap.put("moduleConfiguration", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "moduleConfiguration";
              default: return null;
          }
      }
      
      /**
       * Reads into a GetModuleConfigurationResponse.Builder and delegates the nested message to
       * ConfigureModuleRequest.MERGE.
       */
      public static class BuilderSchema implements Schema<LogManager.GetModuleConfigurationResponse.Builder>
      {
          public boolean isInitialized(LogManager.GetModuleConfigurationResponse.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetModuleConfigurationResponse.Builder newMessage()
          {
              return LogManager.GetModuleConfigurationResponse.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return GetModuleConfigurationResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetModuleConfigurationResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetModuleConfigurationResponse.Builder> typeClass()
          {
              return LogManager.GetModuleConfigurationResponse.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.GetModuleConfigurationResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetModuleConfigurationResponse.class.getName();
          }
          
          public void writeTo(Output output, LogManager.GetModuleConfigurationResponse.Builder message) throws IOException
          {

          }
          
          /**
           * Reads until the input reports 0. The nested configuration is read as one whole message
           * per occurrence.
           */
          public void mergeFrom(Input input, LogManager.GetModuleConfigurationResponse.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Each occurrence starts from a fresh ConfigureModuleRequest builder,
                          // filled by its MERGE schema and passed to the setter. This code
                          // therefore does not combine a second occurrence with the first.
                          message.setModuleConfiguration(input.mergeObject(LogManager.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
                          break;
                      default:
                          // Any number other than 1 is handed to the input's unknown-field
                          // handling.
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a GetModuleConfigurationResponse, nesting the configuration through
       * ConfigureModuleRequest.WRITE.
       */
      public static class MessageSchema implements Schema<LogManager.GetModuleConfigurationResponse>
      {
          public boolean isInitialized(LogManager.GetModuleConfigurationResponse message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetModuleConfigurationResponse newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return GetModuleConfigurationResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetModuleConfigurationResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetModuleConfigurationResponse> typeClass()
          {
              return LogManager.GetModuleConfigurationResponse.class;
          }
          
          public String messageName()
          {
              return LogManager.GetModuleConfigurationResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetModuleConfigurationResponse.class.getName();
          }
          
          /**
           * If no configuration is present, nothing is written.
           */
          public void writeTo(Output output, LogManager.GetModuleConfigurationResponse message) throws IOException
          {
              // The repeated flag is false, since the configuration is a single nested message,
              // unlike the lists in the dump types.
              if(message.hasModuleConfiguration())
                  output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);
          }
          
          public void mergeFrom(Input input, LogManager.GetModuleConfigurationResponse message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a request carrying one unsigned number, reqBlk, under field 1.
    */
   public static final class GetNvLogsRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "reqBlk", mapped to 1.
         fieldMap.put("reqBlk", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "reqBlk";
              default: return null;
          }
      }
      
      /**
       * Reads into a GetNvLogsRequest.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.GetNvLogsRequest.Builder>
      {
          public boolean isInitialized(LogManager.GetNvLogsRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetNvLogsRequest.Builder newMessage()
          {
              return LogManager.GetNvLogsRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return GetNvLogsRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetNvLogsRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.GetNvLogsRequest.Builder> typeClass()
          {
              return LogManager.GetNvLogsRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.GetNvLogsRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetNvLogsRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.GetNvLogsRequest.Builder message) throws IOException
          {

          }
          
          /**
           * 0 ends the message, 1 sets reqBlk, and other numbers are handed to unknown-field
           * handling.
           */
          public void mergeFrom(Input input, LogManager.GetNvLogsRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Read as unsigned 32-bit into a Java int.
                          message.setReqBlk(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a GetNvLogsRequest.
       */
      public static class MessageSchema implements Schema<LogManager.GetNvLogsRequest>
      {
          public boolean isInitialized(LogManager.GetNvLogsRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetNvLogsRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return GetNvLogsRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetNvLogsRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.GetNvLogsRequest> typeClass()
          {
              return LogManager.GetNvLogsRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.GetNvLogsRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetNvLogsRequest.class.getName();
          }
          
          /**
           * Writes reqBlk under field 1 only if it is set.
           */
          public void writeTo(Output output, LogManager.GetNvLogsRequest message) throws IOException
          {
              if(message.hasReqBlk())
                  output.writeUInt32(1, message.getReqBlk(), false);
          }
          
          public void mergeFrom(Input input, LogManager.GetNvLogsRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a response holding a repeated list of plain strings under field 1, with no nested
    * messages.
    */
   public static final class GetNvLogsResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "nvlog", mapped to 1.
         fieldMap.put("nvlog", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "nvlog";
              default: return null;
          }
      }
      
      /**
       * Reads into a GetNvLogsResponse.Builder, appending one string per occurrence of field 1.
       */
      public static class BuilderSchema implements Schema<LogManager.GetNvLogsResponse.Builder>
      {
          public boolean isInitialized(LogManager.GetNvLogsResponse.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetNvLogsResponse.Builder newMessage()
          {
              return LogManager.GetNvLogsResponse.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return GetNvLogsResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetNvLogsResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetNvLogsResponse.Builder> typeClass()
          {
              return LogManager.GetNvLogsResponse.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.GetNvLogsResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetNvLogsResponse.class.getName();
          }
          
          public void writeTo(Output output, LogManager.GetNvLogsResponse.Builder message) throws IOException
          {

          }
          
          /**
           * Reads until the input reports 0. Every field-1 occurrence adds an entry, so the list
           * grows in arrival order.
           */
          public void mergeFrom(Input input, LogManager.GetNvLogsResponse.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // Uses addNvlog rather than a setter, so four field-1 strings in the
                          // stream give a list of four.
                          message.addNvlog(input.readString());
                          break;
                      default:
                          // Any number other than 1 is handed to unknown-field handling, and
                          // reading continues.
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a GetNvLogsResponse as a sequence of field-1 strings.
       */
      public static class MessageSchema implements Schema<LogManager.GetNvLogsResponse>
      {
          public boolean isInitialized(LogManager.GetNvLogsResponse message)
          {
              return message.isInitialized();
          }
          
          public LogManager.GetNvLogsResponse newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return GetNvLogsResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return GetNvLogsResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.GetNvLogsResponse> typeClass()
          {
              return LogManager.GetNvLogsResponse.class;
          }
          
          public String messageName()
          {
              return LogManager.GetNvLogsResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.GetNvLogsResponse.class.getName();
          }
          
          /**
           * An empty list writes nothing and reads back as an empty list.
           */
          public void writeTo(Output output, LogManager.GetNvLogsResponse message) throws IOException
          {
              for(String nvlog : message.getNvlogList())
              {
                  // The repeated flag is true, and every string shares field number 1, so list
                  // order is kept on the wire.
                  output.writeString(1, nvlog, true);
              }
          }
          
          public void mergeFrom(Input input, LogManager.GetNvLogsResponse message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a request carrying one unsigned time value under field 1.
    */
   public static final class SetTimestampRequest
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The only entry is "time", mapped to 1.
         fieldMap.put("time", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "time";
              default: return null;
          }
      }
      
      /**
       * Reads into a SetTimestampRequest.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.SetTimestampRequest.Builder>
      {
          public boolean isInitialized(LogManager.SetTimestampRequest.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetTimestampRequest.Builder newMessage()
          {
              return LogManager.SetTimestampRequest.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return SetTimestampRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetTimestampRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetTimestampRequest.Builder> typeClass()
          {
              return LogManager.SetTimestampRequest.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.SetTimestampRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetTimestampRequest.class.getName();
          }
          
          public void writeTo(Output output, LogManager.SetTimestampRequest.Builder message) throws IOException
          {

          }
          
          /**
           * 0 ends the message, 1 sets the time, and anything else is handed to unknown-field
           * handling.
           */
          public void mergeFrom(Input input, LogManager.SetTimestampRequest.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // The time is unsigned on the wire but held as an int, so values above
                          // 2147483647 read back negative.
                          message.setTime(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a SetTimestampRequest.
       */
      public static class MessageSchema implements Schema<LogManager.SetTimestampRequest>
      {
          public boolean isInitialized(LogManager.SetTimestampRequest message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetTimestampRequest newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return SetTimestampRequest.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetTimestampRequest.getFieldNumber(name);
          }
          
          public Class<LogManager.SetTimestampRequest> typeClass()
          {
              return LogManager.SetTimestampRequest.class;
          }
          
          public String messageName()
          {
              return LogManager.SetTimestampRequest.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetTimestampRequest.class.getName();
          }
          
          /**
           * Writes the time only if hasTime is true.
           */
          public void writeTo(Output output, LogManager.SetTimestampRequest message) throws IOException
          {
              if(message.hasTime())
                  output.writeUInt32(1, message.getTime(), false);
          }
          
          public void mergeFrom(Input input, LogManager.SetTimestampRequest message) throws IOException
          {
              // Does nothing
          }
      }
   }

   /**
    * Schemas for a response with the same layout as SetTimestampRequest: one unsigned time under
    * field 1.
    */
   public static final class SetTimestampResponse
   {
      public static final MessageSchema WRITE = new MessageSchema();
      public static final BuilderSchema MERGE = new BuilderSchema();
      
      private static final java.util.HashMap<String,Integer> fieldMap = 
            new java.util.HashMap<String,Integer>();
      static
      {
         // The same name and number as the request, so request and response encode time
         // identically.
         fieldMap.put("time", 1);
      }
      
      public static int getFieldNumber(String fieldName)
      {
          Integer fieldNumber = fieldMap.get(fieldName);   
          return fieldNumber == null ? 0 : fieldNumber.intValue();
      }
      
      public static String getFieldName(int number)
      {
          switch(number)
          {
              case 1: return "time";
              default: return null;
          }
      }
      
      /**
       * Reads into a SetTimestampResponse.Builder.
       */
      public static class BuilderSchema implements Schema<LogManager.SetTimestampResponse.Builder>
      {
          public boolean isInitialized(LogManager.SetTimestampResponse.Builder message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetTimestampResponse.Builder newMessage()
          {
              return LogManager.SetTimestampResponse.newBuilder();
          }
          
          public String getFieldName(int number)
          {
              return SetTimestampResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetTimestampResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.SetTimestampResponse.Builder> typeClass()
          {
              return LogManager.SetTimestampResponse.Builder.class;
          }
          
          public String messageName()
          {
              return LogManager.SetTimestampResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetTimestampResponse.class.getName();
          }
          
          public void writeTo(Output output, LogManager.SetTimestampResponse.Builder message) throws IOException
          {

          }
          
          /**
           * Reads until the input reports 0; field 1 is the only one recognized.
           */
          public void mergeFrom(Input input, LogManager.SetTimestampResponse.Builder message) throws IOException
          {
              for(int number = input.readFieldNumber(this);; 
                      number = input.readFieldNumber(this))
              {
                  switch(number)
                  {
                      case 0:
                          return;
                      case 1:
                          // A later time field replaces an earlier one, because this calls a
                          // setter.
                          message.setTime(input.readUInt32());
                          break;
                      default:
                          input.handleUnknownField(number, this);
                  }   
              }
          }
      }
      
      
      /**
       * Serializes a SetTimestampResponse.
       */
      public static class MessageSchema implements Schema<LogManager.SetTimestampResponse>
      {
          public boolean isInitialized(LogManager.SetTimestampResponse message)
          {
              return message.isInitialized();
          }
          
          public LogManager.SetTimestampResponse newMessage()
          {
              // does nothing
              return null;
          }
          
          public String getFieldName(int number)
          {
              return SetTimestampResponse.getFieldName(number);
          }
          
          public int getFieldNumber(String name)
          {
              return SetTimestampResponse.getFieldNumber(name);
          }
          
          public Class<LogManager.SetTimestampResponse> typeClass()
          {
              return LogManager.SetTimestampResponse.class;
          }
          
          public String messageName()
          {
              return LogManager.SetTimestampResponse.class.getSimpleName();
          }
          
          public String messageFullName()
          {
              return LogManager.SetTimestampResponse.class.getName();
          }
          
          /**
           * An unset time writes nothing, so the encoded response is then empty.
           */
          public void writeTo(Output output, LogManager.SetTimestampResponse message) throws IOException
          {
              if(message.hasTime())
                  output.writeUInt32(1, message.getTime(), false);
          }
          
          public void mergeFrom(Input input, LogManager.SetTimestampResponse message) throws IOException
          {
              // Does nothing
          }
      }
   }
}
