// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class Return {

    private final String returnCode;

    public Return(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnCode() {
        return returnCode;
    }
}
