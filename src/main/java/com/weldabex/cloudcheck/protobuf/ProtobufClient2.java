/*
 * Sends one request per TCP connection to a fixed address and returns the reply, either as raw
 * bytes through send or as protobuf messages through the sendRequest and sendRequestAndWait
 * families. The protobuf calls build an EplusRequest, wrap it in a length-delimited
 * EplusServerMessage, pass it to send, and parse the returned bytes as an EplusDeviceMessage. The
 * wait variants first wrap the request in a ConnectionManager WaitForEvent request, then decode
 * the event data with a parser the caller supplies. A ResponseHandler2 collects the bytes and
 * decides when enough have arrived, while the ack and sequence counters are instance state shared
 * by every sendRequest call on one client.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.ConnectionManager;
import com.weldabex.expresse.plus.protocol.EplusProto;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class ProtobufClient2 {

  /**
   * Target of every connection; init sets it once and each send reuses it, with no socket kept
   * open between calls.
   */
  private InetSocketAddress socketAddress = null;
  private String host;
  private int port;
  /**
   * Stamped into each EplusServerMessage and then incremented, so the first sendRequest on a
   * client carries ack 0 and sequence 1, and the next carries ack 1 and sequence 2.
   */
  private int ackNum = 0;
  private int seqNum = 1;
  /**
   * Read timeout for the overloads that take no ioTimeout argument; the connect timeout in send is
   * fixed separately.
   */
  private static final int DEFAULT_IO_TIMEOUT_SECONDS = 2;

  /**
   * InetSocketAddress tries to resolve the host name here, and a port outside 0 to 65535 throws
   * IllegalArgumentException before init runs.
   */
  public ProtobufClient2(String hostname, int port) throws IOException {
    this.host = hostname;
    this.port = port;
    init(new InetSocketAddress(hostname, port));
  }

  /**
   * host holds the textual IP of addr, so getHost returns an address rather than a name for
   * clients built this way.
   */
  public ProtobufClient2(InetAddress addr, int port) throws IOException {
    this.host = addr.getHostAddress();
    this.port = port;
    init(new InetSocketAddress(addr, port));
  }

  private void init(InetSocketAddress sockAddr) throws IOException {
    this.socketAddress = sockAddr;
  }


  /**
   * Connects to socket, sending data, and receiving response.
   * Closes socket before returning.
   *
   * @param data - byte[] to send to remote server
   * @param handler - response handler
   * @param timeoutSeconds - IO timeout in seconds
   * @return byte[] response
   * @throws IOException
   */
  public byte[] send(byte[] data, ResponseHandler2 handler, int timeoutSeconds) 
          throws IOException {
  // Declared outside the try so the finally block can close it whichever step fails.
  Socket sock = null;

    try {
        sock = new Socket();

		LogUtil.log("ProtobufClient2 socket address: " + this.socketAddress.toString());

        // SO_REUSEADDR only has a defined effect when set before the socket is bound, which
        // connect does, so this must stay ahead of connect.
        sock.setReuseAddress(true);
        
        /* Compute milliseconds */
        int timeoutMilliseconds = timeoutSeconds * 1000;
        // The read timeout is whole seconds times 1000, so 2 gives 2000 ms and 0 means reads wait
        // forever; a read that exceeds it throws SocketTimeoutException, reported below as
        // unreachable.
        sock.setSoTimeout(timeoutMilliseconds);
        // Connecting is capped at 3000 ms whatever timeoutSeconds is.
        sock.connect(this.socketAddress, 3000);


      // Each read fills at most 4096 bytes, and the handler copies them out before the next read
      // reuses the buffer.
      final int bufSize = 4096;
      final byte[] ard = new byte[bufSize];
      int read = 0;

      if (sock.isConnected()) {
        OutputStream os = sock.getOutputStream();
        InputStream is = sock.getInputStream();

        os.write(data);
		// Half-closing the output sends end of stream to the peer, marking the end of the request
		// while the input stays open for the reply.
		sock.shutdownOutput();
		LogUtil.log("ProtobufClient2 wrote " + data.length + " bytes to socket");

        // Loops until end of stream (read returns -1, which finishes the handler) or until the
        // handler holds the whole length-prefixed message, so a peer that keeps the connection
        // open does not hold the loop past the prefixed length.
        do {
          read = is.read(ard);
          if (read >= 0) {
            handler.handleResponse(ard, read);
            LogUtil.log("ProtobufClient2 Read " + read + " bytes from socket");
          } else {
            handler.finish();
          }
        } while (!handler.isFinished() && !handler.enoughData());
      }
      // Runs even when the loop already finished the handler, so data is always snapshotted after
      // a connected exchange, including one that stopped on enoughData.
      handler.finish();
    
	  
    } catch (ConnectException ce) {
      LogUtil.log("ProtobufClient2: ConnectException - " + ce.getMessage());
      throw new AgentUnreachableException(ce);
    } catch (SocketTimeoutException soEx) {
      LogUtil.log("ProtobufClient2: SocketTimeoutException - " + soEx.getMessage());
      throw new AgentUnreachableException(soEx);
    } finally {
        // Errors while closing are logged and dropped, so they never replace the exception or
        // result of the try block.
        try {
            if (sock != null && !sock.isClosed()) {
                if (!sock.isOutputShutdown()) {
                    sock.shutdownOutput();
                }
                if (!sock.isInputShutdown()) {
                    sock.shutdownInput();
                }
                sock.close();
                LogUtil.log("ProtobufClient2: socket closed");
            }
        } catch (Exception e) {
            LogUtil.log("This can be ignored: " + e.getMessage());
        }
    }

    // Returns every byte read, length prefix included; sendRequest reads getResponseData instead
    // to strip the prefix.
    return handler.getResponse();
  }


  // Protobuf

  public EplusProto.EplusDeviceMessage sendRequest(String deviceId,
                                                   EplusProto.Module mod,
                                                   int actionId,
                                                   Message req,
                                                   int timeout) throws IOException {
    // The module number and action id select the operation; a null req sends the request with no
    // blob.
    EplusProto.EplusRequest.Builder erqb = EplusProto.EplusRequest.newBuilder();
    erqb.setModuleId(mod.getNumber()).setActionId(actionId);
    EplusProto.EplusRequest request;
    if (req != null) {
      request = erqb.setRequestBlob(req.toByteString()).build();
    } else {
      request = erqb.build();
    }
    EplusProto.EplusServerMessage.Builder b = EplusProto.EplusServerMessage.newBuilder();
    // Post-increment sends the current values and advances both counters for the next call, even
    // if the send then fails.
    b.setAckNumber(ackNum++).setSequenceNumber(seqNum++).addRequests(request);
    EplusProto.EplusServerMessage msg;
    if (deviceId != null) {
      msg = b.setDeviceId(deviceId).build();
    } else {
      msg = b.build();
    }

    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // writeDelimitedTo prefixes the message with its size as a varint, and the reply is read back
    // with the same framing.
    msg.writeDelimitedTo(stream);
    byte[] dstServer = stream.toByteArray();
    stream.close();

    // -1 makes the handler take the expected length from the first chunk of the reply.
    ResponseHandler2 handler = new ResponseHandler2(-1);
      send(dstServer, handler, timeout);

    // Only the bytes after the reply's length prefix are parsed.
    byte[] data = handler.getResponseData();
    EplusProto.EplusDeviceMessage deviceMessage = EplusProto.EplusDeviceMessage.parseFrom(data);

    return deviceMessage;
  }

  public EplusProto.EplusDeviceMessage sendRequest(String deviceId,
                                                   EplusProto.Module mod,
                                                   int actionId,
                                                   Message req) throws IOException {
    // Uses the 2-second default read timeout.
    return sendRequest(deviceId, mod, actionId, req, DEFAULT_IO_TIMEOUT_SECONDS);
  }

  public <E> E sendRequestAndWait(String deviceId,
                                  EplusProto.Module mod,
                                  int actionId,
                                  int eventId,
                                  Message req, 
                                  int eventTimeout,
                                  Parser<E> parser,
                                  int ioTimeout) throws IOException{
    // The mask is built from this module's number and eventId, so the awaited event must come from
    // the same module the request targets.
    return sendRequestAndWait(deviceId,mod,actionId,
            EplusProto.EventMask.newBuilder().
            setModuleId(mod.getNumber()).setEventId(eventId).build(),
            req,eventTimeout,parser,ioTimeout);
  }
  
  public <E> E sendRequestAndWait(String deviceId,
                                  EplusProto.Module mod,
                                  int actionId,
                                  int eventId,
                                  Message req, 
                                  int eventTimeout,
                                  Parser<E> parser) throws IOException{
    return sendRequestAndWait(deviceId,mod,actionId,eventId,req,eventTimeout,parser,DEFAULT_IO_TIMEOUT_SECONDS);
  }
  
  public <E> E sendRequestAndWait(String deviceId,
                                  EplusProto.Module mod,
                                  int actionId,
                                  EplusProto.EventMask mask,
                                  Message req, 
                                  int eventTimeout,
                                  Parser<E> parser,
                                  int ioTimeout) throws IOException {
    // Built the same way as in sendRequest, but the request is wrapped in a wait-for-event message
    // instead of being sent directly.
    EplusProto.EplusRequest.Builder erqb = EplusProto.EplusRequest.newBuilder();
    erqb.setModuleId(mod.getNumber()).setActionId(actionId);
    EplusProto.EplusRequest request;
    if (req != null) {
      request = erqb.setRequestBlob(req.toByteString()).build();
    } else {
      request = erqb.build();
    }
    return sendRequestAndWaitForEvent(deviceId,mod,mask,request,eventTimeout,parser,ioTimeout);
  }
  
  public <E> E sendRequestAndWaitForEvent(String deviceId,
                                          EplusProto.Module mod,
                                          int eventId,
                                          EplusProto.EplusRequest eplReq,
                                          int eventTimeout,
                                          Parser<E> parser,
                                          int ioTimeout) throws IOException {
    return sendRequestAndWaitForEvent(deviceId,mod,EplusProto.EventMask.newBuilder().
            setModuleId(mod.getNumber()).setEventId(eventId).build(),
            eplReq,eventTimeout,parser,ioTimeout);
  }
  
  public <E> E sendRequestAndWaitForEvent(String deviceId,
                                          EplusProto.Module module,
                                          EplusProto.EventMask mask,
                                          EplusProto.EplusRequest eplReq,
                                          int eventTimeout,
                                          Parser<E> parser,
                                          int ioTimeout) throws IOException {
    // eventTimeout goes to the device as the wait duration in seconds; ioTimeout separately bounds
    // each socket read here.
    ConnectionManager.WaitForEventRequest.Builder wb = ConnectionManager.WaitForEventRequest.newBuilder().
            setEventMask(mask).setTimeoutSeconds(eventTimeout);
    ConnectionManager.WaitForEventRequest wer;
    if (eplReq != null) {
      wer = wb.addRequests(eplReq).build();
    } else {
      wer = wb.build();
    }
    // Always addressed to the ConnectionManager module's WaitForEvent action, whatever module the
    // wrapped request targets; sendRequest adds its own ack and sequence numbers.
    EplusProto.EplusDeviceMessage edm = sendRequest(deviceId, EplusProto.Module.ConnectionManager, ConnectionManager.Action.WaitForEvent.getNumber(), wer, ioTimeout);
    // Only the first response in the device message is examined.
    EplusProto.EplusResponse resp = edm.getResponses(0);
    // With a null parser the reply is not decoded and the method returns null.
    if (parser != null) {
      try {
        ConnectionManager.WaitForEventResponse wResp = ConnectionManager.WaitForEventResponse.parseFrom(resp.getResponseBlob().toByteArray());
        E result;
        // An error on the first inner response becomes an ActionInternalException, carrying the
        // internal error when present and otherwise the numeric response error.
        if((wResp.getResponsesCount() > 0)&&(wResp.getResponses(0).hasResponseError())){
          if(wResp.getResponses(0).hasActionInternalError()){
            throw new ActionInternalException(wResp.getResponses(0).getActionInternalError());
          }
          throw new ActionInternalException(wResp.getResponses(0).getResponseError().getNumber());
        }
        // Without event data the method falls through and returns null.
        if (wResp.hasEventData()) {
          result = parser.parseFrom(wResp.getEventData().getDataBlob().toByteArray());
          return result;
        }
      } catch (IOException e) {
        LogUtil.log(e);
      }
    }
    return null;
  }
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Exercises the raw send path with a plain HTTP GET and no protobuf framing, then logs the
        // bytes that getResponse returns.
        try {
            ProtobufClient2 pc = new ProtobufClient2(InetAddress.getByName("www.javaworld.com"), 80);

            // plain HTTP request test
            ResponseHandler2 handler = new ResponseHandler2(-1);
            pc.send("GET / HTTP/1.0\r\n\r\n".getBytes(), handler, 5);
            LogUtil.log(new String(handler.getResponse()));
            
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    
    // getters
    public InetSocketAddress getSocketAddress() {
        return socketAddress;
    }

    public String getHost() {
        return host;
    }


    public int getPort() {
        return port;
    }

}
