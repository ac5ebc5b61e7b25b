-- Tables of every entity; bin/db-init loads this file, then data.sql.

CREATE TABLE `das_portal` (
  `portalId` int(11) NOT NULL,
  `columns` int(11) DEFAULT NULL,
  `displayOrder` int(11) DEFAULT NULL,
  `portalNameKey` varchar(255) DEFAULT NULL,
  `shared` bit(1) DEFAULT NULL,
  `widths` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`portalId`)
);

CREATE TABLE `das_portal_member` (
  `portalId` int(11) NOT NULL,
  `userId` int(11) NOT NULL,
  PRIMARY KEY (`portalId`,`userId`)
);

CREATE TABLE `das_portlet` (
  `portletId` int(11) NOT NULL,
  `ajaxExtractor` varchar(255) DEFAULT NULL,
  `closable` bit(1) DEFAULT NULL,
  `displayOrder` int(11) DEFAULT NULL,
  `draggable` bit(1) DEFAULT NULL,
  `height` int(11) DEFAULT NULL,
  `portletNameKey` varchar(255) DEFAULT NULL,
  `resizable` bit(1) DEFAULT NULL,
  `url` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`portletId`)
);

CREATE TABLE `das_portlet_member` (
  `portalId` int(11) NOT NULL,
  `portletId` int(11) NOT NULL,
  `userId` int(11) NOT NULL,
  PRIMARY KEY (`portalId`,`portletId`,`userId`)
);

CREATE TABLE `sys_attach_content` (
  `AttachmentId` int(11) NOT NULL,
  `Content` longblob DEFAULT NULL,
  PRIMARY KEY (`AttachmentId`)
);

CREATE TABLE `sys_attachment` (
  `AttachmentId` int(11) NOT NULL,
  `AttachmentName` varchar(255) DEFAULT NULL,
  `CreateTime` datetime DEFAULT NULL,
  `CreatorId` int(11) DEFAULT NULL,
  `FileFormat` varchar(255) DEFAULT NULL,
  `FileSize` int(11) DEFAULT NULL,
  `ObjId` int(11) DEFAULT NULL,
  `ObjType` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`AttachmentId`)
);

CREATE TABLE `sys_attachment_temp` (
  `AttachmentTempId` int(11) NOT NULL,
  `AttachmentName` varchar(255) DEFAULT NULL,
  `Content` longblob DEFAULT NULL,
  `FileFormat` varchar(255) DEFAULT NULL,
  `FileSize` int(11) DEFAULT NULL,
  `ObjType` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`AttachmentTempId`)
);

CREATE TABLE `sys_code` (
  `SeqId` int(11) NOT NULL,
  `Code` varchar(255) DEFAULT NULL,
  `CodeCatalog` varchar(255) DEFAULT NULL,
  `Name` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`SeqId`)
);

CREATE TABLE `sys_company` (
  `companyId` int(11) NOT NULL,
  `companyName` varchar(255) DEFAULT NULL,
  `createTime` datetime DEFAULT NULL,
  `creatorId` int(11) DEFAULT NULL,
  `lastUpdateTime` datetime DEFAULT NULL,
  `lastUpdateUser` int(11) DEFAULT NULL,
  `parentCompanyId` int(11) DEFAULT NULL,
  PRIMARY KEY (`companyId`)
);

CREATE TABLE `sys_company_member` (
  `companyId` int(11) NOT NULL,
  `memberType` varchar(255) NOT NULL,
  `userId` int(11) NOT NULL,
  PRIMARY KEY (`companyId`,`memberType`,`userId`)
);

CREATE TABLE `sys_func_resource` (
  `funcId` int(11) NOT NULL,
  `menuId` int(11) DEFAULT NULL,
  PRIMARY KEY (`funcId`)
);

CREATE TABLE `sys_funcoper_noauth` (
  `seqId` int(11) NOT NULL,
  `actionName` varchar(255) DEFAULT NULL,
  `methodName` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`seqId`)
);

CREATE TABLE `sys_funcoperation` (
  `funcOperId` int(11) NOT NULL,
  `CanAddDataRes` varchar(255) DEFAULT NULL,
  `CanAddFieldRes` varchar(255) DEFAULT NULL,
  `funcId` int(11) DEFAULT NULL,
  `funcOperKey` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`funcOperId`)
);

