package app.products;

import com.bridetec.lite.R;

/**
 * What a product report is about, in the order the report dialog lists them. The type is the code
 * the report message sends.
 */
public enum ReportSource {
    NAME(0, R.string.acitivty_findProduct_report_name),
    PFC(1, R.string.acitivty_findProduct_report_pfc),
    DUPLICATE(2, R.string.acitivty_findProduct_report_duplicate);

    private final int type;
    private final int titleRes;

    ReportSource(int type, int titleRes) {
        this.type = type;
        this.titleRes = titleRes;
    }

    public int getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
