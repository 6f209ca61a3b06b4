package com.quaridor.vector;

/**
 * A row-major matrix, used as a 4x4 homogeneous transform of 3-D points.
 */
public class Matrix4 {
  private final double[][] data;

  public Matrix4(double[][] data) {
    // Rows are held, not copied, so set also changes the caller's array.
    this.data = data;
  }

  /**
   * An identity matrix: ones on the diagonal, zeros elsewhere.
   */
  public static Matrix4 identity(int rows, int columns) {
    double[][] d = new double[rows][columns];
    for (int i = 0; i < Math.min(rows, columns); i++) {
      d[i][i] = 1;
    }
    return new Matrix4(d);
  }

  /**
   * The backing rows, not a copy.
   */
  public double[][] getData() {
    return data;
  }

  public void set(int row, int column, double value) {
    data[row][column] = value;
  }

  /**
   * Returns this times m, so m is applied to a point first.
   */
  public Matrix4 multiply(Matrix4 m) {
    // The inner size comes from m's row count, so each row of this matrix needs at least that many
    // columns. E.g. 4x4 times 4x1 gives a 4x1 column.
    int n = m.data.length;
    double[][] out = new double[data.length][m.data[0].length];
    for (int r = 0; r < out.length; r++) {
      for (int c = 0; c < out[r].length; c++) {
        double sum = 0;
        for (int k = 0; k < n; k++) {
          sum += data[r][k] * m.data[k][c];
        }
        out[r][c] = sum;
      }
    }
    return new Matrix4(out);
  }

  /**
   * The matrix that carries direction vectors (normals): the inverse transpose of the upper 3x3
   * part, with no translation. A singular matrix gives infinite or NaN entries.
   */
  public Matrix4 normalMatrix() {
    // Only rows and columns 0 to 2 are read, so translation in column 3 does not affect the
    // result.
    double[][] a = data;
    // cofactors of the 3x3 part; the inverse transpose is the cofactor matrix over the determinant
    double c00 = a[1][1] * a[2][2] - a[1][2] * a[2][1];
    double c01 = a[1][2] * a[2][0] - a[1][0] * a[2][2];
    double c02 = a[1][0] * a[2][1] - a[1][1] * a[2][0];
    double c10 = a[0][2] * a[2][1] - a[0][1] * a[2][2];
    double c11 = a[0][0] * a[2][2] - a[0][2] * a[2][0];
    double c12 = a[0][1] * a[2][0] - a[0][0] * a[2][1];
    double c20 = a[0][1] * a[1][2] - a[0][2] * a[1][1];
    double c21 = a[0][2] * a[1][0] - a[0][0] * a[1][2];
    double c22 = a[0][0] * a[1][1] - a[0][1] * a[1][0];
    // Expands along row 0. E.g. the identity gives det 1, and its cofactors form the identity
    // again.
    double det = a[0][0] * c00 + a[0][1] * c01 + a[0][2] * c02;
    return new Matrix4(new double[][] {
      { c00 / det, c01 / det, c02 / det, 0 },
      { c10 / det, c11 / det, c12 / det, 0 },
      { c20 / det, c21 / det, c22 / det, 0 },
      { 0, 0, 0, 1 },
    });
  }
}
