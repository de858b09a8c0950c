/*
 * Maps five DslDataManager message types to and from protostuff's field-numbered Input and Output,
 * with one nested holder class per type. Each holder pairs a WRITE schema with a MERGE schema.
 * WRITE serializes a finished message by writing every set scalar and every list element under its
 * number. MERGE reads numbered fields into a fresh Builder until the Input reports field 0, and
 * the caller then turns the builder into a message. Name-to-number lookups use a static HashMap
 * filled once at class initialization, the reverse lookups use a switch, and both must agree with
 * the numbers in writeTo and mergeFrom. GetDslDataFromCacheResponse nests a DslCollectionData and
 * hands that field to the DslCollectionData schemas.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

import java.io.IOException;
import java.util.HashMap;

/**
 * Acts only as a namespace with no state of its own; each nested holder's static fields are set up
 * independently, when the JVM first initializes that holder.
 */
public final class SchemaDslDataManager {
    /**
     * Protostuff Message Markup Schema for class DslCollectionData
     */
    public static final class DslCollectionData {

        /**
         * Serializer for finished DslCollectionData messages. Its mergeFrom does nothing and its
         * newMessage returns null, so reading has to go through MERGE instead.
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Deserializer that targets the Builder: newMessage makes an empty builder, mergeFrom
         * fills it from an Input, and the caller finishes the message. Its writeTo does nothing,
         * so writing through this schema emits no fields.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Private, and after the static block fills it only getFieldNumber reads it, so its
         * contents never change once the holder class is initialized.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        static {
            // Numbers are not contiguous: 1 to 3, then blocks starting at 10, 30, 50, 60, 70, 80,
            // 99 and 100. Every pair put here must appear with the same number in getFieldName,
            // writeTo and mergeFrom, or the two lookups stop being inverses.
            fieldMap.put("systemType", 1);
            fieldMap.put("state", 2);
            fieldMap.put("vdsl2Profile", 3);
            // Scalars ending in Ds take 10 to 19, and each Us counterpart at 30 to 39 sits exactly
            // 20 higher, e.g. marginDs 11 and marginUs 31, psdDs 19 and psdUs 39.
            fieldMap.put("powerDs", 10);
            fieldMap.put("marginDs", 11);
            fieldMap.put("initialMarginDs", 12);
            fieldMap.put("attenuationDs", 13);
            fieldMap.put("maxRateDs", 14);
            fieldMap.put("initialMaxRateDs", 15);
            fieldMap.put("currentRateDs", 16);
            fieldMap.put("inpDs", 17);
            fieldMap.put("delayDs", 18);
            fieldMap.put("psdDs", 19);
            fieldMap.put("powerUs", 30);
            fieldMap.put("marginUs", 31);
            fieldMap.put("initialMarginUs", 32);
            fieldMap.put("attenuationUs", 33);
            fieldMap.put("maxRateUs", 34);
            fieldMap.put("initialMaxRateUs", 35);
            fieldMap.put("currentRateUs", 36);
            fieldMap.put("inpUs", 37);
            fieldMap.put("delayUs", 38);
            fieldMap.put("psdUs", 39);
            // reInit stands alone at 50, just before the counter blocks.
            fieldMap.put("reInit", 50);
            // The Ds counters run 51 to 55 and the Us counters 60 to 63, nine apart (esDs 51, esUs
            // 60; cvDs 54, cvUs 63). uasDs at 55 has no Us counterpart in this table.
            fieldMap.put("esDs", 51);
            fieldMap.put("sesDs", 52);
            fieldMap.put("fecDs", 53);
            fieldMap.put("cvDs", 54);
            fieldMap.put("uasDs", 55);
            fieldMap.put("esUs", 60);
            fieldMap.put("sesUs", 61);
            fieldMap.put("fecUs", 62);
            fieldMap.put("cvUs", 63);
            // Number 70 is an int32 on the wire, while 71 to 73 are the only string fields of this
            // message.
            fieldMap.put("cpeSystemVendorId", 70);
            fieldMap.put("chipsetVendorId", 71);
            fieldMap.put("chipsetVersionNumber", 72);
            fieldMap.put("chipsetSerialNumber", 73);
            fieldMap.put("allowedMaxRateDs", 80);
            fieldMap.put("targetMarginDs", 81);
            // timestamp is the only int64 field, and every number from 100 up names a repeated
            // int32 list.
            fieldMap.put("timestamp", 99);
            fieldMap.put("bits", 100);
            fieldMap.put("initialBits", 101);
            fieldMap.put("hlog", 102);
            fieldMap.put("snr", 103);
            fieldMap.put("qln", 104);
            fieldMap.put("gain", 105);
            fieldMap.put("initialGain", 106);
            fieldMap.put("attenuationPerBandDs", 107);
            fieldMap.put("attenuationPerBandUs", 108);
        }

        /**
         * Returns the number for a field name, e.g. "snr" gives 103. An unknown name, or null
         * (which HashMap accepts as a key), gives 0, a number no field uses because all of them
         * start at 1.
         */
        public static int getFieldNumber(final String fieldName) {
            final Integer fieldNumber = fieldMap.get(fieldName);
            // The null check prevents an unboxing NullPointerException when the name is absent
            // from the map.
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Inverse of getFieldNumber, e.g. 99 gives "timestamp" and 108 gives
         * "attenuationPerBandUs". Gap numbers such as 4, 20 or 56, and 0 itself, fall to the
         * default and give null.
         */
        public static String getFieldName(final int number) {
            // A switch is used rather than a second map, so every case must be kept in step with
            // the fieldMap entries by hand.
            switch (number) {
                case 1:
                    return "systemType";
                case 2:
                    return "state";
                case 3:
                    return "vdsl2Profile";
                case 10:
                    return "powerDs";
                case 11:
                    return "marginDs";
                case 12:
                    return "initialMarginDs";
                case 13:
                    return "attenuationDs";
                case 14:
                    return "maxRateDs";
                case 15:
                    return "initialMaxRateDs";
                case 16:
                    return "currentRateDs";
                case 17:
                    return "inpDs";
                case 18:
                    return "delayDs";
                case 19:
                    return "psdDs";
                case 30:
                    return "powerUs";
                case 31:
                    return "marginUs";
                case 32:
                    return "initialMarginUs";
                case 33:
                    return "attenuationUs";
                case 34:
                    return "maxRateUs";
                case 35:
                    return "initialMaxRateUs";
                case 36:
                    return "currentRateUs";
                case 37:
                    return "inpUs";
                case 38:
                    return "delayUs";
                case 39:
                    return "psdUs";
                case 50:
                    return "reInit";
                case 51:
                    return "esDs";
                case 52:
                    return "sesDs";
                case 53:
                    return "fecDs";
                case 54:
                    return "cvDs";
                case 55:
                    return "uasDs";
                case 60:
                    return "esUs";
                case 61:
                    return "sesUs";
                case 62:
                    return "fecUs";
                case 63:
                    return "cvUs";
                case 70:
                    return "cpeSystemVendorId";
                case 71:
                    return "chipsetVendorId";
                case 72:
                    return "chipsetVersionNumber";
                case 73:
                    return "chipsetSerialNumber";
                case 80:
                    return "allowedMaxRateDs";
                case 81:
                    return "targetMarginDs";
                case 99:
                    return "timestamp";
                case 100:
                    return "bits";
                case 101:
                    return "initialBits";
                case 102:
                    return "hlog";
                case 103:
                    return "snr";
                case 104:
                    return "qln";
                case 105:
                    return "gain";
                case 106:
                    return "initialGain";
                case 107:
                    return "attenuationPerBandDs";
                case 108:
                    return "attenuationPerBandUs";
                default:
                    return null;
            }
        }

        /**
         * Writes finished DslCollectionData messages. Its lookups delegate to the holder's static
         * methods, so WRITE and MERGE share one field table.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData> {


            /**
             * Delegating here means a renamed or renumbered field changes for both schemas at
             * once.
             */
            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.getFieldNumber(name);
            }

