// Stand-in for the maker's library, written from this project's calls.
package com.iris.bsr1bsr7.bean;

import java.util.Map;

public class ErrorDetails {

    private final Integer rowNumber;
    private final String technicalErrorCode;
    private final String errorLabel;
    private final String businessErrorCode;

    /** Takes the label and the business code of the technical code from the two maps. */
    public ErrorDetails(Integer rowNumber, String technicalErrorCode, Map<String, String> errorCodeLabelMap,
                        Map<String, String> errorCodeBusinessLabelMap) {
        this.rowNumber = rowNumber;
        this.technicalErrorCode = technicalErrorCode;
        this.errorLabel = errorCodeLabelMap.get(technicalErrorCode);
        this.businessErrorCode = errorCodeBusinessLabelMap.get(technicalErrorCode);
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public String getTechnicalErrorCode() {
        return technicalErrorCode;
    }

    public String getErrorLabel() {
        return errorLabel;
    }

    public String getBusinessErrorCode() {
        return businessErrorCode;
    }

    @Override
    public String toString() {
        return (rowNumber == null ? "" : "row " + rowNumber + ": ") + technicalErrorCode + " " + businessErrorCode
                + " " + errorLabel;
    }
}
