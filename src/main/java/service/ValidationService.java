/*
 * Routes CSV and BSR return validation requests to one shared CSVBusinessValidationProcessor and
 * returns its result unchanged. executeValidation looks up the return template from the header end
 * date, loads table maps and error-code labels through the other services, and then calls
 * startValidation. executeValidationJsonApproach takes those same inputs already prepared by the
 * caller. The remaining methods pick a processor method by return code, and validateR146 first
 * puts one of two fixed masters tables on the model according to the reporting period.
 * errorCodeLabelProcessing fills maps the caller owns, so it must run before the non-empty checks
 * that read those maps.
 */
package service;

import com.iris.bean.ErrorCodeLabelMapping;
import com.iris.bean.ErrorVersionChannelMapping;
import com.iris.bean.EvaluationEngineException;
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
import com.iris.processor.CSVBusinessValidationProcessor;
import com.iris.util.exceptions.CSVValidatorException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import util.NonXBRLConstants;

public class ValidationService {

    /**
     * Every method delegates to this single static instance, so anything it holds between calls is
     * shared by all callers of this class.
     */
    private static CSVBusinessValidationProcessor csvBusinessValidationProcessor = new CSVBusinessValidationProcessor();

    private static final Logger LOGGER = LogManager.getLogger(ValidationService.class);

    /**
     * Resolves a template, a set of table maps and two label maps, then runs the formula file. The
     * first missing piece ends the run with a plain Exception whose message carries
     * jobProcessingId. The caller's errorCodeBusinessLabelMap must be mutable, because
     * errorCodeLabelProcessing adds entries to it.
     */
    public static CsvFormulaResult executeValidation(CSVFileExtractorResult csvFileExtractorResult, Return returnObj,
                                                     Properties prop, Map<String, String> errorCodeBusinessLabelMap, String jobProcessingId) throws Exception {

        // The end date comes from cell "1_6" of the table keyed by return code plus "-T001", for
        // example "R014-T001". If that table is missing the chained get fails with a
        // NullPointerException. A non-String cell value fails the cast.
        String headerEndDate = (String) csvFileExtractorResult.getCsvDataRecords()
                .get(returnObj.getReturnCode() + "-T001").getTabularData().get("1_6");
        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Header End Date - " + headerEndDate);
        //Identify the Return template with following parameters
        ReturnTemplate returnTemplate = ReturnTemplateService.getReturnTemplate(headerEndDate, returnObj);
        // A template id of 0 counts as not found, the same as a null template, and both lead to
        // the exception in the final else.
        if (returnTemplate != null && returnTemplate.getReturnTemplateId() != 0) {
            LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template ID - "
                    + returnTemplate.getReturnTemplateId());
            //Get Formula File Name
            String businessRuleFilePath = prop.getProperty("base.path") + returnObj.getReturnCode() + "//"
                    + "CSV_FILE//1.0.0//" + returnTemplate.getFormulaFileName();
            // The path is base.path + return code + "//CSV_FILE//1.0.0//" + formula file name. For
            // example, base.path "/data/", code R014 and file f.json give
            // "/data/R014//CSV_FILE//1.0.0//f.json".
            LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Business Validation File Path - "
                    + businessRuleFilePath);
            // Get Return map Table from returnCode
            List<ReturnTableMap> returnTableMapsList = ReturnTableMapService.getReturnTableFromReturnCode(returnObj.getReturnCode());
            if (!CollectionUtils.isEmpty(returnTableMapsList)) {
                // The list is turned into a Set below. That drops entries that are equal under
                // ReturnTableMap's equals and hashCode, and the list order is lost.
                LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Table Maps size - "
                        + returnTableMapsList.size());
//				Convert list into set
                Set<ReturnTableMap> returnTableMapsSet = returnTableMapsList.stream().collect(Collectors.toSet());

