// Stand-in for the receiver: its reports are read from standard input, one a line as hex bytes
// separated by spaces ("00 80" is controller 1, button A, on an R3). What is written to it is taken.
package com.codeminders.hidapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class HIDDevice {
    private static final byte[] Closed = new byte[0];
    private final BlockingQueue<byte[]> Reports = new LinkedBlockingQueue<>();

    HIDDevice(InputStream input) {
        Thread lineReader = new Thread(() -> {
            BufferedReader lines = new BufferedReader(new InputStreamReader(input));
            try {
                for (String line; (line = lines.readLine()) != null; ) {
                    if (line.isBlank())
                        continue;
                    String[] hex = line.trim().split("\\s+");
                    byte[] report = new byte[hex.length];
                    try {
                        for (int x = 0; x < hex.length; x++)
                            report[x] = (byte) Integer.parseInt(hex[x], 16);
                        Reports.add(report);
                    } catch (NumberFormatException ex) {
                        System.err.println("not a report: " + line);
                    }
                }
            } catch (IOException ex) {
                // a failed read ends the input too
            }
            // at the end of input the receiver waits, as one with no presses does
        });
        lineReader.setDaemon(true);
        lineReader.start();
    }

    public void enableBlocking() throws IOException {
    }

    // waits for the next report, puts it at the start of the buffer with zeros after, and returns its length
    public int read(byte[] buffer) throws IOException {
        byte[] report;
        try {
            report = Reports.take();
        } catch (InterruptedException ex) {
            throw new IOException(ex);
        }
        if (report == Closed)
            return 0;
        int length = Math.min(report.length, buffer.length);
        Arrays.fill(buffer, (byte) 0);
        System.arraycopy(report, 0, buffer, 0, length);
        return length;
    }

    public int write(byte[] data) throws IOException {
        return data.length;
    }

    public void close() throws IOException {
        Reports.add(Closed);
    }
}
