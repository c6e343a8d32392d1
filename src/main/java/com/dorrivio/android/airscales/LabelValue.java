/*
 * Plain mutable pair of a float value and its text label.
 */
package com.dorrivio.android.airscales;

public class LabelValue
{
    public float  value;

    public String label;
}
