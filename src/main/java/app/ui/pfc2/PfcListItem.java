package app.ui.pfc2;

import spinner.SpinnerItemData;

/**
 * A row of the PFC measure list: the measure's stored values and whether it is the default one.
 */
public class PfcListItem extends SpinnerItemData {
    public boolean highlighted = false;
}
