/*
 * Draws a ring arc for the current user's latest weight. The arc colour comes from a BMI band. The
 * arc length is the share of a 320° maximum given by how close weight is to goal. The arc grows
 * from zero by 2° on each draw until it reaches that length. Everything is computed once in the
 * constructor, so later data changes need a new view.
 */
package com.dorrivio.android.airscales;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import model.User;
import model.WeightRecord;
import app.database.RecordStore;

import utils.AppInitializer;

/**
 *@描述 :    体重环形动画.
 */

public class WeightArcView extends View
{
    private RectF  arcBounds;//圆弧所在的矩形区域参数.
    private Paint paint;//画笔

    private int    maxSweep = 320;//圆弧展开的最大角度

    private int    startAngle = -70;//圆弧起始角度

    /**
     * Field initializers run after View's constructor, so getContext() already returns the context
     * here.
     */
    private float  strokeWidth = AppInitializer.dpToPx(getContext(), 16F);//圆弧宽度

    private float startWeight = 0;//起始体重

    private float weight = 0f;//当前体重

    private float goalWeight = 0f;//目标体重

    private float height = 0f;//身高

    private float bmi = 0f;//BMI

    /**
     * At most 320°. It stays 0 when weight or goal is missing, and is zero or negative when weight
     * differs from goal by at least the goal.
     */
    private float targetSweep = 0f;//目标角度

    private float  currentSweep = 0f;//当前圆弧角度

    private float  sweepStep = 2f; //每次绘制的间隔角度

    private int    colorLow = Color.argb(0xFF, 0x21, 0xF2, 0xFF);

    private int    colorNormal = Color.argb(0xFF, 0xb3, 0xFF, 0x00);

    private int    colorHigh = Color.argb(0xFF, 0xFF, 0xc6, 0x00);

    private int    colorDanger = Color.argb(0xFF, 0xf7, 0x56, 0x55);

    private int    arcColor;

    private User user;

    public WeightArcView(Context context, AttributeSet attr)
    {
        super(context, attr);
        user = new RecordStore(context).getCurrentUser();

        // Order matters: colour needs weight and height, sweep needs weight and goal, and
        // initPaint reads arcColor.
        getGoalWeightAndHeight();
        getWeightValue();
        updateColor();
        // Example: weight 80 and goal 70 gives (1 - 10/70) × 320 ≈ 274.3°. Weight 140 and goal 70
        // gives 0°, so nothing animates.
        updateSweep(weight, goalWeight);//加载目标角度
        initPaint();//构造画笔
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(android.graphics.Paint.Style.STROKE);//设置画笔的样式为空心
        paint.setStrokeWidth(this.strokeWidth);//设置线条宽度
        paint.setStrokeCap(android.graphics.Paint.Cap.ROUND);//设置结束线条为环形状
        paint.setColor(arcColor);

        // Half the stroke is inset on each side, so the stroke's outer edge stays inside the 275
        // dp box.
        float inset = strokeWidth / 2;
        float right = AppInitializer.dpToPx(getContext(), 275F) - inset;
        float bottom = AppInitializer.dpToPx(getContext(), 275F) - inset;

        arcBounds = new RectF();
        arcBounds.set(inset, inset, right, bottom);//设置圆弧区域
    }

    // 更新圆弧角度
    private void updateSweep(float startWeight, float goalWeight)
    {
        //若为0直接显示空心
        if (startWeight <= 0f)
            return;

        //若未设置目标直接显示空心圆
        if (goalWeight <= 0f)
            return;

        //目标角度=（1-当前体重与目标体重的相离值/目标值）*最大值
        targetSweep = (1f - (Math.abs(startWeight - goalWeight) / goalWeight)) * maxSweep;
    }

    //更新圆弧颜色
    private void updateColor()
    {
        // Without a height, bmi stays 0 and arcColor is never assigned.
        if (height <= 0f)
            return;

        // Height is in centimetres. For example, 70 kg at 175 cm gives 70 / 3.0625 ≈ 22.86, which
        // falls in the normal band.
        bmi = weight / ((height / 100F * height) / 100F);

        // Bands: below 16.5 low, 16.5–25 normal, above 25 up to 30 high, above 30 danger. A
        // missing weight gives BMI 0, which is low.
        if (bmi < 16.5F)
            arcColor = colorLow;
        else
        if (bmi >= 16.5F && bmi <= 25F)
            arcColor = colorNormal;
        else
        if (bmi > 25F && bmi <= 30F)
        {
            arcColor = colorHigh;
        } else
        {
            if (bmi > 30F)
            {
                arcColor = colorDanger;
            }
        }
    }

    // 获取目标体重和身高
    private void getGoalWeightAndHeight()
    {
        if (user == null)
            return;

        goalWeight = user.getGoalWeight();
        height = user.getHeight();
    }

    //从数据库中获取当前用户最近一次测量体重的值
    private void getWeightValue()
    {
        // 获取开始体重
        RecordStore db = new RecordStore(getContext());
        // Overwrites the user loaded by the constructor with a fresh read.
        user = db.getCurrentUser();

        WeightRecord weightRecord = null;

        if (user != null)
        {
            weightRecord = db.getLatestRecord(user.getId());
            if (weightRecord != null)
            {
                // Without a user or a record, weight stays 0.
                weight = weightRecord.getWeight();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // 绘制动态圆环
        canvas.drawArc(arcBounds, startAngle, currentSweep, false, paint);

        //若当前圆弧小于目标圆弧且目标圆弧不为0时，则继续绘制
        if (!(currentSweep >= targetSweep) && targetSweep != 0f)
        {
            // The sweep can overshoot by up to one step. With a target of 274.3 the last draws are
            // at 274 and then 276.
            currentSweep += sweepStep;//圆弧增长

            invalidate();//绘制View
        }
    }
}
