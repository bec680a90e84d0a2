/*
 * JDBC store for app records in table t_app_info, using a JdbcTemplate supplied through its
 * setter. Listing runs a count query first, and only then a LIMIT-paged select built from the same
 * WHERE clause. That clause excludes rows whose n_status is 3, the value the controller's delete
 * sets. Both lookups copy each column onto a bean by hand. Inserts write a fixed subset of
 * columns, and status changes touch only n_status.
 */
package pams.function.uniteauth.dao.impl;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.util.Strings;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;

import pams.function.uniteauth.bean.UaAppInfoBean;
import pams.function.uniteauth.dao.UaAppManagerDao;
import pams.function.uniteauth.entity.UaAppInfo;

public class UaAppManagerDaoImpl implements UaAppManagerDao {

    /**
     * Set through setUaJdbcTemplate. Every method uses it, so it must be set before any call.
     */
    private JdbcTemplate uaJdbcTemplate;

    @Override
    public List<UaAppInfoBean> listAppInfo(final String appName, Page page) {
        // The WHERE clause is shared by the count query and the page query, so both see the same
        // rows. Rows with status 3 are hidden from every listing.
        StringBuilder from = new StringBuilder(" from t_app_info where n_status != 3 ");
        if(Strings.isNotEmpty(appName)){
            from.append(" and c_name like ?");
        }
        // Binds the name pattern only when the LIKE clause was added, keeping the parameters in
        // step with the placeholders.
        PreparedStatementSetter pss = new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement preparedStatement) throws SQLException {
                if(Strings.isNotEmpty(appName)){
                    preparedStatement.setString(1, "%" + appName + "%");
                }
            }
        };
        int count;
        if(Strings.isNotEmpty(appName)){
            // The count binds the same "%name%" pattern as pss, so a name of "mail" matches any
            // c_name containing "mail". Any % or _ typed in appName also acts as a LIKE wildcard.
            count = uaJdbcTemplate.queryForInt("select count(*) " + from.toString(), new Object[]{"%" + appName + "%"});
        }else{
            count = uaJdbcTemplate.queryForInt("select count(*) " + from.toString());
        }
        // When nothing matches, an empty list is returned before the page query runs and without
        // calling page.setTotal, so the page keeps whatever total it already held.
        if(count <= 0){
            return new ArrayList<>();
        }

        int pageNo = page.getPage();
        int pageSize = page.getRp();

        // The offset is (pageNo - 1) * pageSize, which assumes pages start at 1. For example, page
        // 3 with 10 rows gives LIMIT 20, 10, which is rows 21 to 30.
        from.append(" LIMIT ").append((pageNo - 1) * pageSize).append(", ").append(pageSize);

        // Each row becomes a new UaAppInfoBean. Numeric columns read through getLong or getInt
        // come back as 0 when the column is SQL NULL.
        List<UaAppInfoBean> list = uaJdbcTemplate.query("select * " + from.toString(), pss, new ResultSetExtractor<List<UaAppInfoBean>>() {
            @Override
            public List<UaAppInfoBean> extractData(ResultSet rs) throws SQLException, DataAccessException {
                List<UaAppInfoBean> list = new ArrayList<>();
                while (rs.next()){
                    UaAppInfoBean appInfo = new UaAppInfoBean();
                    appInfo.setId(rs.getLong("n_id"));
                    appInfo.setAppId(rs.getString("c_app_id"));
                    appInfo.setAppName(rs.getString("c_name"));
                    appInfo.setPackageName(rs.getString("c_package_name"));
                    appInfo.setPackageSize(rs.getString("c_package_size"));
                    appInfo.setCopyRight(rs.getString("c_copyright"));
                    appInfo.setInternalVersion(rs.getString("c_internal_version"));
                    appInfo.setVersion(rs.getString("c_version"));
                    appInfo.setPackageHashVal(rs.getString("c_package_hashval"));
                    appInfo.setCertHashVal(rs.getString("c_cert_hashval"));
                    appInfo.setAuthPath(rs.getString("c_auth_path"));
                    appInfo.setAuthHashVal(rs.getString("c_auth_hashval"));
                    appInfo.setStatus(rs.getInt("n_status"));
                    appInfo.setSecretKey(rs.getString("c_secretkey"));
                    appInfo.setToken(rs.getString("c_token"));
                    appInfo.setCreateTime(rs.getLong("n_time"));
                    appInfo.setType(rs.getInt("n_type"));
                    appInfo.setAuthTime(rs.getLong("n_audit_time"));
                    appInfo.setAuthId(rs.getInt("n_audit_id"));
                    appInfo.setAppNote(rs.getString("c_app_note"));
                    appInfo.setSuitStyle(rs.getLong("n_suit_style"));
                    appInfo.setAuthFileName(rs.getString("c_auth_name"));
                    list.add(appInfo);
                }
                return list;
            }
        });
        // The total is the full match count, not the size of this page, so the caller can work out
        // how many pages exist.
        page.setTotal(count);
        return list;
    }

    @Override
    public UaAppInfo getAppInfoById(final Long id) {
        // A null id returns null without querying, the same result as an id that matches no row.
        if(id == null){
            return null;
        }
        String sql = "select * from t_app_info where n_id = ?";
        PreparedStatementSetter pss = new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement preparedStatement) throws SQLException {
                preparedStatement.setLong(1, id);
            }
        };
        return uaJdbcTemplate.query(sql, pss, new ResultSetExtractor<UaAppInfo>() {
            @Override
            public UaAppInfo extractData(ResultSet rs) throws SQLException, DataAccessException {
                UaAppInfo appInfo = null;
                // Each row overwrites appInfo, so if several rows shared the id, the last one read
                // would be returned.
                while (rs.next()){
                    appInfo = new UaAppInfo();
                    appInfo.setId(rs.getLong("n_id"));
                    appInfo.setAppId(rs.getString("c_app_id"));
                    appInfo.setAppName(rs.getString("c_name"));
                    appInfo.setPackageName(rs.getString("c_package_name"));
                    appInfo.setPackageSize(rs.getString("c_package_size"));
                    appInfo.setCopyRight(rs.getString("c_copyright"));
                    appInfo.setInternalVersion(rs.getString("c_internal_version"));
                    appInfo.setVersion(rs.getString("c_version"));
                    appInfo.setPackageHashVal(rs.getString("c_package_hashval"));
                    appInfo.setCertHashVal(rs.getString("c_cert_hashval"));
                    appInfo.setAuthPath(rs.getString("c_auth_path"));
                    appInfo.setAuthHashVal(rs.getString("c_auth_hashval"));
                    appInfo.setStatus(rs.getInt("n_status"));
                    appInfo.setSecretKey(rs.getString("c_secretkey"));
                    appInfo.setToken(rs.getString("c_token"));
                    appInfo.setCreateTime(rs.getLong("n_time"));
                    appInfo.setType(rs.getInt("n_type"));
                    appInfo.setAuthTime(rs.getLong("n_audit_time"));
                    appInfo.setAuthId(rs.getInt("n_audit_id"));
                    appInfo.setAppNote(rs.getString("c_app_note"));
                    appInfo.setSuitStyle(rs.getLong("n_suit_style"));
                    appInfo.setAuthFileName(rs.getString("c_auth_name"));
                }
                return appInfo;
            }
        });
    }

    @Override
    public void addAppInfo(final UaAppInfo appInfo) {
        // Only these 13 columns are written; n_id and fields such as package size, version and
        // audit id are left out of the insert. The placeholder order must match the setter indexes
        // below.
        final String sql = "insert into t_app_info (c_app_id, c_name, c_package_name, c_cert_hashval, c_auth_path,n_status,c_secretkey,c_token,n_time,n_type,n_audit_time,n_suit_style,c_auth_name) values (?,?,?,?,?,?,?,?,?,?,?,?,?)";
        uaJdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setString(1, appInfo.getAppId());
                ps.setString(2, appInfo.getAppName());
                ps.setString(3, appInfo.getPackageName());
                ps.setString(4, appInfo.getCertHashVal());
                ps.setString(5, appInfo.getAuthPath());
                ps.setInt(6, appInfo.getStatus());
                ps.setString(7, appInfo.getSecretKey());
                ps.setString(8, appInfo.getToken());
                ps.setLong(9, appInfo.getCreateTime());
                ps.setInt(10, appInfo.getType());
                // n_audit_time takes authTime, the same value listAppInfo reads back from that
                // column.
                ps.setLong(11, appInfo.getAuthTime());
                ps.setLong(12, appInfo.getSuitStyle());
                ps.setString(13, appInfo.getAuthFileName());
            }
        });
    }

    @Override
    public void updateStatus(final Long id, final Integer status) {
        // Changes only n_status. An id that matches no row updates nothing and raises no error.
        String sql = "update t_app_info set n_status = ? where n_id = ?";
        uaJdbcTemplate.update(sql, new PreparedStatementSetter() {
            @Override
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setInt(1, status);
                ps.setLong(2, id);
            }
        });
    }


    /**
     * Setter injection point for the template that every query in this class uses.
     */
    public void setUaJdbcTemplate(JdbcTemplate uaJdbcTemplate) {
        this.uaJdbcTemplate = uaJdbcTemplate;
    }
}
