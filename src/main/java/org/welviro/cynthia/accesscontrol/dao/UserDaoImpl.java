/*
 * Lists users filtered by whichever of sex, name, employee id, company and title are set on the
 * example User. It builds one JPQL query in which the first filter opens the where clause and each
 * later filter is joined with and.
 */
package org.welviro.cynthia.accesscontrol.dao;

import java.util.ArrayList;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;

public class UserDaoImpl extends CrudDaoImpl implements UserDao {

    @Override
    public List<User> getUserList(User oaUser) {
        StringBuilder sb = new StringBuilder();
        sb.append("select u from User u");
        List<Object> params = new ArrayList<Object>();
        // Sex is checked first, so when it is set it opens the where clause.
        if (oaUser.getSex() != null && oaUser.getSex().length() > 0) {
            params.add(oaUser.getSex());
            sb.append(" where u.sex = ?").append(params.size());
        }
        if (oaUser.getUserName() != null && oaUser.getUserName().length() > 0) {
            // Later filters look for " where " in the text built so far to choose between and and
            // where; e.g. sex s and name ab give where u.sex = ?1 and u.userName like ?2 with
            // params [s, %ab%].
            if (sb.indexOf(" where ") > -1) {
                sb.append(" and ");
            } else {
                sb.append(" where ");
            }
            // Name and employee id match as substrings because the value is wrapped in %.
            params.add("%" + oaUser.getUserName() + "%");
            sb.append(" u.userName like ?" + params.size());
        }
        if (oaUser.getEmployeeId() != null && oaUser.getEmployeeId().length() > 0) {
            if (sb.indexOf(" where ") > -1) {
                sb.append(" and ");
            } else {
                sb.append(" where ");
            }
            params.add("%" + oaUser.getEmployeeId() + "%");
            sb.append(" u.employeeId like ?" + params.size());
        }
        if (oaUser.getCompanyId() != null) {
            if (sb.indexOf(" where ") > -1) {
                sb.append(" and ");
            } else {
                sb.append(" where ");
            }
            // Company and title ids are written into the text rather than bound, so params holds
            // only the string filters.
            sb.append(" u.companyId = " + oaUser.getCompanyId());
        }
        if (oaUser.getTitleId() != null) {
            if (sb.indexOf(" where ") > -1) {
                sb.append(" and ");
            } else {
                sb.append(" where ");
            }
            sb.append(" u.titleId = " + oaUser.getTitleId());
        }
        return (List<User>) super.getQueryResult(sb.toString(), params);
    }

}
