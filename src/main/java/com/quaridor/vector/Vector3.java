package com.quaridor.vector;

/**
 * A point or direction in 3-D space. The static operations write into out, or into a new vector
 * when out is null; out may be one of the inputs.
 */
public class Vector3 {
  private double x, y, z;

  public Vector3() {
  }

  public Vector3(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public void setX(double x) {
    this.x = x;
  }

  public void setY(double y) {
    this.y = y;
  }

  public void setZ(double z) {
    this.z = z;
  }

  /**
   * out is written only after the caller has computed all three values, so out may be one of the
   * inputs; a null out allocates a new vector.
   */
  private static Vector3 set(Vector3 out, double x, double y, double z) {
    if (out == null) {
      out = new Vector3();
    }
    out.x = x;
    out.y = y;
    out.z = z;
    return out;
  }

  /** a - b */
  public static Vector3 subtract(Vector3 a, Vector3 b, Vector3 out) {
    return set(out, a.x - b.x, a.y - b.y, a.z - b.z);
  }

  /** a x b */
  public static Vector3 cross(Vector3 a, Vector3 b, Vector3 out) {
    // All three components are evaluated before set writes, so cross(a, b, a) gives the right
    // result.
    return set(out, a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
  }

  public static double dot(Vector3 a, Vector3 b) {
    return a.x * b.x + a.y * b.y + a.z * b.z;
  }

  /**
   * Scales v to unit length; a zero vector gives NaN components.
   */
  public static Vector3 normalize(Vector3 v, Vector3 out) {
    double length = Math.sqrt(dot(v, v));
    return set(out, v.x / length, v.y / length, v.z / length);
  }

  public String toString() {
    return "(" + x + ", " + y + ", " + z + ")";
  }
}
