/*
 * Stand-in for the android-cropimage library's CropImageIntentBuilder: it builds the intent for the
 * crop screen, which carries the source image as data and the rest as extras.
 */
package com.android.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropImageIntentBuilder {
    public static final String ACTION_CROP = "com.android.camera.action.CROP";
    public static final String EXTRA_OUTPUT_X = "outputX";
    public static final String EXTRA_OUTPUT_Y = "outputY";
    public static final String EXTRA_OUTLINE_COLOR = "outlineColor";

    private final int outputX;
    private final int outputY;
    private final Uri saveUri;
    private int outlineColor;
    private Uri sourceImage;

    public CropImageIntentBuilder(int outputX, int outputY, Uri saveUri) {
        this.outputX = outputX;
        this.outputY = outputY;
        this.saveUri = saveUri;
    }

    public CropImageIntentBuilder setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    public CropImageIntentBuilder setSourceImage(Uri sourceImage) {
        this.sourceImage = sourceImage;
        return this;
    }

    public Intent getIntent(Context context) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setData(sourceImage);
        intent.putExtra(EXTRA_OUTPUT_X, outputX);
        intent.putExtra(EXTRA_OUTPUT_Y, outputY);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri);
        intent.putExtra(EXTRA_OUTLINE_COLOR, outlineColor);
        return intent;
    }
}
