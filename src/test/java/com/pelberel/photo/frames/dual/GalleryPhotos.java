package com.pelberel.photo.frames.dual;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's native graphics hand every gallery pick a blank 100x100 bitmap; this shadow
 * decodes the picked file as the framework's getBitmap does, so tests see their own photos, and
 * throws as it does for a file that is no image.
 */
@Implements(MediaStore.Images.Media.class)
public class GalleryPhotos {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        // The stream is closed on every path, the throw below included.
        try (InputStream in = resolver.openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // BitmapFactory gives null, not an exception, for data it can't decode; the
            // IOException keeps getBitmap's contract.
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }
    }
}
