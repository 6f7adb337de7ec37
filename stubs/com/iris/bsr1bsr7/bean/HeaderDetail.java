// Stand-in for the maker's library, written from this project's calls.
package com.iris.bsr1bsr7.bean;

public class HeaderDetail {

    private final String headerName;
    private final String headerVal;

    public HeaderDetail(String headerName, String headerVal) {
        this.headerName = headerName;
        this.headerVal = headerVal;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getHeaderVal() {
        return headerVal;
    }
}
