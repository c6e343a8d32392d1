/*
 * Draws a horizontally scrollable chart of weight and body-fat records. setRecords keeps one
 * record per calendar day, selects the last one and finds the weight range. setScale then maps
 * each record and a series of date labels to horizontal ratios across a virtual width wider than
 * the view, and sets the scroll offset so the current record is centred. Every draw step turns a
 * ratio into screen x as ratio * totalWidth - offset. setScale reads getWidth, so it needs records
 * and a laid-out view.
 */
package com.dorrivio.android.airscales;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import model.WeightRecord;
import utils.DateFormatUtils;
import utils.UnitConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 绘制图表的自定义View
 */
public class ChartView extends View {

	private Paint fillPaint;
	private Paint strokePaint;

	private int unitType;

	ChartData data;

	/** 绘制体重曲线用 */
	private Path weightPath;
	/** 绘制体脂曲线用 */
	private Path fatPath;

	public ChartView(Context context) {
		super(context);

		initPaints();
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaints();
	}

	/**
	 * Maps a weight to a vertical ratio on a scale from min - 3*delta to max + delta, which puts
	 * the recorded range at 0.6 to 0.8 of the height. For example, with min 60 and max 70 the
	 * scale is 30..80, so 70 maps to 0.8 and 60 to 0.6. When all weights are equal, delta becomes
	 * the weight itself, and it lands at 0.75.
	 */
	private float normalizeValue(float value) {
		float max = data.maxWeight;
		float min = data.minWeight;
		float markMax = max;
		float markMin = min;
		float delta = markMax - markMin;
		if (delta <= 0) {
			delta = max;
		}
		markMin -= 3 * delta;
		markMax += delta;

		return (value - markMin) / (markMax - markMin);
	}

	/**
	 * Gives the fraction of the span at which cur lies, or 0 when the span is empty to avoid
	 * dividing by zero; values outside the span give results below 0 or above 1.
	 */
	private float ratio(long min, long max, long cur) {
		if (min == max)
			return 0.0f;
		return (cur - min) / (float) (max - min);
	}

	private String formatDate(Date date) {
		return DateFormatUtils.convert(date, "MM-dd");
	}

	private void drawGrid(Canvas canvas) {
		strokePaint.setColor(0x99EEEEEE);
		strokePaint.setStrokeWidth(4);
		float topY = toScreenY(1.0f);
		float rightX = getWidth();
		canvas.drawLine(0, topY, rightX, topY, strokePaint);
		float bottomY = toScreenY(0);
		canvas.drawLine(0, bottomY, rightX, bottomY, strokePaint);

		Iterator<LabelValue> itr = data.labels.iterator();

		while (itr.hasNext()) {
			LabelValue label = itr.next();
			float x = label.value * data.totalWidth - data.offset;

			// Labels scrolled outside the visible width are skipped.
			if (x < 0 || x > data.viewWidth)
				continue;

			float y = toScreenY(0);
			canvas.drawLine(x, y, x, toScreenY(1f), strokePaint);

			fillPaint.setColor(Color.WHITE);
			fillPaint.setTextSize(35);
			canvas.drawText(label.label, x - 45, y + 45, fillPaint);
		}
	}

	/**
	 * Ratio 0 is the bottom of the padded area and 1 its top. For example, height 600 with top and
	 * bottom padding of 20 gives 560 px, so ratio 0.5 maps to 560 - 280 + 20 = 300.
	 */
	private float toScreenY(float ratio) {
		int height = (getHeight() - getPaddingTop() - getPaddingBottom());
		return height - (height * ratio) + getPaddingTop();
	}

