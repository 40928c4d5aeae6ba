package com.alravia.doctor.bean;

/**
 * Kind of user. The key is the int kept in the contact table and in a chat message's "type"
 * attribute.
 */
public enum AuthorType {
    GRAVIDA(1), DOCTOR(2);

    private final int key;

    AuthorType(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    /**
     * The type with this key, or null for an unknown key.
     */
    public static AuthorType valueOf(int key) {
        for (AuthorType type : values()) {
            if (type.key == key) {
                return type;
            }
        }
        return null;
    }
}
