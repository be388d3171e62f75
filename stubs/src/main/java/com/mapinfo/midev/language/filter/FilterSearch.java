// Stand-in for the engine class FilterSearch: a table search by select list, filter, order, page and candidate limit. Not the product's code.
package com.mapinfo.midev.language.filter;

import com.mapinfo.midev.data.PageInfo;

import java.util.Locale;

public class FilterSearch {
    private final SelectList selectList;
    private final IFilter filter;
    private final String[] orderBy;
    private final PageInfo pageInfo;
    private final int maxCandidates;

    public FilterSearch(String[] selectList, IFilter filter, String[] orderBy) {
        this(new SelectList(selectList), filter, orderBy);
    }

    public FilterSearch(SelectList selectList, IFilter filter, String[] orderBy) {
        this(selectList, filter, orderBy, null, 0);
    }

    public FilterSearch(String[] selectList, IFilter filter, String[] orderBy, PageInfo pageInfo, int maxCandidates,
            Locale locale) {
        this(new SelectList(selectList), filter, orderBy, pageInfo, maxCandidates);
    }

    private FilterSearch(SelectList selectList, IFilter filter, String[] orderBy, PageInfo pageInfo, int maxCandidates) {
        this.selectList = selectList;
        this.filter = filter;
        this.orderBy = orderBy;
        this.pageInfo = pageInfo;
        this.maxCandidates = maxCandidates;
    }

    public SelectList getSelectList() {
        return selectList;
    }

    public IFilter getFilter() {
        return filter;
    }

    public String[] getOrderBy() {
        return orderBy;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getMaxCandidates() {
        return maxCandidates;
    }
}
