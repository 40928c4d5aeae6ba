/*
 * Carries one document's user, document and diagnosis ids together with its diagnosis results, as
 * a value passed between parts of the app. The constructor sets every field except
 * documentResult2, and most fields have only getters, so they are fixed after construction. Only
 * the second result and its message have setters, so they can change later. fromHistory records
 * whether the document is a historical archive.
 */
package com.alravia.doctor.bean;

public class DocumentInfo {
    private String userId;
    private String documentId; // 文档ID
    private String diagnosisId; // 诊断ID
    private int documentResult; // 文档诊断
    /**
     * This field is not a constructor argument, so it stays 0 until setDocumentResult2 is called.
     */
    private int documentResult2; // 文档诊断
    private String documentResultMsg; // 文档诊断
    private String documentResultMsg2; // 文档诊断
    private boolean fromHistory; // 是否为历史档案

    /**
     * The constructor takes one numeric result but both messages. documentResult2 is left at its
     * default of 0, and the second message may be replaced later through its setter.
     */
    public DocumentInfo(String userId, String documentId, String diagnosisId, int documentResult, String documentResultMsg, String documentResultMsg2, boolean fromHistory) {
        this.userId = userId;
        this.documentId = documentId;
        this.documentResult = documentResult;
        this.diagnosisId = diagnosisId;
        this.documentResultMsg = documentResultMsg;
        this.documentResultMsg2 = documentResultMsg2;
        this.fromHistory = fromHistory;
    }

    public int getDocumentResult2() {
        return documentResult2;
    }

    public void setDocumentResult2(int documentResult2) {
        this.documentResult2 = documentResult2;
    }

    public String getDocumentResultMsg2() {
        return documentResultMsg2;
    }

    public void setDocumentResultMsg2(String documentResultMsg2) {
        this.documentResultMsg2 = documentResultMsg2;
    }

    public String getDiagnosisId() {
        return diagnosisId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public int getDocumentResult() {
        return documentResult;
    }

    public String getDocumentResultMsg() {
        return documentResultMsg;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }
}
