// Stand-in for the receiver: finds the one stand-in receiver, vendor 3 and the product named by
// the system property hid.product (4097, an R3, when it is not set; 4099 is an R4).
package com.codeminders.hidapi;

import java.io.IOException;

public class HIDManager {
    public static HIDManager getInstance() throws IOException {
        return new HIDManager();
    }

    public HIDDevice openById(int vendor, int product, String serial) throws IOException {
        if (vendor != 3 || product != Integer.getInteger("hid.product", 4097))
            throw new HIDDeviceNotFoundException();
        return new HIDDevice(System.in);
    }

    public void release() {
    }
}
