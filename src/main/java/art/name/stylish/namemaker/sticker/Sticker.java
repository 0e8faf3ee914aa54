/*
 * Base for a movable sticker: one Matrix maps sticker-local coordinates to view coordinates, and
 * two flags record horizontal and vertical flips. Subclasses supply the drawable, size and
 * drawing. Center, corner and hit-test calculations all map local points through that matrix.
 * containsPoint undoes the matrix's rotation on both the corners and the touch point, so a plain
 * axis-aligned check works on a rotated sticker. The float arrays and RectF are reused between
 * calls instead of being allocated each time.
 */
package art.name.stylish.namemaker.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public abstract class Sticker {
    /**
     * Scratch buffer for Matrix.getValues, overwritten on each call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Scratch arrays for containsPoint: local corners, mapped corners, unrotated corners and the
     * unrotated touch point.
     */
    private final float[] boundsPoints = new float[8];
    private final float[] touchPoint = new float[2];
    private final Matrix transform = new Matrix();
    private final float[] cornerPoints = new float[8];
    private final float[] transformedCorners = new float[8];
    private final RectF bounds = new RectF();
    private boolean flippedHorizontal;
    private boolean flippedVertical;

    /**
     * Indexes follow Matrix's layout, e.g. 0 is scale X and 1 is skew X.
     */
    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[valueIndex];
    }

    public Sticker setMatrix(Matrix matrix) {
        // Copies the values, so later edits to the argument do not move the sticker.
        this.transform.set(matrix);
        return this;
    }

    public Sticker setFlippedHorizontal(boolean flip) {
        this.flippedHorizontal = flip;
        return this;
    }

    public abstract void draw(Canvas canvas);

    public void computeCenter(PointF dst) {
        // Uses float division, so an odd width such as 101 gives a center of 50.5.
        dst.set(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
    }

    /**
     * Writes the mapped center into both dst and dstPoint. srcPoint and dstPoint each need at
     * least two slots.
     */
    public void mapCenterPoint(PointF dst, float[] dstPoint, float[] srcPoint) {
        this.computeCenter(dst);
        srcPoint[0] = dst.x;
        srcPoint[1] = dst.y;
        this.mapPoints(dstPoint, srcPoint);
        dst.set(dstPoint[0], dstPoint[1]);
    }

    /**
     * Fills eight values in the order top-left, top-right, bottom-left, bottom-right. A horizontal
     * flip swaps 0 and width in the x values, and a vertical flip swaps 0 and height in the y
     * values.
     */
    public void fillCorners(float[] dst) {
        if (!this.flippedHorizontal) {
            if (!this.flippedVertical) {
                dst[0] = 0.0F;
                dst[1] = 0.0F;
                dst[2] = this.getWidth();
                dst[3] = 0.0F;
                dst[4] = 0.0F;
                dst[5] = this.getHeight();
                dst[6] = this.getWidth();
                dst[7] = this.getHeight();
            } else {
                dst[0] = 0.0F;
                dst[1] = this.getHeight();
                dst[2] = this.getWidth();
                dst[3] = this.getHeight();
                dst[4] = 0.0F;
                dst[5] = 0.0F;
                dst[6] = this.getWidth();
                dst[7] = 0.0F;
            }
        } else if (!this.flippedVertical) {
            dst[0] = this.getWidth();
            dst[1] = 0.0F;
            dst[2] = 0.0F;
            dst[3] = 0.0F;
            dst[4] = this.getWidth();
            dst[5] = this.getHeight();
            dst[6] = 0.0F;
            dst[7] = this.getHeight();
        } else {
            dst[0] = this.getWidth();
            dst[1] = this.getHeight();
            dst[2] = 0.0F;
            dst[3] = this.getHeight();
            dst[4] = this.getWidth();
            dst[5] = 0.0F;
            dst[6] = 0.0F;
            dst[7] = 0.0F;
        }

    }

    public void mapPoints(float[] dst, float[] src) {
        this.transform.mapPoints(dst, src);
    }

    public float computeRotation(Matrix matrix) {
        // For a rotation by θ, skew X is -sin θ and scale X is cos θ, so atan2 gives -θ and the
        // negation restores θ. For example, at 90° atan2(-1, 0) = -90, which becomes 90. A uniform
        // positive scale does not change the angle.
        double radians = -Math.atan2(this.getMatrixValue(matrix, 1), this.getMatrixValue(matrix, 0));
        return (float) Math.toDegrees(radians);
    }

    public Sticker setFlippedVertical(boolean flip) {
        this.flippedVertical = flip;
        return this;
    }

    /**
     * The point must be in view coordinates with two slots. Rotating the corners and the point
     * about the same origin keeps their relative positions, so the rotated sticker can be tested
     * with an axis-aligned rect.
     */
    public boolean containsPoint(float[] point) {
        Matrix tempMatrix = new Matrix();
        tempMatrix.setRotate(-this.getRotation());
        this.fillCorners(this.cornerPoints);
        this.mapPoints(this.transformedCorners, this.cornerPoints);
        tempMatrix.mapPoints(this.boundsPoints, this.transformedCorners);
        tempMatrix.mapPoints(this.touchPoint, point);
        // Corner coordinates are rounded to one decimal before the containment test.
        BoundsUtil.computeBounds(this.bounds, this.boundsPoints);
        return this.bounds.contains(this.touchPoint[0], this.touchPoint[1]);
    }

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    public boolean isFlippedHorizontal() {
        return this.flippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return this.flippedVertical;
    }

    /**
     * Returns the live matrix; changing it moves the sticker.
     */
    public Matrix getMatrix() {
        return this.transform;
    }

    public float getRotation() {
        return this.computeRotation(this.transform);
    }
}
