/*
 * Holds the two contact lists parsed from the server, plus one HashMap per list that the contacts
 * screen fills with first-letter positions. Each ContactEntity's label comes from setLabel, which
 * turns the first character of the nickname into a pinyin initial through HanziToPinyin.
 */
package com.alravia.doctor.bean;

import com.easemob.util.HanziToPinyin;

import java.util.HashMap;
import java.util.List;

/**
 * The doctor's friends, pregnant women and doctors, with a first-letter index for each list
 * (filled by the contacts screen).
 */
public class MyContacts {
    private List<ContactEntity> gravidas;
    private List<ContactEntity> doctors;
    /**
     * The indexer maps start empty and are handed out by reference, so a caller fills them in
     * place; the lists themselves are null if the reply lacks them.
     */
    private HashMap<String, Integer> gravidasAlphaIndexer = new HashMap<>();
    private HashMap<String, Integer> doctorsAlphaIndexer = new HashMap<>();

    public List<ContactEntity> getGravidas() {
        return gravidas;
    }

    public List<ContactEntity> getDoctors() {
        return doctors;
    }

    public HashMap<String, Integer> getGravidasAlphaIndexer() {
        return gravidasAlphaIndexer;
    }

    public HashMap<String, Integer> getDoctorsAlphaIndexer() {
        return doctorsAlphaIndexer;
    }

    public static class ContactEntity {
        private String id;
        private String nickname;
        private String avatar;
        private String emchat;
        private String expectedTime;
        private String introduce;
        /**
         * label stays null until setLabel is called; showLabel is set from outside and only stored
         * here.
         */
        private String label;
        private boolean showLabel;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmchat() {
            return emchat;
        }

        public String getExpectedTime() {
            return expectedTime;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Sets the label to the upper-case first letter of the nickname (the pinyin initial of a
         * Chinese character), or "#" when that is not a letter A-Z.
         */
        public void setLabel() {
            // Starts as "#" so an empty name, a non-letter and an empty token list all fall into
            // one group.
            label = "#";
            if (nickname != null && nickname.length() > 0) {
                // Only the first character is converted: a nickname starting with "m" gives "M",
                // and one starting with "3" gives "#".
                List<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(nickname.substring(0, 1));
                if (tokens.size() > 0 && tokens.get(0).target.length() > 0) {
                    char letter = Character.toUpperCase(tokens.get(0).target.charAt(0));
                    if (letter >= 'A' && letter <= 'Z') {
                        label = String.valueOf(letter);
                    }
                }
            }
        }

        public boolean isShowLabel() {
            return showLabel;
        }

        public void setShowLabel(boolean showLabel) {
            this.showLabel = showLabel;
        }
    }
}
