// Stand-in for the engine class Acl: the access-control entries of one resource. Not the product's code.
package com.mapinfo.midev.service.namedresource.acl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Acl implements Serializable {
    private final List<AclEntry> entries = new ArrayList<>();

    public void addEntry(AclEntry entry) {
        entries.add(entry);
    }

    public List<AclEntry> getEntries() {
        return entries;
    }
}
