package video.codec;

/**
 * H.264 编码模式。
 */
public enum H264Mode {
    /**
     * 使用硬件编码器压缩。
     */
    H264_HARDWARE,

    /**
     * 使用软件编码器压缩。
     */
    H264_SOFT_OPENH264,
    /**
     * Software compression through the FFmpeg encoder.
     */
    H264_SOFT_FFMPEG

}
