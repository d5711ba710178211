/*
 * Immutable result of one scan: whether the code passed, plus an error message that
 * JIDCodeFieldNew leaves null for a passing code.
 */
package obvatia.scan;

public class ScanEvent {

    private final boolean scanOk;
    private final String errorMessage;

    public ScanEvent(boolean scanOk, String errorMessage) {
        this.scanOk = scanOk;
        this.errorMessage = errorMessage;
    }

    public boolean isScanOk() {
        return scanOk;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
