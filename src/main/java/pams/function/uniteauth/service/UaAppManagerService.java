package pams.function.uniteauth.service;

import java.util.Map;

import pams.function.uniteauth.bean.UaAppInfoBean;
import pams.function.uniteauth.entity.UaAppInfo;

/**
 * 应用信息服务接口
 *
 */
public interface UaAppManagerService {

    /**
     * 添加应用信息
     *
     * @param uaAppInfo 应用信息
     */
    void add(UaAppInfo uaAppInfo) throws Exception;

    /**
     * 分页获取应用信息
     * 
     * @param appName 应用名称
     * @param page 当前页
     * @param pageSize 每页记录数
     * @return Map
     * 
     */
    Map<String,Object> pageAppInfo(String appName, int page, int pageSize);

    /**
     * 通过id获取应用信息
     * 
     * @param appId 应用id
     * @return UaAppInfoBean
     * 
     */
    UaAppInfoBean getAppInfoById(Long appId);

    /**
     * 更新应用的状态（是否禁用）
     * 
     * @param appId 应用id
     * @param status 状态
     */
    void updateStatus(Long appId, Integer status);

}
