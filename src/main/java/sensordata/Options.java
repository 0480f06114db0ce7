/*
 * Plain mutable holder of five public fields, with no logic.
 */
package sensordata;

public final class Options {
    public int limit;
    public int offset;
    public String title;
    public int sequence;
    public boolean active;
}
