/*
 * Keeps a labelled value as integer progress on a ProgressBar and maps it to and from a float
 * range through the inner WidgetConfig. The constructor inflates the subclass view through
 * createView, reads the Knob styled attributes and installs a WidgetConfig, whose step count
 * becomes the bar's maximum. getValue and setValue convert through the config's toValueString and
 * toProgress, passing the bar's maximum as the step count. updateValueText shows the value with an
 * optional divider and unit, and normalizeValue turns such displayed text back into a plain number
 * string.
 */
package com.talrivel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.jamutilities.logging.JamLog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

public abstract class AbstractProgressingWidget extends RelativeLayout implements ValueWidget {

    protected String label;
    protected String name;
    /**
     * Passed to Color.parseColor, which throws IllegalArgumentException for a string it cannot
     * read, so a bad sw_label_color fails construction.
     */
    protected String labelColor;
    protected boolean usingValueToast = false;
    /**
     * The unit and the divider take effect only while usingValueToast is true; a divider of -1
     * (the default) or any other non-positive value means no division.
     */
    private String valueUnit = null;
    private int valueDivider = -1;
    protected ValueChangeListener changeValueListener;
    protected WidgetConfig config;
    protected ProgressBar progressBar;
    protected TextView labelView;
    protected TextView valueView;

