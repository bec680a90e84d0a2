/*
 * Stand-in for the host platform's user service (not served by any registry): reads the host's
 * person table t_person.
 */
package com.xdja.pams.bims.service;

import com.xdja.pams.bims.entity.Person;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

@Service
public class UserManageService {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    public Person getPersonByPersonId(String personId) {
        List<Person> persons = jdbcTemplate.query("select identifier, flag from t_person where id = ?",
                new Object[]{personId}, new RowMapper<Person>() {
                    @Override
                    public Person mapRow(ResultSet rs, int rowNum) throws SQLException {
                        Person person = new Person();
                        person.setIdentifier(rs.getString("identifier"));
                        person.setFlag(rs.getString("flag"));
                        return person;
                    }
                });
        return persons.isEmpty() ? null : persons.get(0);
    }
}
