// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMVideo: a video to share.
package com.umeng.socialize.media;

public class UMVideo {
}
