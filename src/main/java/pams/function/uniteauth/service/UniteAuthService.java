package pams.function.uniteauth.service;

import pams.function.uniteauth.bean.UniteAuthException;

/**
 * Device-to-identifier lookup. Each failure raises UniteAuthException with its own code, so
 * callers can tell the causes apart.
 */
public interface UniteAuthService {

    /**
     * 获取证件号码
     *
     * 1. 检测sn是否存在,不存在,抛出异常
     * 2. 查询到绑定人员id,检测绑定人员id是否存在,不存在抛出异常
     * 3. 查询到人员信息(当前人员是生效用户),检测当前人员是否存在(不存在,人员已删除,抛出异常)
     * 4. 返回人员证件号码identifier
     *
     * 没有权限控制
     *
     * @param sn 设备sn
     * @return 人员ibs证件号
     * @throws UniteAuthException
     */
    String getPersonFlag(String sn) throws UniteAuthException;

}
