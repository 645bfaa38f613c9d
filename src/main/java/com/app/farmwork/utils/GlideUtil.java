/*
 * Loads images into views through Glide, choosing GIF or still-image requests from the URL
 * extension and remembering the last URL on each view under the R.string.image_url tag. The public
 * load methods skip work when the view already holds a request for the same URL, so recycled list
 * rows are not reloaded.
 */
package com.app.farmwork.utils;

import android.content.Context;
import android.widget.ImageView;

import com.app.farmwork.views.ZoomImageView;
import com.bumptech.glide.Glide;
import com.garbelia.shed.R;

public class GlideUtil {

    /**
     * Takes the text after the last dot and accepts only exact "gif" or "GIF". "a.Gif", and
     * "a.gif?x=1" whose extension is "gif?x=1", count as stills; a URL with no dot gives "". A
     * null url throws.
     */
    private static boolean isGif(String url) {
        String extension="";
        int i = url.lastIndexOf(".");
        if (i != -1 && url.length() > 0) {
            extension = url.substring(i + 1, url.length());
        }
        return extension.equals("gif")||extension.equals("GIF");
    }

    public static void loadBitmap(Context context, String url, int errorImg, ImageView iv) {
        Glide.with(context).load(url).centerCrop().placeholder(errorImg).error(errorImg).crossFade(500).into(iv);
        // Tagging here lets a later loadImg with the same URL skip the reload.
        iv.setTag(R.string.image_url, url);
    }

    private static void loadBitmap(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).crossFade(500).into(iv);
    }
    private static void loadGif(final Context context, final String url, final ImageView iv) {
        Glide.with(context).load(url).asGif().centerCrop().placeholder(R.drawable.loading).error(R.drawable.error).crossFade(500).into(iv);
    }

    /**
     * Fit-center with no placeholder, for a full-size zoomable view.
     */
    private static void loadBitmapNoPlaceholder(Context context, String url, ZoomImageView iv) {
        Glide.with(context).load(url).fitCenter().error(R.drawable.error).crossFade().into(iv);
    }

    private static void loadGifNoPlaceholder(final Context context, final String url, final ZoomImageView iv) {
        Glide.with(context).load(url).asGif().error(R.drawable.error).into(iv);
    }

    public static void loadImg(final Context context, final String url, final ImageView iv ) {
        final boolean isGif = isGif(url);
        // Compared against the tag so the same URL set twice on one view issues one request; a
        // null tag never equals the url.
        if(!url.equals(iv.getTag(R.string.image_url))){
            if(isGif){
                loadGif(context,url,iv);
            }else {
                loadBitmap(context,url,iv);
            }
            iv.setTag(R.string.image_url, url);
        }
    }

    public static void loadBigImg(final Context context, final String url, final ZoomImageView iv ) {
        final boolean isGif = isGif(url);
        if(!url.equals(iv.getTag(R.string.image_url))){
            if(isGif){
                loadGifNoPlaceholder(context, url,iv);
            }else {
                loadBitmapNoPlaceholder(context, url,iv);
            }
            iv.setTag(R.string.image_url, url);
        }
    }

    /**
     * Thumbnails always take the still-image path regardless of extension.
     */
    public static void loadVideoThum(final Context context, final String url, final ImageView iv ) {
        if(!url.equals(iv.getTag(R.string.image_url))){
            GlideUtil.loadBitmap(context, url,iv);
            iv.setTag(R.string.image_url, url);
        }
    }

}
