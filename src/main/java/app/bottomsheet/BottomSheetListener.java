/*
 * A single callback reporting the outcome of the sheet's background blur.
 */
package app.bottomsheet;

/**
 * Told whether the sheet's background blur could be applied.
 */
public interface BottomSheetListener {
    void onChanged(boolean blurSuccess);
}
