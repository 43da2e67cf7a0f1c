package cropvideo;

import android.widget.Button;

import video.crop.cut.videocrop.MediaCropVideoActivity;

public final class ButtonColors
{

    /**
     * color is a color resource id resolved through the activity's resources.
     */
    public static void setButtonColor(MediaCropVideoActivity ACT, int color, Button id)
    {
        id.setBackgroundColor(ACT.getResources().getColor(color));
    }

}
