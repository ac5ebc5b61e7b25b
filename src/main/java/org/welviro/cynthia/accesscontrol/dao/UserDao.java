/*
 * Declares the one user list query that UserDaoImpl builds from an example User.
 */
package org.welviro.cynthia.accesscontrol.dao;

import java.util.List;

import org.welviro.cynthia.accesscontrol.model.User;
import org.welviro.cynthia.core.web.dao.CrudDao;

public interface UserDao extends CrudDao {
    List<User> getUserList(User oaUser);
}
