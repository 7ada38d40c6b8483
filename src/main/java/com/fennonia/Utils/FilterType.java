/*
 * Lists the image effects in an order whose positions 0 to 15 match the case numbers that
 * ImageEffects.applyEffect switches on.
 */
package com.fennonia.Utils;

public enum FilterType {
    OriginalPhoto,
    CropCircle,
    Sketch,
    Grayscale,
    RoundedCorners,
    Blur,
    Toon,
    Sepia,
    Contrast,
    Invert,
    Pixel,
    ColorFilter,
    Swirl,
    Brightness,
    Kuawahara,
    Vignette,
    Mask,
    Ad
}
