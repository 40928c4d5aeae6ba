package com.alravia.doctor.bean;

/**
 * A buyer's comment on a doctor, shown on the doctor's profile.
 */
public class DoctorComment {
    private Author author;
    private String content;
    private String buyDate;
    private int score;

    public Author getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public int getScore() {
        return score;
    }
}
