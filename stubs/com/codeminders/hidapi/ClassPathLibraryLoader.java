// Stand-in for the receiver: javahidapi's loader of its native library. The stand-in has none to load.
package com.codeminders.hidapi;

public class ClassPathLibraryLoader {
    public static boolean loadNativeHIDLibrary() {
        return true;
    }
}
