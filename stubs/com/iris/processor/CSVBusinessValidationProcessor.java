// Stand-in for the maker's library, written from this project's calls. The maker's rule engine is
// not rebuilt: each check reads the real input and reports blank cells and the few faults below.
package com.iris.processor;

import com.iris.bean.EvaluationEngineException;
import com.iris.bean.ReturnTableMap;
import com.iris.bean.output.CsvFormulaResult;
import com.iris.bsr1bsr7.bean.Bsr1DataInputModel;
import com.iris.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.iris.bsr1bsr7.bean.Bsr7DataInputModel;
import com.iris.bsr1bsr7.bean.ErrorDetails;
import com.iris.bsr1bsr7.bean.HeaderDetail;
import com.iris.csvProcessing.bean.CSVFileExtractorResult;
import com.iris.util.exceptions.CSVValidatorException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class CSVBusinessValidationProcessor {

    /** A blank cell in a data row of a return file. */
    public static final String BLANK_CELL = "BLANK_CELL";
    /** A BSR7 data row whose cell count is not rowDataLength. */
    public static final String ROW_LENGTH = "ROW_LENGTH";
    /** An R146 data row whose item code (first cell) is not in the masters relation map. */
    public static final String UNKNOWN_ITEM_CODE = "UNKNOWN_ITEM_CODE";

    private static final Function<String[], String> NO_ROW_RULE = cells -> null;

    /**
     * Each non-blank line of the rule file is "technicalErrorCode,tableCode,cellKey" and fails when
     * that cell is blank. Only rules on tables of the given table maps are checked.
     */
    public CsvFormulaResult startValidation(CSVFileExtractorResult csvFileExtractorResult, String businessRuleFilePath,
                                            String jobProcessingId, Set<ReturnTableMap> returnTableMapsSet,
                                            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap)
            throws CSVValidatorException {
        Set<String> tableCodes = returnTableMapsSet.stream().map(ReturnTableMap::getReturnTableCode).collect(Collectors.toSet());
        List<ErrorDetails> failedRules = new ArrayList<>();
        for (String rule : readLines(businessRuleFilePath)) {
            String[] parts = rule.split(",");
            if (rule.isBlank() || !tableCodes.contains(parts[1])) {
                continue;
            }
            CSVFileExtractorResult.Table table = csvFileExtractorResult.getCsvDataRecords().get(parts[1]);
            Object value = table == null ? null : table.getTabularData().get(parts[2]);
            if (value == null || StringUtils.isBlank(value.toString())) {
                failedRules.add(new ErrorDetails(null, parts[0], errorCodeLabelMap, errorCodeBusinessLabelMap));
            }
        }
        return new CsvFormulaResult(failedRules);
    }

    public List<ErrorDetails> validateBSR7NewImplementation(String returnFilePath, Bsr7DataInputModel bsr7DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Integer rowDataLength, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess,
                cells -> cells.length != rowDataLength ? ROW_LENGTH : null);
    }

    public List<ErrorDetails> validateBSR1NewImplementation(String returnFilePath, Bsr1DataInputModel bsr1DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    /** One message for each header line whose value is blank. The second argument is not read. */
    public Map<Integer, List<String>> validateBSR1HeaderDetails(Bsr1HeaderInputModel bsr1HeaderInputModel,
                                                                Map<String, String> errorCodeLabelMap) {
        Map<Integer, List<String>> messages = new TreeMap<>();
        bsr1HeaderInputModel.getHeaderDetails().forEach((line, header) -> {
            if (StringUtils.isBlank(header.getHeaderVal())) {
                messages.put(line, List.of("Header " + header.getHeaderName() + " is blank"));
            }
        });
        return messages;
    }

    public List<ErrorDetails> validateR251(String returnFilePath, Bsr1DataInputModel bsr1DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    public List<ErrorDetails> validateR146(String returnFilePath, Bsr7DataInputModel bsr7DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess,
                cells -> bsr7DataInputModel.getMastersRelationMap().containsKey(cells[0]) ? null : UNKNOWN_ITEM_CODE);
    }

    public List<ErrorDetails> validateR250(String returnFilePath, Bsr1DataInputModel bsr1DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess)
            throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    public List<ErrorDetails> validateBSR2(String returnFilePath, Bsr7DataInputModel bsr7DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap,
            Map<Integer, HeaderDetail> headerData, Integer recordsToProcess) throws EvaluationEngineException, CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    public List<ErrorDetails> validateIBS(String returnFilePath, Bsr1DataInputModel bsr1DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    public List<ErrorDetails> validateR150(String returnFilePath, Bsr7DataInputModel bsr7DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess)
            throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    public List<ErrorDetails> validateCardReturns(String returnFilePath, Bsr7DataInputModel bsr7DataInputModel,
            Map<String, String> errorCodeLabelMap, Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
            Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        return checkRows(returnFilePath, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, NO_ROW_RULE);
    }

    /**
     * The one reader of every file check: skips "#" header lines, numbers the data rows from 1 and
     * checks the first recordsToProcess of them. rowRule gives a technical code for a faulty row,
     * or null.
     */
    private static List<ErrorDetails> checkRows(String returnFilePath, Map<String, String> errorCodeLabelMap,
            Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess, Function<String[], String> rowRule)
            throws CSVValidatorException {
        List<ErrorDetails> errors = new ArrayList<>();
        int row = 0;
        for (String line : readLines(returnFilePath)) {
            if (line.startsWith("#")) {
                continue;
            }
            if (++row > recordsToProcess) {
                break;
            }
            String[] cells = line.split(",", -1);
            String rowError = rowRule.apply(cells);
            if (rowError != null) {
                errors.add(new ErrorDetails(row, rowError, errorCodeLabelMap, errorCodeBusinessLabelMap));
            }
            for (String cell : cells) {
                if (cell.isBlank()) {
                    errors.add(new ErrorDetails(row, BLANK_CELL, errorCodeLabelMap, errorCodeBusinessLabelMap));
                }
            }
        }
        return errors;
    }

    private static List<String> readLines(String path) throws CSVValidatorException {
        try {
            return Files.readAllLines(Paths.get(path));
        } catch (IOException e) {
            throw new CSVValidatorException("Cannot read " + path, e);
        }
    }
}
