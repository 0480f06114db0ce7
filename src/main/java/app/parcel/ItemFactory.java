/*
 * Produces an ItemArray from a RequestState.
 */
package app.parcel;

public interface ItemFactory {

    ItemArray createItems(RequestState params);
}
