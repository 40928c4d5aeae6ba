package com.alravia.doctor.bean;

/**
 * An article of a list. isSelected is local: it marks the article in the list's edit mode.
 */
public class Article {
    private int id;
    private String title;
    private String intro;
    private String image;
    private int hits;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getImage() {
        return image;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
