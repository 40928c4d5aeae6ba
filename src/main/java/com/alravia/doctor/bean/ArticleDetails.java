/*
 * Bean filled from an article-details reply. Only hits, praise count and the favourite and praise
 * flags have setters, so these four can be changed locally while the rest keeps its parsed values.
 */
package com.alravia.doctor.bean;

/**
 * An article with its author, counts, the doctor's favourite and praise state, and picture URLs.
 */
public class ArticleDetails {
    private Author author;
    private String createDate;
    private String title;
    private String content;
    private int hits;
    /**
     * praiseCount is kept by hand next to praised; the bean does not tie one to the other.
     */
    private int praiseCount;
    private boolean favorited;
    private boolean praised;
    /**
     * Picture URLs in the server's order, or null when the reply carries no images field.
     */
    private String[] images;

    public Author getAuthor() {
        return author;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
    }

    public boolean isPraised() {
        return praised;
    }

    public void setPraised(boolean praised) {
        this.praised = praised;
    }

    public String[] getImages() {
        return images;
    }
}
