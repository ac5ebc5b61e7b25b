/*
 * Stores SysMenu rows in a tree whose position is encoded in levelNo: the parent's levelNo
 * followed by one segment per level. genLevelNo4Add appends three-digit segments, and depths
 * divide lengths by Constants.MENU_LEVEL_NO_LENGTH. Saving a new menu derives levelNo from the
 * parent and its highest sibling, fills the next display order, saves the menu, then adds a
 * SysFuncResource with the same id. An edit with origParentMenuId set recomputes levelNo and
 * rewrites the prefix of every descendant before the update. findSysMenu4Save looks for a menu
 * with the same key under the parent.
 */
package org.welviro.cynthia.sysmanage.dao;

import java.util.Arrays;
import java.util.List;

import org.welviro.cynthia.accesscontrol.model.SysFuncResource;
import org.welviro.cynthia.core.Constants;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.core.web.dao.CrudDaoImpl;
import org.welviro.cynthia.sysmanage.model.SysMenu;
import org.welviro.cynthia.util.Assert;

public class SysMenuDaoImpl extends CrudDaoImpl implements SysMenuDao
{

    public void save(SysMenu data)
    {
        if (data == null)
        {
            return;
        }

        if (data.getMenuId() == null)
        {
            // menuLevelNo
            String levelNo = genLevelNo4Add(data);
            // genLevelNo4Add returns null when the parent's levelNo is empty; the assert then
            // stops the insert before anything is saved.
            Assert.notNull(levelNo, "The LevelNo Of Menu Is Null, Error for Add Menu.");
            data.setLevelNo(levelNo);

            // displayOrder, 取当前父菜单下的最大序号 + 1 放到显示序号当中
            if (data.getDisplayOrder() == null)
            {
                int displayOrder = genDisplayOrder(data);
                data.setDisplayOrder(displayOrder);
            }

            // SysMenu
            super.saveEntity(data);

            // SysFuncResource
            SysFuncResource funcResource = new SysFuncResource();
            // Both ids reuse the menu id read after saveEntity, so that save must have set it.
            funcResource.setFuncId(data.getMenuId());
            funcResource.setMenuId(data.getMenuId());
            super.saveEntity(funcResource);
        }
        else
        {
            // menuLevelNo
            if (data.getOrigParentMenuId() != null)
            {
                // genLevelNo4Edit rewrites the descendants' levelNo before this menu's new value
                // is set.
                String levelNo = genLevelNo4Edit(data);
                Assert.notNull(levelNo, "The LevelNo Of Menu Is Null, Error for Update Menu.");
                data.setLevelNo(levelNo);

                // SysMenu
                super.updateEntity(data);
            }

            super.updateEntity(data);
        }
    }

    public SysMenu findSysMenu4Save(SysMenu data, boolean addStatus)
    {
        if (data == null)
        {
            return null;
        }
        if (addStatus)
        {
            return findSysMenu4Add(data);
        }
        else
        {
            return findSysMenu4Edit(data);
        }
    }

    private SysMenu findSysMenu4Add(SysMenu data)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysMenu t ");
        StringBuilder where = new StringBuilder(" WHERE 1=1 ");
        // parentMenuId must be non-null; a value of 0 or less adds no parent filter, so the key is
        // matched across all menus.
        if (data.getParentMenuId().intValue() > 0)
        {
            where.append(" AND t.parentMenuId = ").append(data.getParentMenuId());
        }
        if (isNotEmpty(data.getMenuKey()))
        {
            where.append(" AND t.menuKey = '").append(data.getMenuKey().replace("'", "''")).append("' ");
        }
        qlString.append(where);

