/*
 * Turns a QueryCondition annotation on a field into the parts of one query condition: the column
 * name, the bound value with SQL LIKE wildcards added, the SQL operator text, and whether the
 * field's current value should be skipped. None of the methods holds state; each reads only the
 * annotation and the values passed in.
 */
package org.welviro.cynthia.util;

import java.lang.reflect.Field;

import org.welviro.cynthia.core.FatalException;
import org.welviro.cynthia.core.dao.ConditionIgnoreValue;
import org.welviro.cynthia.core.dao.ConditionOperation;
import org.welviro.cynthia.core.dao.ConditionType;
import org.welviro.cynthia.core.dao.QueryCondition;

public abstract class AnnotationUtil {

    /**
     * The annotation's field attribute overrides the Java field name when it is non-empty;
     * otherwise the reflected field name is used.
     */
    public static String getFieldName(Field field, QueryCondition annotation) {
        if (!StringUtil.isEmpty(annotation.field())) {
            return annotation.field();
        }
        return field.getName();
    }

    public static Object getFieldValue(Object fieldValue, QueryCondition annotation) {
        Assert.notNull(annotation, "annotation can't be null.");
        // A null value passes straight through, so no "%" wrapping is built for a missing value.
        if (fieldValue == null) {
            return fieldValue;
        }

        // LIKE wraps both sides, so "abc" becomes "%abc%"; LIKE_PREFIX gives "%abc" and
        // LIKE_SUFFIX gives "abc%". Any other operation returns the value untouched, keeping its
        // original type, such as Integer.
        if (annotation.operation().equals(ConditionOperation.LIKE)) {
            return new StringBuilder("%").append(fieldValue.toString()).append("%").toString();
        } else if (annotation.operation().equals(ConditionOperation.LIKE_PREFIX)) {
            return new StringBuilder("%").append(fieldValue.toString()).toString();
        } else if (annotation.operation().equals(ConditionOperation.LIKE_SUFFIX)) {
            return new StringBuilder(fieldValue.toString()).append("%").toString();
        }

        return fieldValue;
    }

    /**
     * Returns true as soon as one listed ignore rule matches, and false when there are no rules or
     * none match. EMPTY, ZERO and NEGATIVE each count a null value as a match.
     */
    public static boolean matchIgnoreValue(QueryCondition annotation, String fieldName, Object fieldValue) {
        if (annotation.ignoreValues() == null) {
            return false;
        }

        for (ConditionIgnoreValue value : annotation.ignoreValues()) {
            if (value.equals(ConditionIgnoreValue.EMPTY)) {
                if (fieldValue == null) {
                    return true;
                } else {
                    // The empty-string test applies only to STRING conditions; for any other type
                    // a non-null value never matches EMPTY.
                    if (annotation.type().equals(ConditionType.STRING)) {
                        if (!(fieldValue instanceof String)) {
                            throw new FatalException(
                                    "ConditionType.STRING only apply to field of string type.[fieldName: "
                                            + fieldName + ", fieldValue: " + fieldValue + "]");
                        }
                        if (StringUtil.isEmpty((String) fieldValue)) {
                            return true;
                        }
                    }
                }
            } else if (value.equals(ConditionIgnoreValue.ZERO)) {
                if (fieldValue == null) {
                    return true;
                }
                // ZERO needs both the NUMBER condition type and a Number value; any other
                // combination throws FatalException instead of returning false.
                if (!annotation.type().equals(ConditionType.NUMBER) || !Number.class.isAssignableFrom(fieldValue.getClass())) {
                    throw new FatalException(
                            "ConditionIgnoreValue.ZERO only apply to field of number type.[fieldName: "
                                    + fieldName + ", fieldValue: " + fieldValue + "]");
                }

                // intValue truncates toward zero, so 0.5 and -0.7 both count as zero here and
                // cause the condition to be ignored.
                if (((Number) fieldValue).intValue() == 0) {
                    return true;
                }
            } else if (value.equals(ConditionIgnoreValue.NEGATIVE)) {
                if (fieldValue == null) {
                    return true;
                }
                if (!annotation.type().equals(ConditionType.NUMBER) || !Number.class.isAssignableFrom(fieldValue.getClass())) {
                    throw new FatalException(
                            "ConditionIgnoreValue.NEGATIVE only apply to field of number type.[fieldName: "
                                    + fieldName + ", fieldValue: " + fieldValue + "]");
                }

                // The same truncation applies here: -0.5 gives intValue 0 and is not treated as
                // negative, while -1 is.
                if (((Number) fieldValue).intValue() < 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All three LIKE variants map to the same "like" text; the wildcard position comes from
     * getFieldValue instead. Any operation not listed throws FatalException.
     */
    public static String getConditionOperation(QueryCondition annotation) {
        Assert.notNull(annotation, "annotation can't be null.");

        if (annotation.operation().equals(ConditionOperation.LT)) {
            return "<";
        } else if (annotation.operation().equals(ConditionOperation.EQUALS)) {
            return "=";
        } else if (annotation.operation().equals(ConditionOperation.GT)) {
            return ">";
        } else if (annotation.operation().equals(ConditionOperation.LTE)) {
            return "<=";
        } else if (annotation.operation().equals(ConditionOperation.GTE)) {
            return ">=";
        } else if (annotation.operation().equals(ConditionOperation.NOTEQUALS)) {
            return "!=";
        } else if (annotation.operation().equals(ConditionOperation.LIKE) ||
                annotation.operation().equals(ConditionOperation.LIKE_PREFIX) || annotation.operation().equals(ConditionOperation.LIKE_SUFFIX)) {
            return "like";
        }

        throw new FatalException("Not support condition operation.[" + annotation.operation() + "]");
    }

}
