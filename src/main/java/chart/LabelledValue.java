/*
 * A value paired with the text label shown for it.
 */
package chart;

public interface LabelledValue {

    String getLabel();

    float getValue();
}
