/*
 * Accumulates the bytes of one socket reply and tracks whether a full message with a varint length
 * prefix has arrived. The reading loop calls handleResponse for each chunk and stops on enoughData
 * or isFinished. finish then snapshots the buffer, and only after that do getResponse and
 * getResponseData return the bytes.
 */
package com.weldabex.cloudcheck.protobuf;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ResponseHandler2 {
    private byte[] data = null;
    private int dataLen = 0;
    private int dataStart = 0;
    private boolean finished = false;
    /**
     * A negative value means unknown, and it lets the first chunk longer than 4 bytes set the
     * prefix size and the length.
     */
    private int expectedLength = -1;
    private ByteArrayOutputStream bos;

    public ResponseHandler2(int expectedLength) {
        this.expectedLength = expectedLength;
        bos = new ByteArrayOutputStream();
    }

    public void handleResponse(byte[] ard , int read) {
        // Once expectedLength is non-negative, later chunks are only appended and never parsed
        // again.
        if ((expectedLength < 0) && (read > 4)) { // we are just starting to read...so let's compute expected length
            int[] rc = computeExpectedBytes(ard);
            dataStart = rc[0];
            expectedLength = rc[1];
        }

        bos.write(ard,0,read);

        dataLen = dataLen + read;
    }
    
    /**
     * Marks the handler finished and copies the buffer into data; a second call copies the same
     * bytes, because closing a ByteArrayOutputStream has no effect.
     */
    public boolean finish() {
      finished = true;
      data = bos.toByteArray();
      try {
        bos.close();
      } catch (IOException e) {
        LogUtil.log(e.toString());
      }
      return true;
    }
    
    /**
     * A length of 0 or less never counts as enough, so such replies are read until end of stream.
     */
    public boolean enoughData() {
      // dataLen counts the prefix bytes too, so the prefix size is added: for a prefix of 2 bytes
      // and length 300 the loop stops once all 302 bytes have arrived.
      return expectedLength > 0 && dataLen >= dataStart + expectedLength;
    }

    // Reads the varint length prefix; returns {prefix size, message length}
    private int[] computeExpectedBytes(byte[] p) {
        int start =0;
        int expectedLength = -1;
        try {
            while (true) {
                // A byte with the high bit set is negative as a Java byte and marks a
                // continuation; the scan stops after the first byte with that bit clear. For 0xAC
                // 0x02 the first byte is skipped, the second ends the prefix, start is 2 and the
                // length is 44 + 2 * 128 = 300.
                if (start >= p.length) break;
                start++;
                if (p[start-1] < 0) continue;
                CodedInputStream cis = CodedInputStream.newInstance(p,0,start);
                expectedLength = cis.readRawVarint32();
                // A five-byte prefix can decode to a negative int, which is logged and kept, so
                // enoughData then never returns true.
                if (expectedLength < 0) {
                  LogUtil.log("Negative length received: " + expectedLength);
                }
                break;
            }
        } catch (IOException ex) {
            LogUtil.log(ex.toString());
        }
        return new int[]{start,expectedLength};
    }

    public byte[] getResponseData() {
        // Copies from the end of the prefix to the total bytes read; finish must run first,
        // because data is null until then.
        return Arrays.copyOfRange(data, dataStart, dataLen);
    }

    public byte[] getResponse() {
        return data;
    }

    public int getDataLen() {
        return dataLen;
    }

    public int getDataStart() {
        return dataStart;
    }

    public boolean isFinished() {
        return finished;
    }

    public int getExpectedLength() {
      return expectedLength;
    }
}
