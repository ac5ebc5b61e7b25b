/*
 * Extends the Struts text field so that it renders through the gdis_text template with extra
 * attributes, and rewrites the displayed value according to a format type. The setters keep raw
 * attribute strings. evaluateExtraParams evaluates them into the parameter map after the base
 * class, then reads nameValue and formatType back out of that map. Date, time and datetime values
 * are parsed by convertDateValue, which tries the candidates from getDateFormats in order, and are
 * rewritten in a fixed pattern. Number values containing a decimal point are reformatted to
 * fractionDigit decimals.
 */
package org.welviro.cynthia.core.web.components;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.util.ValueStack;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.components.TextField;
import org.apache.struts2.views.annotations.StrutsTag;
import org.apache.struts2.views.annotations.StrutsTagAttribute;
import org.welviro.cynthia.core.NonBusinessException;
import org.welviro.cynthia.util.StringUtil;

@StrutsTag(name = "textfield", tldTagClass = "org.welviro.cynthia.core.web.components.XxxTag", description = "Render an HTML input field of type text", allowDynamicAttributes = true)
public class GdisTextField extends TextField{
    
    public static final String TEMPLATE = "gdis_text";
    protected String dataOptions;
    protected String validType;
    /**
     * Its evaluated value is matched case-insensitively against date, time, datetime or number to
     * choose how nameValue is rewritten. Any other value leaves nameValue unchanged.
     */
    protected String formatType;
    /**
     * Must evaluate to an integer string, because Integer.parseInt reads it when formatType is
     * number.
     */
    protected String fractionDigit;
    protected String mandatoryEditable;
    
    public GdisTextField(ValueStack stack, HttpServletRequest request, HttpServletResponse response) {
        super(stack, request, response);
    }
    
    protected String getDefaultTemplate() {
        return TEMPLATE;
    }
    
    @StrutsTagAttribute(description="data-options", type="String")
    public void setDataOptions(String dataOptions) {
        this.dataOptions = dataOptions;
    }
    
    @StrutsTagAttribute(description="validType", type="String")
    public void setValidType(String validType) {
        this.validType = validType;
    }

    @StrutsTagAttribute(description="formatType", type="String")
    public void setFormatType(String formatType) {
    	this.formatType = formatType;
    }
    
    @StrutsTagAttribute(description="fractionDigit", type="String")
    public void setFractionDigit(String fractionDigit) {
    	this.fractionDigit = fractionDigit;
    }
    
    @StrutsTagAttribute(description="Whether the input is editable", type="Boolean", defaultValue="true")
    public void setMandatoryEditable(String mandatoryEditable) {
        this.mandatoryEditable = mandatoryEditable;
    }

