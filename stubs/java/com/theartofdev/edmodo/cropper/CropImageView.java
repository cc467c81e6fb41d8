// Stand-in for Android-Image-Cropper's CropImageView: only the Guidelines setting is used, and
// the stand-in crop screen draws no guidelines.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
