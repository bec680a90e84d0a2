/*
 * Serves the web pages and JSON endpoints for managing registered app records: a menu landing
 * page, a paged list, a detail view, adding, marking as deleted, and downloading an app's
 * authorization archive. Each handler passes the data work to UaAppManagerService and catches
 * every exception itself. It logs the exception and falls back to an error view, a flag of "0" or
 * an HTTP 404, so the exception never reaches the container. JSON replies are written straight to
 * the response as UTF-8.
 */
package pams.function.uniteauth.controller;

import com.xdja.framework.commons.utils.UUIDUtil;
import com.xdja.pams.common.basecontroler.BaseControler;
import com.xdja.pams.common.bean.PageParam;
import com.xdja.pams.common.util.Util;
import com.xdja.pams.scms.util.Strings;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.uniteauth.bean.UaAppInfoBean;
import pams.function.uniteauth.entity.UaAppInfo;
import pams.function.uniteauth.service.UaAppManagerService;

/**
 * Session scope gives each HTTP session its own instance of this controller, including any fields
 * inherited from BaseControler.
 */
@Scope("session")
@Controller
public class AppManagerController extends BaseControler {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppManagerController.class);

    @Autowired
    private UaAppManagerService uaAppManagerService;

    @RequestMapping("/uniteAuth/appManager/index.do")
    public String toIndex(HttpServletRequest request, PageParam page, HttpServletResponse response, ModelMap map){
        // Stays "error/error" if setMenuInfo throws, so the user sees the error view instead of
        // the menu page.
        String sendUrl = "error/error";
        try{
            setMenuInfo(request, page.getMenuId(), page.getParentId());
            sendUrl = super.menuLinkPage;
        }catch (Exception e) {
            LOGGER.error("跳转到应用资源授权页面异常:{}",e.getMessage(),e);
        }
        return sendUrl;
    }

    @RequestMapping("/uniteAuth/appManager/query.do")
    public void queryList(String appName, Integer page, Integer rows, HttpServletResponse response){
        try{
            if(page == null){
                page = 1;
            }
            if(rows == null){
                rows = 10;
            }
            Map<String, Object> map = uaAppManagerService.pageAppInfo(appName, page, rows);
            Util.writeUtf8JSON(response, Util.toJsonStr(map));
        }catch (Exception e) {
            LOGGER.error("获取列表异常:{}", e.getMessage());
        }
    }

    @RequestMapping("/uniteAuth/appManager/appInfo.do")
    public String getAppInfo(String id, ModelMap modelMap){
        try{
            UaAppInfoBean bean = null;
            // A blank id skips the lookup. A non-numeric id makes parseLong throw, which is
            // caught, so the view still renders but the model has no "app" attribute.
            if(!Strings.isEmpty(id)){
                bean = uaAppManagerService.getAppInfoById(Long.parseLong(id));
            }
            // With no id or no matching record, a new bean filled with fixed values and a freshly
            // generated random appId is shown, so the form always has something to render.
            if(bean == null){
                bean = new UaAppInfoBean();
                bean.setAppName("这是个应用名称");
                bean.setPackageName("com.example.test");
                bean.setCertHashVal("123123123123123123");
                bean.setSuitStyle(2568L);
                bean.setType(1);
                bean.setAppId(UUIDUtil.random());
            }
            modelMap.addAttribute("app", bean);
        }catch (Exception e) {
            LOGGER.error("获取应用信息异常:{}",e.getMessage());
        }
        return "uniteAuth/appManager/default/appInfo";
    }

    @RequestMapping("/uniteAuth/appManager/addInfo.do")
    public void addAppInfo(UaAppInfo appInfo, HttpServletResponse response){
        // The flag starts as "0" and becomes "1" only after add returns without throwing. Unlike
        // deleteApp, no failure message is sent back.
        Map<String,String > map = new HashMap<>();
        map.put("flag", "0");
        try{

            uaAppManagerService.add(appInfo);

            map.put("flag", "1");
        }catch (Exception e) {
            LOGGER.error("增加应用信息异常:{}", e.getMessage());
        }
        Util.writeUtf8JSON(response, Util.toJsonStr(map));
    }

    @RequestMapping("/uniteAuth/appManager/delete.do")
    public void deleteApp(String id, HttpServletResponse response){
        Map<String,String> map = new HashMap<>();
        map.put("flag", "0");
        try{
            // A blank id is turned into an exception so it takes the same path as a service
            // failure: flag "0" plus the exception text in "msg".
            if(Strings.isEmpty(id)){
                throw new Exception("参数异常");
            }
            // status 3 marks the app as deleted
            uaAppManagerService.updateStatus(Long.parseLong(id), 3);
            map.put("flag", "1");
        }catch (Exception e) {
            LOGGER.error("删除失败:{}", e.getMessage());
            map.put("msg", e.getMessage());
        }
        Util.writeUtf8JSON(response, Util.toJsonStr(map));
    }

    @RequestMapping("/uniteAuth/appManager/download.do")
    public void downloadFile(String id, HttpServletResponse response){
        try{
            if(Strings.isEmpty(id)){
                throw new Exception("参数异常");
            }
            UaAppInfoBean bean = uaAppManagerService.getAppInfoById(Long.parseLong(id));
            String path = bean.getAuthPath();
            // The headers are set before the output stream is first written to, so they go out
            // ahead of the body.
            response.setContentType("application/x-zip-compressed");
            response.setHeader("Content-Disposition", "attachment;filename=" + bean.getAppId() + ".zip");
            ServletOutputStream outputStream = response.getOutputStream();
            try (FileInputStream fin = new FileInputStream(path)) {
                // Copies in 4 KB chunks until read signals end of file. The try-with-resources
                // closes the file even if a write fails.
                byte[] temp = new byte[4*1024];
                int len;
                while ((len = fin.read(temp)) > 0){
                    outputStream.write(temp, 0, len);
                }
            }
        }catch (Exception e) {
            LOGGER.error("下载授权文件失败:{}", e.getMessage());
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
        }
    }

    @RequestMapping("/uniteAuth/appManager/toAll.do")
    public String toAdd(){
        return "uniteAuth/appManager/default/addInfo";
    }
}
