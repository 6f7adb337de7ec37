/*
 * Tests the validation entry points against a seeded database and a shared temporary base path.
 * seed runs once before all tests and writes the database rows, two rule files and one return
 * file. Each row is shaped so that one lookup succeeds or fails, so changing a row can move which
 * test breaks. Cell validations go through extracted and execute, while errors turns file-check
 * results into "row:code" strings for short comparisons.
 */
package service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iris.bean.Return;
import com.iris.bean.ReturnTableMap;
import com.iris.bean.ReturnTemplate;
import com.iris.bean.output.CsvFormulaResult;
import com.iris.bsr1bsr7.bean.Bsr1DataInputModel;
import com.iris.bsr1bsr7.bean.Bsr1HeaderInputModel;
import com.iris.bsr1bsr7.bean.Bsr7DataInputModel;
import com.iris.bsr1bsr7.bean.ErrorDetails;
import com.iris.bsr1bsr7.bean.HeaderDetail;
import com.iris.csvProcessing.bean.CSVFileExtractorResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import util.DatabaseUtil;

class ValidationServiceTest {

    @TempDir
    static Path basePath;
    static String returnFile;
    static final Properties PROP = new Properties();
    /**
     * These fixed maps let the file checks run without the database. They hold BLANK_CELL but not
     * ROW_LENGTH or UNKNOWN_ITEM_CODE, so those errors get null labels and business codes.
     */
    static final Map<String, String> LABELS = Map.of("E_NAME", "Name missing", "BLANK_CELL", "Blank");
    static final Map<String, String> BUSINESS = Map.of("E_NAME", "BR-5", "BLANK_CELL", "BR-B");
    /**
     * 092024 is September 2024 in the MMyyyy form that convertToLastDayOfMonth reads, the period
     * that validateR146 maps to its 47-entry masters map.
     */
    static final Map<Integer, HeaderDetail> HEADERS = Map.of(1, new HeaderDetail("#reportingPeriod", "092024"));

    @BeforeAll
    static void seed() throws Exception {
        try (Connection connection = DatabaseUtil.getConnection(); Statement statement = connection.createStatement()) {
            // R014 has templates from 2024 and 2025, so the header end date picks the rule file.
            // R020 to R023 each get one template so that their validation reaches a later lookup
            // and fails there.
            statement.execute("INSERT INTO RETURN_TEMPLATE VALUES (1, 'R014', DATE '2024-01-01', 'rules.csv'),"
                    + " (2, 'R014', DATE '2025-01-01', 'rules-2025.csv'), (20, 'R020', DATE '2024-01-01', 'rules.csv'),"
                    + " (21, 'R021', DATE '2024-01-01', 'rules.csv'), (22, 'R022', DATE '2024-01-01', 'rules.csv'),"
                    + " (23, 'R023', DATE '2024-01-01', 'rules.csv')");
            // R020 and R023 get no table map, so R020's validation stops at the table map lookup.
            statement.execute("INSERT INTO RETURN_TABLE_MAP VALUES ('R014', 'R014-T001'), ('R021', 'R021-T001'), ('R022', 'R022-T001')");
            // E21 has no business code, so R021 fails the business label check even though its
            // label row exists.
            statement.execute("INSERT INTO ERROR_CODE_DETAIL VALUES (5, 'E_NAME', 'BR-5'), (9, 'E_CITY', 'BR-9'),"
                    + " (21, 'E21', NULL), (22, 'E22', 'BR-22'), (23, 'E23', 'BR-23')");
            // Template 99 has no rows here, which the mapping test relies on. Template 23 maps
            // code 23, which has no label row.
            statement.execute("INSERT INTO ERROR_VERSION_CHANNEL_MAPPING VALUES (1, 5), (1, 9), (2, 5), (21, 21), (22, 22), (23, 23)");
            // Code 22's label is NULL, and the R022 test expects that to be reported as a missing
            // label.
            statement.execute("INSERT INTO ERROR_CODE_LABEL_MAPPING VALUES (5, 'Name missing'), (9, 'City missing'), (21, 'Label 21'), (22, NULL)");
        }
        Path rules = Files.createDirectories(basePath.resolve("R014/CSV_FILE/1.0.0"));
        // E_NAME checks cell 1_2 and E_CITY checks cell 1_3 of R014-T001. The E_CITY rule on
        // R014-T009 is skipped because no table map lists that table.
        Files.writeString(rules.resolve("rules.csv"), "E_NAME,R014-T001,1_2\nE_CITY,R014-T001,1_3\nE_CITY,R014-T009,1_1\n");
        // The 2025 file checks cell 1_2 under E_CITY, so a 2025 date reports E_CITY where a 2024
        // date reports E_NAME.
        Files.writeString(rules.resolve("rules-2025.csv"), "E_CITY,R014-T001,1_2\n");
        PROP.setProperty("base.path", basePath + "/");
        // After one header line come three data rows. Row 1 starts with item code 60, row 2 has a
        // blank second cell, and row 3 has only two cells.
        returnFile = Files.writeString(basePath.resolve("return.csv"), "#reportingPeriod,092024\n60,1,2\n1,,3\n7,8\n").toString();
    }

