// Stand-in for the maker's library, written from this project's calls.
package com.iris.csvProcessing.bean;

import java.util.Map;

public class CSVFileExtractorResult {

    /** Table code, e.g. "R014-T001", to its table. */
    private final Map<String, Table> csvDataRecords;

    public CSVFileExtractorResult(Map<String, Table> csvDataRecords) {
        this.csvDataRecords = csvDataRecords;
    }

    public Map<String, Table> getCsvDataRecords() {
        return csvDataRecords;
    }

    public static class Table {

        /** Cell key, e.g. "1_6", to its value. */
        private final Map<String, Object> tabularData;

        public Table(Map<String, Object> tabularData) {
            this.tabularData = tabularData;
        }

        public Map<String, Object> getTabularData() {
            return tabularData;
        }
    }
}
