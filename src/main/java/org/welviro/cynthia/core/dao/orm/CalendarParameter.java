/*
 * Pairs a Calendar value with the TemporalType that tells JPA whether to bind it as a date, a time
 * or a timestamp. DaoBaseSupport recognises it among positional query parameters and binds both
 * together.
 */
package org.welviro.cynthia.core.dao.orm;

import java.util.Calendar;

import javax.persistence.TemporalType;

public class CalendarParameter {
    private Calendar _value;
    private TemporalType _temporalType;

    public CalendarParameter(Calendar value, TemporalType temporalType) {
        _value = value;
        _temporalType = temporalType;
    }

    public Calendar getValue() {
        return _value;
    }

    public void setValue(Calendar value) {
        _value = value;
    }

    public TemporalType getTemporalType() {
        return _temporalType;
    }

    public void setTemporalType(TemporalType temporalType) {
        _temporalType = temporalType;
    }
}
