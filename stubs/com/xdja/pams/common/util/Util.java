/*
 * Stand-in for the host platform's web helper (not served by any registry); JSON handed on to
 * fastjson.
 */
package com.xdja.pams.common.util;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class Util {

    public static void writeUtf8JSON(HttpServletResponse response, String json) {
        response.setContentType("application/json;charset=UTF-8");
        try {
            response.getWriter().write(json);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String toJsonStr(Object obj) {
        return JSON.toJSONString(obj);
    }

    public static String getDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
