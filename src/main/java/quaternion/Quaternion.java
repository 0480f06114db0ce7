/*
 * Quaternion value type with helpers that build a rotation from one angle, normalize four-float
 * arrays and spherically interpolate between two rotations. Array results use the order w, x, y,
 * z, matching the constructor's parameter order. fromAngleArray and slerp pass their results
 * through normalize before returning.
 */
package quaternion;

import androidx.exifinterface.media.a_2;

public final class Quaternion {
    public float y;
    public float z;
    public float x;
    public float w;

    /**
     * Arguments are taken in w, x, y, z order, not in field declaration order.
     */
    public Quaternion(float w, float x, float y, float z) {
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    // Builds the rotation from a single angle; the other two angles are fixed at zero.
    public static float[] fromAngleArray(float angle) {
        float zero = 0.0f;
        double radians = Math.toRadians(zero) * 0.5d;
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double radians2 = Math.toRadians(zero) * 0.5d;
        double cos2 = Math.cos(radians2);
        double sin2 = Math.sin(radians2);
        double radians4 = Math.toRadians(angle) * 0.5d;
        double cos4 = Math.cos(radians4);
        double sin4 = Math.sin(radians4);
        // With both fixed angles at zero, cos is 1 and sin is 0, so the result reduces to
        // {sin(angle/2), 0, 0, cos(angle/2)}; an angle of 90 gives about {0.7071, 0, 0, 0.7071}.
        double cosCos = cos4 * cos2;
        double sinSin = sin4 * sin2;
        double sinCos = sin4 * cos2;
        double cosSin = cos4 * sin2;
        float[] values = {(float) ((sinCos * cos) - (cosSin * sin)), (float) ((sinCos * sin) + (cosSin * cos)), (float) ((cosCos * sin) - (sinSin * cos)), (float) ((sinSin * sin) + (cosCos * cos))};
        // That vector already has length 1, so normalizing only removes rounding error.
        normalize(values);
        return values;
    }

    /**
     * Same computation as fromAngleArray, returned as an object. w receives sin(angle/2) and z
     * receives cos(angle/2), so an angle of 180 yields w = 1 and z ≈ 0.
     */
    public static Quaternion fromAngle(float angle) {
        float zero = 0.0f;
        double radians = Math.toRadians(zero) * 0.5d;
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double radians2 = Math.toRadians(zero) * 0.5d;
        double cos2 = Math.cos(radians2);
        double sin2 = Math.sin(radians2);
        double radians4 = Math.toRadians(angle) * 0.5d;
        double cos4 = Math.cos(radians4);
        double sin4 = Math.sin(radians4);
        double cosCos = cos4 * cos2;
        double sinSin = sin4 * sin2;
        double sinCos = sin4 * cos2;
        double cosSin = cos4 * sin2;
        float w = (float) ((sinCos * cos) - (cosSin * sin));
        float x = (float) ((sinCos * sin) + (cosSin * cos));
        float y = (float) ((cosCos * sin) - (sinSin * cos));
        float z = (float) ((sinSin * sin) + (cosCos * cos));
        // The length is 1 up to rounding, since sin² + cos² = 1 and the other two terms are zero.
        float length = (float) Math.sqrt((z * z) + ((y * y) + ((x * x) + (w * w))));
        return new Quaternion(w / length, x / length, y / length, z / length);
    }

    public static void normalize(float[] values) {
        float v0 = values[0];
        float v1 = values[1];
        float v2 = values[2];
        float v3 = values[3];
        float length = (float) Math.sqrt((v3 * v3) + ((v2 * v2) + ((v1 * v1) + (v0 * v0))));
        // A zero vector is left as it is rather than divided by zero.
        if (length > 0.0f) {
            values[0] /= length;
            values[1] /= length;
            values[2] /= length;
            values[3] /= length;
        }
    }

    /**
     * Returns a new array in w, x, y, z order. t = 0 gives from and t = 1 gives to, or its
     * negation, up to normalization.
     */
    public static float[] slerp(Quaternion from, Quaternion to, float t) {
        float toW = to.w;
        float toX = to.x;
        float toY = to.y;
        float toZ = to.z;
        float dot = (toZ * from.z) + ((toY * from.y) + ((toX * from.x) + (toW * from.w)));
        // Take the shorter path around the sphere.
        if (dot < 0.0f) {
            // A new object is built, so the caller's to is left unchanged; q and −q describe the
            // same rotation.
            to = new Quaternion(-to.w, -to.x, -to.y, -to.z);
            dot = -dot;
        }
        float endZ = to.z;
        float endY = to.y;
        float endX = to.x;
        float endW = to.w;
        float[] nq = new float[4];
        // Nearly parallel: fall back to linear interpolation.
        if (dot > 0.9995f) {
            // Above 0.9995, sinTheta is near zero and the division below would lose precision. So
            // each component is passed to a_2.interpolate with t and the result is renormalized.
            float startW = from.w;
            nq[0] = a_2.interpolate(endW, startW, t, startW);
            float startX = from.x;
            nq[1] = a_2.interpolate(endX, startX, t, startX);
            float startY = from.y;
            nq[2] = a_2.interpolate(endY, startY, t, startY);
            float startZ = from.z;
            nq[3] = a_2.interpolate(endZ, startZ, t, startZ);
            normalize(nq);
            return nq;
        }
        double cosTheta = dot;
        double theta = Math.acos(cosTheta);
        double thetaT = t * theta;
        double sinThetaT = Math.sin(thetaT);
        double sinTheta = Math.sin(theta);
        // fromWeight equals sin((1 − t)θ) / sinθ by the sine difference identity; at t = 0.5 and θ
        // = π/2, both weights are about 0.7071.
        double fromWeight = Math.cos(thetaT) - ((cosTheta * sinThetaT) / sinTheta);
        double toWeight = sinThetaT / sinTheta;
        nq[0] = (float) ((endW * toWeight) + (from.w * fromWeight));
        nq[1] = (float) ((endX * toWeight) + (from.x * fromWeight));
        nq[2] = (float) ((endY * toWeight) + (from.y * fromWeight));
        nq[3] = (float) ((toWeight * endZ) + (fromWeight * from.z));
        normalize(nq);
        return nq;
    }

    /**
     * Fills all four components with the same value.
     */
    public Quaternion(float value) {
        this.y = value;
        this.z = value;
        this.x = value;
        this.w = value;
    }

    /**
     * Leaves w, x and z at 0 and sets y to 1.
     */
    public Quaternion() {
        this.y = 1.0f;
    }

    /**
     * All components stay 0; the argument is never read.
     */
    public Quaternion(int ignored) {
    }
}
