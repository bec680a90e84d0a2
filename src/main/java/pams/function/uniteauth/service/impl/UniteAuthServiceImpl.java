/*
 * Resolves a device sn to the identifier of its bound person, checking in order that the sn is
 * non-empty, that it is registered, that it is bound to a person id, that the person exists and
 * that the person's flag is 0. Each failed check throws UniteAuthException with its own code: -1,
 * 2, 3, 4 or 5.
 */
package pams.function.uniteauth.service.impl;

import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;
import com.xdja.pams.scms.util.Strings;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pams.function.uniteauth.bean.UniteAuthException;
import pams.function.uniteauth.dao.UniteAuthDao;
import pams.function.uniteauth.service.UniteAuthService;

@Service
public class UniteAuthServiceImpl implements UniteAuthService {

    @Autowired
    private UniteAuthDao uniteAuthDao;
    @Autowired
    private UserManageService userManageService;

    @Override
    public String getPersonFlag(String sn) throws UniteAuthException {

        if(Strings.isEmpty(sn)) {
            throw new UniteAuthException("-1","参数异常");
        }

        int snCount = uniteAuthDao.countBySn(sn);
        if(snCount == 0) {
            throw new UniteAuthException("2","sn不存在");
        }

        String personId = uniteAuthDao.getPersonIdBySn(sn);
        if(Strings.isEmpty(personId)) {
            throw new UniteAuthException("3","设备绑定人员id异常");
        }

        Person person = userManageService.getPersonByPersonId(personId);
        if(person == null) {
            throw new UniteAuthException("4","人员不存在");
        }

        // Any flag other than "0", including null, is treated as a deleted person.
        if(!"0".equals(person.getFlag())) {
            throw new UniteAuthException("5","人员已经被删除");
        }

        return person.getIdentifier();

    }
}
