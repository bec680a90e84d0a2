/*
 * Stand-in for the host platform's base controller (not served by any registry): finds a menu's
 * page in the host's menu table t_menu.
 */
package com.xdja.pams.common.basecontroler;

import com.xdja.pams.common.basedao.BaseDao;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseControler {

    /** The page of the menu set by the last setMenuInfo call. */
    protected String menuLinkPage;

    @Autowired
    private BaseDao baseDao;

    public void setMenuInfo(HttpServletRequest request, String menuId, String parentId) throws Exception {
        Object page = baseDao.getObjectBySQL("select link_page from t_menu where id = ?", new Object[]{menuId});
        if (page == null) {
            throw new Exception("菜单不存在:" + menuId);
        }
        menuLinkPage = (String) page;
        request.setAttribute("menuId", menuId);
        request.setAttribute("parentId", parentId);
    }
}
