// Stand-in for the engine class PageInfo: one page (1-based) of a result of a given page length. Not the product's code.
package com.mapinfo.midev.data;

import java.io.Serializable;
import java.util.List;

public class PageInfo implements Serializable {
    private final int page;
    private final int pageLength;

    public PageInfo(int page, int pageLength) {
        this.page = page;
        this.pageLength = pageLength;
    }

    /** Part of the stand-in: the page of the list. */
    public <T> List<T> apply(List<T> all) {
        int from = Math.min(all.size(), (page - 1) * pageLength);
        return all.subList(from, Math.min(all.size(), from + pageLength));
    }
}