    static CSVFileExtractorResult extracted(String returnCode, String headerEndDate) {
        // Cell 1_2 is a single space, which counts as blank, while 1_3 holds a city, so only
        // E_NAME fails under template 1. Cell 1_6 carries the header end date.
        Map<String, Object> cells = new HashMap<>(Map.of("1_6", headerEndDate, "1_2", " ", "1_3", "Pune"));
        return new CSVFileExtractorResult(Map.of(returnCode + "-T001", new CSVFileExtractorResult.Table(cells)));
    }

    /**
     * Each caller passes its own business map, so it can inspect what the validation added to it.
     */
    static CsvFormulaResult execute(String returnCode, String headerEndDate, Map<String, String> errorCodeBusinessLabelMap) throws Exception {
        return ValidationService.executeValidation(extracted(returnCode, headerEndDate), new Return(returnCode), PROP,
                errorCodeBusinessLabelMap, "job");
    }

    static void assertNotFound(String message, Executable executable) {
        // The expected text is "Job Processing Id - job, <piece> Not Found", so it checks both the
        // job id given to execute and which lookup failed.
        assertEquals("Job Processing Id - job, " + message + " Not Found", assertThrows(Exception.class, executable).getMessage());
    }

    /** Each error as "row:code". */
    static List<String> errors(List<ErrorDetails> errorDetails) {
        // A result without a row number prints as "null:code".
        return errorDetails.stream().map(e -> e.getRowNumber() + ":" + e.getTechnicalErrorCode()).collect(Collectors.toList());
    }

    @Test
    void executeValidationChecksTheRulesOfTheTemplateInForce() throws Exception {
        Map<String, String> businessLabels = new HashMap<>();
        // On 2024-06-30 template 1 is in force, and its only failing rule prints as technical
        // code, business code and label.
        ErrorDetails failed = execute("R014", "2024-06-30", businessLabels).getFailedRules().get(0);
        assertEquals("E_NAME BR-5 Name missing", failed.toString());
        // The business map receives every code mapped to the template, E_CITY included, although
        // only E_NAME failed.
        assertEquals(Map.of("E_NAME", "BR-5", "E_CITY", "BR-9"), businessLabels);
        // On 2025-03-31 template 2 wins, having the latest valid-from date on or before that day.
        assertEquals("E_CITY", execute("R014", "2025-03-31", new HashMap<>()).getFailedRules().get(0).getTechnicalErrorCode());
    }

    @Test
    void executeValidationNamesTheFirstMissingPiece() {
        // Each case passes every earlier lookup and fails one. 2023-12-31 precedes both R014
        // templates, R020 has no table map, R021's code lacks a business code, and R022's label is
        // null.
        assertNotFound("Return Template", () -> execute("R014", "2023-12-31", new HashMap<>()));
        assertNotFound("Return Table Map", () -> execute("R020", "2024-06-30", new HashMap<>()));
        assertNotFound("Error Code Business Label", () -> execute("R021", "2024-06-30", new HashMap<>()));
        assertNotFound("Error Code Label", () -> execute("R022", "2024-06-30", new HashMap<>()));
    }