	private void drawLines(Canvas canvas) {
		// The range runs one node past each visible edge, so the lines continue off screen instead
		// of stopping at the last visible dot.
		int start = getStartNodeIdx();
		int end = getEndNodeIdx();
		boolean firstWeightPoint,
		firstFatPoint;

		// The paths are reused on every frame, so without reset each draw would add segments on
		// top of the previous frames' segments.
		weightPath.reset();
		fatPath.reset();
		firstWeightPoint = firstFatPoint = true;

		for (int i = start; i <= end; ++i) {
			ChartNode node = (ChartNode) data.nodes.get(i);

			float x, y;

			// 点
			x = data.totalWidth * node.position - data.offset;
			y = toScreenY(node.weightY);
			if (firstWeightPoint) {
				weightPath.moveTo(x, y);
				firstWeightPoint = false;
			} else {
				weightPath.lineTo(x, y);
			}

			fillPaint.setColor(Color.GREEN);
			canvas.drawCircle(x, y, 18, fillPaint);

			// fatY is the fat percentage / 100, so 25% sits a quarter of the way up.
			y = toScreenY(node.fatY);
			if (firstFatPoint) {
				fatPath.moveTo(x, y);
				firstFatPoint = false;
			} else {
				fatPath.lineTo(x, y);
			}

			fillPaint.setColor(Color.YELLOW);

			canvas.drawCircle(x, y, 18, fillPaint);
		}

		// 体重曲线
		strokePaint.setStrokeWidth(12);
		strokePaint.setColor(Color.GREEN);
		canvas.drawPath(weightPath, strokePaint);

		// 体脂曲线
		strokePaint.setColor(Color.YELLOW);
		canvas.drawPath(fatPath, strokePaint);
	}

	/**
	 * 计算左侧用于移动到当前选择点的总值。
	 */
	private int getFocusX() {
		// Returns 0 when the current index is out of range, for example before any records are
		// set.
		if (data.currentIndex < 0 || data.currentIndex >= data.nodes.size())
			return 0;

		ChartNode node = (ChartNode) data.nodes.get(data.currentIndex);
		// Places the current node at the view's horizontal centre. For example, totalWidth 2000,
		// position 0.5 and viewWidth 800 give an offset of 1000 - 400 = 600.
		return (int) (data.totalWidth * node.position - data.viewWidth / 2);
	}

	private void drawCurrentLabels(Canvas canvas) {
		if (data.currentIndex < 0 || data.currentIndex >= data.nodes.size())
			return;

		ChartNode node = (ChartNode) data.nodes.get(data.currentIndex);
		float px, py;
		String info;

		px = data.totalWidth * node.position - data.offset;
		py = toScreenY(node.weightY);

		fillPaint.setColor(Color.WHITE);
		canvas.drawCircle(px, py, 18, fillPaint);

		// unitType 1 shows kilograms; any other value converts to pounds.
		if (unitType == 1) {
			info = node.weight + " kg";
		} else {
			info = UnitConverter.kgToLbs(node.weight) + " lbs";
		}

		fillPaint.setTextSize(40);
		fillPaint.setColor(Color.GREEN);
		canvas.drawText(info, px - 50, py - 50, fillPaint);

		py = toScreenY(node.fatY);

		fillPaint.setColor(Color.WHITE);
		canvas.drawCircle(px, py, 18, fillPaint);

		info = Float.toString(node.fatRate) + "%";
		fillPaint.setTextSize(40);
		fillPaint.setColor(Color.YELLOW);
		canvas.drawText(info, px - 50, py - 50, fillPaint);
	}

	private void initPaints() {
		unitType = 1;

		data = new ChartData();
		weightPath = new Path();
		fatPath = new Path();

		strokePaint = new Paint();
		strokePaint.setDither(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);

		fillPaint = new Paint();
		fillPaint.setDither(true);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Style.FILL);
		fillPaint.setStrokeWidth(1f);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 取得数据列表中最后一个可见记录的索引。
	 */
	private int getEndNodeIdx() {
		int nodeCount = data.nodes.size();
		int idx;

		// Scans from the right for the last node not past the right edge and returns the next one,
		// if any. With no nodes it returns -1, so the drawLines loop does not run.
		for (idx = nodeCount - 1; idx >= 0; --idx) {
			ChartNode node = (ChartNode) data.nodes.get(idx);
			float x = node.position * data.totalWidth - data.offset;
			if (x <= data.viewWidth) {
				if (idx < nodeCount - 1)
					return idx + 1;
				else
					return idx;
			}
		}

		return nodeCount - 1;
	}

