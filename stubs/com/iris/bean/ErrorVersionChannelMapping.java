// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class ErrorVersionChannelMapping {

    private final ErrorCodeDetail errorCodeDetailIdFk;

    public ErrorVersionChannelMapping(ErrorCodeDetail errorCodeDetailIdFk) {
        this.errorCodeDetailIdFk = errorCodeDetailIdFk;
    }

    public ErrorCodeDetail getErrorCodeDetailIdFk() {
        return errorCodeDetailIdFk;
    }
}
