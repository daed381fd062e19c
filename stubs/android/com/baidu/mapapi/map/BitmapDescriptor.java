/*
 * Stand-in for the Baidu Map SDK's BitmapDescriptor: the image of a marker, kept as the bitmap or the drawable id
 * it was made from (the stand-in map draws no markers).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
