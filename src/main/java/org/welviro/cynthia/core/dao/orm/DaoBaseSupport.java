/*
 * Base for DAOs that wraps a JPA EntityManager, which the container injects or setEntityManager
 * sets, with helpers for persisting, finding, querying and bulk updates. Query helpers bind a
 * collection of values as positional parameters ?1, ?2 and so on. The paged variant fetches one
 * window of rows and, if asked, derives a COUNT query from the same text and parameters to fill in
 * the page total. saveSubEntity syncs a child collection by saving added items and deleting
 * dropped ones.
 */
package org.welviro.cynthia.core.dao.orm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.util.Assert;
import org.welviro.cynthia.util.StringUtil;

public abstract class DaoBaseSupport {

    @PersistenceContext
    private EntityManager _entityManager;

    public void setEntityManager(EntityManager entityManager) {
        _entityManager = entityManager;
    }

    protected void save(Object entity) {
        _entityManager.persist(entity);
    }

    /**
     * merge returns the managed instance; callers should keep using the returned object rather
     * than the argument.
     */
    protected <T> T update(T entity) {
        return _entityManager.merge(entity);
    }

    protected void delete(Object entity) {
        _entityManager.remove(entity);
    }

    protected <T> T find(Class<T> entityClass, Object primaryKey) {
        return _entityManager.find(entityClass, primaryKey);
    }

