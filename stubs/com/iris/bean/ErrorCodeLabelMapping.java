// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class ErrorCodeLabelMapping {

    private final ErrorCodeDetail errorCodeDetailIdFk;
    private final String errorKeyLabelForFileBased;

    public ErrorCodeLabelMapping(ErrorCodeDetail errorCodeDetailIdFk, String errorKeyLabelForFileBased) {
        this.errorCodeDetailIdFk = errorCodeDetailIdFk;
        this.errorKeyLabelForFileBased = errorKeyLabelForFileBased;
    }

    public ErrorCodeDetail getErrorCodeDetailIdFk() {
        return errorCodeDetailIdFk;
    }

    public String getErrorKeyLabelForFileBased() {
        return errorKeyLabelForFileBased;
    }
}
