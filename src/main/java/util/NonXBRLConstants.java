package util;

public class NonXBRLConstants {

    /** The job processing id that ValidationService.errorCodeLabelProcessing logs. */
    public static String jobProcessingId;
}
