/*
 * Finds which app uid owns a local port by reading the kernel socket tables in /proc/net for TCP,
 * UDP and their IPv6 forms. readConnectionTable turns one table into a port-to-uid map by passing
 * each row through parseProcLine. refreshCache merges all four maps into the shared static
 * uidCache. getUidByPort answers from that cache first, reads the tables one at a time only on a
 * miss, and caches whatever it finds.
 */
package cn.telmelin.com.telmelin.vpn.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.telmelin.com.telmelin.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PortUidResolver {
    /**
     * Raw map from Integer port to Integer uid, public and static. Entries are added by
     * refreshCache and getUidByPort and are not removed here.
     */
    public static HashMap uidCache = new HashMap();

    public synchronized static void refreshCache() {
        HashMap<Integer, Integer> tcpConnections = readConnectionTable("/proc/net/tcp");
        HashMap<Integer, Integer> udpConnections = readConnectionTable("/proc/net/udp");
        HashMap<Integer, Integer> tcp6Connections = readConnectionTable("/proc/net/tcp6");
        HashMap<Integer, Integer> udp6Connections = readConnectionTable("/proc/net/udp6");
        // Later putAll calls overwrite earlier ones, so a port listed in several tables keeps the
        // uid from the last table merged, udp6.
        uidCache.putAll(tcpConnections);
        uidCache.putAll(udpConnections);
        uidCache.putAll(tcp6Connections);
        uidCache.putAll(udp6Connections);
        Logger.logDebug("util", "size:" + uidCache.size());
    }


    public static int getUidByPort(int port) {
        int uid = 0;
        if (uidCache.containsKey(port)) {
            Logger.logDebug("vpn_util", "get uid from cache");
            uid = (int) uidCache.get(port);
        } else {
            Logger.logDebug("vpn_util", "get uid from fd port:" + port);
            // On a miss the tables are read in the order tcp6, tcp, udp6, udp, and the first match
            // wins; this differs from the precedence refreshCache uses. A port found nowhere is
            // not cached, so each later miss rereads the files and returns 0.
            HashMap<Integer, Integer> tcp6Connections = readConnectionTable("/proc/net/tcp6");
            if (tcp6Connections.containsKey(port)) {
                uid = tcp6Connections.get(port);
                uidCache.put(port,uid);
                return uid;
            }
            HashMap<Integer, Integer> tcpConnections = readConnectionTable("/proc/net/tcp");
            if (tcpConnections.containsKey(port)) {
                uid = tcpConnections.get(port);
                uidCache.put(port,uid);
                return uid;
            }
            HashMap<Integer, Integer> udp6Connections = readConnectionTable("/proc/net/udp6");
            if (udp6Connections.containsKey(port)) {
                uid = udp6Connections.get(port);
                uidCache.put(port,uid);
                return uid;
            }
            HashMap<Integer, Integer> udpConnections = readConnectionTable("/proc/net/udp");
            if (udpConnections.containsKey(port)) {
                uid = udpConnections.get(port);
                uidCache.put(port,uid);
                return uid;
            }
        }
        return uid;
    }

    // Maps each local port listed in the given /proc/net table to its owning uid.
    @SuppressLint("UseSparseArrays")
    private static HashMap readConnectionTable(String filename) {
        File file = new File(filename);
        HashMap<Integer, Integer> connections = new HashMap();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String line;
            while ((line = in.readLine()) != null) {
                int[] portAndUid = parseProcLine(line);
                // Rows whose port fails to parse come back as 0 and are skipped, which includes
                // the header row. A later row for the same port replaces the earlier one.
                if (portAndUid[0] > 0) {
                    connections.put(portAndUid[0], portAndUid[1]);
                }
            }

        } catch (Throwable t) {
            // Any failure, such as an unreadable file, is only printed, and the rows read so far
            // are still returned, or an empty map.
            t.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return connections;
    }

    // Returns {local port, uid}; either is 0 when the line cannot be parsed.
    private static int[] parseProcLine(String line) {
        int[] portAndUid = new int[2];
        if (!TextUtils.isEmpty(line)) {
            // Splitting on single spaces leaves empty tokens for runs of spaces. These are dropped
            // so that list indexes count real columns.
            String[] tokens = line.split(" ");
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < tokens.length; i++) {
                if (!"".equals(tokens[i].trim())) {
                    list.add(tokens[i]);
                }
            }
            if (list.size() > 1) {
                // Column 1 holds the local address as hex IP, colon, hex port, so 0100007F:1F90
                // yields port 0x1F90, which is 8080. The header's local_address has no colon, so
                // index 1 throws and the port stays 0.
                String[] localAddress = list.get(1).split(":");
                try {
                    portAndUid[0] = Integer.parseInt(localAddress[1], 16);
                } catch (Exception e) {
                    portAndUid[0] = 0;
                }

                try {
                    // Column 7 is the uid in decimal; a row too short to have it throws here and
                    // the uid stays 0.
                    portAndUid[1] = Integer.parseInt(list.get(7));
                } catch (Exception e) {
                    portAndUid[1] = 0;
                }
            }

        }
        return portAndUid;
    }
}
