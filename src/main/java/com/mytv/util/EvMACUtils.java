/*
 * Reads a hardware address from the network interfaces and formats it as six lowercase hex pairs
 * joined by colons. On failure it falls back to a fixed value.
 */
package com.mytv.util;

import java.net.NetworkInterface;
import java.util.Collections;

public class EvMACUtils {

    /**
     * The MAC address of the first interface that has one, as Android gives it when there is
     * none: 02:00:00:00:00:00.
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces whose address is missing or not six bytes long are skipped, and the
                // first match in enumeration order wins.
                if (mac != null && mac.length == 6) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a byte by its unsigned value, so -1 becomes ff. A colon goes
                        // before every pair but the first.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
