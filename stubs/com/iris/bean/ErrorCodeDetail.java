// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class ErrorCodeDetail {

    private final long errorCodeDetailId;
    private final String technicalErrorCode;
    private final String businessErrorCode;

    public ErrorCodeDetail(long errorCodeDetailId, String technicalErrorCode, String businessErrorCode) {
        this.errorCodeDetailId = errorCodeDetailId;
        this.technicalErrorCode = technicalErrorCode;
        this.businessErrorCode = businessErrorCode;
    }

    public long getErrorCodeDetailId() {
        return errorCodeDetailId;
    }

    public String getTechnicalErrorCode() {
        return technicalErrorCode;
    }

    public String getBusinessErrorCode() {
        return businessErrorCode;
    }
}
