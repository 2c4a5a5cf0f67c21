package com.belnelix.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTop extends ImageView {

    public String title = null;

    public ImageViewTop(Context context) {
        super(context);
        // MATRIX scale type is needed for the matrix built in setFrame to take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Without a drawable there are no intrinsic dimensions to scale by.
        if (getDrawable() == null) {
            return super.setFrame(l, t, r, b);
        }

        Matrix matrix = getImageMatrix();
        float scaleFactor;
        float px = 0;

        // The view is wider (relative to its height) than the image: fit width, anchored at the top.
        // The size is the new frame's, since getWidth() and getHeight() still give the old one here.
        boolean esMesApaisada = ((float) (r - l) * getDrawable().getIntrinsicHeight()) / (b - t) > getDrawable().getIntrinsicWidth();

        // Example: a 200x100 view and a 100x100 image give 200 > 100, so the scale is 2 and the
        // lower half is cropped.
        if (esMesApaisada) {
            scaleFactor = (float) (r - l) / getDrawable().getIntrinsicWidth();
        } else {
            scaleFactor = (float) (b - t) / getDrawable().getIntrinsicHeight();
            // Example: a 100x200 view and a 100x100 image give scale 2 and px = 50, centering the
            // image horizontally.
            px = Math.abs((r - l) - (scaleFactor * getDrawable().getIntrinsicWidth())) / 2;
        }

        matrix.setScale(scaleFactor, scaleFactor, 0, 0);
        matrix.postTranslate(-px, 0);
        setImageMatrix(matrix);
        return super.setFrame(l, t, r, b);
    }
}
