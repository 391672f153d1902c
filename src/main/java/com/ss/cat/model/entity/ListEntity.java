/*
 * Serializable bean for one list entry. All seven fields are strings, set and read through
 * accessors, and the whole object travels between screens as an Intent extra.
 */
package com.ss.cat.model.entity;

import java.io.Serializable;

/**
 * One list item (video, picture set or article): its link, thumb, title, time, type, score and tag.
 */
public class ListEntity implements Serializable {
    /**
     * Opened when the entry is tapped; ResListActivity also sends it as the detail screen's url.
     */
    private String link;
    private String thumb;
    private String title;
    private String time;
    /**
     * A code rather than a label; ResListActivity sends "20", compared ignoring case, to the
     * picture browser.
     */
    private String type;
    private String score;
    private String tag;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
