/*
 * Draws a triangle mesh from vertex arrays and does nothing while vertices is null.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MeshNode extends DrawNode {
    public float[] vertices;
    public final Canvas.VertexMode mode = Canvas.VertexMode.TRIANGLES;
    public float[] uvs = null;
    public int[] colors = null;
    public short[] indices = null;

    public MeshNode(Paint paint) {
        super(paint);
    }

    @Override // app.drawable.DrawNode
    public final String getName() {
        return "drawMeshNode";
    }

    @Override // app.drawable.DrawNode
    public final void onDraw(Canvas canvas) {
        float[] fArr = this.vertices;
        if (fArr != null) {
            // The vertex count passed is the length of the float array. uvs and colors may stay
            // null, and null indices pass a count of zero, so vertices are used in order.
            canvas.drawVertices(this.mode, fArr.length, this.vertices, 0, this.uvs, 0, this.colors, 0, this.indices, 0, this.indices == null ? 0 : this.indices.length, this.paint);
        }
    }
}
