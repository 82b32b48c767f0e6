package com.drametro.swift.parent.combeans.flowbeans.entitis.homework;

import java.io.Serializable;

/**
 * The like state of one homework submission as the photo viewer left it, handed back to the
 * homework detail (keyed by submit id in the result intent).
 */
public class HomeworkDetailViewer implements Serializable {

    private String submitId;
    private boolean myZan;
    private String zanId;
    private String parentId;
    private String parentName;

    public String getSubmitId() {
        return submitId;
    }

    public void setSubmitId(String submitId) {
        this.submitId = submitId;
    }

    public boolean hasMyZan() {
        return myZan;
    }

    public void setMyZan(boolean myZan) {
        this.myZan = myZan;
    }

    public String getZanId() {
        return zanId;
    }

    public void setZanId(String zanId) {
        this.zanId = zanId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