            /**
             * Required-field checking is left to the message itself.
             */
            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData message) {
                return message.isInitialized();
            }

            /**
             * Reports the message class, whereas the MERGE schema reports the Builder class. Only
             * typeClass differs between the two, since both take their names from the message
             * class.
             */
            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.class;
            }

            /**
             * Class.getSimpleName yields "DslCollectionData" for the message class.
             */
            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.class.getSimpleName();
            }

            /**
             * Class.getName yields the binary name, with '$' between DslDataManager and
             * DslCollectionData because the message type is a nested class.
             */
            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.class.getName();
            }

            /**
             * Should not be used.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData message) throws IOException {
                // Do nothing
            }

            /**
             * Returns null because this schema never creates instances; the MERGE schema's
             * newMessage returns a builder instead.
             */
            public DslDataManager.DslCollectionData newMessage() {
                return null;
            }

            /**
             * Writes fields in ascending number order. Each optional scalar is written only when
             * its has-method reports it set, so an unset field is absent from the output rather
             * than written as zero. The nine repeated lists come last, one write call per element.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData message) throws IOException {
                // The false argument marks a single value; the loops below pass true for list
                // elements.
                if (message.hasSystemType())
                    output.writeInt32(1, message.getSystemType(), false);
                if (message.hasState())
                    output.writeInt32(2, message.getState(), false);
                if (message.hasVdsl2Profile())
                    output.writeInt32(3, message.getVdsl2Profile(), false);
                if (message.hasPowerDs())
                    output.writeInt32(10, message.getPowerDs(), false);
                if (message.hasMarginDs())
                    output.writeInt32(11, message.getMarginDs(), false);
                if (message.hasInitialMarginDs())
                    output.writeInt32(12, message.getInitialMarginDs(), false);
                if (message.hasAttenuationDs())
                    output.writeInt32(13, message.getAttenuationDs(), false);
                if (message.hasMaxRateDs())
                    output.writeInt32(14, message.getMaxRateDs(), false);
                if (message.hasInitialMaxRateDs())
                    output.writeInt32(15, message.getInitialMaxRateDs(), false);
                if (message.hasCurrentRateDs())
                    output.writeInt32(16, message.getCurrentRateDs(), false);
                if (message.hasInpDs())
                    output.writeInt32(17, message.getInpDs(), false);
                if (message.hasDelayDs())
                    output.writeInt32(18, message.getDelayDs(), false);
                if (message.hasPsdDs())
                    output.writeInt32(19, message.getPsdDs(), false);
                // The Us block mirrors the Ds block above, each number 20 higher.
                if (message.hasPowerUs())
                    output.writeInt32(30, message.getPowerUs(), false);
                if (message.hasMarginUs())
                    output.writeInt32(31, message.getMarginUs(), false);
                if (message.hasInitialMarginUs())
                    output.writeInt32(32, message.getInitialMarginUs(), false);
                if (message.hasAttenuationUs())
                    output.writeInt32(33, message.getAttenuationUs(), false);
                if (message.hasMaxRateUs())
                    output.writeInt32(34, message.getMaxRateUs(), false);
                if (message.hasInitialMaxRateUs())
                    output.writeInt32(35, message.getInitialMaxRateUs(), false);
                if (message.hasCurrentRateUs())
                    output.writeInt32(36, message.getCurrentRateUs(), false);
                if (message.hasInpUs())
                    output.writeInt32(37, message.getInpUs(), false);
                if (message.hasDelayUs())
                    output.writeInt32(38, message.getDelayUs(), false);
                if (message.hasPsdUs())
                    output.writeInt32(39, message.getPsdUs(), false);
                // Counters 50 to 63 follow the same has-then-write pattern.
                if (message.hasReInit())
                    output.writeInt32(50, message.getReInit(), false);
                if (message.hasEsDs())
                    output.writeInt32(51, message.getEsDs(), false);
                if (message.hasSesDs())
                    output.writeInt32(52, message.getSesDs(), false);
                if (message.hasFecDs())
                    output.writeInt32(53, message.getFecDs(), false);
                if (message.hasCvDs())
                    output.writeInt32(54, message.getCvDs(), false);
                if (message.hasUasDs())
                    output.writeInt32(55, message.getUasDs(), false);
                if (message.hasEsUs())
                    output.writeInt32(60, message.getEsUs(), false);
                if (message.hasSesUs())
                    output.writeInt32(61, message.getSesUs(), false);
                if (message.hasFecUs())
                    output.writeInt32(62, message.getFecUs(), false);
                if (message.hasCvUs())
                    output.writeInt32(63, message.getCvUs(), false);
                if (message.hasCpeSystemVendorId())
                    output.writeInt32(70, message.getCpeSystemVendorId(), false);
                // Fields 71 to 73 go out as strings and are read back with readString in
                // mergeFrom; the write and read types for a number must stay paired.
                if (message.hasChipsetVendorId())
                    output.writeString(71, message.getChipsetVendorId(), false);
                if (message.hasChipsetVersionNumber())
                    output.writeString(72, message.getChipsetVersionNumber(), false);
                if (message.hasChipsetSerialNumber())
                    output.writeString(73, message.getChipsetSerialNumber(), false);
                if (message.hasAllowedMaxRateDs())
                    output.writeInt32(80, message.getAllowedMaxRateDs(), false);
                if (message.hasTargetMarginDs())
                    output.writeInt32(81, message.getTargetMarginDs(), false);
                // The only int64 write; mergeFrom reads field 99 with readInt64 to match.
                if (message.hasTimestamp())
                    output.writeInt64(99, message.getTimestamp(), false);
                // Each element becomes its own field 100 with the repeated flag set, so a list [3,
                // 5] produces two entries and an empty list produces none. No has-check is needed
                // because an empty list already writes nothing.
                for (int bits : message.getBitsList()) {
                    output.writeInt32(100, bits, true);
                }
                // Same pattern for 101; the element order of each list is preserved on the wire.
                for (int initialBits : message.getInitialBitsList()) {
                    output.writeInt32(101, initialBits, true);
                }
                for (int hlog : message.getHlogList()) {
                    output.writeInt32(102, hlog, true);
                }
                for (int snr : message.getSnrList()) {
                    output.writeInt32(103, snr, true);
                }
                for (int qln : message.getQlnList()) {
                    output.writeInt32(104, qln, true);
                }
                for (int gain : message.getGainList()) {
                    output.writeInt32(105, gain, true);
                }
                for (int initialGain : message.getInitialGainList()) {
                    output.writeInt32(106, initialGain, true);
                }
                // Per-band lists 107 and 108 are written the same way. mergeFrom appends each
                // element as it arrives, so the order read back matches the order written here.
                for (int attenuationPerBandDs : message.getAttenuationPerBandDsList()) {
                    output.writeInt32(107, attenuationPerBandDs, true);
                }
                for (int attenuationPerBandUs : message.getAttenuationPerBandUsList()) {
                    output.writeInt32(108, attenuationPerBandUs, true);
                }
            }
        }

        /**
         * Reads into a DslCollectionData.Builder. Its writeTo does nothing, so this schema serves
         * input only, and WRITE serves output.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.getFieldNumber(name);
            }

            /**
             * Checks the builder itself, so required fields can be tested before the message is
             * built.
             */
            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder message) {
                return message.isInitialized();
            }

            /**
             * The Builder class, matching the type that newMessage returns and mergeFrom fills.
             */
            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder.class;
            }

            /**
             * Uses the message class rather than Builder, so both schemas report
             * "DslCollectionData".
             */
            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.class.getName();
            }

            /**
             * Each call returns a new empty builder from the message's newBuilder factory, ready
             * for mergeFrom.
             */
            public com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder newMessage() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.newBuilder();
            }

            /**
             * Should not be used.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder message) throws IOException {
                // Do nothing
            }

            /**
             * Consumes numbered fields until the Input returns 0. Scalars use set, so a field seen
             * twice keeps the last value: state 2 followed by state 7 leaves 7. List fields use
             * add, so each occurrence appends, and two field-100 entries 3 then 5 rebuild [3, 5].
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.Builder builder) throws IOException {
                // The loop has no condition of its own; only case 0 leaves it. Each step asks the
                // Input for the next number and passes this schema, so the Input can use its field
                // lookups.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                    switch (number) {
                        // 0 signals that this message has no more fields. Returning leaves the
                        // builder filled for the caller.
                        case 0:
                            return;
                        // Every case reads with the type writeTo used for that number: int32 here,
                        // string for 71 to 73 and int64 for 99.
                        case 1:
                            builder.setSystemType(input.readInt32());
                            break;
                        case 2:
                            builder.setState(input.readInt32());
                            break;
                        case 3:
                            builder.setVdsl2Profile(input.readInt32());
                            break;
                        // The Ds block, 10 to 19, is read one set call per field.
                        case 10:
                            builder.setPowerDs(input.readInt32());
                            break;
                        case 11:
                            builder.setMarginDs(input.readInt32());
                            break;
                        case 12:
                            builder.setInitialMarginDs(input.readInt32());
                            break;
                        case 13:
                            builder.setAttenuationDs(input.readInt32());
                            break;
                        case 14:
                            builder.setMaxRateDs(input.readInt32());
                            break;
                        case 15:
                            builder.setInitialMaxRateDs(input.readInt32());
                            break;
                        case 16:
                            builder.setCurrentRateDs(input.readInt32());
                            break;
                        case 17:
                            builder.setInpDs(input.readInt32());
                            break;
                        case 18:
                            builder.setDelayDs(input.readInt32());
                            break;
                        case 19:
                            builder.setPsdDs(input.readInt32());
                            break;
                        // The Us block, 30 to 39, mirrors the Ds block 20 numbers higher.
                        case 30:
                            builder.setPowerUs(input.readInt32());
                            break;
                        case 31:
                            builder.setMarginUs(input.readInt32());
                            break;
                        case 32:
                            builder.setInitialMarginUs(input.readInt32());
                            break;
                        case 33:
                            builder.setAttenuationUs(input.readInt32());
                            break;
                        case 34:
                            builder.setMaxRateUs(input.readInt32());
                            break;
                        case 35:
                            builder.setInitialMaxRateUs(input.readInt32());
                            break;
                        case 36:
                            builder.setCurrentRateUs(input.readInt32());
                            break;
                        case 37:
                            builder.setInpUs(input.readInt32());
                            break;
                        case 38:
                            builder.setDelayUs(input.readInt32());
                            break;
                        case 39:
                            builder.setPsdUs(input.readInt32());
                            break;
                        case 50:
                            builder.setReInit(input.readInt32());
                            break;
                        case 51:
                            builder.setEsDs(input.readInt32());
                            break;
                        case 52:
                            builder.setSesDs(input.readInt32());
                            break;
                        case 53:
                            builder.setFecDs(input.readInt32());
                            break;
                        case 54:
                            builder.setCvDs(input.readInt32());
                            break;
                        case 55:
                            builder.setUasDs(input.readInt32());
                            break;
                        case 60:
                            builder.setEsUs(input.readInt32());
                            break;
                        case 61:
                            builder.setSesUs(input.readInt32());
                            break;
                        case 62:
                            builder.setFecUs(input.readInt32());
                            break;
                        case 63:
                            builder.setCvUs(input.readInt32());
                            break;
                        case 70:
                            builder.setCpeSystemVendorId(input.readInt32());
                            break;
                        // Read as a string to match writeString in writeTo; 72 and 73 follow suit.
                        case 71:
                            builder.setChipsetVendorId(input.readString());
                            break;
                        case 72:
                            builder.setChipsetVersionNumber(input.readString());
                            break;
                        case 73:
                            builder.setChipsetSerialNumber(input.readString());
                            break;
                        case 80:
                            builder.setAllowedMaxRateDs(input.readInt32());
                            break;
                        case 81:
                            builder.setTargetMarginDs(input.readInt32());
                            break;
                        // Read as int64 to match writeInt64 for the timestamp.
                        case 99:
                            builder.setTimestamp(input.readInt64());
                            break;
                        // From 100 on, each occurrence adds one element to a list instead of
                        // replacing a value.
                        case 100:
                            builder.addBits(input.readInt32());
                            break;
                        case 101:
                            builder.addInitialBits(input.readInt32());
                            break;
                        case 102:
                            builder.addHlog(input.readInt32());
                            break;
                        case 103:
                            builder.addSnr(input.readInt32());
                            break;
                        case 104:
                            builder.addQln(input.readInt32());
                            break;
                        case 105:
                            builder.addGain(input.readInt32());
                            break;
                        case 106:
                            builder.addInitialGain(input.readInt32());
                            break;
                        case 107:
                            builder.addAttenuationPerBandDs(input.readInt32());
                            break;
                        case 108:
                            builder.addAttenuationPerBandUs(input.readInt32());
                            break;
                        // Numbers not listed, including the gaps such as 4 or 20, go to the
                        // Input's handleUnknownField, and the loop then carries on with the next
                        // field.
                        default:
                            input.handleUnknownField(number, this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Schemas for CollectDslDataRequest, which carries an optional enum collectionId at 1 and a
     * repeated DslDataParameter enum param at 2.
     */
    public static final class CollectDslDataRequest {
        /**
         * Protostuff Message Markup Schema for class CollectDslDataRequest
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Reading counterpart to WRITE; it fills a CollectDslDataRequest.Builder.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Holds only collectionId and param. It is filled once below and only read afterwards.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        static {
            fieldMap.put("collectionId", 1);
            fieldMap.put("param", 2);
        }

        /**
         * e.g. "param" gives 2, and any other name, or null, gives 0.
         */
        public static int getFieldNumber(final String fieldName) {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * e.g. 1 gives "collectionId"; any number other than 1 or 2 gives null.
         */
        public static String getFieldName(final int number) {
            switch (number) {
                case 1:
                    return "collectionId";
                case 2:
                    return "param";
                default:
                    return null;
            }
        }

        /**
         * Writer for CollectDslDataRequest. Like the DslCollectionData writer, its mergeFrom does
         * nothing and its newMessage returns null.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.CollectDslDataRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.CollectDslDataRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.class.getName();
            }

            /**
             * Should not be used.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest message) throws IOException {
                // Do nothing
            }

            /**
             * No instances are created here; MERGE supplies builders for reading.
             */
            public DslDataManager.CollectDslDataRequest newMessage() {
                return null;
            }

            /**
             * Enums go out as their getNumber value, not as ordinal or name. Reordering the enum
             * constants therefore leaves the wire form unchanged as long as each constant keeps
             * its number.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest message) throws IOException {
                if (message.hasCollectionId())
                    output.writeEnum(1, message.getCollectionId().getNumber(), false);
                // Each param becomes a separate field 2 with the repeated flag set; an empty list
                // writes nothing.
                for (com.weldabex.expresse.plus.protocol.DslDataManager.DslDataParameter param : message.getParamList()) {
                    output.writeEnum(2, param.getNumber(), true);
                }
            }
        }

        /**
         * Reads CollectDslDataRequest into a builder; its writeTo does nothing.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.CollectDslDataRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.CollectDslDataRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.class.getName();
            }

            /**
             * A fresh empty builder for each read.
             */
            public com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder newMessage() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.newBuilder();
            }

            /**
             * Should not be used.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder message) throws IOException {
                // Do nothing
            }

            /**
             * Loops until field 0, turning each enum number back into a constant through the
             * enum's valueOf(int).
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.CollectDslDataRequest.Builder builder) throws IOException {
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1:
                            // collectionId uses set, so a repeated field 1 keeps the last value
                            // read.
                            builder.setCollectionId(com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionInfo.valueOf(input.readEnum()));
                            break;
                        case 2:
                            // Each field 2 appends one DslDataParameter, in arrival order.
                            builder.addParam(com.weldabex.expresse.plus.protocol.DslDataManager.DslDataParameter.valueOf(input.readEnum()));
                            break;
                        // Unlisted numbers go to handleUnknownField and reading continues.
                        default:
                            input.handleUnknownField(number, this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Schemas for GetDslDataFromCacheRequest, whose only field is the repeated DslDataParameter
     * param. The same enum list is field 2 in CollectDslDataRequest but field 1 here, so each
     * message's numbers must come from its own table.
     */
    public static final class GetDslDataFromCacheRequest {
        /**
         * Protostuff Message Markup Schema for class GetDslDataFromCacheRequest
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Protostuff Builder Markup Schema for class GetDslDataFromCacheRequest
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * A single entry: getFieldNumber("param") gives 1 in this message.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        static {
            fieldMap.put("param", 1);
        }

        /**
         * Unknown names give 0, as in the other holders.
         */
        public static int getFieldNumber(final String fieldName) {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Only 1 maps to a name; every other number gives null.
         */
        public static String getFieldName(final int number) {
            switch (number) {
                case 1:
                    return "param";
                default:
                    return null;
            }
        }

        /**
         * Writer for GetDslDataFromCacheRequest; reading is left to MERGE.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.class.getName();
            }

            /**
             * Should not be used.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest message) throws IOException {
                // Do nothing
            }

            /**
             * Returns null; MERGE's newMessage supplies builders instead.
             */
            public DslDataManager.GetDslDataFromCacheRequest newMessage() {
                return null;
            }

            /**
             * With no scalar fields, the output is just one field 1 per param. An empty list
             * yields a message with no fields at all.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest message) throws IOException {
                for (com.weldabex.expresse.plus.protocol.DslDataManager.DslDataParameter param : message.getParamList()) {
                    output.writeEnum(1, param.getNumber(), true);
                }
            }
        }

        /**
         * Reader for GetDslDataFromCacheRequest; its writeTo does nothing.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.class.getName();
            }

            /**
             * A fresh empty builder for each read.
             */
            public com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder newMessage() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.newBuilder();
            }

            /**
             * Should not be used.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder message) throws IOException {
                // Do nothing
            }

            /**
             * Each field 1 appends one DslDataParameter in arrival order. Reading stops at 0, and
             * any other number goes to handleUnknownField.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheRequest.Builder builder) throws IOException {
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1:
                            builder.addParam(com.weldabex.expresse.plus.protocol.DslDataManager.DslDataParameter.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Schemas for GetDslDataFromCacheResponse, a wrapper around one optional nested
     * DslCollectionData at field 1.
     */
    public static final class GetDslDataFromCacheResponse {
        /**
         * Protostuff Message Markup Schema for class GetDslDataFromCacheResponse
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Protostuff Builder Markup Schema for class GetDslDataFromCacheResponse
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * One entry, "data" at 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        static {
            fieldMap.put("data", 1);
        }

        public static int getFieldNumber(final String fieldName) {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Only 1 maps to "data"; any other number gives null.
         */
        public static String getFieldName(final int number) {
            switch (number) {
                case 1:
                    return "data";
                default:
                    return null;
            }
        }

        /**
         * Writer that hands the nested data field to DslCollectionData.WRITE.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheResponse.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheResponse.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.class.getName();
            }

            /**
             * Should not be used.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse message) throws IOException {
                // Do nothing
            }

            /**
             * Returns null; reading goes through MERGE.
             */
            public DslDataManager.GetDslDataFromCacheResponse newMessage() {
                return null;
            }

            /**
             * The only field is a nested message, so this writer holds no scalar logic of its own.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse message) throws IOException {
                // writeObject encodes the nested message under field 1 using
                // DslCollectionData.WRITE, and nothing is written when data is unset. Referencing
                // WRITE here initializes the DslCollectionData holder if that has not happened
                // yet.
                if (message.hasData())
                    output.writeObject(1, message.getData(), com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.WRITE, false);
            }
        }

        /**
         * Reader for GetDslDataFromCacheResponse; its writeTo does nothing.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheResponse.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.GetDslDataFromCacheResponse.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.class.getName();
            }

            /**
             * A fresh empty builder for each read.
             */
            public com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder newMessage() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.newBuilder();
            }

            /**
             * Should not be used.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder message) throws IOException {
                // Do nothing
            }

            /**
             * Reads until field 0. Field 1 is the only one with nested content, and other numbers
             * go to handleUnknownField.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.GetDslDataFromCacheResponse.Builder builder) throws IOException {
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1:
                            // mergeObject reads the nested message into a new DslCollectionData
                            // builder through DslCollectionData.MERGE and returns that builder for
                            // setData to store. Because each field 1 starts from a fresh builder,
                            // data from an earlier field 1 is not merged into it.
                            builder.setData(input.mergeObject(com.weldabex.expresse.plus.protocol.DslDataManager.DslCollectionData.newBuilder(), com.weldabex.expresse.plus.protocol.SchemaDslDataManager.DslCollectionData.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                            break;
                    }
                }
            }
        }
    }
    /**
     * Schemas for ModemReadDisableRequest, which holds a single optional disableflag at field 1.
     */
    public static final class ModemReadDisableRequest {
        /**
         * Protostuff Message Markup Schema for class ModemReadDisableRequest
         */
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Protostuff Builder Markup Schema for class ModemReadDisableRequest
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * One entry, "disableflag" at 1; the name is all lower case, so lookups must match it
         * exactly.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();

        static {
            fieldMap.put("disableflag", 1);
        }

        public static int getFieldNumber(final String fieldName) {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Only 1 maps to "disableflag"; any other number gives null.
         */
        public static String getFieldName(final int number) {
            switch (number) {
                case 1:
                    return "disableflag";
                default:
                    return null;
            }
        }

        /**
         * Writer for ModemReadDisableRequest; reading is left to MERGE.
         */
        public static class MessageSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.ModemReadDisableRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.ModemReadDisableRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.class.getName();
            }

            /**
             * Should not be used.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest message) throws IOException {
                // Do nothing
            }

            /**
             * Returns null; MERGE supplies builders.
             */
            public DslDataManager.ModemReadDisableRequest newMessage() {
                return null;
            }

            /**
             * disableflag is written as uint32, the only unsigned field in this file, and only
             * when its has-method reports it set.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest message) throws IOException {
                if (message.hasDisableflag())
                    output.writeUInt32(1, message.getDisableflag(), false);
            }
        }

        /**
         * Reader for ModemReadDisableRequest; its writeTo does nothing.
         */
        public static class BuilderSchema implements Schema<com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder> {


            public String getFieldName(final int number) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.ModemReadDisableRequest.getFieldName(number);
            }

            public int getFieldNumber(final String name) {
                return com.weldabex.expresse.plus.protocol.SchemaDslDataManager.ModemReadDisableRequest.getFieldNumber(name);
            }

            public boolean isInitialized(final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder message) {
                return message.isInitialized();
            }

            public Class<com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder> typeClass() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder.class;
            }

            public String messageName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.class.getSimpleName();
            }

            public String messageFullName() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.class.getName();
            }

            /**
             * A fresh empty builder for each read.
             */
            public com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder newMessage() {
                return com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.newBuilder();
            }

            /**
             * Should not be used.
             */
            public void writeTo(final Output output, final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder message) throws IOException {
                // Do nothing
            }

            /**
             * Reads until field 0; unlisted numbers go to handleUnknownField.
             */
            public void mergeFrom(final Input input, final com.weldabex.expresse.plus.protocol.DslDataManager.ModemReadDisableRequest.Builder builder) throws IOException {
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1:
                            // readUInt32 pairs with writeUInt32 in the WRITE schema. set means a
                            // repeated field 1 keeps the last value read.
                            builder.setDisableflag(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                            break;
                    }
                }
            }
        }
    }
}
