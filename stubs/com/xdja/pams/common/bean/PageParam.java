/*
 * Stand-in for the host platform's menu page parameters (not served by any registry).
 */
package com.xdja.pams.common.bean;

public class PageParam {

    private String menuId;

    private String parentId;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
