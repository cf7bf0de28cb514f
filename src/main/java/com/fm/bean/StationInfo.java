/*
 * Plain holder for a station's title, id, subtitle and URL, built through overloaded constructors
 * that each fill a subset of the fields.
 */
package com.fm.bean;

import java.net.URL;

public class StationInfo {

    private String title;
    /**
     * A boxed Integer, so an id that was never passed stays null rather than 0.
     */
    private Integer id;
    private String subtitle;
    private URL url;

    /**
     * Leaves every field null.
     */
    public StationInfo() {}

    public StationInfo(String title, Integer id) {
        this.title = title;
        this.id = id;
    }

    public StationInfo(String title, URL url) {
        this.title = title;
        this.url = url;
    }

    public StationInfo(String title, String subtitle, URL url) {
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
    }

    /**
     * Delegates title, subtitle and url to the three-argument constructor, then sets id, which
     * that constructor leaves untouched.
     */
    public StationInfo(String title, Integer id, String subtitle, URL url) {
        this(title, subtitle, url);
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }

    public String getSubtitle() {
        return this.subtitle;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public URL getUrl() {
        return this.url;
    }
    public void setUrl(URL url) {
        this.url = url;
    }

}
