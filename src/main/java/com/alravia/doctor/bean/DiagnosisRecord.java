/*
 * Plain holder for one diagnosis record: identifiers, result text, creation and expected times,
 * the user's name, age and avatar, two state values and a twins value. Every field is a String
 * with a plain getter and setter, with no parsing, defaulting or checks, so callers receive
 * exactly what was set, nulls included.
 */
package com.alravia.doctor.bean;

public class DiagnosisRecord {
    private String Userid;
    private String Documentid;
    private String age;
    private String Avatar;
    private String Diagnosisid;
    private String ResultText;
    private String Createdtime;
    private String Username;
    private String Expectedtime;
    /**
     * State1 and State2 are stored as given; nothing here assigns them a meaning or a range.
     */
    private String State1;
    private String State2;
    /**
     * twins is a String, not a boolean, so whatever form the source uses is passed through
     * unchanged.
     */
    private String twins;

    public void setUserid(String Userid) {
        this.Userid = Userid;
    }

    public void setDocumentid(String Documentid) {
        this.Documentid = Documentid;
    }

    public String getTwins() {
        return twins;
    }

    public void setTwins(String twins) {
        this.twins = twins;
    }

    public void setDiagnosisid(String Diagnosisid) {
        this.Diagnosisid = Diagnosisid;
    }

    public void setResultText(String ResultText) {
        this.ResultText = ResultText;
    }

    public void setCreatedtime(String Createdtime) {
        this.Createdtime = Createdtime;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public void setExpectedtime(String Expectedtime) {
        this.Expectedtime = Expectedtime;
    }

    public String getUserid() {
        return Userid;
    }

    public String getDocumentid() {
        return Documentid;
    }

    public String getDiagnosisid() {
        return Diagnosisid;
    }

    public String getResultText() {
        return ResultText;
    }

    public String getCreatedtime() {
        return Createdtime;
    }

    public String getUsername() {
        return Username;
    }

    public String getExpectedtime() {
        return Expectedtime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getState1() {
        return State1;
    }

    public void setState1(String state1) {
        State1 = state1;
    }

    public String getState2() {
        return State2;
    }

    public void setState2(String state2) {
        State2 = state2;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
