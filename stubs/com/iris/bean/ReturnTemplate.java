// Stand-in for the maker's library, written from this project's calls.
package com.iris.bean;

public class ReturnTemplate {

    private final long returnTemplateId;
    private final String formulaFileName;

    public ReturnTemplate(long returnTemplateId, String formulaFileName) {
        this.returnTemplateId = returnTemplateId;
        this.formulaFileName = formulaFileName;
    }

    public long getReturnTemplateId() {
        return returnTemplateId;
    }

    public String getFormulaFileName() {
        return formulaFileName;
    }
}
