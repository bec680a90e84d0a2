/*
 * Data access contract for app records: paged listing filtered by name, lookup by id, insert, and
 * status change.
 */
package pams.function.uniteauth.dao;

import com.xdja.pams.common.util.Page;

import java.util.List;

import pams.function.uniteauth.bean.UaAppInfoBean;
import pams.function.uniteauth.entity.UaAppInfo;

public interface UaAppManagerDao {

    List<UaAppInfoBean> listAppInfo(String appName, Page page);

    UaAppInfo getAppInfoById(Long id);

    void addAppInfo(UaAppInfo appInfo);

    void updateStatus(Long id, Integer status);
}
