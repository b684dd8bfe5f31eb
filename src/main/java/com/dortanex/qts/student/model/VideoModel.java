/*
 * Holds eleven string fields for one entry, each with a getter and setter and no other logic;
 * values are stored as given and stay null until set. Fields such as hits, shares, plcount and
 * votes are kept as text. Turning any of them into a number, for example to add one, means parsing
 * it, computing the new value and writing the result back through its setter.
 */
package com.dortanex.qts.student.model;

public class VideoModel {

    private String adaptive;
    private String hits;
    private String id;
    private String plcount;
    private String shares;
    private String shareurl;
    private String thumbnail;
    private String title;
    /**
     * uservotes and votes are separate fields; setting one never updates the other.
     */
    private String uservotes;
    /**
     * video_description keeps its underscore in getVideo_description and setVideo_description, so
     * code that binds by property name must use that spelling.
     */
    private String video_description;
    private String votes;

    public String getAdaptive() {
        return adaptive;
    }

    public void setAdaptive(String adaptive) {
        this.adaptive = adaptive;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlcount() {
        return plcount;
    }

    public void setPlcount(String plcount) {
        this.plcount = plcount;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUservotes() {
        return uservotes;
    }

    public void setUservotes(String uservotes) {
        this.uservotes = uservotes;
    }

    public String getVideo_description() {
        return video_description;
    }

    public void setVideo_description(String video_description) {
        this.video_description = video_description;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
