/*
 * Stand-in for the host platform's generic DAO (not served by any registry): runs SQL on the
 * JdbcTemplate.
 */
package com.xdja.pams.common.basedao;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SingleColumnRowMapper;
import org.springframework.stereotype.Repository;

@Repository
public class BaseDao {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The first column of the first row, or null; numbers come back as BigDecimal. */
    public Object getObjectBySQL(String sql, Object[] params) {
        List<Object> rows = jdbcTemplate.query(sql, params, new SingleColumnRowMapper<Object>());
        if (rows.isEmpty()) {
            return null;
        }
        Object value = rows.get(0);
        if (value instanceof Number && !(value instanceof BigDecimal)) {
            return new BigDecimal(value.toString());
        }
        return value;
    }
}
