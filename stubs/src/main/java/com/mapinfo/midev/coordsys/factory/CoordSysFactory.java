// Stand-in for the engine class CoordSysFactory: a small catalogue of coordinate systems by SRS name and WKT parsing; no projection math. Not the product's code.
package com.mapinfo.midev.coordsys.factory;

import com.mapinfo.midev.coordsys.CoordSys;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CoordSysFactory {
    private static final CoordSysFactory DEFAULT = new CoordSysFactory();
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    private static final Map<String, String> ALIASES = new LinkedHashMap<>();
    private static final Pattern WKT = Pattern.compile("^\\s*[A-Z_]+\\[\\s*\"([^\"]+)\".*\\]\\s*$", Pattern.DOTALL);
    private static final Pattern AUTHORITY = Pattern.compile("AUTHORITY\\[\\s*\"([^\"]+)\"\\s*,\\s*\"([^\"]+)\"\\s*\\]");

    static {
        NAMES.put("EPSG:4326", "WGS 84");
        NAMES.put("EPSG:4269", "NAD83");
        NAMES.put("EPSG:3857", "WGS 84 / Pseudo-Mercator");
        NAMES.put("EPSG:27700", "OSGB 1936 / British National Grid");
        NAMES.put("EPSG:32630", "WGS 84 / UTM zone 30N");
        ALIASES.put("CRS:84", "EPSG:4326");
        ALIASES.put("EPSG:900913", "EPSG:3857");
    }

    public static CoordSysFactory getDefaultCoordSysFactory() {
        return DEFAULT;
    }

    /** The catalogue's name for an SRS name, or null when the catalogue does not hold it. */
    public static String canonical(String srsName) {
        if (srsName == null) {
            return null;
        }
        String key = srsName.trim().toUpperCase(Locale.ROOT);
        key = ALIASES.getOrDefault(key, key);
        return NAMES.containsKey(key) ? key : null;
    }

    public CoordSys getCoordSys(String srsName) {
        String key = canonical(srsName);
        return key == null ? null : new CoordSys(key, NAMES.get(key), null);
    }

    public List<String> getCodeSpaces() {
        List<String> spaces = new ArrayList<>();
        for (String srs : NAMES.keySet()) {
            addCodeSpace(spaces, srs);
        }
        for (String srs : ALIASES.keySet()) {
            addCodeSpace(spaces, srs);
        }
        return spaces;
    }

    private static void addCodeSpace(List<String> spaces, String srs) {
        String space = srs.substring(0, srs.indexOf(':'));
        if (!spaces.contains(space)) {
            spaces.add(space);
        }
    }

    public List<String> listSrsNames(String codeSpace) {
        List<String> names = new ArrayList<>();
        for (String srs : NAMES.keySet()) {
            if (srs.startsWith(codeSpace.toUpperCase(Locale.ROOT) + ":")) {
                names.add(srs);
            }
        }
        for (String srs : ALIASES.keySet()) {
            if (srs.startsWith(codeSpace.toUpperCase(Locale.ROOT) + ":")) {
                names.add(srs);
            }
        }
        return names;
    }

    /** The SRS names of the catalogue that name the same system as the given one. */
    public List<String> equivalents(String srsName) {
        List<String> names = new ArrayList<>();
        String key = canonical(srsName);
        if (key != null) {
            for (String srs : listAll()) {
                if (key.equals(canonical(srs)) && !srs.equalsIgnoreCase(srsName.trim())) {
                    names.add(srs);
                }
            }
        }
        return names;
    }

    private List<String> listAll() {
        List<String> all = new ArrayList<>(NAMES.keySet());
        all.addAll(ALIASES.keySet());
        return all;
    }

    /** Builds a coordinate system from OGC WKT: its name is the first quoted name, its SRS the last AUTHORITY. */
    public CoordSys createFromWKT(String wkt) {
        Matcher matcher = wkt == null ? null : WKT.matcher(wkt);
        if (matcher == null || !matcher.matches()) {
            throw new IllegalArgumentException("Not a WKT coordinate system: " + wkt);
        }
        String srsName = null;
        Matcher authority = AUTHORITY.matcher(wkt);
        while (authority.find()) {
            srsName = authority.group(1).toUpperCase(Locale.ROOT) + ":" + authority.group(2);
        }
        if (srsName == null) {
            for (Map.Entry<String, String> entry : NAMES.entrySet()) {
                if (entry.getValue().equalsIgnoreCase(matcher.group(1))) {
                    srsName = entry.getKey();
                }
            }
        }
        return new CoordSys(srsName, matcher.group(1), wkt);
    }
}
