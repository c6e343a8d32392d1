/*
 * Plain mutable holder of five float chart axis values, with no behaviour.
 */
package com.dorrivio.android.airscales;

public class ChartValues
{
    public float startValue;

    public float endValue;

    public float stepValue;

    public float maxValue;

    public float minValue;
}
