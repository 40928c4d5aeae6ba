package com.alravia.doctor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The page pictures of a diagnosis report.
 */
public class PDFToPic implements Serializable {
    private List<String> picpath;

    public List<String> getPicpath() {
        return picpath;
    }
}
