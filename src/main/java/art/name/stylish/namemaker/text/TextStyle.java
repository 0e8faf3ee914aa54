/*
 * Holds the current text styling and placement: content, typeface, spacing, shadow, blur, color,
 * shader, stroke, center, scale and rotation. getInstance creates it on the first call and returns
 * that same object afterward. Every caller therefore reads and writes one shared state, which
 * lasts until overwritten. Accessors only store and return values, with no checks or derived
 * values. color and colorHex are separate fields, and setting one never changes the other.
 */
package art.name.stylish.namemaker.text;

import android.graphics.MaskFilter;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.File;
import java.util.ArrayList;

public class TextStyle {

    private String text;
    private Typeface typeface;
    private File previewFile;
    private float letterSpacing;
    private float lineSpacing;
    private int shadowOffsetX, shadowOffsetY;
    private MaskFilter blurMask;
    private int color;
    /**
     * Kept separately from color; callers must keep the two consistent themselves.
     */
    private String colorHex;
    private Shader shader;
    private ArrayList<String> fontFallbacks;
    private boolean fromMyWork;
    private int strokeWidth;
    private int strokeColor;
    private boolean enabled;
    /**
     * Integer fields, so callers must round fractional positions before storing them.
     */
    private int centerX, centerY;
    /**
     * Starts at 1 so untouched text is unscaled; the other numeric fields start at 0.
     */
    private float textScale = 1f;
    private float rotation;
    private static TextStyle instance;

    /**
     * Defaults are black colorHex, no blur and no fallbacks. color is 0, which is fully
     * transparent in ARGB, and enabled and fromMyWork are false.
     */
    private TextStyle() {
        colorHex = "#000000";
        blurMask = null;
        fontFallbacks = new ArrayList<String>();
    }

    public static TextStyle getInstance() {
        // Lazy creation on first request; the same object is returned afterward.
        if (instance == null) {
            instance = new TextStyle();
        }
        return instance;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBlurMask(MaskFilter blurMask) {
        this.blurMask = blurMask;
    }

    public void setShader(Shader shader) {
        this.shader = shader;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setPreviewFile(File previewFile) {
        this.previewFile = previewFile;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFontFallbacks(ArrayList<String> fontFallbacks) {
        // Stores the caller's list itself, so the caller's later changes show through, and null is
        // accepted.
        this.fontFallbacks = fontFallbacks;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    public void setFromMyWork(boolean fromMyWork) {
        this.fromMyWork = fromMyWork;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public String getColorHex() {
        return colorHex;
    }

    public void setShadowOffsetX(int shadowOffsetX) {
        this.shadowOffsetX = shadowOffsetX;
    }

    public int getColor() {
        return color;
    }

    public void setShadowOffsetY(int shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getShadowOffsetX() {
        return shadowOffsetX;
    }

    public int getShadowOffsetY() {
        return shadowOffsetY;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public Shader getShader() {
        return shader;
    }

    public MaskFilter getBlurMask() {
        return blurMask;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public File getPreviewFile() {
        return previewFile;
    }

    public boolean isFromMyWork() {
        return fromMyWork;
    }

    /**
     * Returns the stored list itself; changes made through it alter the shared style.
     */
    public ArrayList<String> getFontFallbacks() {
        return fontFallbacks;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public void setTextScale(float textScale) {
        this.textScale = textScale;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public float getTextScale() {
        return textScale;
    }

    public float getRotation() {
        return rotation;
    }
}
