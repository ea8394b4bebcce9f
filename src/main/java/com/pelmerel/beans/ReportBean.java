/*
 * Holds one report reason with its text, type code and checked state, which are null, 0 and false
 * until set; the checked state's setter is named setIsCheck and its getter isCheck.
 */
package com.pelmerel.beans;

/**
 * 举报/反馈的一条原因：文字、类型编号、是否选中
 */
public class ReportBean {

    private String content;

    private int type;

    private boolean isCheck;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
