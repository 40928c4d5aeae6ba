/*
 * Immutable record of one region entry: the constructor sets the three values once and there are
 * no setters, so they are only read afterwards.
 */
package com.alravia.doctor.bean;

/**
 * A province, city or district of assets/regionalism.xml.
 */
public class Address {
    private String id;
    private String name;
    private String fullName;

    public Address(String id, String name, String fullName) {
        this.id = id;
        this.name = name;
        this.fullName = fullName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }
}
