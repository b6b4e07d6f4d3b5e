/*
 * Queries an NTP server once over UDP to estimate the server's current time in milliseconds.
 * syncWithServer stamps a 48-byte client request with the local send time, waits for the reply,
 * and applies the standard NTP offset and delay formulas to the four timestamps. The helpers
 * convert between Unix milliseconds and NTP's 32-bit seconds since 1900 plus a 32-bit fraction.
 */
package com.ixbevia.youth.camera.ntp;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {

    private long ntpTime;
    private long referenceTicks;
    private long roundTripDelay;

    public boolean syncWithServer(String server, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(server);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);

            // 初始化 NTP 请求包
            buffer[0] = 0x1B; // LI=0, VN=3, Mode=3 (Client)

            // 记录发送时间
            long originateSystemTime = TimeManager.getCurrentTimeMillis();
            // Send and receive moments are also taken on the monotonic elapsedRealtime clock, so a
            // wall-clock change during the wait cannot skew the measured interval.
            long originateElapsedRealtime = SystemClock.elapsedRealtime();
            // The server copies this transmit stamp into the reply's originate field at offset 24,
            // which is where originateTime is read back below.
            writeTimestamp(buffer, 40, originateSystemTime); // Transmit Timestamp

            // 发送请求
            socket.send(request);

            // 接收响应
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);

            // 记录接收时间
            long destinationElapsedRealtime = SystemClock.elapsedRealtime();
            // Destination time is the send time plus the elapsed interval, e.g. sent at 1000 ms
            // with 100 ms elapsed gives 1100.
            long destinationTime = destinationElapsedRealtime - originateElapsedRealtime + originateSystemTime;

            // 解析响应
            long originateTime = readTimestamp(buffer, 24); // Originate Timestamp
            long receiveTimestamp = readTimestamp(buffer, 32); // Receive Timestamp
            long transmitTimestamp = readTimestamp(buffer, 40); // Transmit Timestamp

            // 计算往返延迟和时间偏移
            long roundTripDelay = (destinationElapsedRealtime - originateElapsedRealtime) -
                    (transmitTimestamp - receiveTimestamp);
            // Example: originate 1000, server receive 1500, server transmit 1510 and destination
            // 1100 give an offset of (500 + 410) / 2 = 455 and an ntpTime of 1555.
            long timeOffset = ((receiveTimestamp - originateTime) +
                    (transmitTimestamp - destinationTime)) / 2;

            // 计算精确的 NTP 时间
            ntpTime = destinationTime + timeOffset;
            referenceTicks = destinationElapsedRealtime;
            this.roundTripDelay = roundTripDelay;

            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Holds the estimate as of the last successful sync; it is not advanced afterwards and is 0
     * before any success.
     */
    public long getNtpTime() {
        return ntpTime;
    }

    private long readUnsigned32(byte[] buffer, int offset) {
        byte b0 = buffer[offset];
        byte b1 = buffer[offset + 1];
        byte b2 = buffer[offset + 2];
        byte b3 = buffer[offset + 3];

        // Reads each byte as unsigned 0 to 255, so 0xFF becomes 255 instead of -1.
        int i0 = (b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0;
        int i1 = (b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1;
        int i2 = (b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2;
        int i3 = (b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3;

        return ((long) i0 << 24) + ((long) i1 << 16) + ((long) i2 << 8) + (long) i3;
    }

    private long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        // Subtracting 2208988800 moves seconds from the 1900 epoch to the 1970 epoch; a fraction
        // of 0x80000000 adds 500 ms.
        return (seconds - 2208988800L) * 1000L + (fraction * 1000L) / 0x100000000L;
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        // Milliseconds become units of 2^-32 seconds, e.g. 250 ms gives 0x40000000.
        long fraction = ((time - seconds * 1000L) * 0x100000000L) / 1000L;

        seconds += 2208988800L;

        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte holds a random value rather than time bits; it is worth far
        // less than a millisecond.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

}
