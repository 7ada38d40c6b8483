/*
 * Loads a user image into an ImageView with Glide, optionally passing it through one of fifteen
 * bitmap effects chosen by an int code. applyEffect builds shared options once, falls back to a
 * bundled drawable when no image is given, then picks one Glide request per code. The codes follow
 * FilterType's declaration order up to Vignette, so callers can pass an ordinal. Mask, Ad and any
 * other value start no load.
 */
package com.fennonia.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.fennonia.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import jp.wasabeef.glide.transformations.gpu.BrightnessFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.PixelationFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SepiaFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.SwirlFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation;
import jp.wasabeef.glide.transformations.gpu.VignetteFilterTransformation;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class ImageEffects {
    /**
     * This method used for apply effect on image according to the type of applied effects.
     * @param type type of selected effect to apply on image.
     * @param context context to use glide.
     * @param target target imageview on which you want to apply effect.
     * @param imgUri image uri here user image uri comes.
     */
    public static void applyEffect(int type, Context context, ImageView target, Uri imgUri) {
        // Shared by every branch. The placeholder shows the bundled drawable until the load
        // finishes. This object sets no transformation, so applying it after a transform leaves
        // that transform in place.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.baby)
                .dontAnimate();

        // A null Uri becomes a resource Uri for the same bundled drawable as the placeholder, so
        // each branch always has something to load.
        if(imgUri==null) imgUri = Uri.parse("android.resource://com.fennonia/drawable/baby");
        // Each branch starts an asynchronous Glide load tied to the context's lifecycle. A new
        // load into the same ImageView replaces the earlier request, so rapid calls show only the
        // last effect. A code with no case leaves the view untouched.
        switch (type) {
            // Code 0 shows the image unchanged apart from the placeholder and the disabled
            // animation.
            case 0:
                Glide.with(context).load(imgUri)
                        .apply(options)
                        .into(target);
                break;
            // Code 1 crops to a circle using Glide's built-in transform rather than a wasabeef
            // one.
            case 1:
                Glide.with(context).load(imgUri)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(options)
                        .into(target);
                break;
            case 2:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new SketchFilterTransformation()))
                        .apply(options)
                        .into(target);
                break;

            case 3:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new GrayscaleTransformation()))
                        .apply(options)
                        .into(target);
                break;

            // Code 4 uses a 45-pixel radius with no margin, rounding only the two bottom corners.
            case 4:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new RoundedCornersTransformation(45, 0, RoundedCornersTransformation.CornerType.BOTTOM)))
                        .apply(options)
                        .into(target);

                break;
            // Code 5 blurs with radius 25. Larger values give a stronger blur.
            case 5:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new BlurTransformation(25)))
                        .apply(options)
                        .into(target);

                break;
            case 6:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new ToonFilterTransformation()))
                        .apply(options)
                        .into(target);

                break;
            case 7:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new SepiaFilterTransformation()))
                        .apply(options)
                        .into(target);

                break;
            // Code 8 uses contrast 2.0, where 1.0 leaves the image unchanged.
            case 8:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new ContrastFilterTransformation(2.0f)))
                        .apply(options)
                        .into(target);
                break;
            case 9:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new InvertFilterTransformation()))
                        .apply(options)
                        .into(target);
                break;
            // Code 10 uses pixel blocks 20 wide.
            case 10:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new PixelationFilterTransformation(20)))
                        .apply(options)
                        .into(target);
                break;
            // Code 11 lays a red colour with alpha 80 out of 255 (about 31 percent) over the
            // image. Here the options are applied before the transform, which gives the same
            // result because the options carry no transform.
            case 11:
                Glide.with(context).load(imgUri)
                        .apply(options)
                        .apply(bitmapTransform(new ColorFilterTransformation(Color.argb(80, 255, 0, 0))))
                        .into(target);
                break;
            // Codes 12 to 15 add a listener that logs failures. Swirl uses radius 0.5 and angle
            // 1.0 around centre (0.5, 0.5), the middle of the image in relative coordinates.
            case 12:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new SwirlFilterTransformation(0.5f, 1.0f, new PointF(0.5f, 0.5f))).dontAnimate())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning false from both callbacks lets Glide carry on as
                                // usual: the target still gets the error or loaded drawable. The
                                // listener only adds logging.
                                Log.e("TAG", "Error loading image", e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(options)
                        .into(target);
                break;
            // Code 13 uses brightness 0.5 on the GPU filter.
            case 13:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new BrightnessFilterTransformation(0.5f)).dontAnimate())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e("TAG", "Error loading image", e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(options)
                        .into(target);
                break;
            // Code 14 uses a Kuwahara radius of 25. Bigger radii smooth more and cost more time.
            case 14:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new KuwaharaFilterTransformation(25)).dontAnimate())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e("TAG", "Error loading image", e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(options)
                        .into(target);
                break;
            // Code 15 darkens towards black (colour 0,0,0) from the centre: no shading at distance
            // 0, full shading from 0.75 outward.
            case 15:
                Glide.with(context).load(imgUri)
                        .apply(bitmapTransform(new VignetteFilterTransformation(new PointF(0.5f, 0.5f),
                                new float[]{0.0f, 0.0f, 0.0f},
                                0f,
                                0.75f)).dontAnimate())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.e("TAG", "Error loading image", e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .apply(options)
                        .into(target);
                break;
        }
    }
}
