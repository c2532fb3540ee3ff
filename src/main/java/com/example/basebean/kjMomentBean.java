/*
 * Wraps one page of anchor moment results: the page number and size, the total count, and the list
 * of MomentAnchorBean entries, each read and written only through plain accessors.
 */
package com.example.basebean;

import java.util.List;

public class kjMomentBean {

    private int pageNum;
    private int pageSize;
    private int totalCount;
    private List<MomentAnchorBean> anchors;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MomentAnchorBean> getAnchors() {
        return anchors;
    }

    /**
     * Stores the caller's list reference as given, without copying.
     */
    public void setAnchors(List<MomentAnchorBean> anchors) {
        this.anchors = anchors;
    }
}