    public AbstractProgressingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // createView runs inside this constructor before any subclass field initializer, so it may
        // use only its argument; the view it returns must hold knob as a ProgressBar and label and
        // value as TextViews.
        View widgetView = createView(context);
        this.progressBar = (ProgressBar) widgetView.findViewById(R.id.knob);
        this.labelView = (TextView) widgetView.findViewById(R.id.label);
        this.valueView = (TextView) widgetView.findViewById(R.id.value);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Knob, 0, 0);
        try {
            this.label = a.getString(R.styleable.Knob_sw_label);
            this.labelColor = a.getString(R.styleable.Knob_sw_label_color);
            this.usingValueToast = a.getBoolean(R.styleable.Knob_using_value_toast, false);
            this.valueUnit = a.getString(R.styleable.Knob_value_unit);
            this.valueDivider = a.getInteger(R.styleable.Knob_value_divider, -1);
            // Installed while config is still null, so no earlier value is carried over; it only
            // sets the bar's maximum to the step count.
            setWidgetConfig(new WidgetConfig(a));
        } finally {
            // WidgetConfig reads all its attributes inside this block, before the array is
            // released here.
            a.recycle();
        }

        if (!isInEditMode()) {
            // getResourceName throws Resources.NotFoundException when the id is not a resource,
            // and this is skipped in the layout preview; the name is the entry after "/", e.g.
            // "com.example:id/gain" gives "gain".
            this.name = getResources().getResourceName(getId()).split("/")[1];
        }
        this.labelView.setText(this.label);
        if (this.labelColor != null) {
            this.labelView.setTextColor(Color.parseColor(this.labelColor));
        }

        this.changeValueListener = null;
        valueView.setOnEditorActionListener(new ProgressingWidgetEditorListener(this));
    }

    abstract View createView(Context context);

    /**
     * Returns the raw mapped number, e.g. "6.4", with no divider or unit applied, unlike the text
     * shown by updateValueText.
     */
    protected String formatProgress(int progress) {
        return this.config.toValueString(progress, this.progressBar.getMax());
    }

    // Converts a value string into a plain decimal string with '.' as the decimal separator.
    // This is the formatting procedure:
    //          1. if using Value Toast, truncate the Value Unit at the end of the input (if any)
    //          2. if using Value Divider, multiply the result by the Value Divider
    //          3. parse the string as a number and rewrite it in the proper decimal format
    // A step that fails is logged and skipped; the result of the steps done so far is returned.
    protected String normalizeValue(String value) {
        String tmp = value;

        if (usingValueToast && !TextUtils.isEmpty(this.valueUnit) && tmp.endsWith(" " + this.valueUnit)) {
            // Because endsWith holds, lastIndexOf finds exactly that suffix, e.g. "1.5 kHz" with
            // unit "kHz" becomes "1.5".
            tmp = tmp.substring(0, tmp.lastIndexOf(" " + this.valueUnit));
        }

        // This reverses the division done for display, e.g. "1.5" with divider 1000 gives
        // "1500.0", both with the default locale's decimal separator, as step 3 reads it.
        if (usingValueToast && valueDivider > 0) {
            try {
                float f = NumberFormat.getInstance().parse(tmp).floatValue() * this.valueDivider;
                tmp = Float.toString(f).replace('.', new DecimalFormatSymbols().getDecimalSeparator());
            } catch (ParseException e) {
                JamLog.logDebug("Widget", "Wrong numeric, unable to convert value=" + tmp);
            }
        }

        // This parser uses the default locale and reads only the leading number, ignoring trailing
        // text; it throws ParseException only when no number starts the string, e.g. "1500,0" in a
        // locale with ',' as separator parses to 1500 and is written out as "1500".
        DecimalFormat decimalFormat = new DecimalFormat();
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat();
        format.setDecimalFormatSymbols(decimalFormatSymbols);
        // Without grouping off, a value such as 1500 could be written with a grouping separator,
        // which the float parsing elsewhere could not read back.
        format.setGroupingUsed(false);
        try {
            Number num = decimalFormat.parse(tmp);
            tmp = format.format(num.doubleValue());
        } catch (ParseException e) {
            JamLog.logDebug("Widget",
                    "Converting string with expected number value for "
                    + "proper decimal format failed because of wrong value "
                    + tmp);
        }

        return tmp;
    }

    protected void updateValueText() {
        // While the value view is hidden its text is left as it was until a later call finds it
        // visible.
        if (this.valueView.getVisibility() == View.VISIBLE) {
            this.valueView.setText(this.config.formatValue(this.progressBar.getProgress(), this.progressBar.getMax()));
        }
    }

    private enum MappingType {

        /**
         * Matched after readAttributes lowercases the attribute, so "LIN" and "lin" select the
         * same type.
         */
        LINEAR("lin"), EXPONENTIAL("exp"), LOGARITHMIC("log");

        public final String code;

        MappingType(String code) {
            this.code = code;
        }

        public static MappingType fromCode(String code) {
            MappingType type;
            if (LINEAR.code.equals(code)) {
                type = LINEAR;
            } else if (EXPONENTIAL.code.equals(code)) {
                type = EXPONENTIAL;
            } else if (LOGARITHMIC.code.equals(code)) {
                type = LOGARITHMIC;
            } else {
                // Any other code, null included, throws, so an unknown sw_type fails construction
                // of the widget.
                throw new IllegalArgumentException("Unknown mapping " + code);
            }
            return type;
        }

    }

    /**
     * Not static, because formatting reads the outer widget's usingValueToast, valueDivider and
     * valueUnit.
     */
    public class WidgetConfig {

        public float min;
        public float max;
        public float step;
        public MappingType type;

        public WidgetConfig(TypedArray a) {
            readAttributes(a);
        }

        public int getStepCount() {
            // E.g. min 0, max 12.8 and step 0.1 give 128 steps, which becomes the bar's maximum.
            return Math.round((this.max - this.min) / this.step);
        }

        /**
         * maxStep is the bar's maximum; a NumberFormatException from parsing value propagates to
         * setValue, which catches it, while LOGARITHMIC throws a RuntimeException it does not
         * catch.
         */
        public int toProgress(String value, int maxStep) {
            final int result;
            switch (this.type) {
                case LINEAR:
                    result = linearToProgress(value, maxStep);
                    break;
                case EXPONENTIAL:
                    result = exponentialToProgress(value, maxStep);
                    break;
                case LOGARITHMIC:
                    throw new RuntimeException("Mapping type " + MappingType.LOGARITHMIC + " not supported");
                default:
                    throw new RuntimeException("This shouldn't happen");

            }
            return result;
        }

        public String toValueString(int progress, int maxStep) {
            final String result;
            switch (this.type) {
                case LINEAR:
                    result = linearToValue(progress, maxStep);
                    break;
                case EXPONENTIAL:
                    result = exponentialToValue(progress, maxStep);
                    break;
                case LOGARITHMIC:
                    throw new RuntimeException("Mapping type " + MappingType.LOGARITHMIC + " not supported");
                default:
                    throw new RuntimeException("This shouldn't happen");

            }
            return result;
        }

        public int linearToProgress(String value, int maxStep) {
            float val = Float.valueOf(value);
            float range = this.max - this.min;
            // E.g. min 0, max 12.8, maxStep 128 and "6.4" give round(128 * 6.4 / 12.8) = 64; the
            // result is not clamped, so an out-of-range value goes straight to setProgress.
            int result = Math.round(maxStep * (val - this.min) / range);
            return result;
        }

        public String linearToValue(int progress, int maxStep) {
            float range = this.max - this.min;
            // Inverse of linearToProgress: progress 64 with the same range gives 6.4, though the
            // float result may carry rounding digits that formatValue trims.
            return String.valueOf(this.min + progress * range / maxStep);
        }

        /**
         * Inverse of exponentialToValue: solves value + base = a * e^(c * p) for p and rounds;
         * with min 0, max 99 and maxStep 2, "9" gives ln(10 / 1) / ln 10 = 1.
         */
        public int exponentialToProgress(String value, int maxStep) {
            double base = 0;
            double realMin = Math.min(this.min, this.max);
            // Shifting makes the lower bound 1, so the logarithms below get positive arguments,
            // e.g. min -10 gives base 11; taking the smaller of min and max also covers a reversed
            // range.
            if (realMin <= 0) {
                base = -realMin + 1;
            }

            final double minValue = this.min + base;
            final double maxValue = this.max + base;
            double logRatio = Math.log(minValue / maxValue);
            double c = -logRatio / maxStep;
            double a = maxValue / Math.exp(maxStep * c);
            double v = Double.valueOf(value);
            double log = Math.log((v + base) / a);
            int result = (int) Math.round(log / c);
            return result;
        }

        public String exponentialToValue(int progress, int maxStep) {
            double base = 0;
            double realMin = Math.min(this.min, this.max);
            if (realMin <= 0) {
                base = -realMin + 1;
            }

            final double minValue = this.min + base;
            final double maxValue = this.max + base;
            double logRatio = Math.log(minValue / maxValue);
            double c = -logRatio / maxStep;
            double a = maxValue / Math.exp(maxStep * c);
            // c is ln(max / min) / maxStep after the shift and a equals the shifted min, so
            // progress 0 gives min and maxStep gives max; e.g. min 0, max 99, maxStep 2: base 1, c
            // = ln 10, a = 1, progress 1 gives 10 - 1 = 9.
            double result = a * Math.exp(c * progress) - base;
            return String.valueOf(result);
        }

        CharSequence formatValue(int progress, int maxStep) {
            String valueString = toValueString(progress, maxStep);
            int fractionDigits;
            float remain = this.step - (int) this.step;
            // Fraction digits follow the step's written decimals, e.g. step 0.25 gives "0.25" and
            // so 2 digits, while a whole-number step gives 0.
            fractionDigits = remain == 0.0f ? 0 : String.valueOf(this.step).split("\\.")[1].length();
            fractionDigits += decimalDigits();
            NumberFormat formatter;
            // Uses the default locale, so the separator may be ','; normalizeValue reads that
            // separator back when parsing displayed text.
            formatter = NumberFormat.getInstance();
            formatter.setMinimumFractionDigits(fractionDigits);
            formatter.setMaximumFractionDigits(fractionDigits);
            formatter.setGroupingUsed(false);
            // E.g. step 5, divider 1000, unit "kHz" with the toast on: 0 + 3 digits, and "1500.0"
            // becomes 1.5, shown as "1.500 kHz" in a locale that uses '.'.
            return addUnit(formatter.format(toDisplayValue(Float.valueOf(valueString))));
        }

        private Float toDisplayValue(Float value) {
            Float result;
            if (usingValueToast && valueDivider > 0) {
                result = value / valueDivider;
            } else {
                result = value;
            }
            return result;
        }

        private String addUnit(String value) {
            String result;
            if (usingValueToast && !TextUtils.isEmpty(valueUnit)) {
                result = value + " " + valueUnit;
            } else {
                result = value;
            }
            return result;
        }

        private int decimalDigits() {
            int decimals;
            if (usingValueToast && valueDivider > 0 && valueDivider > (int) this.step) {
                // E.g. step 5 and divider 1000 give "0.005", whose length 5 minus 2 leaves 3
                // digits; this applies only when the divider exceeds the whole part of the step.
                decimals = String.valueOf(this.step / valueDivider).length() - 2;
            } else {
                decimals = 0;
            }
            return decimals;
        }

        private void readAttributes(TypedArray array) {
            this.min = array.getFloat(R.styleable.Knob_sw_min, 0);
            // Defaults are min 0, max min + 128 and step 0.1, and the mapping type defaults to
            // linear below.
            this.max = array.getFloat(R.styleable.Knob_sw_max, this.min + 128f);
            this.step = array.getFloat(R.styleable.Knob_sw_step, 0.1f);

            String mappingTypeAttr = array.getString(R.styleable.Knob_sw_type);
            String mappingType = mappingTypeAttr != null ? mappingTypeAttr : MappingType.LINEAR.code;
            this.type = MappingType.fromCode(mappingType.toLowerCase());
        }
    }

    public ValueChangeListener getChangeValueListener() {
        return this.changeValueListener;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        // The value under the current config, e.g. "6.4", with no divider or unit.
        return formatProgress(this.progressBar.getProgress());
    }

    public WidgetConfig getWidgetConfig() {
        return this.config;
    }

    @Override
    public void setChangeValueListener(ValueChangeListener changeValueListener) {
        this.changeValueListener = changeValueListener;
    }

    @Override
    public void setValue(String value) {
        // Only NumberFormatException is caught; a RuntimeException from the logarithmic mapping
        // still propagates after the finally block has run.
        try {
            int progress = this.config.toProgress(value, this.progressBar.getMax());
            this.progressBar.setProgress(progress);
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Wrong value", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs even when the value is rejected, so the text goes back to showing the current
            // progress.
            updateValueText();
        }
    }

    public void setWidgetConfig(WidgetConfig widgetConfig) {
        String oldValue = null;
        if (this.config != null) {
            // The old value is read under the old config before it is replaced, then mapped back
            // under the new maximum; e.g. 6.4 on a 0..12.8 range becomes progress 6 on a 0..100
            // range with step 1.
            oldValue = getValue();
        }
        this.config = widgetConfig;
        this.progressBar.setMax(this.config.getStepCount());
        if (oldValue != null) {
            setValue(oldValue);
        }
    }
}
