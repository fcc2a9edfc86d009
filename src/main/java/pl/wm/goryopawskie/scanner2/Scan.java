/*
 * Callback that receives the resulting code string when a scan completes.
 */
package pl.wm.goryopawskie.scanner2;

public interface Scan {
    void scanComplete(String code);
}
