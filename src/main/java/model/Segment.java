/*
 * Plain record of an index, a weight and an int array kept by reference, not copied.
 */
package model;

public final class Segment {
    public float weight;
    public int[] indices;
    public int index;

    public Segment(int index, int[] indices, float weight) {
        this.index = index;
        this.indices = indices;
        this.weight = weight;
    }
}
