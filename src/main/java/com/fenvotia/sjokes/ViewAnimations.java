/*
 * Entrance animations for views. Each method first puts the view in an offset, rotated, scaled or
 * transparent start state. It then animates the view to full opacity, x 0 in its parent, no
 * rotation and scale 1 with the view's property animator. Methods that take index and lastIndex
 * compare the two to pick the start side, and direction is a pixel offset for x.
 */
package com.fenvotia.sjokes;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class ViewAnimations {
    public static void fadeIn(View view) {
        view.setAlpha(0);
        view.animate().alpha(1).start();
    }

    public static void slideIn(View view, int direction) {
        // Starts direction pixels left of x 0; a negative direction starts it to the right
        // instead.
        view.setX(-direction);
        view.animate().x(0).start();
    }

    public static void flipIn(View view, int index, int lastIndex) {
        view.setScaleX(0.5f);
        // When index exceeds lastIndex the view tilts in from -90 degrees on the X axis, otherwise
        // from 90.
        if (index > lastIndex) {
            view.setRotationX(-90);
        }
        else {
            view.setRotationX(90);
        }
        view.setRotationY(-90);
        view.animate().rotationX(0).rotationY(0).scaleX(1).start();
    }

    public static void rotateSlideIn(View view, int index, int lastIndex, int direction) {
        view.setScaleX(0.5f);
        if (index > lastIndex) {
            view.setRotation(90);
            view.setX(-direction);
        }
        else {
            view.setRotation(-90);
            view.setX(direction);
        }
        view.animate().rotation(0).x(0).scaleX(1).start();
    }

    public static void zoomIn(View view) {
        view.setScaleY(0);
        view.setScaleX(0);
        view.animate().scaleY(1).scaleX(1).start();
    }

    public static void zigzagIn(View view, int index, int direction) {
        view.setScaleX(0.5f);
        // Even indexes enter from the left and odd ones from the right: index 3 with direction 200
        // starts at x 200.
        view.setX((index % 2 == 0) ? -direction : direction);
        view.animate().x(0).scaleX(1).start();
    }

    public static void spinX(View view, int index, int lastIndex) {
        view.setScaleX(0.5f);
        // A half turn on the X axis, whose sign spinXReverse mirrors.
        view.setRotationX(index > lastIndex ? 180 : -180);
        view.animate().rotationX(0).scaleX(1).start();

    }

    public static void spinXReverse(View view, int index, int lastIndex) {
        view.setScaleX(0.5f);
        view.setRotationX(index > lastIndex ? -180 : 180);
        view.animate().rotationX(0).scaleX(1).start();
    }

    public static void flipXIn(View view, int index, int lastIndex) {
        view.setScaleX(0.5f);
        view.setRotationX(index > lastIndex ? -90 : 90);
        view.animate().rotationX(0).scaleX(1).start();
    }

    public static void flipXInReverse(View view, int index, int lastIndex) {
        view.setScaleX(0.5f);
        view.setRotationX(index > lastIndex ? 90 : -90);
        view.animate().rotationX(0).scaleX(1).start();
    }
}