    @Test
    void errorCodeLabelProcessingMapsTechnicalCodes() throws Exception {
        Map<String, String> businessLabels = new HashMap<>();
        Map<String, String> labels = new HashMap<>();
        // Template 1 maps codes 5 and 9, so both maps end up with E_NAME and E_CITY.
        ValidationService.errorCodeLabelProcessing(new ReturnTemplate(1, "rules.csv"), businessLabels, labels);
        assertEquals(Map.of("E_NAME", "Name missing", "E_CITY", "City missing"), labels);
        assertEquals(Map.of("E_NAME", "BR-5", "E_CITY", "BR-9"), businessLabels);
    }

    @Test
    void errorCodeLabelProcessingThrowsWithoutMappings() {
        // Template 99 has no channel mapping rows, so the first lookup fails.
        Exception noMapping = assertThrows(Exception.class,
                () -> ValidationService.errorCodeLabelProcessing(new ReturnTemplate(99, "x"), new HashMap<>(), new HashMap<>()));
        assertTrue(noMapping.getMessage().endsWith("Error Version channel Maping Not Found"));
        // Template 23 has a mapped code but no label row, so the failure comes one step later.
        Exception noLabel = assertThrows(Exception.class,
                () -> ValidationService.errorCodeLabelProcessing(new ReturnTemplate(23, "x"), new HashMap<>(), new HashMap<>()));
        assertTrue(noLabel.getMessage().endsWith("Error Code Label Maping Not Found"));
    }

    static CsvFormulaResult executeJson(String formulaFileName, List<ReturnTableMap> tableMaps, Map<String, String> businessLabels,
                                        Map<String, String> labels) throws Exception {
        // This approach takes the formula file name, the table maps and both label maps from its
        // caller instead of the database. Its test empties each one in turn.
        return ValidationService.executeValidationJsonApproach(extracted("R014", "2024-06-30"), new Return("R014"), PROP,
                businessLabels, "job", formulaFileName, tableMaps, labels);
    }

    @Test
    void executeValidationJsonApproachUsesTheCallersInputs() throws Exception {
        List<ReturnTableMap> tableMaps = List.of(new ReturnTableMap("R014-T001"));
        assertEquals("E_NAME BR-5 Name missing", executeJson("rules.csv", tableMaps, BUSINESS, LABELS).getFailedRules().get(0).toString());
        // A blank formula file name is reported as a missing template.
        assertNotFound("Return Template", () -> executeJson(" ", tableMaps, BUSINESS, LABELS));
        assertNotFound("Return Table Map", () -> executeJson("rules.csv", List.of(), BUSINESS, LABELS));
        assertNotFound("Error Code Business Label", () -> executeJson("rules.csv", tableMaps, Map.of(), LABELS));
        assertNotFound("Error Code Label", () -> executeJson("rules.csv", tableMaps, BUSINESS, Map.of()));
    }

    @Test
    void executeBsr1And7ValidationSendsOnlyR014ToBsr7() throws Exception {
        // With 10 records to process, all three rows are read. R014 also gets the row-length
        // check, so row 3's two cells against a length of 3 add ROW_LENGTH. R015 reports only row
        // 2's blank cell.
        assertEquals(List.of("2:BLANK_CELL", "3:ROW_LENGTH"), errors(ValidationService.executeBsr1And7Validation("R014", returnFile,
                new Bsr1DataInputModel(), new Bsr7DataInputModel(), LABELS, BUSINESS, 10, 3, HEADERS)));
        assertEquals(List.of("2:BLANK_CELL"), errors(ValidationService.executeBsr1And7Validation("R015", returnFile,
                new Bsr1DataInputModel(), new Bsr7DataInputModel(), LABELS, BUSINESS, 10, 3, HEADERS)));
    }

    @Test
    void validateHeaderReportsBlankHeaders() {
        Map<Integer, HeaderDetail> headers = Map.of(1, new HeaderDetail("#bankCode", "B1"), 2, new HeaderDetail("#reportingPeriod", ""));
        assertEquals(Map.of(2, List.of("Header #reportingPeriod is blank")),
                ValidationService.validateHeader(new Bsr1HeaderInputModel(headers)));
    }

