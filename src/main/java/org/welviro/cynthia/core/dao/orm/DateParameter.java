/*
 * Wraps a java.util.Date with the TemporalType used when binding it; DaoBaseSupport detects this
 * type among positional parameters and passes both to Query.setParameter.
 */
package org.welviro.cynthia.core.dao.orm;

import java.util.Date;

import javax.persistence.TemporalType;

public class DateParameter {
    private Date _value;
    private TemporalType _temporalType;

    public DateParameter(Date value, TemporalType temporalType) {
        _value = value;
        _temporalType = temporalType;
    }

    public Date getValue() {
        return _value;
    }

    public void setValue(Date value) {
        _value = value;
    }

    public TemporalType getTemporalType() {
        return _temporalType;
    }

    public void setTemporalType(TemporalType temporalType) {
        _temporalType = temporalType;
    }
}
