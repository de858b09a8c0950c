package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Provides a Utility method to download an image from an URL and set it directly into an {@link android.widget.ImageView}
 *
 */
public class ImageDownloader extends BaseImageDownloader {
    private static final String TAG = ImageDownloader.class.getSimpleName();

    private ImageView mImageView;

    /**
     * The constructor is private so that instances are created only through imageFromUrl, each one
     * bound to a single ImageView.
     */
    private ImageDownloader(ImageView imageView) {
        mImageView = imageView;
    }

    /**
     * Utility method that downloads an image from an URL and sets it into an {@link android.widget.ImageView} passed as a parameter.
     *
     * @param imageUrl      The URL address of the image
     * @param placeholderId An internal resource id of placeholder while the image is being downloaded
     * @param imageView     The ImageView where the image needs to be set to
     */
    public static void imageFromUrl(String imageUrl, int placeholderId, ImageView imageView) {
        // The placeholder is shown immediately, before the asynchronous download starts.
        imageView.setImageResource(placeholderId);
        ImageDownloader task = new ImageDownloader(imageView);
        task.execute(imageUrl);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null result leaves the placeholder in place.
        if (result != null) {
            mImageView.setImageBitmap(result);
        }
    }
}
