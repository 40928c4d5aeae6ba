package com.alravia.doctor.bean;

/**
 * An evaluation of the logged-in doctor; its id is the comment id an appeal names.
 */
public class Evaluation {
    private int id;
    private Author author;
    private String content;
    private String createDate;
    private int score;

    public int getId() {
        return id;
    }

    public Author getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getScore() {
        return score;
    }
}
