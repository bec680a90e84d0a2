/*
 * Exposes one endpoint that resolves a device serial number to a person identifier through
 * UniteAuthService. It always answers with an Rt object written as UTF-8 JSON.
 */
package pams.function.uniteauth.controller;

import com.xdja.pams.common.util.Util;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import pams.function.uniteauth.bean.Rt;
import pams.function.uniteauth.bean.UniteAuthException;
import pams.function.uniteauth.service.UniteAuthService;

@Scope("session")
@Controller
@RequestMapping("/uniteAuth")
public class UniteAuthController {


    @Autowired
    private UniteAuthService uniteAuthService;


    @RequestMapping("/getPersonFlagBysn.do")
    public void getPersonFlagBySn(String sn, HttpServletResponse response){
        // Flag "1" means success, with the identifier in data. A UniteAuthException passes its own
        // code and message through, and any other exception becomes flag "0" with a generic
        // message, so a reply is written in every case.
        Rt rt = new Rt();
        try{
            String identity = uniteAuthService.getPersonFlag(sn);
            rt.setFlag("1");
            rt.setMessage("成功");
            rt.setData(identity);
        }catch (UniteAuthException ue){
            rt.setFlag(ue.getCode());
            rt.setMessage(ue.getMessage());
        }catch (Exception e){
            rt.setFlag("0");
            rt.setMessage("系统内部异常");
        }
        Util.writeUtf8JSON(response,Util.toJsonStr(rt));
    }

}
