/*
 * apply builds the whole mesh in one pass and replaces all four results together; setPoints only
 * forwards to it. The results are typed Object but hold float[] vertices and uvs and short[]
 * indices, so readers cast them. Point i owns vertex 2i on the inner side and vertex 2i+1 on the
 * outer side.
 */
package app.drawable;

/**
 * A strip mesh along a sampled path, for MeshNode: each point gives two vertices, one inner
 * distance to one side of the path and one outer distance to the other. vertices are x,y pairs,
 * uvs run 0..1 along the path (x) and 0 inner to 1 outer (y), indices are two triangles per
 * segment, and length is the path's length.
 */
public class NodeProperties {
    public Object vertices;
    public Object uvs;
    public Object indices;
    public float length;
    /** The scale the mesh was built at; lengths measured on it divide by this. */
    public float scale = 1.0f;

    /**
     * points are x,y pairs; a closed path joins its last point back to the first. flip puts the
     * outer side on the other hand of the path. Fewer than two points leaves no mesh (null vertices).
     */
    public void apply(Float[] points, float inner, float outer, boolean closed, boolean flip) {
        // An odd trailing value in points is ignored by the integer division.
        int count = points.length / 2;
        if (count < 2) {
            this.vertices = null;
            this.uvs = null;
            this.indices = null;
            this.length = 0.0f;
            return;
        }
        // A closed path repeats its first point at the end, so the u coordinate can reach 1 there.
        int total = closed ? count + 1 : count;
        float[] xs = new float[total];
        float[] ys = new float[total];
        for (int i = 0; i < total; i++) {
            // i % count maps the extra closing index back to point 0.
            xs[i] = points[(i % count) * 2];
            ys[i] = points[(i % count) * 2 + 1];
        }
        float[] distance = new float[total];
        for (int i = 1; i < total; i++) {
            // Cumulative arc length, with distance[0] staying 0.
            distance[i] = distance[i - 1] + (float) Math.hypot(xs[i] - xs[i - 1], ys[i] - ys[i - 1]);
        }
        float pathLength = distance[total - 1];
        float[] verts = new float[total * 4];
        float[] texs = new float[total * 4];
        for (int i = 0; i < total; i++) {
            // The tangent is taken across the two neighbours. An open path uses the end point
            // itself at each end. A closed path wraps over the seam, so its first and its repeated
            // last point both use count-1 and 1 and share one tangent.
            int prev = i > 0 ? i - 1 : (closed ? count - 1 : 0);
            int next = i < total - 1 ? i + 1 : (closed ? 1 : total - 1);
            float tx = xs[next] - xs[prev];
            float ty = ys[next] - ys[prev];
            float len = (float) Math.hypot(tx, ty);
            // The normal is the tangent turned a quarter turn as (-ty, tx). For example, the open
            // path (0,0),(10,0) with inner 2 and outer 3 gives vertices (0,-2) and (0,3) at the
            // first point. Coincident neighbours give a zero normal, which collapses both vertices
            // onto the point.
            float nx = len > 0.0f ? -ty / len : 0.0f;
            float ny = len > 0.0f ? tx / len : 0.0f;
            if (flip) {
                nx = -nx;
                ny = -ny;
            }
            verts[i * 4] = xs[i] - nx * inner;
            verts[i * 4 + 1] = ys[i] - ny * inner;
            verts[i * 4 + 2] = xs[i] + nx * outer;
            verts[i * 4 + 3] = ys[i] + ny * outer;
            // u is the fraction of the length covered so far. For example, points
            // (0,0),(3,4),(6,8) have distances 0, 5, 10 and so u values 0, 0.5, 1. A zero-length
            // path gives u 0 everywhere.
            float u = pathLength > 0.0f ? distance[i] / pathLength : 0.0f;
            texs[i * 4] = u;
            texs[i * 4 + 1] = 0.0f;
            texs[i * 4 + 2] = u;
            texs[i * 4 + 3] = 1.0f;
        }
        // Segment i uses a=2i, a+1, and the next point's a+2 and a+3, split along the a+1 to a+2
        // diagonal; segment 0 gives triangles (0,1,2) and (1,3,2). The short cast holds vertex
        // numbers up to 32767, i.e. up to 16384 points including a closing repeat.
        short[] tris = new short[(total - 1) * 6];
        for (int i = 0; i < total - 1; i++) {
            int a = i * 2;
            tris[i * 6] = (short) a;
            tris[i * 6 + 1] = (short) (a + 1);
            tris[i * 6 + 2] = (short) (a + 2);
            tris[i * 6 + 3] = (short) (a + 1);
            tris[i * 6 + 4] = (short) (a + 3);
            tris[i * 6 + 5] = (short) (a + 2);
        }
        this.vertices = verts;
        this.uvs = texs;
        this.indices = tris;
        this.length = pathLength;
    }

    public void setPoints(Float[] points, float inner, float outer, boolean closed, boolean flip) {
        apply(points, inner, outer, closed, flip);
    }
}
