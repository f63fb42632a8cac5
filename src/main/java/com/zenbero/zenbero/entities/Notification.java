/*
 * Plain holder for one stored push message. Title, subtitle and link are fixed by the constructor,
 * while the id, both times and the read flag are set afterwards through setters.
 */
package com.zenbero.zenbero.entities;

/**
 * A push message as stored by NotificationDao. Times are epoch milliseconds; link names the screen
 * the message leads to.
 */
public class Notification {

    /**
     * id, expiry_time and created_at stay 0, and read stays false, until their setters run.
     */
    private long id;
    private String title;
    private String subTitle;
    private String link;
    private long expiry_time;
    private long created_at;
    private boolean read;

    /**
     * There are no setters for title, subTitle or link, so those three never change after
     * construction.
     */
    public Notification(String title, String subTitle, String link) {
        this.title = title;
        this.subTitle = subTitle;
        this.link = link;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLink() {
        return link;
    }

    public long getExpiry_time() {
        return expiry_time;
    }

    public void setExpiry_time(long expiry_time) {
        this.expiry_time = expiry_time;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
