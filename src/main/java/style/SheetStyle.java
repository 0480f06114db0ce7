package style;

/**
 * The hook a sheet dialog leaves on its behavior (VBottomSheetBehavior.sheetStyle): the dialog puts
 * a TypedDelegate of type 22 wrapping itself there when it creates the sheet.
 */
public interface SheetStyle {
}
