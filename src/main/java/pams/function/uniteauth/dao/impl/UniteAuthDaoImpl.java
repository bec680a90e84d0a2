/*
 * Answers device lookups against table t_device by serial number through the shared BaseDao,
 * issuing one single-value SQL query per call.
 */
package pams.function.uniteauth.dao.impl;

import com.xdja.pams.common.basedao.BaseDao;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import pams.function.uniteauth.dao.UniteAuthDao;

@Repository
public class UniteAuthDaoImpl implements UniteAuthDao {

    @Autowired
    private BaseDao baseDao;

    @Override
    public int countBySn(String sn) {
        String sql = "select count(1) from t_device where sn = ?";
        // The result is cast to BigDecimal, so count(1) must come back from BaseDao in that type.
        // A null result is treated as zero matches.
        BigDecimal bigDecimal = (BigDecimal) baseDao.getObjectBySQL(sql, new Object[]{sn});
        if(bigDecimal == null){
            return 0;
        }
        return bigDecimal.intValue();
    }

    @Override
    public String getPersonIdBySn(String sn) {
        String sql = "select person_id from t_device where sn = ?";
        // The person_id value returned by BaseDao is cast straight to String.
        return (String)baseDao.getObjectBySQL(sql, new Object[]{sn});
    }
}
