// Stand-in for the maker's library, written from this project's calls.
package com.iris.bsr1bsr7.bean;

import java.util.Map;

public class Bsr7DataInputModel {

    /** Item code to its masters relation, e.g. "1" to "1,2,3~1,2,3,4~0". */
    private Map<String, String> mastersRelationMap;

    public Map<String, String> getMastersRelationMap() {
        return mastersRelationMap;
    }

    public void setMastersRelationMap(Map<String, String> mastersRelationMap) {
        this.mastersRelationMap = mastersRelationMap;
    }
}
