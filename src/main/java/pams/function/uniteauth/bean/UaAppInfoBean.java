/*
 * Extends the application entity with read-only getters that turn its numeric status, type and
 * suit-style codes into display text and format its creation time.
 */
package pams.function.uniteauth.bean;

import com.xdja.pams.common.util.Util;

import java.util.Date;

import pams.function.uniteauth.entity.UaAppInfo;

/**
 * 应用管理 数据格式化bean
 */
public class UaAppInfoBean extends UaAppInfo{

    //应用状态名称
    public String getStatusName() {
        // Status codes 1, 2 and 3 each map to a label, and null or any other code gives an empty
        // string rather than null.
        if (getStatus() != null) {
            if (getStatus().intValue() == 1) {
                return "已授权";
            }else if (getStatus().intValue() == 2) {
                return "待授权";
            }else if (getStatus().intValue() == 3) {
                return "已删除";
            }
        }
        return "";
    }

    //应用类型名称
    public String getTypeName() {
        // Types 1, 2 and 3 map to android, windows and linux, and other values or null give an
        // empty string.
        if (getType() != null) {
            if (getType().intValue() == 1){
                return "android";
            }else if (getType().intValue() == 2){
                return "windows";
            }else if (getType().intValue() == 3){
                return "linux";
            }
        }
        return "";
    }

    public String getSuitStyleName(){
        if (getSuitStyle() != null) {
            // The match is on the long value, so the code must equal one of the four listed
            // numbers exactly; anything else, including null, returns an empty string.
            if (getSuitStyle().longValue() == 2568L) {
                return "加密存储或安全邮件等，特点：大数据传输、通信频率中低";
            }else if (getSuitStyle().longValue() == 2561L) {
                return "即时通信类，特点：小数据通信、通信频率高（如：短信、微信、加密电话）";
            }else if (getSuitStyle().longValue() == 2562L) {
                return "嵌入式产品";
            }else if (getSuitStyle().longValue() == 2563L) {
                return "即时通信类（支持安全智能薄膜卡），特点：小数据通信、通信频率高（如：短信、微信、加密电话）";
            }
        }
        return "";
    }

    /**
     * 影射字段非公用字段，自定义方法完成赋值
     */
    public String getCreateTimeShow(){
        // The creation time is treated as epoch milliseconds and formatted with a year-month-day
        // hour:minute:second pattern.
        return Util.getDate("yyyy-MM-dd HH:mm:ss",new Date(getCreateTime().longValue()));
    }
}
