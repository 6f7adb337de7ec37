// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class ReturnTableMap {

    /** The table code this map stands for, e.g. "R014-T001". */
    private final String returnTableCode;

    public ReturnTableMap(String returnTableCode) {
        this.returnTableCode = returnTableCode;
    }

    public String getReturnTableCode() {
        return returnTableCode;
    }

    @Override
    public String toString() {
        return returnTableCode;
    }
}
