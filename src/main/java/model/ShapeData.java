/*
 * Plain container for a scale, a Segment array and an untyped list, with no behaviour.
 */
package model;

import java.util.ArrayList;

public final class ShapeData {
    public float scale;
    public Segment[] segments;
    public ArrayList items;
}
