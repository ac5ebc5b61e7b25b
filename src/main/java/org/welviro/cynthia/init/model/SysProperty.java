/*
 * JPA entity for the sys_property table, storing one string key and one string value per row under
 * an integer surrogate key. It holds no logic; its getters and setters expose the three mapped
 * columns directly.
 */
package org.welviro.cynthia.init.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

//系统属性
@Entity
@Table(name = "sys_property")
public class SysProperty implements Serializable{

    /**
     * UID
     */
    private static final long serialVersionUID = -8739542382768807239L;
    
    /**
     * The key comes from the sysPropertyId row of the sys_id_counter table rather than from a
     * database sequence. With allocationSize 1, the provider reads and advances that counter for
     * every insert, so ids are not reserved in blocks.
     */
    @Id
    @TableGenerator(name = "sysPropertyGenerator", table = "sys_id_counter", pkColumnName = "IdName", valueColumnName = "Counter", pkColumnValue = "sysPropertyId", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "sysPropertyGenerator")
    @Column(name = "SeqId")
    private Integer seqId;
    
    @Column(name = "PropertyKey")
    private String propertyKey;
    
    @Column(name = "PropertyValue")
    private String propertyValue;

    public Integer getSeqId() {
        return seqId;
    }

    public void setSeqId(Integer seqId) {
        this.seqId = seqId;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public void setPropertyKey(String propertyKey) {
        this.propertyKey = propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
