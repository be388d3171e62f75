// Stand-in for the shared-library class MonitoredProcessSupport: memory use of this JVM ({init, used, committed, max} bytes,
// -1 where undefined) and its runtime name (pid@host), from its management beans. Not the product's code.
package com.pb.spectrum.spatial.common.admin;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

public final class MonitoredProcessSupport {
    private MonitoredProcessSupport() {
    }

    private static Long[] usage(MemoryUsage usage) {
        return new Long[] {usage.getInit(), usage.getUsed(), usage.getCommitted(), usage.getMax()};
    }

    public static Long[] getHeapMemoryUsage() throws Exception {
        return usage(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
    }

    public static Long[] getNonHeapMemoryUsage() throws Exception {
        return usage(ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage());
    }

    public static String getRuntimeName() throws Exception {
        return ManagementFactory.getRuntimeMXBean().getName();
    }
}
