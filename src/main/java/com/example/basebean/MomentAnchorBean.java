/*
 * Plain data holder for one anchor's profile, room state and a single moment post with text,
 * images, video and share link, plus a nested holder for a medal. Each field is private and
 * reached only through its own getter and setter, which read or write it with no checks or
 * conversion. Boxed fields such as Integer and Boolean start as null, while age is a primitive and
 * starts at 0.
 */
package com.example.basebean;

import java.util.List;

/**
 * Has no constructor of its own, so it gets the implicit no-argument one and every field starts at
 * its default value.
 */
public class MomentAnchorBean {

    private String userId;
    private String nickname;
    private String avatarUrl;
    private String city;
    private String province;
    private String signature;
    private String roomId;
    /**
     * Boxed so it can be null when unset; unboxing it into an int without a null check throws
     * NullPointerException.
     */
    private Integer sex;
    private String coverUrl;
    private String momentId;
    private String content;
    /**
     * The Boolean flags here and below (liked, verified, followed, online, vip) have three states:
     * true, false, and null when never set, so using a getter result directly as an if condition
     * throws NullPointerException on null.
     */
    private Boolean liked;
    private String createTime;
    private String location;
    private String tagName;
    private String videoUrl;
    private String shareUrl;
    private String title;
    private Integer status;
    private String hobby;
    private String occupation;
    /**
     * rank and score are boxed Integers with no range check, so any value, including null or a
     * negative number, is stored as given.
     */
    private Integer rank;
    private Integer score;
    private String school;
    private Boolean verified;
    private Boolean followed;
    private String roomTitle;
    private Boolean online;
    private Boolean vip;
    private String levelIcon;
    private String badgeUrl;
    private MedalsDTO medal;
    /**
     * fansCount and followCount are boxed and start null, so adding or comparing them as int needs
     * a null check first.
     */
    private Integer fansCount;
    private Integer followCount;
    /**
     * Primitive int, so an unset age reads as 0 and cannot be told apart from a real age of 0.
     */
    private int age;
    private String introduction;
    /**
     * Holds whatever list reference the setter received, not a copy; null until set.
     */
    private List<String> imageUrls;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean's list.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up here.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getTitle() {
        return title;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getHobby() {
        return hobby;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getSchool() {
        return school;
    }

    public Boolean getVerified() {
        return verified;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * Returns null until setMedal is called, so callers must check before reading medal fields.
     */
    public MedalsDTO getMedal() {
        return medal;
    }

    public void setMedal(MedalsDTO medal) {
        this.medal = medal;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public Integer getFollowCount() {
        return followCount;
    }

    public void setFollowCount(Integer followCount) {
        this.followCount = followCount;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Static nested class, so instances exist without an outer bean and hold no reference to one;
     * its three string fields follow the same plain getter and setter pattern.
     */
    public static class MedalsDTO {

        private String medalName;
        private String medalImageUrl;
        private String medalDescription;

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalImageUrl() {
            return medalImageUrl;
        }

        public void setMedalImageUrl(String medalImageUrl) {
            this.medalImageUrl = medalImageUrl;
        }

        public String getMedalDescription() {
            return medalDescription;
        }

        public void setMedalDescription(String medalDescription) {
            this.medalDescription = medalDescription;
        }
    }
}