                //error code label map
                Map<String, String> errorCodeLabelMap = new HashMap<String, String>();
                //error code label
                LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing Start");
                // Fills the new errorCodeLabelMap and adds business codes to the caller's map. It
                // throws before returning if either lookup comes back empty.
                errorCodeLabelProcessing(returnTemplate, errorCodeBusinessLabelMap, errorCodeLabelMap);
                LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Processing End");
                // These checks run after the maps are filled, so a caller may pass an empty
                // business-label map and have it populated. Both maps must end non-empty. A
                // template whose matched labels are all blank therefore fails here.
                if (!MapUtils.isEmpty(errorCodeBusinessLabelMap)) {
                    if (!MapUtils.isEmpty(errorCodeLabelMap)) {
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Map - "
                                + errorCodeBusinessLabelMap.size());
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Map - " + errorCodeLabelMap.size());
//						Calling validation function
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "Validation process start");
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "csvFileExtractorResult::" + csvFileExtractorResult
                                + "businessRuleFilePath::" + businessRuleFilePath + "returnTableMapsSet:: "
                                + returnTableMapsSet + "errorCodeLabelMap:: " + errorCodeLabelMap + "errorCodeBusinessLabelMap:: "
                                + errorCodeBusinessLabelMap);

                        // The Set and both label maps are handed to the processor together with
                        // the rule file path. Its result is returned as is.
                        CsvFormulaResult csvFormulaResult = csvBusinessValidationProcessor.startValidation(
                                csvFileExtractorResult, businessRuleFilePath,
                                jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);

                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "Validation process End:: " + csvFormulaResult);

                        return csvFormulaResult;

                    } else {
                        throw new Exception(
                                "Job Processing Id - " + jobProcessingId + ", Error Code Label Not Found");

                    }
                } else {
                    throw new Exception(
                            "Job Processing Id - " + jobProcessingId + ", Error Code Business Label Not Found");

                }
            } else {
                throw new Exception(
                        "Job Processing Id - " + jobProcessingId + ", Return Table Map Not Found");
            }
        } else {
            // Reached when the template lookup gave null or an id of 0.
            throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Template Not Found");
        }
    }

    /**
     * Builds two maps keyed by technical error code: file-based label and business error code. It
     * loads the channel mappings for the template id, joins their detail ids into one comma list,
     * and fetches label mappings for that list. For each channel mapping it then takes the first
     * label mapping whose technical code matches, ignoring case. Blank values are not stored,
     * codes with no match are left out, and a later mapping with the same technical code
     * overwrites an earlier one.
     */
    public static void errorCodeLabelProcessing(ReturnTemplate returnTemplate,
                                                Map<String, String> errorCodeBusinessLabelMap, Map<String, String> errorCodeLabelMap)
            throws Exception {
        // Logs and exception messages here take the job id from the static
        // NonXBRLConstants.jobProcessingId rather than from a parameter.
        LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId
                + ", Error Code Label Processing start with Return Template Id - "
                + returnTemplate.getReturnTemplateId());

        //Get errorCodesList from template id
        List<ErrorVersionChannelMapping> errorVersionChannelMappingList = ErrorVersionChannelMappingService.getErrorVersionChannelFromTemplateId(returnTemplate.getReturnTemplateId());
        LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId + ", ");
        if (!CollectionUtils.isEmpty(errorVersionChannelMappingList)) {
            //Convert Error Version channel map to error code list
            String errorCodeListStr = "";
            for (ErrorVersionChannelMapping errorVersionChannelMapping : errorVersionChannelMappingList) {
                // Each id is appended with a trailing comma. For example, ids 5, 9 and 12 give
                // "5,9,12,".
                errorCodeListStr += errorVersionChannelMapping.getErrorCodeDetailIdFk().getErrorCodeDetailId() + ",";
            }
            // The list was checked non-empty, so at least one comma exists to strip. "5,9,12,"
            // becomes "5,9,12".
            errorCodeListStr = errorCodeListStr.substring(0, errorCodeListStr.length() - 1);
            // fetch list of error code mapping list from error pk
            List<ErrorCodeLabelMapping> errorCodeLabelMappingList = ErrorCodeLabelService
                    .getErrorCodeLabelFromErrorCodeList(errorCodeListStr);
            // An empty label result throws, even though channel mappings were found.
            if (!CollectionUtils.isEmpty(errorCodeLabelMappingList)) {
                //Error key label map use for error key label addition while error record structure formation.
                String errorCode, errorLabel, errorCodeBusinessLabel;

                // Nested scan: every channel mapping is compared against the label list until its
                // first match.
                for (ErrorVersionChannelMapping errorVersionChannelMapping : errorVersionChannelMappingList) {
                    errorCode = errorVersionChannelMapping.getErrorCodeDetailIdFk().getTechnicalErrorCode();
                    errorLabel = null;
                    errorCodeBusinessLabel = null;
                    for(ErrorCodeLabelMapping errorCodeLabelMapping: errorCodeLabelMappingList){
                        // Matching is by technical error code, ignoring case, not by detail id.
                        if(errorCodeLabelMapping.getErrorCodeDetailIdFk().getTechnicalErrorCode().equalsIgnoreCase(errorCode)){
                            errorLabel= errorCodeLabelMapping.getErrorKeyLabelForFileBased();
                            // The business code is taken from the outer channel mapping, not from
                            // the matched label mapping.
                            errorCodeBusinessLabel = errorVersionChannelMapping.getErrorCodeDetailIdFk().getBusinessErrorCode();

                            // A blank label is skipped rather than stored, so a code can appear in
                            // one map and not in the other.
                            if (!StringUtils.isBlank(errorLabel)) {
                                errorCodeLabelMap.put(errorCode, errorLabel);
                            }
                            if (!StringUtils.isBlank(errorCodeBusinessLabel)) {
                                errorCodeBusinessLabelMap.put(errorCode, errorCodeBusinessLabel);
                            }
                            // Only the first matching label mapping counts for this channel
                            // mapping.
                            break;
                        }
                    }

                }
            } else {
                throw new Exception(
                        "Job Processing Id - " + NonXBRLConstants.jobProcessingId + ",  Error Code Label Maping Not Found");
            }

        } else {
            throw new Exception(
                    "Job Processing Id - " + NonXBRLConstants.jobProcessingId + ",  Error Version channel Maping Not Found");
        }
        LOGGER.debug("Job Processing Id -" + NonXBRLConstants.jobProcessingId + ", Error Code Label Processing End");
    }

    /**
     * Same flow as executeValidation, but the caller supplies the formula file name, the table map
     * list and an already filled errorCodeLabelMap. No template lookup or label processing happens
     * here, and neither map is changed.
     */
    public static CsvFormulaResult executeValidationJsonApproach(CSVFileExtractorResult csvFileExtractorResult, Return returnObj,
                                                                 Properties prop, Map<String, String> errorCodeBusinessLabelMap, String jobProcessingId, String formulaFileName, List<ReturnTableMap> returnTableMapsList,
                                                                 Map<String, String> errorCodeLabelMap) throws Exception {

        // The end date is only logged here. The "-T001" table must still exist, or this lookup
        // fails before any check.
        String headerEndDate = (String) csvFileExtractorResult.getCsvDataRecords()
                .get(returnObj.getReturnCode() + "-T001").getTabularData().get("1_6");
        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Header End Date - " + headerEndDate);
        // A blank formula file name is reported as "Return Template Not Found" in the final else.
        if (StringUtils.isNotBlank(formulaFileName)) {
            LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Template ID - " + formulaFileName);
            // Same path layout as in executeValidation.
            String businessRuleFilePath = prop.getProperty("base.path") + returnObj.getReturnCode() + "//"
                    + "CSV_FILE//1.0.0//" + formulaFileName;
            LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Business Validation File Path - " + businessRuleFilePath);
            if (!CollectionUtils.isEmpty(returnTableMapsList)) {
                LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Return Table Maps size - " + returnTableMapsList.size());
//					Convert list into set
                Set<ReturnTableMap> returnTableMapsSet = returnTableMapsList.stream().collect(Collectors.toSet());


                // The business-label map is checked first, so when both maps are empty its message
                // is the one reported.
                if (!MapUtils.isEmpty(errorCodeBusinessLabelMap)) {
                    if (!MapUtils.isEmpty(errorCodeLabelMap)) {
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Business Label Map - " + errorCodeBusinessLabelMap.size());
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + ", Error Code Label Map - " + errorCodeLabelMap.size());
//						Calling validation function
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "csv validator calling start");
                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "csvFileExtractorResult::" + csvFileExtractorResult
                                + "businessRuleFilePath::" + businessRuleFilePath + "returnTableMapsSet:: "
                                + returnTableMapsSet + "errorCodeLabelMap:: " + errorCodeLabelMap + "errorCodeBusinessLabelMap:: "
                                + errorCodeBusinessLabelMap);

                        CsvFormulaResult csvFormulaResult = csvBusinessValidationProcessor.startValidation(
                                csvFileExtractorResult, businessRuleFilePath,
                                jobProcessingId, returnTableMapsSet, errorCodeLabelMap, errorCodeBusinessLabelMap);

                        LOGGER.debug("Job Processing Id - " + jobProcessingId + "csv validator calling End::  " + csvFormulaResult);

                        return csvFormulaResult;

                    } else {
                        throw new Exception(
                                "Job Processing Id - " + jobProcessingId + ", Error Code Label Not Found");

                    }
                } else {
                    throw new Exception(
                            "Job Processing Id - " + jobProcessingId + ", Error Code Business Label Not Found");

                }
            } else {
                throw new Exception(
                        "Job Processing Id - " + jobProcessingId + ", Return Table Map Not Found");
            }
        } else {
            throw new Exception("Job Processing Id - " + jobProcessingId + ", Return Template Not Found");
        }
    }

    /**
     * R014 goes to the BSR7 check with the BSR7 model and rowDataLength. Every other code,
     * including null-safe-looking ones like lowercase "r014", goes to the BSR1 check with the BSR1
     * model. The comparison is case-sensitive, and returnCode must not be null.
     */
    public static List<ErrorDetails> executeBsr1And7Validation(String returnCode, String returnFilePath, Bsr1DataInputModel
            bsr1DataInputModel, Bsr7DataInputModel bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                                       errorCodeBusinessLabelMap, Integer recordsToProcess, Integer rowDataLength, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        List<ErrorDetails> errorDetailsList = new ArrayList<>();
        if (returnCode.equals("R014")){
            errorDetailsList = csvBusinessValidationProcessor.validateBSR7NewImplementation(returnFilePath, bsr7DataInputModel,errorCodeLabelMap,
                    errorCodeBusinessLabelMap, recordsToProcess, rowDataLength, headerData);
        }else {
            errorDetailsList = csvBusinessValidationProcessor.validateBSR1NewImplementation(returnFilePath, bsr1DataInputModel,errorCodeLabelMap,
                    errorCodeBusinessLabelMap, recordsToProcess, headerData);
        }
        return errorDetailsList;
    }

    /**
     * The processor is called with null as its second argument, and its map of row number to
     * messages is passed straight back.
     */
    public static Map<Integer, List<String>> validateHeader(Bsr1HeaderInputModel bsrInputModel){
        return csvBusinessValidationProcessor.validateBSR1HeaderDetails(bsrInputModel,null);
    }

    /**
     * Only the exact code "R251" is validated. Any other code returns an empty list without
     * calling the processor.
     */
    public static List<ErrorDetails> validateR251(String returnCode, String returnFilePath, Bsr1DataInputModel
            bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                          errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {
        List<ErrorDetails> errorDetailsList = new ArrayList<>();
        if (returnCode.equals("R251")) {
            errorDetailsList = csvBusinessValidationProcessor.validateR251(returnFilePath,
                    bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
        }
        return errorDetailsList;
    }

    /**
     * Walks every header entry. For each one named "#reportingPeriod" (ignoring case) that has a
     * non-empty value, when the code is "R146", it sets the masters table and runs validateR146.
     * If several such entries exist, each triggers a run and the last result is kept. With none,
     * or with another return code, an empty list comes back.
     */
    public static List<ErrorDetails> validateR146(String returnCode, String returnFilePath, Bsr7DataInputModel
            bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                          errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws Exception {

        List<ErrorDetails> errorDetailsList = new ArrayList<>();

        for (Map.Entry<Integer, HeaderDetail> entry : headerData.entrySet()) {
            HeaderDetail value = entry.getValue();
            LOGGER.debug("Key: " + value.getHeaderName() + ", Value: " + value.getHeaderVal());
            // When the code is R146, each header's name must be non-null, and a matching header's
            // value must be non-null, or this line throws.
            if (returnCode.equals("R146") && value.getHeaderName().equalsIgnoreCase("#reportingPeriod") && !value.getHeaderVal().isEmpty()) {

                // The value is expected in MMyyyy form, for example "022024".
                String reportingDatestr = value.getHeaderVal();
                // Parse the input MMyyyy format
                String convertedreportingDatestr = convertToLastDayOfMonth(reportingDatestr);
                // The MMyyyy value has already been turned into the last day of its month in
                // dd/MM/yyyy, for example "022024" to "29/02/2024", which the formatter below
                // parses back.
                System.out.println("Converted Date: " + convertedreportingDatestr);
                // Define the formatter to match your date format
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");

                // Parse the input date string
                LocalDate inputLocalDate = LocalDate.parse(convertedreportingDatestr, formatter);

                // Create a LocalDate object for the comparison date
                LocalDate comparisonLocalDate = LocalDate.parse("31/10/2024", formatter);

                // Compare the input date with the comparison date
                if (inputLocalDate.isBefore(comparisonLocalDate)) {
                    // isBefore is strict. Periods ending before the fixed comparison date get the
                    // old table, and a period ending on that date or later gets the new one.
                    LOGGER.debug("Considering old masters..");
                    // The masters table replaces whatever map the model held before the processor
                    // call.
                    bsr7DataInputModel.setMastersRelationMap(getMPFIMastersOldValidation(bsr7DataInputModel));
                } else {
                    LOGGER.debug("Considering new masters..");
                    bsr7DataInputModel.setMastersRelationMap(getMPFINewValidation(bsr7DataInputModel));
                }

                // Runs inside the loop, once per matching header entry.
                errorDetailsList = csvBusinessValidationProcessor.validateR146(returnFilePath,
                        bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
            }
        }
        return errorDetailsList;
    }

    /**
     * Turns MMyyyy into the last day of that month as dd/MM/yyyy. For example, "022024" gives
     * "29/02/2024". Input shorter than 6 characters throws StringIndexOutOfBoundsException,
     * non-digits throw NumberFormatException, and characters after the sixth are ignored. A month
     * outside 1–12 is not rejected here; the default lenient Calendar rolls it into a neighbouring
     * year.
     */
    public static String  convertToLastDayOfMonth(String mmYYYY) throws ParseException {
        // Extract month and year from the input
        int month = Integer.parseInt(mmYYYY.substring(0, 2)); // MM
        // Only the six leading characters are read. For "022024", month = 2 and year = 2024.
        int year = Integer.parseInt(mmYYYY.substring(2, 6));  // yyyy

        // Create a Calendar instance
        Calendar calendar = Calendar.getInstance();
        // Start from the first day so a shorter target month does not roll over
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year is set before month, so getActualMaximum below sees the target month in the target
        // year. This is what makes February give 29 in a leap year.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1); // Calendar months start from 0 (January is 0)

        // Get the last day of the month
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        // Format the date in dd/MM/yyyy
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        // Both the Calendar and the formatter use the default time zone, and the current time of
        // day carried in the calendar is dropped by the date-only pattern.
        return sdf.format(calendar.getTime());
    }

    /**
     * Fixed table with keys "1" to "47". Each value has three "~"-separated segments, and each
     * segment is a comma list of codes or a lone 0. A fresh HashMap is built on every call, so the
     * model can keep and change it.
     */
    private static Map<String, String> getMPFIMastersOldValidation(Bsr7DataInputModel bsr7DataInputModel){

        Map<String, String> mpfiItemCode = new HashMap<>();

        mpfiItemCode.put("1","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("2","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("3","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("4","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("5","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("6","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("7","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("8","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("9","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("10","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("11","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("12","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("13","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("14","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("15","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("16","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("17","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("18","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("19","1,2,3~1,2,3,4~0");
        mpfiItemCode.put("20","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("21","1,2,3,4~1,2,3,4,5~0");
        mpfiItemCode.put("22","0~0~1,2,3,4");
        mpfiItemCode.put("23","0~0~1,2,3,4");
        mpfiItemCode.put("24","0~0~1,2,3,4");
        mpfiItemCode.put("25","0~0~1,2,3,4");
        mpfiItemCode.put("26","0~0~1,2,3,4");
        mpfiItemCode.put("27","0~0~1,2,3,4");
        mpfiItemCode.put("28","0~0~0");
        mpfiItemCode.put("29","0~0~0");
        mpfiItemCode.put("30","1,2,3~4~0");
        mpfiItemCode.put("31","1,2,3~4~0");
        mpfiItemCode.put("32","1,2,3~0~0");
        mpfiItemCode.put("33","0~0~0");
        mpfiItemCode.put("34","0~0~0");
        mpfiItemCode.put("35","0~0~0");
        mpfiItemCode.put("36","0~0~0");
        mpfiItemCode.put("37","0~0~0");
        mpfiItemCode.put("38","0~0~0");
        mpfiItemCode.put("39","0~0~0");
        mpfiItemCode.put("40","0~0~0");
        mpfiItemCode.put("41","0~0~0");
        mpfiItemCode.put("42","0~0~0");
        mpfiItemCode.put("43","0~0~0");
        mpfiItemCode.put("44","0~0~0");
        mpfiItemCode.put("45","0~0~0");
        mpfiItemCode.put("46","1,2,3,4~0~0");
        mpfiItemCode.put("47","1,2,3,4~0~0");
        return mpfiItemCode;

    }

    /**
     * Fixed table with keys "1" to "69", in the same three-segment "~" format as the old table. In
     * every entry the third segment is "1,2,3,4". A new map is built on each call.
     */
    private static Map<String, String> getMPFINewValidation(Bsr7DataInputModel bsr7DataInputModel){

        Map<String, String> mpfiItemCode = new HashMap<>();

        mpfiItemCode.put("1", "0~0~1,2,3,4");
        mpfiItemCode.put("2", "0~0~1,2,3,4");
        mpfiItemCode.put("3", "0~0~1,2,3,4");
        mpfiItemCode.put("4", "0~0~1,2,3,4");
        mpfiItemCode.put("5", "0~0~1,2,3,4");
        mpfiItemCode.put("6", "0~0~1,2,3,4");
        mpfiItemCode.put("7", "0~0~1,2,3,4");
        mpfiItemCode.put("8", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("9", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("10", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("11", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("12", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("13", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("14", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("15", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("16", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("17", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("18", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("19", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("20", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("21", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("22", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("23", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("24", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("25", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("26", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("27", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("28", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("29", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("30", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("31", "1,2,3,4~1,2,3,4,5~1,2,3,4");
        mpfiItemCode.put("32", "1,2,3,4~1,2,3,4,5~1,2,3,4");
        mpfiItemCode.put("33", "1,2,3,4~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("34", "1,2,3,4~1,2,3,4,5~1,2,3,4");
        mpfiItemCode.put("35", "1,2,3,4~1,2,3,4,5~1,2,3,4");
        mpfiItemCode.put("36", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("37", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("38", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("39", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("40", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("41", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("42", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("43", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("44", "1,2,3,4~0~1,2,3,4");
        mpfiItemCode.put("45", "0~0~1,2,3,4");
        mpfiItemCode.put("46", "0~0~1,2,3,4");
        mpfiItemCode.put("47", "0~0~1,2,3,4");
        mpfiItemCode.put("48", "0~0~1,2,3,4");
        mpfiItemCode.put("49", "0~0~1,2,3,4");
        mpfiItemCode.put("50", "0~0~1,2,3,4");
        mpfiItemCode.put("51", "0~0~1,2,3,4");
        mpfiItemCode.put("52", "0~0~1,2,3,4");
        mpfiItemCode.put("53", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("54", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("55", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("56", "1,2,3~3,4~1,2,3,4");
        mpfiItemCode.put("57", "1,2,3~4~1,2,3,4");
        mpfiItemCode.put("58", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("59", "1,2,3~1,2,3,4~1,2,3,4");
        mpfiItemCode.put("60", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("61", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("62", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("63", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("64", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("65", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("66", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("67", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("68", "1,2,3~0~1,2,3,4");
        mpfiItemCode.put("69", "1,2,3,4~1,2,3,4,5~1,2,3,4");

        return mpfiItemCode;

    }

    /**
     * Only the exact code "R250" is validated, and any other code returns an empty list.
     * headerData is not passed to the processor.
     */
    public static List<ErrorDetails> validateR250(String returnCode, String returnFilePath,
                                                  Bsr1DataInputModel bsr1DataInputModel, Map<String, String> errorCodeLabelMap,
                                                  Map<String, String> errorCodeBusinessLabelMap, Integer recordsToProcess,
                                                  Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {

        List<ErrorDetails> errorDetailsList = new ArrayList<>();
        if (returnCode.equals("R250")){
            errorDetailsList = csvBusinessValidationProcessor.validateR250(returnFilePath,
                    bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess);
        }
        return errorDetailsList;
    }

    /**
     * Delegates without checking the return code. The processor takes headerData before
     * recordsToProcess, unlike most calls here.
     */
    public static List<ErrorDetails> validateBSR2 (String returnCode, String returnFilePath, Bsr7DataInputModel
            bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                           errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws EvaluationEngineException, CSVValidatorException {

        return csvBusinessValidationProcessor.validateBSR2(returnFilePath,
                bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, headerData, recordsToProcess);
    }

    /**
     * Delegates straight to the processor with the BSR1 model and header data, whatever the return
     * code.
     */
    public static List<ErrorDetails> validateIBS (String returnCode, String returnFilePath, Bsr1DataInputModel
            bsr1DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                          errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws CSVValidatorException {

        return csvBusinessValidationProcessor.validateIBS(returnFilePath,
                bsr1DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess, headerData);
    }

    /**
     * Delegates straight to the processor. This check receives no header data.
     */
    public static List<ErrorDetails> validateR150(String returnCode, String returnFilePath, Bsr7DataInputModel
            bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                          errorCodeBusinessLabelMap, Integer recordsToProcess) throws Exception {

        return csvBusinessValidationProcessor.validateR150(returnFilePath,
                bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess);
    }

    /**
     * Logs all inputs at debug level, then delegates to the processor with header data passed
     * last.
     */
    public static List<ErrorDetails> validateCardReturns(String returnCode, String returnFilePath, Bsr7DataInputModel
            bsr7DataInputModel, Map<String, String> errorCodeLabelMap, Map<String, String>
                                                                 errorCodeBusinessLabelMap, Integer recordsToProcess, Map<Integer, HeaderDetail> headerData) throws Exception {

        LOGGER.debug("In Validation Service.. returnFilePath :"+returnFilePath+" bsr7DataInputModel : "+bsr7DataInputModel+" " +
                "errorCodeLabelMap :"+errorCodeLabelMap+"errorCodeBusinessLabelMap : "+errorCodeBusinessLabelMap+" recordsToProcess :"+
                recordsToProcess+" headerData : "+headerData);

        return csvBusinessValidationProcessor.validateCardReturns(returnFilePath,
                bsr7DataInputModel, errorCodeLabelMap, errorCodeBusinessLabelMap, recordsToProcess,headerData);
    }

}