CREATE TABLE `sys_funcoperation_url` (
  `seqId` int(11) NOT NULL,
  `actionName` varchar(255) DEFAULT NULL,
  `funcOperId` int(11) DEFAULT NULL,
  `methodName` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`seqId`)
);

CREATE TABLE `sys_group` (
  `groupId` int(11) NOT NULL,
  `createTime` datetime DEFAULT NULL,
  `creatorId` int(11) DEFAULT NULL,
  `groupName` varchar(255) DEFAULT NULL,
  `lastUpdateTime` datetime DEFAULT NULL,
  `lastUpdateUser` int(11) DEFAULT NULL,
  PRIMARY KEY (`groupId`)
);

CREATE TABLE `sys_group_member` (
  `groupId` int(11) NOT NULL,
  `memberType` varchar(255) NOT NULL,
  `userId` int(11) NOT NULL,
  PRIMARY KEY (`groupId`,`memberType`,`userId`)
);

CREATE TABLE `sys_id_counter` (
  `IdName` varchar(255) NOT NULL,
  `Counter` int(11) DEFAULT NULL,
  PRIMARY KEY (`IdName`)
);

CREATE TABLE `sys_menu` (
  `menuId` int(11) NOT NULL,
  `displayOrder` int(11) DEFAULT NULL,
  `levelNo` varchar(255) DEFAULT NULL,
  `menuKey` varchar(255) DEFAULT NULL,
  `parentMenuId` int(11) DEFAULT NULL,
  `uri` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`menuId`)
);

CREATE TABLE `sys_property` (
  `SeqId` int(11) NOT NULL,
  `PropertyKey` varchar(255) DEFAULT NULL,
  `PropertyValue` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`SeqId`)
);

CREATE TABLE `sys_role` (
  `roleId` int(11) NOT NULL,
  `createTime` datetime DEFAULT NULL,
  `creatorId` int(11) DEFAULT NULL,
  `lastUpdateTime` datetime DEFAULT NULL,
  `lastUpdateUser` int(11) DEFAULT NULL,
  `roleName` varchar(255) DEFAULT NULL,
  `roleType` varchar(255) DEFAULT NULL,
  `status` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`roleId`)
);

CREATE TABLE `sys_role_member` (
  `memberId` int(11) NOT NULL,
  `memberType` varchar(255) NOT NULL,
  `roleId` int(11) NOT NULL,
  PRIMARY KEY (`memberId`,`memberType`,`roleId`)
);

CREATE TABLE `sys_role_permission` (
  `resourceId` int(11) NOT NULL,
  `resourceType` varchar(255) NOT NULL,
  `roleId` int(11) NOT NULL,
  PRIMARY KEY (`resourceId`,`resourceType`,`roleId`)
);

CREATE TABLE `sys_setting` (
  `seqId` int(11) NOT NULL,
  `settingCatalog` varchar(255) DEFAULT NULL,
  `settingKey` varchar(255) DEFAULT NULL,
  `settingValue` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`seqId`)
);

CREATE TABLE `sys_title` (
  `titleId` int(11) NOT NULL,
  `abbreviation` varchar(255) DEFAULT NULL,
  `createTime` datetime DEFAULT NULL,
  `creatorId` int(11) DEFAULT NULL,
  `description` varchar(255) DEFAULT NULL,
  `displayOrder` int(11) DEFAULT NULL,
  `lastUpdateTime` datetime DEFAULT NULL,
  `lastUpdateUser` int(11) DEFAULT NULL,
  `titleName` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`titleId`)
);

CREATE TABLE `sys_user` (
  `userId` int(11) NOT NULL,
  `account` varchar(255) DEFAULT NULL,
  `companyId` int(11) DEFAULT NULL,
  `createTime` datetime DEFAULT NULL,
  `creatorId` int(11) DEFAULT NULL,
  `email` varchar(255) DEFAULT NULL,
  `employeeId` varchar(255) DEFAULT NULL,
  `lastUpdateTime` datetime DEFAULT NULL,
  `lastUpdateUser` int(11) DEFAULT NULL,
  `password` varchar(255) DEFAULT NULL,
  `sex` varchar(255) DEFAULT NULL,
  `status` varchar(255) DEFAULT NULL,
  `supervisor` int(11) DEFAULT NULL,
  `titleId` int(11) DEFAULT NULL,
  `userName` varchar(255) DEFAULT NULL,
  `userType` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`userId`)
);
