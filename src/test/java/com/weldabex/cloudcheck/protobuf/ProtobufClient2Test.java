/*
 * Tests that ProtobufClient2 reads a length-delimited reply in full when its bytes run past the
 * last full read. A loopback ServerSocket plays the agent on its own thread. It reads the client's
 * request to end of stream, parses it as a delimited EplusServerMessage and writes back a
 * delimited EplusDeviceMessage. The test thread then compares the client's result with that reply
 * and checks the module id the agent received.
 */
package com.weldabex.cloudcheck.protobuf;

import static org.junit.Assert.assertEquals;

import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.weldabex.expresse.plus.protocol.SystemManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ProtobufClient2Test {

    /**
     * A reply of 8192 bytes after its 2-byte length prefix arrives in 4096-byte reads; the client
     * must read the last 2 bytes too.
     */
    @Test
    public void replyEndingPastTheLastFullReadIsReadWhole() throws Exception {
        // 8189 characters serialize as a 1-byte tag, a 2-byte length varint (8189 ≥ 128) and the
        // text: 1 + 2 + 8189 = 8192, as the next assert pins. The delimited prefix for 8192 is 2
        // bytes, so 8194 bytes go on the wire: two 4096-byte reads leave 2 over.
        char[] id = new char[8189];
        Arrays.fill(id, 'r');
        final EplusDeviceMessage reply = EplusDeviceMessage.newBuilder().setDeviceId(new String(id)).build();
        assertEquals(8192, reply.getSerializedSize());
        final AtomicReference<EplusServerMessage> received = new AtomicReference<EplusServerMessage>();

        // Port 0 lets the system choose a free port, and the backlog of 1 is enough because only
        // the client under test connects.
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread agent = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Socket socket = server.accept()) {
                        InputStream in = socket.getInputStream();
                        ByteArrayOutputStream request = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        // Reads until read returns -1, so the agent replies only after the client
                        // has ended its output stream; a client that waits for the reply first
                        // would hang here.
                        for (int n; (n = in.read(buffer)) >= 0;) {
                            request.write(buffer, 0, n);
                        }
                        // received is written on the agent thread and read on the test thread
                        // after join; if the agent throws, it stays null and the last assert
                        // fails.
                        received.set(EplusServerMessage.parseDelimitedFrom(new ByteArrayInputStream(request.toByteArray())));
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        reply.writeDelimitedTo(out);
                        socket.getOutputStream().write(out.toByteArray());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            agent.start();

            EplusDeviceMessage answer = new ProtobufClient2("127.0.0.1", server.getLocalPort()).sendRequest(null,
                    Module.SystemManager, SystemManager.Action.GetSystemInformation.getNumber(), null);
            // The 5-second bound keeps a stuck agent from hanging the test; sendRequest has
            // already returned by now.
            agent.join(5000);

            assertEquals(reply, answer);
            // Only the first request in the parsed message is checked.
            assertEquals(Module.SystemManager.getNumber(), received.get().getRequests(0).getModuleId());
        }
    }
}
