// Stand-in for Glide 3's transition hook handed to targets (the stand-in passes none).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
