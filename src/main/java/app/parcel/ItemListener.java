/*
 * Callback that receives a produced ItemArray.
 */
package app.parcel;

public interface ItemListener {

    void onItems(ItemArray items);
}
