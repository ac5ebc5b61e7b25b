/*
 * Backs the screen that lists, validates, saves and deletes SysTitle records, using one SysTitle
 * instance as the bound model for every request value. getListData sets a default sort when none
 * is given, gets a page of titles from the service and turns it into JSON list data.
 * validateDelete parses the comma-separated ids on the model and asks the DAO which of those
 * titles are in use. It adds one action error naming all of them. validateSave requires a name,
 * and prepareSave stamps the creator and updater fields from the context user and the current
 * time.
 */
package org.welviro.cynthia.sysmanage.action;

import java.util.ArrayList;
import java.util.Collection;

import org.welviro.cynthia.accesscontrol.service.UserService;
import org.welviro.cynthia.core.dao.Page;
import org.welviro.cynthia.core.dao.PageInfo;
import org.welviro.cynthia.core.web.action.CrudAction;
import org.welviro.cynthia.sysmanage.dao.SysTitleDao;
import org.welviro.cynthia.sysmanage.model.SysTitle;
import org.welviro.cynthia.sysmanage.service.SysTitleService;
import org.welviro.cynthia.util.CollectionUtil;
import org.welviro.cynthia.util.DatetimeUtil;
import org.welviro.cynthia.util.StringUtil;

/**
 * <b>系统管理-公共数据维护-职称维护.</b><br>
 * 
 */
public class SysTitleManageAction extends CrudAction<SysTitle>
{

    private static final long serialVersionUID = -7206358310825382634L;

    /**
     * getModel returns this instance, so the list filter, the ids to delete and the fields to save
     * are all read from the same object.
     */
    private SysTitle title = new SysTitle();

    private SysTitleDao sysTitleDao;

    private SysTitleService sysTitleService;

    private UserService userService;

    public String getListData() throws Exception
    {
        PageInfo page = getPageInfo();
        // The default is applied only when the caller gave no order; a null PageInfo is passed to
        // the service unchanged.
        if (page != null && StringUtil.isEmpty(page.getOrderByRule()))
        {
            // Equal displayOrder values are broken by titleId, so two titles both at order 1 list
            // by ascending id.
            page.setOrderByRule("displayOrder asc, titleId asc");
        }

        Page<SysTitle> list = sysTitleService.getTitleList(getModel(), page);
        constructJsonListMap(list);
        return "listData";
    }

    public SysTitle getModel()
    {
        return title;
    }

    public void validateDelete() throws Exception
    {
        // Each comma part is trimmed and parsed, so a non-numeric part throws
        // NumberFormatException before the DAO is asked.
        String[] titleIds = StringUtil.splitByComma(title.getIds());
        ArrayList<Integer> titleIdCol = new ArrayList<Integer>();
        if (titleIds != null)
        {
            for (String titleId : titleIds)
            {
                titleIdCol.add(Integer.parseInt(titleId.trim()));
            }
        }
        // With no ids the DAO receives an empty list.
        Collection<SysTitle> titles = sysTitleDao.getUsedTitles(titleIdCol);

        if (!CollectionUtil.isEmpty(titles))
        {
            StringBuilder sb = new StringBuilder();
            // idx is 1-based, so the separator goes after every name but the last: three used
            // titles A, B, C give "A, B, C".
            int idx = 1;
            for (SysTitle title : titles)
            {
                sb.append(title.getTitleName());
                if (idx < titles.size())
                {
                    sb.append(", ");
                }

                idx++;
            }

            // A single error carries the title label and the joined names.
            addActionError(getText("common.error.objectIsUsing", new String[]
                    {
                        getText("systitle.title"),
                        sb.toString()
                    }));
        }
    }

    public void validateSave() throws Exception
    {
        // The name is the only required field.
        if (StringUtil.isEmpty(title.getTitleName()))
        {
            addActionError(getText("common.error.notempty", new String[]
                {
                    getText("systitle.label.titleName")
                }));
        }
    }

    protected void prepareSave() throws Exception
    {
        // Each setter reads the current time separately, so createTime and lastUpdateTime may
        // differ slightly.
        title.setCreatorId(getContext().getUser().getUserId());
        title.setCreateTime(DatetimeUtil.getCurrentTimestamp());
        title.setLastUpdateUser(getContext().getUser().getUserId());
        title.setLastUpdateTime(DatetimeUtil.getCurrentTimestamp());
    }

    public SysTitleService getSysTitleService()
    {
        return sysTitleService;
    }

    public void setSysTitleService(SysTitleService sysTitleService)
    {
        this.sysTitleService = sysTitleService;
    }

    public SysTitleDao getSysTitleDao()
    {
        return sysTitleDao;
    }

    public void setSysTitleDao(SysTitleDao sysTitleDao)
    {
        this.sysTitleDao = sysTitleDao;
    }

    public UserService getUserService()
    {
        return userService;
    }

    public void setUserService(UserService userService)
    {
        this.userService = userService;
    }

}
