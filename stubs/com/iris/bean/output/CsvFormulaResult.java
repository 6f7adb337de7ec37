// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean.output;

import com.iris.bsr1bsr7.bean.ErrorDetails;

import java.util.List;

/** The business rules that failed, one entry a rule, with no row number. */
public class CsvFormulaResult {

    private final List<ErrorDetails> failedRules;

    public CsvFormulaResult(List<ErrorDetails> failedRules) {
        this.failedRules = failedRules;
    }

    public List<ErrorDetails> getFailedRules() {
        return failedRules;
    }

    @Override
    public String toString() {
        return "CsvFormulaResult" + failedRules;
    }
}