    @Test
    void validateR146PicksTheMastersByReportingPeriod() throws Exception {
        Bsr7DataInputModel model = new Bsr7DataInputModel();
        // The September masters map lacks item code 60, so row 1 fails too, and the call leaves
        // that map in the model.
        assertEquals(List.of("1:UNKNOWN_ITEM_CODE", "2:BLANK_CELL"),
                errors(ValidationService.validateR146("R146", returnFile, model, LABELS, BUSINESS, 10, HEADERS)));
        assertEquals(47, model.getMastersRelationMap().size());
        // An upper-case header name still gives the period. 102024 loads a 69-entry map that
        // contains 60, so row 1 passes.
        assertEquals(List.of("2:BLANK_CELL"), errors(ValidationService.validateR146("R146", returnFile, model, LABELS, BUSINESS, 10,
                Map.of(1, new HeaderDetail("#REPORTINGPERIOD", "102024")))));
        assertEquals(69, model.getMastersRelationMap().size());
        Bsr7DataInputModel untouched = new Bsr7DataInputModel();
        // For a return code other than R146 nothing is checked, and the model's map stays null.
        assertEquals(List.of(), ValidationService.validateR146("R014", returnFile, untouched, LABELS, BUSINESS, 10, HEADERS));
        assertNull(untouched.getMastersRelationMap());
    }

    @Test
    void convertToLastDayOfMonthGivesTheMonthsLastDay() throws Exception {
        // The input is MMyyyy and the output dd/MM/yyyy; 2024 is a leap year, so February ends on
        // the 29th.
        assertEquals("29/02/2024", ValidationService.convertToLastDayOfMonth("022024"));
    }

    @Test
    void validateR250RunsOnlyForR250() throws Exception {
        List<ErrorDetails> errorDetails = ValidationService.validateR250("R250", returnFile, new Bsr1DataInputModel(), LABELS, BUSINESS, 10, HEADERS);
        // toString adds the row, then the business code and label that BUSINESS and LABELS give
        // for BLANK_CELL.
        assertEquals("row 2: BLANK_CELL BR-B Blank", errorDetails.get(0).toString());
        // Each of these return-specific checks gives an empty list when called with another return
        // code.
        assertEquals(List.of(), ValidationService.validateR250("R251", returnFile, new Bsr1DataInputModel(), LABELS, BUSINESS, 10, HEADERS));
    }

    @Test
    void validateR251RunsOnlyForR251() throws Exception {
        assertEquals(List.of("2:BLANK_CELL"),
                errors(ValidationService.validateR251("R251", returnFile, new Bsr1DataInputModel(), LABELS, BUSINESS, 10, HEADERS)));
        assertEquals(List.of(), ValidationService.validateR251("R250", returnFile, new Bsr1DataInputModel(), LABELS, BUSINESS, 10, HEADERS));
    }

    @Test
    void validateBSR2ChecksTheFile() throws Exception {
        // In this file, row 2's blank cell is the only fault these general checks find.
        assertEquals(List.of("2:BLANK_CELL"),
                errors(ValidationService.validateBSR2("R014", returnFile, new Bsr7DataInputModel(), LABELS, BUSINESS, 10, HEADERS)));
    }

    @Test
    void validateIBSChecksTheFile() throws Exception {
        assertEquals(List.of("2:BLANK_CELL"),
                errors(ValidationService.validateIBS("R014", returnFile, new Bsr1DataInputModel(), LABELS, BUSINESS, 10, HEADERS)));
    }

    @Test
    void validateR150ChecksTheFile() throws Exception {
        assertEquals(List.of("2:BLANK_CELL"),
                errors(ValidationService.validateR150("R150", returnFile, new Bsr7DataInputModel(), LABELS, BUSINESS, 10)));
    }

    @Test
    void validateCardReturnsChecksTheFile() throws Exception {
        assertEquals(List.of("2:BLANK_CELL"),
                errors(ValidationService.validateCardReturns("R014", returnFile, new Bsr7DataInputModel(), LABELS, BUSINESS, 10, HEADERS)));
    }
}