    @Override
    protected void evaluateExtraParams() {
        super.evaluateExtraParams();
        if (null != dataOptions) {
            addParameter("dataOptions", findString(dataOptions));
        }
        if (null != validType) {
            addParameter("validType", findString(validType));
        }
        if (null != formatType) {
            addParameter("formatType", findString(formatType));
        }
        if (null != fractionDigit) {
            addParameter("fractionDigit", findString(fractionDigit));
        }
        // The editable value is added before the rewrite and is unaffected by it. A non-Boolean
        // result falls back to the action context's editable entry.
        if (mandatoryEditable != null) {
            Object o = findValue(mandatoryEditable, Boolean.class);
            if (o != null) {
                addParameter("mandatoryEditable", o);
            } else {
                addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
            }
        } else {
            addParameter("mandatoryEditable", ActionContext.getContext().get("editable"));
        }
        // nameValue is read back from the parameter map, so the rewrite below replaces whatever is
        // already stored under that key rather than recomputing it.
        String nameValue = (String)this.getParameters().get("nameValue");
        // Taken from the map, so this is the evaluated expression result, not the raw attribute
        // text.
        String strFormatType = (String)this.getParameters().get("formatType");
        // An empty value, or a tag without formatType, skips every rewrite.
        if (StringUtil.isNotEmpty(nameValue) && strFormatType!=null) {
            // The locale from the stack context affects only date parsing. Number formatting below
            // uses NumberFormat.getInstance, which follows the JVM default locale.
            Locale locale = (Locale)getStack().getContext().get(ActionContext.LOCALE);
            if ("date".equalsIgnoreCase(strFormatType)) {
                // Whichever candidate parses the value, only the parts named by the pattern
                // survive. A value holding date and time comes back with just its yyyy-MM-dd part
                // here, time keeps HH:mm:ss, and datetime keeps both.
                String result = convertDateValue(locale, nameValue, "yyyy-MM-dd");
                addParameter("nameValue", result);
            } else if ("time".equalsIgnoreCase(strFormatType)) {
                String result = convertDateValue(locale, nameValue, "HH:mm:ss");
                addParameter("nameValue", result);
            } else if ("datetime".equalsIgnoreCase(strFormatType)) {
                String result = convertDateValue(locale, nameValue, "yyyy-MM-dd HH:mm:ss");
                addParameter("nameValue", result);
            } else if ("number".equalsIgnoreCase(strFormatType)) {
                String digit = (String)this.getParameters().get("fractionDigit");
                // Values without a '.' are left as they are, so 12 is not turned into 12.00. An
                // empty fractionDigit also skips formatting.
                if (StringUtil.isNotEmpty(digit) && nameValue.indexOf(".")!=-1) {
                    // A fractionDigit that is not an integer, or a dotted nameValue that is not a
                    // number, throws NumberFormatException here or on the next line.
                    int fractionDigitLen = Integer.parseInt(digit);
                    double tmpValue = Double.parseDouble(nameValue);
                    // Minimum and maximum decimals are both set to the same count. With
                    // fractionDigit 2, 3.14159 becomes 3.14, and 1234.5 becomes 1,234.50 under a
                    // locale with comma grouping and a dot decimal mark.
                    NumberFormat format = NumberFormat.getInstance();
                    format.setMaximumFractionDigits(fractionDigitLen);
                    //当位数达不到设置时，增加0补齐
                    format.setMinimumFractionDigits(fractionDigitLen);
                    addParameter("nameValue", format.format(tmpValue));
                }
            }
        }
    }
    
    /**
     * Returns nameValue rewritten in pattern, parsed by the first candidate that accepts it. A
     * ParseException simply moves on to the next candidate.
     */
    private String convertDateValue(Locale locale, String nameValue, String pattern) {
        Date check = null;
        DateFormat df = null;
        DateFormat dfs[] = getDateFormats(locale);
        for (DateFormat df1 : dfs) {
            try {
                check = df1.parse(nameValue);
                // df records the successful candidate. It stays null only if every candidate
                // threw, which is what the check after the loop tests.
                df = df1;
                if (check != null)
                    break;
            } catch (ParseException ignore) {
            }
        }
        // The exception propagates out of evaluateExtraParams to the code rendering the tag.
        if (df == null)
            throw new NonBusinessException("Could not parse date");
        // The output uses the JVM default locale and time zone, independent of the locale used for
        // parsing.
        df = new SimpleDateFormat(pattern);
        return df.format(check);
    }

    /**
     * Candidate formats in priority order: the Date.toString form in US English first, then locale
     * date-time, time-only and date-only styles, finally ISO local date-time, the plain date-time
     * and the plain date. Order matters because a lenient earlier format can win over a later one,
     * and a date-only format would parse a date-time and drop its time.
     */
    private DateFormat[] getDateFormats(Locale locale) {
        DateFormat enDt = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        DateFormat dt1 = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, locale);
        DateFormat dt2 = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, locale);
        DateFormat dt3 = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        DateFormat d1 = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        DateFormat d2 = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        DateFormat d3 = DateFormat.getDateInstance(DateFormat.LONG, locale);
        DateFormat t1 = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        DateFormat t2 = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
        DateFormat t3 = DateFormat.getTimeInstance(DateFormat.LONG, locale);
        DateFormat rfc3399 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        DateFormat isoDt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat isoD = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat[] dfs = new DateFormat[] { enDt, dt1, dt2, dt3, t1, t2, t3, d1, d2, d3, rfc3399, isoDt, isoD };
        return dfs;
    }
    
}