        List<SysMenu> list = (List) super.getQueryResult(qlString.toString());
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    private SysMenu findSysMenu4Edit(SysMenu data)
    {
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysMenu t ");
        StringBuilder where = new StringBuilder(" WHERE 1=1 ");
        if (data.getParentMenuId().intValue() > 0)
        {
            where.append(" AND t.parentMenuId = ").append(data.getParentMenuId());
        }
        // On edit the menu itself is excluded, so keeping its own key is not a clash.
        if (data.getMenuId().intValue() > 0)
        {
            where.append(" AND t.menuId != ").append(data.getMenuId());
        }
        if (isNotEmpty(data.getMenuKey()))
        {
            where.append(" AND t.menuKey = '").append(data.getMenuKey().replace("'", "''")).append("' ");
        }
        qlString.append(where);

        List<SysMenu> list = (List) super.getQueryResult(qlString.toString());
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    public int findSysMenuLvl4Save(SysMenu data, boolean addStatus)
    {
        if (data == null)
        {
            return 0;
        }

        if (addStatus)
        {
            return findSysMenuLvl4Add(data);
        }
        else
        {
            return findSysMenuLvl4Edit(data);
        }
    }

    private int findSysMenuLvl4Add(SysMenu data)
    {
        // A new child's depth comes from its parent: a parent levelNo of n segments gives n - 1.
        StringBuilder qlString = new StringBuilder("SELECT t.levelNo FROM SysMenu t WHERE 1=1 ");
        qlString.append(" AND t.menuId = ").append(data.getParentMenuId());

        String levelNo = (String) super.getSingleResult(qlString.toString());
        return (levelNo.length() / Constants.MENU_LEVEL_NO_LENGTH) - 1;
    }

    private int findSysMenuLvl4Edit(SysMenu data)
    {
        String levelNo = data.getLevelNo();
        StringBuilder qlString = new StringBuilder("SELECT t.levelNo FROM SysMenu t WHERE 1=1 ");
        // Descendants are levelNos that start with this menu's levelNo but are not equal to it,
        // sorted descending.
        qlString.append(" AND t.levelNo != ?1 ").append(" AND t.levelNo LIKE ?2 ").append(" ORDER BY t.levelNo DESC ");
        List<String> list = (List) super.getQueryResult(qlString.toString(), Arrays.asList(levelNo, levelNo + "%"));
        if (list != null && list.size() > 0)
        {
            // Counts the segments the first descendant adds below this menu. For levelNo "001", a
            // first result "001002003" leaves "002003", which is two three-digit segments. With no
            // descendants the result is 0.
            levelNo = list.get(0).substring(levelNo.length());
            return levelNo.length() / Constants.MENU_LEVEL_NO_LENGTH;
        }
        else
        {
            return 0;
        }
    }

    private String genLevelNo4Add(SysMenu data)
    {
        // 父菜单
        StringBuilder qlString = new StringBuilder("SELECT t.levelNo FROM SysMenu t WHERE 1=1 ");
        qlString.append(" AND t.menuId = ").append(data.getParentMenuId());
        // The parent's levelNo becomes the prefix of the new value.
        String parentLevelNo = (String) super.getSingleResult(qlString.toString());

        // 查找同父节点下当前节点
        qlString = new StringBuilder("SELECT t.levelNo FROM SysMenu t WHERE 1=1 ");
        qlString.append(" AND t.parentMenuId = ").append(data.getParentMenuId());
        // Siblings have equal length and zero-padded segments, so descending string order puts the
        // highest number first.
        qlString.append(" ORDER BY t.levelNo DESC ");

        List<String> list = (List) super.getObjectList(qlString.toString());
        String siblingLevelNo = null;
        if (list.size() > 0)
        {
            siblingLevelNo = list.get(0);
        }

        return genLevelNo4Add(parentLevelNo, siblingLevelNo);
    }

    private String genLevelNo4Add(String parentLevelNo, String siblingLevelNo)
    {
        if (isEmpty(parentLevelNo))
        {
            return null;
        }

        // A first child gets segment "001", so parent "001" gives "001001".
        if (isEmpty(siblingLevelNo))
        {
            return parentLevelNo + "001";
        }

        // The last segment of the highest sibling is parsed and incremented: with parent "001" and
        // sibling "001004", 4 becomes 5, padded to "005", which gives "001005".
        int lastNo = Integer.parseInt(siblingLevelNo.substring(siblingLevelNo.length() - Constants.MENU_LEVEL_NO_LENGTH));
        lastNo++;
        String tmp = null;
        if (lastNo < 10)
        {
            tmp = "00" + lastNo;
        }
        else if (lastNo < 100)
        {
            tmp = "0" + lastNo;
        }
        else if (lastNo < 1000)
        {
            tmp = "" + lastNo;
        }
        else
        {
            // A parent can hold at most 999 numbered children; a sibling at 999 makes this throw.
            throw new NonBusinessException("The LevelNo Of Menu's Format Is Illegal.");
        }

        StringBuilder result = new StringBuilder();
        result.append(parentLevelNo).append(tmp);
        return result.toString();
    }

    private int genDisplayOrder(SysMenu data)
    {
        // Gives the highest order among the parent's children plus one.
        StringBuilder qlString = new StringBuilder("SELECT MAX(t.displayOrder)+1 FROM SysMenu t WHERE 1=1 ");
        qlString.append(" AND t.parentMenuId = ").append(data.getParentMenuId());

        int displayOrder = 1;
        try
        {
            displayOrder = (Integer) super.getSingleResult(qlString.toString());
        }
        catch (Exception e)
        {
            // Any failure, such as the null MAX of a parent with no children failing to unbox,
            // leaves the order at 1.
            displayOrder = 1;
        }
        return displayOrder;
    }

    private String genLevelNo4Edit(SysMenu data)
    {
        // The new prefix is a fresh child number under the menu's current parentMenuId.
        String pLevelNo = genLevelNo4Add(data);
        String origLevelNo = data.getLevelNo();
        
        // 查找当前节点下所有叶节点
        StringBuilder qlString = new StringBuilder("SELECT t FROM SysMenu t WHERE 1=1 ");
        qlString.append(" AND t.levelNo != ?1 ").append(" AND t.levelNo LIKE ?2 ").append(" ORDER BY t.levelNo DESC ");
        // Descendants are found with the original levelNo, before it changes.
        List<SysMenu> leafMenuList = (List) super.getQueryResult(qlString.toString(), Arrays.asList(origLevelNo, origLevelNo + "%"));
        
        //更新当前节点下叶节点层级标识
        int origLevelNoLen = origLevelNo.length();
        for (SysMenu menu : leafMenuList)
        {
            StringBuilder levelNo = new StringBuilder(pLevelNo);
            // Each descendant keeps its part below the moved menu: original "001002", child
            // "001002003" and new prefix "004001" give "004001003".
            levelNo.append(menu.getLevelNo().substring(origLevelNoLen));
            menu.setLevelNo(levelNo.toString());
            super.updateEntity(menu);
        }

        return pLevelNo;
    }

}
