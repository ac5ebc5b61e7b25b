/*
 * Maps a sys_code row with seqId as its key and a catalog, code and name. It implements
 * Serializable directly rather than extending CrudModel, so it has no getPK. Per its comment, name
 * is a resource key rather than display text.
 */
package org.welviro.cynthia.init.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

//系统代码，name为资源键
@Entity
@Table(name = "sys_code")
public class SysCode implements Serializable{

    private static final long serialVersionUID = 1L;
    
    @Id
    @Column(name = "SeqId")
    private Integer seqId;
    
    @Column(name = "CodeCatalog")
    private String codeCatalog;
    
    @Column(name = "Code")
    private String code;
    
    @Column(name = "Name")
    private String name;

    public String getCodeCatalog() {
        return codeCatalog;
    }

    public void setCodeCatalog(String codeCatalog) {
        this.codeCatalog = codeCatalog;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
