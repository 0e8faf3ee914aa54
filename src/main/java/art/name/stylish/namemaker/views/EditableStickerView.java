/*
 * Keeps its own centre, scale and rotation, copied from TextStyle once in the constructor; drags
 * here never write back to TextStyle. Each draw and each down recomputes the frame and the handles
 * from those values, so the hit areas match what is drawn. Drawing rotates the canvas about the
 * centre and scales only the text. Handles are drawn without canvas rotation because their rects
 * are already turned. The mode is chosen on ACTION_DOWN (delete, scale/rotate or drag) and applied
 * on each ACTION_MOVE.
 */
package art.name.stylish.namemaker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import art.name.stylish.namemaker.text.TextStyle;
import art.name.stylish.namemaker.utils.RectUtils;

/**
 * A name on the canvas. It covers its parent and draws the text at TextStyle's centre, scale,
 * rotation and colour as they were when it was made. In edit mode it shows a frame with a delete
 * handle at the top-left corner and a scale/rotate handle at the bottom-right one. Dragging the
 * text moves it; touching it while not in edit asks the listener to make it the edited one.
 * Touches that miss the text and the handles pass to the views below.
 */
public class EditableStickerView extends View {

    /**
     * Callbacks to the owner. This view never changes its own edit state; the owner is expected to
     * respond.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onEdit(EditableStickerView sticker);
    }

    /**
     * The mode is chosen at ACTION_DOWN and cleared by any action other than down or move.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE_ROTATE = 2;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp. Text size, frame stroke, padding and handle radius all scale with it, so 40
     * dp text is 120 px at a density of 3.
     */
    private final float density;
    private final RectF frame = new RectF();
    private final RectF deleteHandle = new RectF();
    private final RectF scaleHandle = new RectF();

    private String text = "";
    /**
     * The centre is in view pixels, scale is a multiplier, and rotation is in degrees clockwise
     * about the centre.
     */
    private float centerX, centerY, scale, rotation;
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private int mode = MODE_NONE;
    /**
     * lastX and lastY hold the previous drag point. The start values are the snapshot taken at the
     * down on the scale handle.
     */
    private float lastX, lastY, startDistance, startAngle, startScale, startRotation;

    public EditableStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        TextStyle style = TextStyle.getInstance();
        centerX = style.getCenterX();
        centerY = style.getCenterY();
        scale = style.getTextScale();
        rotation = style.getRotation();
        // Color.parseColor throws if TextStyle's hex string is not a colour it can read.
        textPaint.setColor(Color.parseColor(style.getColorHex()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40 * density);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.GRAY);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setType(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full size offered by the parent whatever the spec mode, so the view spans the
        // parent and the drawing coordinates match the parent's.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Fits the frame to the text at the current scale, unrotated, and puts each handle on its
     * corner turned by the rotation.
     */
    private void updateFrame() {
        // Half the text width and half the line height, each plus 8 dp of padding, before scaling.
        float halfWidth = textPaint.measureText(text) / 2 + 8 * density;
        float halfHeight = (textPaint.descent() - textPaint.ascent()) / 2 + 8 * density;
        frame.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        // Scaled before the handles are placed, so the handles sit on the corners of the scaled
        // frame.
        RectUtils.scaleRect(frame, scale);
        // Each handle is a square of twice this radius, centred on its frame corner.
        float radius = 14 * density;
        deleteHandle.set(frame.left - radius, frame.top - radius, frame.left + radius, frame.top + radius);
        // The frame stays unrotated, because onDraw rotates the canvas around it. The handles are
        // rotated here since they are drawn and hit-tested without that rotation.
        RectUtils.rotateRect(deleteHandle, centerX, centerY, rotation);
        scaleHandle.set(frame.right - radius, frame.bottom - radius, frame.right + radius, frame.bottom + radius);
        RectUtils.rotateRect(scaleHandle, centerX, centerY, rotation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateFrame();
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);
        // A second save, so the scale can be undone before the frame is drawn; the frame is
        // already scaled and needs only the rotation.
        canvas.save();
        canvas.scale(scale, scale, centerX, centerY);
        // Shifting the baseline by half of descent plus ascent centres the text vertically on
        // centerY. Ascent is negative, so ascent -90 with descent 30 puts the baseline 30 px below
        // the centre.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
        if (inEdit) {
            canvas.drawRect(frame, framePaint);
        }
        canvas.restore();
        // Drawn after both restores, so the handles are placed in plain view coordinates.
        if (inEdit) {
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(deleteHandle.centerX(), deleteHandle.centerY(), deleteHandle.width() / 2, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(scaleHandle.centerX(), scaleHandle.centerY(), scaleHandle.width() / 2, handlePaint);
        }
    }

    private boolean textContains(float x, float y) {
        float[] point = {x, y};
        // Turns the touch point back by the rotation, so it can be tested against the unrotated
        // frame.
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-rotation, centerX, centerY);
        unrotate.mapPoints(point);
        return frame.contains(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recomputed so the hit areas match the current text, typeface and transform, even
                // before the first draw.
                updateFrame();
                // Delete takes priority over the scale handle and the text where they overlap. The
                // touch is consumed without setting a mode, so moves after it change nothing.
                if (inEdit && deleteHandle.contains(x, y)) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && scaleHandle.contains(x, y)) {
                    mode = MODE_SCALE_ROTATE;
                    // Snapshot of the finger's distance and angle from the centre, plus the scale
                    // and rotation at that moment.
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    startScale = scale;
                    startRotation = rotation;
                    return true;
                }
                if (!textContains(x, y)) {
                    // A miss returns false, so the gesture passes to the views below.
                    return false;
                }
                if (!inEdit && operationListener != null) {
                    // The listener is asked to start editing, and the drag still begins in this
                    // same gesture.
                    operationListener.onEdit(this);
                }
                mode = MODE_DRAG;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    // Moves by the step since the last event. A finger going from (100, 100) to
                    // (110, 95) shifts the centre by (10, -5).
                    centerX += x - lastX;
                    centerY += y - lastY;
                    lastX = x;
                    lastY = y;
                } else if (mode == MODE_SCALE_ROTATE && startDistance > 0) {
                    // Scale follows the ratio of distances. A down 60 px from the centre with the
                    // finger now 90 px away gives 1.5 at a start scale of 1. Rotation adds the
                    // change in finger angle.
                    scale = startScale * (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    rotation = startRotation + (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle;
                }
                break;
            default:
                // Up, cancel and pointer actions all end the gesture.
                mode = MODE_NONE;
                break;
        }
        invalidate();
        return true;
    }
}
