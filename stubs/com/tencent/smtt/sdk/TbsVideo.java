// Stand-in for the Tencent X5 engine's com.tencent.smtt.sdk.TbsVideo (the engine is fetched at run time and can't be had here).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Plays a video url in the stand-in player, VideoActivity.
 */
public class TbsVideo {

    public static void openVideo(Context context, String videoUrl, Bundle extraData) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("extraData", extraData);
        context.startActivity(intent);
    }
}
