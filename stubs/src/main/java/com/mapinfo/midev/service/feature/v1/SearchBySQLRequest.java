// Stand-in for the engine class SearchBySQLRequest: an MI SQL query with an optional page (numbers from 1; a page
// length of 0 means all). Not the product's code.
package com.mapinfo.midev.service.feature.v1;

public class SearchBySQLRequest extends SQLRequest {
    private int pageNumber;
    private int pageLength;

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageLength() {
        return pageLength;
    }

    public void setPageLength(int pageLength) {
        this.pageLength = pageLength;
    }
}
