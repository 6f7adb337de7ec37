// Stand-in for the maker's library, written from this project's calls.
package com.iris.bsr1bsr7.bean;

import java.util.Map;

public class Bsr1HeaderInputModel {

    /** Header line number to its detail. */
    private final Map<Integer, HeaderDetail> headerDetails;

    public Bsr1HeaderInputModel(Map<Integer, HeaderDetail> headerDetails) {
        this.headerDetails = headerDetails;
    }

    public Map<Integer, HeaderDetail> getHeaderDetails() {
        return headerDetails;
    }
}
