// Stand-in for the engine class RangeBinList: value ranges (bins) of an expression, each with its bounds and the number of
// values in it. Not the product's code.
package com.mapinfo.midev.service.common.json.mapping.layer.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RangeBinList implements Serializable {
    private List<RangeBin> rangeBins = new ArrayList<>();

    public List<RangeBin> getRangeBins() {
        return rangeBins;
    }

    /** Part of the stand-in: one range, from its lower to its upper bound (both included). */
    public static class RangeBin implements Serializable {
        private final double lower;
        private final double upper;
        private final int count;

        public RangeBin(double lower, double upper, int count) {
            this.lower = lower;
            this.upper = upper;
            this.count = count;
        }

        public double getLower() {
            return lower;
        }

        public double getUpper() {
            return upper;
        }

        public int getCount() {
            return count;
        }
    }
}
