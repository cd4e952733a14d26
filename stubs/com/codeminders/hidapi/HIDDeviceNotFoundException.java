// Stand-in for the receiver: thrown when no receiver answers to a vendor and product.
package com.codeminders.hidapi;

import java.io.IOException;

public class HIDDeviceNotFoundException extends IOException {
}
