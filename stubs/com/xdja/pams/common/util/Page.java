/*
 * Stand-in for the host platform's paging holder (not served by any registry).
 */
package com.xdja.pams.common.util;

public class Page {

    private int page;

    private int rp;

    private int total;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRp() {
        return rp;
    }

    public void setRp(int rp) {
        this.rp = rp;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
