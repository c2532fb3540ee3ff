package com.quararen.beautify;

/**
 * The beauty filter's settings for broadcasting: its licence file, and the preview and push resolutions ("WxH").
 */
public class BeautyConfig {
    private String licensePath = "";
    private String previewResolution = "";
    private String pushResolution = "";

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public void setPreviewResolution(String previewResolution) {
        this.previewResolution = previewResolution;
    }

    public void setPushResolution(String pushResolution) {
        this.pushResolution = pushResolution;
    }
}
