package com.quaridor.vector;

/**
 * Collection of methods for creating transforms to aid with perspective3d.
 */
public class Transforms {
    private Transforms() {}

    /**
     * This is a homogeneous transform followed by a perspective divide by w. w=0 gives infinite or
     * NaN coordinates. out may be the same object as point, because all inputs are read first.
     */
    public static Vector3 transformPoint(Matrix4 t, Vector3 point, Vector3 out) {
        double[][] td = t.getData();
        double x = point.getX(), y = point.getY(), z = point.getZ();
        double w = x * td[3][0] + y * td[3][1] + z * td[3][2] + td[3][3];
        if (out == null) { out = new Vector3(); }
        out.setX((x * td[0][0] + y * td[0][1] + z * td[0][2] + td[0][3]) / w);
        out.setY((x * td[1][0] + y * td[1][1] + z * td[1][2] + td[1][3]) / w);
        out.setZ((x * td[2][0] + y * td[2][1] + z * td[2][2] + td[2][3]) / w);
        return out;
    }

    public static Matrix4 translation3D(double x, double y, double z) {
        // These builders start from an identity matrix and set only the entries that differ.
        Matrix4 out = Matrix4.identity(4, 4);
        out.set(0, 3, x);
        out.set(1, 3, y);
        out.set(2, 3, z);
        return out;
    }

    public static Matrix4 rotationX(double theta) {
        Matrix4 out = Matrix4.identity(4, 4);
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        out.set(1, 1, cos);
        out.set(2, 2, cos);
        out.set(2, 1, sin);
        out.set(1, 2, -sin);
        return out;
    }

    public static Matrix4 rotationY(double theta) {
        Matrix4 out = Matrix4.identity(4, 4);
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        out.set(0, 0, cos);
        out.set(2, 2, cos);
        out.set(0, 2, sin);
        out.set(2, 0, -sin);
        return out;
    }

    public static Matrix4 rotationZ(double theta) {
        Matrix4 out = Matrix4.identity(4, 4);
        double sin = Math.sin(theta);
        double cos = Math.cos(theta);
        out.set(0, 0, cos);
        out.set(1, 1, cos);
        out.set(1, 0, sin);
        out.set(0, 1, -sin);
        return out;    
    }

    public static Matrix4 translation2D(double x, double y) {
        Matrix4 out = Matrix4.identity(4, 4);
        // This is a 2D translation held in homogeneous 3x3 form, using column 2 instead of column
        // 3.
        out.set(0, 2, x);
        out.set(1, 2, y);
        return out;
    }

    /**
     * Builds a look-at matrix from an eye position, a target and an up vector.
     */
    public static Matrix4 lookAtMatrix(Vector3 eye, Vector3 target, Vector3 up) {
        // Determine the direction from eye to target
        Vector3 direction = Vector3.subtract(target, eye, null);
        // If target equals eye, the direction has zero length and cannot be normalized.
        Vector3.normalize(direction, direction);

        // Cross product between the "real" up and direction to get camera "right"
        Vector3 right = Vector3.cross(up, direction, null);
        // If up is parallel to direction, the cross product is zero.
        Vector3.normalize(right, right);

        // Cross product between direction and right to get the camera true "up"
        Vector3 vTrueUp = Vector3.cross(direction, right, null);

        // Prepare a transpose of the look at matrix
        return new Matrix4(new double[][] {
            { right.getX(), vTrueUp.getX(), direction.getX(), 0 },
            { right.getY(), vTrueUp.getY(), direction.getY(), 0 },
            { right.getZ(), vTrueUp.getZ(), direction.getZ(), 0 },
            { 0,            0,              0,                1 },
        });
    }
}
