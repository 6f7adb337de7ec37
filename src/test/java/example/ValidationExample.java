/*
 * Runs the validations end to end on a small data set. It seeds one R014 template with one table,
 * three error codes and their labels, and writes a one-rule file under a temporary base path. It
 * then prints a cell-based validation and a file-based one. errorCodeLabelProcessing fills
 * errorCodeLabelMap from template 1, and the file validation reads it together with the business
 * map filled earlier. For that reason the calls run in this order.
 */
package example;

import com.iris.bean.Return;
import com.iris.bean.ReturnTemplate;
import com.iris.bsr1bsr7.bean.Bsr1DataInputModel;
import com.iris.bsr1bsr7.bean.Bsr7DataInputModel;
import com.iris.csvProcessing.bean.CSVFileExtractorResult;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import service.ValidationService;
import util.DatabaseUtil;

/** A caller's part: its data in the database, a rule file, a return, and two validations. */
public class ValidationExample {

    public static void main(String[] args) throws Exception {
        try (Connection connection = DatabaseUtil.getConnection(); Statement statement = connection.createStatement()) {
            statement.execute("INSERT INTO RETURN_TEMPLATE VALUES (1, 'R014', DATE '2024-01-01', 'rules.csv')");
            statement.execute("INSERT INTO RETURN_TABLE_MAP VALUES ('R014', 'R014-T001')");
            // Ids 5, 9 and 11 tie each technical code to its business code. Through the two
            // mapping tables below, they also tie it to template 1 and to a label.
            statement.execute("INSERT INTO ERROR_CODE_DETAIL VALUES (5, 'E_BANK_NAME', 'BR-101'), (9, 'BLANK_CELL', 'BR-102'),"
                    + " (11, 'ROW_LENGTH', 'BR-103')");
            statement.execute("INSERT INTO ERROR_VERSION_CHANNEL_MAPPING VALUES (1, 5), (1, 9), (1, 11)");
            statement.execute("INSERT INTO ERROR_CODE_LABEL_MAPPING VALUES (5, 'Bank name is missing'), (9, 'A cell is blank'),"
                    + " (11, 'A row has the wrong number of cells')");
        }
        Path basePath = Files.createTempDirectory("returns");
        // The rule goes under returnCode/CSV_FILE/1.0.0 in the base path, as in the tests. Its one
        // line, "code,table,cell", fails E_BANK_NAME when cell 1_2 of R014-T001 is blank.
        Files.writeString(Files.createDirectories(basePath.resolve("R014/CSV_FILE/1.0.0")).resolve("rules.csv"),
                "E_BANK_NAME,R014-T001,1_2\n");
        Properties prop = new Properties();
        prop.setProperty("base.path", basePath + "/");

        Map<String, Object> cells = new HashMap<>();
        // Cell 1_2 is empty, so the rule fails. Cell 1_6 holds the header end date that picks the
        // template in force, here template 1, valid from 2024-01-01.
        cells.put("1_2", "");
        cells.put("1_6", "2024-03-31");
        CSVFileExtractorResult extracted = new CSVFileExtractorResult(Map.of("R014-T001", new CSVFileExtractorResult.Table(cells)));
        Map<String, String> errorCodeBusinessLabelMap = new HashMap<>();
        System.out.println("executeValidation: "
                + ValidationService.executeValidation(extracted, new Return("R014"), prop, errorCodeBusinessLabelMap, "job-1"));

        Map<String, String> errorCodeLabelMap = new HashMap<>();
        ValidationService.errorCodeLabelProcessing(new ReturnTemplate(1, "rules.csv"), errorCodeBusinessLabelMap, errorCodeLabelMap);
        // Row 1 is complete, row 2 has a blank cell, and row 3 has two cells against the row
        // length of 3 passed below. The matching test expects BLANK_CELL on row 2 and ROW_LENGTH
        // on row 3 for R014.
        Path returnFile = Files.writeString(basePath.resolve("return.csv"), "#reportingPeriod,032024\n1,100,5\n2,,7\n3,300\n");
        System.out.println("executeBsr1And7Validation: " + ValidationService.executeBsr1And7Validation("R014",
                returnFile.toString(), new Bsr1DataInputModel(), new Bsr7DataInputModel(), errorCodeLabelMap,
                errorCodeBusinessLabelMap, 10, 3, Map.of()));
    }
}
