package com.alravia.doctor.bean;

/**
 * A comment by or to the doctor, with the article it belongs to.
 */
public class MineComment {
    private int articleId;
    private String title;
    private Author author;
    private String createDate;
    private String content;

    public int getArticleId() {
        return articleId;
    }

    public String getTitle() {
        return title;
    }

    public Author getAuthor() {
        return author;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }
}
