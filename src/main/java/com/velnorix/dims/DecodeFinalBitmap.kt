/*
 * Decodes the given stream into a Bitmap; BitmapFactory returns null for data it cannot decode.
 */
package com.velnorix.dims

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.InputStream

fun DrugDetails.decodeFinalBitmap(ims: InputStream): Bitmap? {
        return BitmapFactory.decodeStream(ims)
    }
