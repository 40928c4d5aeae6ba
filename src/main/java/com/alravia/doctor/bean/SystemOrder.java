/*
 * Holds one system message, with its title and content plus the document and diagnosis ids and the
 * pregnant user's id, chat id, name, age, weeks and avatar that the message refers to. Every field
 * is a String, including age and weeks, so any numeric use requires the caller to parse the text.
 * Each field has a plain setter and getter with no checks, and an unset field reads as null.
 */
package com.alravia.doctor.bean;

/**
 * @Description: 系统消息信息
 */

public class SystemOrder {
    private String content; // 消息内容
    private String title; // 消息标题
    private String documentid; // 档案ID
    private String diagnosisid; // 诊断ID
    /**
     * Kept as text, unlike the int weeks in NormalOrder and SearchGravida, so the same kind of
     * value arrives here in string form.
     */
    private String gravidaWeeks; // 孕周
    private String gravidaId; // 孕妇ID
    private String emchat; // 孕妇环信号
    private String gravidaName; // 孕妇昵称
    /**
     * gravidaAge is a String, while the other beans hold age as an int, so comparing or sorting by
     * age needs parsing first.
     */
    private String gravidaAge; // 孕妇年龄
    private String sn;
    private String gravidaAvatar; // 孕妇头像

    public void setGravidaId(String gravidaId) {
        this.gravidaId = gravidaId;
    }

    public void setEmchat(String emchat) {
        this.emchat = emchat;
    }

    public void setGravidaName(String gravidaName) {
        this.gravidaName = gravidaName;
    }

    public void setGravidaAvatar(String gravidaAvatar) {
        this.gravidaAvatar = gravidaAvatar;
    }

    public void setGravidaAge(String gravidaAge) {
        this.gravidaAge = gravidaAge;
    }

    public void setGravidaWeeks(String gravidaWeeks) {
        this.gravidaWeeks = gravidaWeeks;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDocumentid(String documentid) {
        this.documentid = documentid;
    }

    public void setDiagnosisid(String diagnosisid) {
        this.diagnosisid = diagnosisid;
    }

    public String getGravidaId() {
        return gravidaId;
    }

    public String getEmchat() {
        return emchat;
    }

    public String getGravidaName() {
        return gravidaName;
    }

    public String getGravidaAvatar() {
        return gravidaAvatar;
    }

    public String getGravidaAge() {
        return gravidaAge;
    }

    public String getGravidaWeeks() {
        return gravidaWeeks;
    }

    public String getSn() {
        return sn;
    }

    public String getDocumentid() {
        return documentid;
    }

    public String getDiagnosisid() {
        return diagnosisid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
