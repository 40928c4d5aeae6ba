/*
 * Read-only comment bean; author is a nested Author object and createDate stays the server's
 * string.
 */
package com.alravia.doctor.bean;

/**
 * A comment on an article.
 */
public class Comment {
    private Author author;
    private String createDate;
    private String content;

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
