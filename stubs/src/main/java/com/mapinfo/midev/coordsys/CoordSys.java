// Stand-in for the engine class CoordSys: a coordinate system known by its SRS name, display name and WKT; no projection math. Not the product's code.
package com.mapinfo.midev.coordsys;

import com.mapinfo.midev.coordsys.factory.CoordSysFactory;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class CoordSys implements Serializable {
    private final String srsName;
    private final String name;
    private final String wkt;

    public CoordSys(String srsName, String name, String wkt) {
        this.srsName = srsName;
        this.name = name;
        this.wkt = wkt;
    }

    public String getSrsName() {
        return srsName;
    }

    public String getName() {
        return name;
    }

    public String getWkt() {
        return wkt;
    }

    /** The codes (SRS names) that identify the system; empty when it has none. */
    public List<String> getCodes() {
        return srsName == null ? Collections.emptyList() : Collections.singletonList(srsName);
    }

    public boolean equivalent(CoordSys other) {
        if (other == null) {
            return false;
        }
        String canonical = CoordSysFactory.canonical(srsName);
        return canonical != null ? canonical.equals(CoordSysFactory.canonical(other.srsName))
                : srsName != null && srsName.equalsIgnoreCase(other.srsName);
    }

    @Override
    public String toString() {
        return srsName != null ? srsName : name;
    }
}