    protected <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode) {
        return _entityManager.find(entityClass, primaryKey, lockMode);
    }

    protected <T> T find(Class<T> entityClass, Object primaryKey, Map<String, Object> properties) {
        return _entityManager.find(entityClass, primaryKey, properties);
    }

    protected <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode, Map<String, Object> properties) {
        return _entityManager.find(entityClass, primaryKey, lockMode, properties);
    }

    protected <T> T getReference(Class<T> entityClass, Object primaryKey) {
        return _entityManager.getReference(entityClass, primaryKey);
    }

    protected Object getSingleResult(String qlString) {
        Query query = _entityManager.createQuery(qlString);
        return query.getSingleResult();
    }

    /**
     * Parameters are bound in iteration order, so the collection's order must match ?1, ?2 in the
     * query text.
     */
    protected Object getSingleResult(String qlString, Collection<?> parameters) {
        Assert.notNull(parameters, "The parameters argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        setPositionParameters(query, parameters);

        return query.getSingleResult();
    }

    /**
     * Positions start at 1 as JPA requires. CalendarParameter and DateParameter values are
     * unwrapped and bound with their TemporalType; any other object, including null, is bound
     * directly. For example ["bob", new DateParameter(d, DATE)] binds ?1 to "bob" and ?2 to d as a
     * date.
     */
    private void setPositionParameters(Query query, Collection<?> parameters) {
        int position = 1;
        for (Object obj : parameters) {
            if (obj instanceof CalendarParameter) {
                CalendarParameter cp = (CalendarParameter) obj;
                query.setParameter(position, cp.getValue(), cp.getTemporalType());
            } else if (obj instanceof DateParameter) {
                DateParameter dp = (DateParameter) obj;
                query.setParameter(position, dp.getValue(), dp.getTemporalType());
            } else {
                query.setParameter(position, obj);
            }

            position++;
        }
    }

    protected Collection<?> getQueryResult(String qlString) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        return query.getResultList();
    }

    /**
     * Reads the first row as a Number, which suits aggregate queries such as COUNT or SUM; an
     * empty result gives 0, and a non-numeric first row fails with ClassCastException.
     */
    protected int getQueryResultForInt(String qlString) {
        Collection<?> col = getQueryResult(qlString);
        if (col != null && ! col.isEmpty()) {
            return ((Number) col.iterator().next()).intValue();
        }

        return 0;
    }

    /**
     * Same as the int variant but keeps the fractional part, for AVG or decimal sums; an empty
     * result gives 0.
     */
    protected double getQueryResultForDouble(String qlString) {
        Collection<?> col = getQueryResult(qlString);
        if (col != null && ! col.isEmpty()) {
            return ((Number) col.iterator().next()).doubleValue();
        }

        return 0;
    }

    protected Collection<?> getQueryResult(String qlString, Collection<?> parameters) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");
        Assert.notNull(parameters, "The parameters argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        setPositionParameters(query, parameters);

        return query.getResultList();
    }

    protected int getQueryResultForInt(String qlString, Collection<?> parameters) {
        Collection<?> col = getQueryResult(qlString, parameters);
        if (col != null && ! col.isEmpty()) {
            return ((Number) col.iterator().next()).intValue();
        }

        return 0;
    }

    protected double getQueryResultForDouble(String qlString, Collection<?> parameters) {
        Collection<?> col = getQueryResult(qlString, parameters);
        if (col != null && ! col.isEmpty()) {
            return ((Number) col.iterator().next()).doubleValue();
        }

        return 0;
    }

    /**
     * Delegates with an empty parameter list, so the count query, if one is needed, binds nothing.
     */
    protected Page<?> getQueryResult(String qlString, PageInfo pageInfo) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");
        Assert.notNull(pageInfo, "The pageInfo argument is required; it must not be null.");

        Collection<Object> parameters = new ArrayList<Object>();
        return getQueryResult(qlString, parameters, pageInfo);
    }

    @SuppressWarnings("unchecked")
    protected Page getQueryResult(String qlString, Collection<?> parameters, PageInfo pageInfo) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");
        Assert.notNull(parameters, "The parameters argument is required; it must not be null.");
        Assert.notNull(pageInfo, "The pageInfo argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        setPositionParameters(query, parameters);

        // Page numbers are 1-based: page 3 with size 20 skips 40 rows and returns at most 20, rows
        // 41 to 60.
        query.setFirstResult((pageInfo.getPageNumber() - 1) * pageInfo.getPageSize());
        query.setMaxResults(pageInfo.getPageSize());
        List list = query.getResultList();

        Page page = new Page();
        page.setPageElements(list);

        page.setPageInfo(pageInfo);

        // Skipping the count saves a second query; the page's total count is then not set here.
        if (!pageInfo.isNeedCount()) {
            return page;
        }

        int totalCount = getTotalCount(qlString, parameters);
        page.setTotalCount(totalCount);
        return page;
    }

    /**
     * Runs the rewritten COUNT query with the same parameters, so the count covers the same
     * filtered rows as the paged query.
     */
    private int getTotalCount(String qlString, Collection<?> parameters) {
        String totalQl = getTotalQL(qlString);
        return getQueryResultForInt(totalQl, parameters);
    }

    /**
     * Cuts everything from the first case-insensitive ORDER BY match onward; \s* also lets it
     * match ORDERBY with no space. A count needs no ordering.
     */
    private String discardOrderByClause(String qlString) {
        String regex = "(ORDER\\s*BY\\s*)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(qlString);

        if (!m.find()) {
            return qlString;
        }
        return qlString.substring(0, m.start());
    }

    /**
     * Rewrites "SELECT x FROM y" to "SELECT COUNT(*) FROM y". The lazy middle group stops at the
     * first FROM that is a whole word, so the query must start with SELECT. Without a match an
     * empty string is returned.
     */
    private String getTotalQL(String qlString) {
        String totalQl = discardOrderByClause(qlString);

        // Example: "select u from User u where u.age > ?1 order by u.name" becomes "select
        // COUNT(*) from User u where u.age > ?1 ", keeping the case of the original SELECT
        // keyword.
        String regex = "(^SELECT)(.*?)(\\bFROM\\b\\s*.*)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(totalQl);
        if (m.find() && m.groupCount() == 3) {
            return m.group(1) + " COUNT(*) " + m.group(3);
        }
        return "";
    }

    /**
     * Runs a bulk UPDATE or DELETE and returns the number of affected rows; JPA requires an active
     * transaction for this.
     */
    protected int executeUpdate(String qlString) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        return query.executeUpdate();
    }

    protected int executeUpdate(String qlString, Collection<?> parameters) {
        Assert.notNull(qlString, "The qlString argument is required; it must not be null.");
        Assert.notNull(parameters, "The parameters argument is required; it must not be null.");

        Query query = _entityManager.createQuery(qlString);
        setPositionParameters(query, parameters);

        return query.executeUpdate();
    }

    /**
     * Syncs a child collection using equals through contains: items only in newEntities are saved,
     * items only in oldEntities are deleted, and shared items are left alone. Returns true if
     * anything was saved or deleted. A null newEntities does nothing and returns false, so to
     * remove every child pass an empty collection instead.
     */
    public boolean saveSubEntity(Collection<?> oldEntities, Collection<?> newEntities) {
        if (newEntities == null) {
            return false;
        }
        boolean changed = false;

        // With no previous items every new item is saved with no lookup; for example old=[] and
        // new=[a,b] saves a and b and returns true.
        if ((oldEntities == null) || (oldEntities.size() == 0)) {
            Iterator<?> itNew = newEntities.iterator();
            while (itNew.hasNext()) {
                save(itNew.next());
                if (!changed) {
                    changed = true;
                }
            }
        } else {
            Iterator<?> itNew = newEntities.iterator();
            while (itNew.hasNext()) {
                Object newDbObject = itNew.next();
                if (!oldEntities.contains(newDbObject)) {
                    save(newDbObject);
                    if (!changed) {
                        changed = true;
                    }
                }
            }
            // Deletes run after the saves. An item equal in both collections is neither saved nor
            // deleted, even if its fields differ.
            Iterator<?> itOld = oldEntities.iterator();
            while (itOld.hasNext()) {
                Object oldDbObject = itOld.next();
                if (!newEntities.contains(oldDbObject)) {
                    delete(oldDbObject);
                    if (!changed) {
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * Pushes pending persist, merge and remove operations to the database now, so constraint
     * errors surface here rather than at commit.
     */
    public void flush() {
        _entityManager.flush();
    }

    protected boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }

    protected boolean isNotEmpty(String str) {
        return StringUtil.isNotEmpty(str);
    }
}
