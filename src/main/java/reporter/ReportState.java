/*
 * Two-value enum kept in PagReporter.state; a null there means no attempt has been made yet.
 */
package reporter;

/**
 * Whether the PAG SDK version was reported for the current month.
 */
public enum ReportState {
    Reported,
    Unreported
}
