/*
 * Scan stages carried by progress events; FragTlScan handles SCAN_COMPLETE and ERROR separately.
 */
package mobi.renrodor.appbackup.virusScan;

public enum ScanStage {
    BEGIN, GEN_ONE, GEN_COMPLETE, SCAN_ONE, SCAN_COMPLETE, CANCEL, ERROR
}
