/*
 * Read-only pair of category id and display name, filled by the parser.
 */
package com.alravia.doctor.bean;

/**
 * An article category.
 */
public class Classify {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
