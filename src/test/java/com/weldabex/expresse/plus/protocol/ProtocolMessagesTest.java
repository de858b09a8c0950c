/*
 * Checks that protobuf messages survive a trip through the document form: a protostuff WRITE
 * schema writes the message into DocumentOutput, and the MERGE schema reads the built Document
 * back into a fresh builder through DocumentInput. Equality with the original shows that no field
 * was lost or changed. The other tests check that EplusMessageBuilder wraps a typed request into
 * an EplusRequest and back, maps action errors to module enums, and that EplusProtoParser turns
 * messages into maps with enum names in place of numeric ids and back again.
 */
package com.weldabex.expresse.plus.protocol;

import static org.junit.Assert.assertEquals;

import com.allanbank.mongodb.bson.Document;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponseError;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;

import io.protostuff.Schema;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ProtocolMessagesTest {

    /**
     * write and merge must be the schemas of the same message type; output.get() gives the builder
     * filled by the schema, and its build() yields the Document that DocumentInput reads.
     */
    private static <M, B extends Message.Builder> Message roundTrip(M message, Schema<M> write, B builder,
            Schema<B> merge) throws Exception {
        DocumentOutput output = new DocumentOutput(write);
        write.writeTo(output, message);
        Document document = output.get().build();
        merge.mergeFrom(new DocumentInput(document), builder);
        return builder.build();
    }

    /**
     * Two repeated message fields in a row (two arrays), enums, bytes, a uint64 and an int
     * "timestamp", which travels as a date.
     */
    @Test
    public void deviceMessageWrittenBySchemaReadsBackThroughDocument() throws Exception {
        // The bytes include 0 and -1 so binary data must pass through unchanged; the nested event
        // and the moduleId-only second event test nesting and unset fields.
        EventData event = EventData.newBuilder().setModuleId(Module.TimerManager.getNumber()).setEventId(0)
                .setEventInfo(-1).setTimestamp(1700000000).setDataBlob(ByteString.copyFrom(new byte[] {1, 2, 0, -1}))
                .addNestedEvents(EventData.newBuilder().setModuleId(60).setEventId(3)).build();
        // The response timestamp is a long with milliseconds (…123), unlike the event's int
        // timestamp, so both time forms are covered.
        EplusDeviceMessage message = EplusDeviceMessage.newBuilder().setDeviceId("router-1").setSequenceNumber(7)
                .setAckNumber(6).addEvents(event).addEvents(EventData.newBuilder().setModuleId(1))
                .addResponses(EplusResponse.newBuilder().setModuleId(Module.WifiManager.getNumber()).setActionId(14)
                        .setResponseError(EplusResponseError.ActionInternalError).setActionInternalError(1)
                        .setTimestamp(1700000000123L).setResponseBlob(ByteString.copyFromUtf8("blob")))
                .addResponses(EplusResponse.newBuilder().setModuleId(3).setActionId(0))
                .setError(EplusProto.EplusDeviceMessageError.ClientNotAllowed).build();

        Message read = roundTrip(message, SchemaEplusProto.EplusDeviceMessage.WRITE,
                EplusDeviceMessage.newBuilder(), SchemaEplusProto.EplusDeviceMessage.MERGE);

        // Protobuf equality compares every field, so a lost default, order or nested value fails
        // here.
        assertEquals(message, read);
    }

    /**
     * Nested messages three deep, including WifiManager.CpuStats through SchemaWifiManager.
     */
    @Test
    public void wanStatusWithCpuStatsReadsBackThroughDocument() throws Exception {
        // WanStatusChangedData holds WanLinkInfo, which holds DslInfo; CpuStats belongs to the
        // WifiManager module, so its schema is the other module's.
        SpeedTest.WanStatusChangedData message = SpeedTest.WanStatusChangedData.newBuilder().setInterface("eth0")
                .setStatus(SpeedTest.WanStatusChangedInfo.WanDown).setLinkDown(true).setTimestamp(1700000000123L)
                .setCpuStats(WifiManager.CpuStats.newBuilder().setUsage(42).setAgentUsage(3))
                .setCurrentLinkSpeed(SpeedTest.WanLinkInfo.newBuilder().setLinkType(SpeedTest.WanLink.WanLinkDsl)
                        .setDsLinkSpeedKbps(50000).setDslInfo(SpeedTest.DslInfo.newBuilder()
                                .setStandard(SpeedTest.DslStd.DslStdVdsl2)))
                .build();

        Message read = roundTrip(message, SchemaSpeedTest.WanStatusChangedData.WRITE,
                SpeedTest.WanStatusChangedData.newBuilder(), SchemaSpeedTest.WanStatusChangedData.MERGE);

        assertEquals(message, read);
    }

    @Test
    public void builtRequestIsReadBackByTheParser() throws Exception {
        WifiManager.BlockStationRequest block = WifiManager.BlockStationRequest.newBuilder()
                .setMac("AA:BB:CC:DD:EE:01").setBlockerMac("AA:BB:CC:DD:EE:02").build();

        // The test expects moduleId and actionId to come from the request's type, and
        // parseRequestBlob to return a message equal to the original.
        EplusRequest request = EplusMessageBuilder.buildRequest(block);
        assertEquals(Module.WifiManager.getNumber(), request.getModuleId());
        assertEquals(WifiManager.Action.BlockStation.getNumber(), request.getActionId());
        assertEquals(block, EplusMessageBuilder.parseRequestBlob(request));

        // The map names the ids and holds the decoded blob under "request", keyed by field names
        // such as blockerMac; mapToRequest is expected to rebuild an equal request.
        Map<String, Object> map = EplusProtoParser.protoToMap(request);
        assertEquals("WifiManager", map.get("moduleId"));
        assertEquals("BlockStation", map.get("actionId"));
        assertEquals("AA:BB:CC:DD:EE:02", ((Map<?, ?>) map.get("request")).get("blockerMac"));
        assertEquals(request, EplusProtoParser.mapToRequest(map));
    }

    /**
     * Event and info numbers are named through the module's Event and <Event>Info enums, and the
     * names are turned back into the numbers.
     */
    @Test
    public void eventIdsAndInfosAreNamedThroughTheModuleEnums() throws Exception {
        EventData event = EventData.newBuilder().setModuleId(Module.TimerManager.getNumber())
                .setEventId(TimerManager.Event.TimerExpired.getNumber())
                .setEventInfo(TimerManager.TimerExpiredInfo.DownloadTestTimer.getNumber()).setTimestamp(1700000000)
                .build();

        Map<String, Object> map = EplusProtoParser.protoToMap(event);

        // Map equality ignores order, so LinkedHashMap only keeps the expected entries readable.
        Map<String, Object> expected = new LinkedHashMap<String, Object>();
        expected.put("moduleId", "TimerManager");
        expected.put("eventId", "TimerExpired");
        expected.put("eventInfo", "DownloadTestTimer");
        // The int timestamp is read as seconds: 1700000000 × 1000 = 1700000000000 ms.
        expected.put("timestamp", new Date(1700000000000L));
        assertEquals(expected, map);
        assertEquals(event, EplusProtoParser.mapToProtobuf(EventData.newBuilder(), map));
    }

    @Test
    public void actionInternalErrorIsNamedByTheModuleErrorEnum() throws Exception {
        EplusResponse response = EplusResponse.newBuilder().setModuleId(Module.WifiManager.getNumber())
                .setActionId(WifiManager.Action.BlockStation.getNumber())
                .setResponseError(EplusResponseError.ActionInternalError).setActionInternalError(1).build();

        // With ActionInternalError set, the value 1 is expected to be named through WifiManager's
        // Error enum; for any other response error, the general EplusResponseError itself is
        // returned, Busy here.
        assertEquals(WifiManager.Error.GenericError, EplusMessageBuilder.getResponseError(response));
        assertEquals(EplusResponseError.Busy, EplusMessageBuilder.getResponseError(
                response.toBuilder().clearActionInternalError().setResponseError(EplusResponseError.Busy).build()));
    }
}
