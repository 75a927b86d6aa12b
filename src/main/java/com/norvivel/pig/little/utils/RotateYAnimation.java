/*
 * Flips a view 180 degrees around its vertical axis, using an overshoot interpolator so the turn
 * swings past the end and then settles. initialize records the view's centre, and each frame
 * rotates a camera by the interpolated fraction.
 */
package com.norvivel.pig.little.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;

public class RotateYAnimation extends Animation {


    int centerX;
    int centerY;
    Camera camera = new Camera();


    /**
     * 在里面做一些必要的初始化工作
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        // centerY is half the height, so the pivot sits on the vertical centre of the view.
        centerY = height / 2;
        setInterpolator(new OvershootInterpolator());

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final Matrix matrix = t.getMatrix();
        camera.save();
//        让camera在Z坐标轴上面平移一点点距离
        camera.setLocation(0, 0, 180);
        // At interpolatedTime 0.5 the view is edge-on at 90 degrees, and at 1 it shows its back.
        camera.rotateY(180 * interpolatedTime);
        camera.getMatrix(matrix);
        // Shifting the centre to the origin before the rotation and back after makes the view
        // pivot on its middle rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        camera.restore();
    }
}
