/*
 * Draws the image clipped to a circle that fits the view, then strokes up to two border rings
 * around it from the outside in. The thickness and both colours come from the roundedimageview
 * attributes and default to 0.
 */
package com.lanvotia.dearyou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanvotia.dearyou.StyleableIds;

/**
 * An ImageView drawn as a circle, with an outer and an inner border ring of border_thickness each
 * in border_outside_color and border_inside_color (a ring with colour 0 is left out).
 */
public class RoundImageView extends ImageView {

    private int borderThickness;
    private int insideColor;
    private int outsideColor;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.roundedimageview);
        borderThickness = a.getDimensionPixelSize(StyleableIds.roundedimageview_border_thickness, 0);
        insideColor = a.getColor(StyleableIds.roundedimageview_border_inside_color, 0);
        outsideColor = a.getColor(StyleableIds.roundedimageview_border_outside_color, 0);
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is set once here, since nothing in the class changes borderThickness
        // afterwards.
        borderPaint.setStrokeWidth(borderThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // A colour of 0, which is fully transparent, counts as no ring, so the clip shrinks only
        // for rings that are drawn.
        int rings = (outsideColor != 0 ? 1 : 0) + (insideColor != 0 ? 1 : 0);
        clip.reset();
        // E.g. a 100×80 view with thickness 4 and both colours gives radius 40 and an image clip
        // of 32; max keeps a thick border from producing a negative radius.
        clip.addCircle(cx, cy, Math.max(0, radius - rings * borderThickness), Path.Direction.CW);
        // save and restore confine the clip to the image, so the rings drawn below are not clipped
        // away.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderThickness == 0) return;
        // Strokes are centred on their path, so moving half a thickness inward keeps the outer
        // ring inside the view. In the example the outer ring is drawn at 38, covering 36-40, and
        // the inner one at 34, covering 32-36.
        float ring = radius - borderThickness / 2f;
        if (outsideColor != 0) {
            borderPaint.setColor(outsideColor);
            canvas.drawCircle(cx, cy, ring, borderPaint);
            ring -= borderThickness;
        }
        if (insideColor != 0) {
            borderPaint.setColor(insideColor);
            canvas.drawCircle(cx, cy, ring, borderPaint);
        }
    }
}