	private int getStartNodeIdx() {
		int nodeCount = data.nodes.size();
		int idx;

		// Mirrors getEndNodeIdx from the left. It returns 0 when every node lies left of the view.
		for (idx = 0; idx < nodeCount; ++idx) {
			ChartNode node = (ChartNode) data.nodes.get(idx);
			float x = node.position * data.totalWidth - data.offset;
			if (x >= 0) {
				if (idx > 0)
					return idx - 1;
				else
					return idx;
			}
		}

		return 0;
	}

	/**
	 * 将图表移动到当前选择点。
	 */
	public void animateToFocus() {
		int focus = getFocusX();

		// Animates from the current offset to the focus offset; each frame's value goes to a
		// ChartAnimatorListener built for this view.
		ValueAnimator anim = ValueAnimator.ofInt(data.offset, focus);
		anim.setDuration(500);
		anim.addUpdateListener(new ChartAnimatorListener(this));
		anim.setInterpolator(new LinearInterpolator());
		anim.start();
	}

	/**
	 * 设置图表的缩放比例
	 * 
	 * @param days
	 *            显示的天数
	 * @param pad
	 *            两边需要填充的天数
	 */
	public void setScale(int days, int pad) {

		// An unchanged scale is not rebuilt; setRecords sets days to 0 so that a new record set
		// always passes this check.
		if (data.days == days && data.pad == pad) {
			return;
		}

		if (data.records.size() < 1)
			return;

		data.days = days;
		data.pad = pad;
		data.viewWidth = getWidth();

		// Pixels per day, using integer division; for example, 1080 / pad 2 / days 7 gives 540 / 7
		// = 77.
		int width = (((int) data.viewWidth / pad) / days);// 每天点点的宽
		WeightRecord firstRec = (WeightRecord) data.records.get(0);
		WeightRecord lastRec = (WeightRecord) data.records.get(data.records.size() - 1);

		long firstDate = firstRec.getDate().getTime();
		long lastDate = lastRec.getDate().getTime();

		// Whole days between the first and last record, truncated.
		int range = (int) ((lastDate - firstDate) / DateUtils.DAY_IN_MILLIS);
		// The start is half of days*pad days, plus days - 1 more days, before the first record.
		// For days 7 and pad 2 that is 7 + 6 = 13 days earlier, and it is then set to local
		// midnight so labels fall on day starts.
		long startDate = firstDate - (days * pad * DateUtils.DAY_IN_MILLIS) / 2
				- (days - 1) * DateUtils.DAY_IN_MILLIS;
		Date d = new Date(startDate);
		d.setHours(0);
		d.setMinutes(0);
		d.setSeconds(0);

		startDate = d.getTime();
		// The end has only the half padding after the last record.
		long endDate = lastDate + (days * pad * DateUtils.DAY_IN_MILLIS) / 2;

		data.totalWidth = data.viewWidth + width * range;

		// 设置横坐标标签的值
		data.labels.clear();

		// One label every `days` days from the start up to, but not including, the end date; its
		// value is its ratio within that span.
		for (long curDate = startDate; curDate < endDate; curDate += days
				* DateUtils.DAY_IN_MILLIS) {
			LabelValue label = new LabelValue();

			label.label = formatDate(new Date(curDate));
			label.value = ratio(startDate, endDate, curDate);
			data.labels.add(label);
		}

		// 设置每个点的值
		data.nodes.clear();

		Iterator<WeightRecord> itr = data.records.iterator();
		while (itr.hasNext()) {
			ChartNode node = new ChartNode();
			WeightRecord rec = itr.next();

			node.fatRate = rec.getFat();
			node.fatY = rec.getFat() / 100f;
			node.weight = rec.getWeight();
			node.weightY = normalizeValue(rec.getWeight());
			node.position = ratio(startDate, endDate, rec.getDate().getTime());

			data.nodes.add(node);
		}

		// Starts the view centred on the current record.
		data.offset = getFocusX();
	}

