/*
 * Reads network interface names from a proc stats file, one name per line, taking the first
 * space-separated field of each line. A read error is logged, and the method returns the names
 * gathered up to that point.
 */
package app.traffic;

import cn.telmelin.com.telmelin.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

public class ProcStatsReader {

    public static Set readInterfaceNames() {
        File procInterfaceFile = new File("/proc/net/xt_qtaguid/iface_stat_all");
        BufferedReader procInterfaceReader = null;
        // A set drops duplicates, so an interface listed on several lines appears once.
        Set interfaces = new HashSet();
        try {
            procInterfaceReader = new BufferedReader(new FileReader(procInterfaceFile));
            while (true) {
                String line = procInterfaceReader.readLine();
                if (line == null)
                    break;
                interfaces.add(parseInterfaceName(line));
            }
        } catch (Exception e) {
            Logger.logDebug("proc", "error:" + e.toString());
        } finally {
            try {
                if (procInterfaceReader != null)
                    procInterfaceReader.close();
            } catch (Exception e) {
            }
        }
        return interfaces;
    }

    private static String parseInterfaceName(String line) {

        // An empty line, or one that starts with a space, gives an empty name, because split keeps
        // a leading empty field.
        String interfaceName = "unknow";
        try {
            interfaceName = line.split(" ")[0];

        } catch (Exception e) {
            Logger.logDebug("proc", "error:" + e.toString());
        }
        return interfaceName;
    }
}
