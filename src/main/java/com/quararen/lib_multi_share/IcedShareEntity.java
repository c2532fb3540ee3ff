/*
 * Carries one share request: the target platform, fixed when the entity is made, plus a title,
 * description, image address and link that start as empty strings and can be set afterwards.
 */
package com.quararen.lib_multi_share;

/**
 * What to share and where: a web page with its title, description and picture.
 */
public class IcedShareEntity {
    /**
     * Final, so each entity is bound to one platform; sharing the same content elsewhere needs a
     * new entity.
     */
    private final PlatformType platform;
    /**
     * An unset field reads as an empty string rather than null, unless a setter was passed null.
     */
    private String title = "";
    private String description = "";
    private String imageUrl = "";
    private String url = "";

    public IcedShareEntity(PlatformType platform) {
        this.platform = platform;
    }

    public PlatformType getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