	/**
	 * 设置当前显示的记录，同一天的重复记录只保留一条。
	 * 
	 * @param records
	 */
	public void setRecords(ArrayList records, int currentIndex) {
		// Invalid arguments leave the previous records in place.
		if (records == null || currentIndex < 0
				|| currentIndex >= records.size())
			return;

		// This is the same list object as the argument, so removing duplicates below also changes
		// the caller's list.
		ArrayList weightRecords = records;

		ArrayList<WeightRecord> duplicateList = new ArrayList<WeightRecord>();
		Set<String> dates = new HashSet<String>();
		// Walking from the end, the first record met for each day is kept and the earlier ones of
		// that day are queued for removal.
		for (int i = weightRecords.size() - 1; i >= 0; i--) {
			WeightRecord record = (WeightRecord) weightRecords.get(i);
			record.getDate().setHours(0);
			record.getDate().setMinutes(0);
			record.getDate().setSeconds(0);

			// After the time fields are zeroed, records from the same day give the same Date
			// string and so the same key.
			String recordStr = record.getDate() + "";
			if (dates.contains(recordStr)) {
				duplicateList.add(record);
				continue;
			}
			dates.add(recordStr);
		}
		weightRecords.removeAll(duplicateList);

		// The passed index only gates the input check; the selection always becomes the last
		// remaining record.
		currentIndex = weightRecords.size() - 1;
		data.records = weightRecords;
		// New records: the next setScale builds their nodes and labels, whatever its range.
		data.days = 0;
		data.currentIndex = currentIndex;

		// 计算记录的最高与最低点
		data.maxWeight = Float.MIN_VALUE;
		data.minWeight = Float.MAX_VALUE;

		Iterator<WeightRecord> itr = weightRecords.iterator();
		while (itr.hasNext()) {
			WeightRecord rec = itr.next();
			if (rec.getWeight() > data.maxWeight) {
				data.maxWeight = rec.getWeight();
			}
			if (rec.getWeight() < data.minWeight) {
				data.minWeight = rec.getWeight();
			}
		}
	}

	/**
	 * 将当前的选择点切换到最后一个记录。
	 */
	public void selectLastRecord() {
		int count = data.records.size();

		if (count > 0)
			data.currentIndex = count - 1;
	}

	/**
	 * 得到当前的选择记录。
	 */
	public WeightRecord getCurrentRecord() {
		int count = data.records.size();

		if (data.currentIndex < 0 || data.currentIndex >= count)
			return null;

		return (WeightRecord) data.records.get(data.currentIndex);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The grid is drawn first and the current labels last, so the labels appear on top of the
		// lines.
		drawGrid(canvas);
		drawLines(canvas);

		// 画当前点的值
		drawCurrentLabels(canvas);
	}

	/**
	 * 移动当前记录
	 * 
	 * @param offset
	 */
	public void setCurrentRecord(int offset) {

		if (data.records.size() < 1)
			return;

		// Moves the selection only if it stays within the records; this does not redraw or scroll.
		if (data.currentIndex + offset < 0 || data.currentIndex + offset >= data.records.size())
			return;

		data.currentIndex += offset;
	}

	/**
	 * 设置绘制界面上表示的重量单位
	 * 
	 * @param unitType
	 */
	public void setUnitValue(int unitType) {
		// Only stored; it takes effect in the next drawCurrentLabels.
		this.unitType = unitType;
	}
}
