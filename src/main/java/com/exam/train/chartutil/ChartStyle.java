package com.exam.train.chartutil;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Look and data of the home page pie charts. The pie is drawn by a drawable set as the chart's
 * background: a ring of slices on the left, a legend of "label share" rows on the right, and an
 * optional text in the hole.
 */
public class ChartStyle {

    /** Slice colours, used in turn when the caller gives none */
    private static final int[] DEFAULT_COLORS = {
            0xFF4CAF50, 0xFFFF9800, 0xFFE53935, 0xFF1E88E5, 0xFF888888
    };
    private static final int TEXT_COLOR = 0xFF333333;
    /** Chart height when its layout leaves it free, in dp */
    private static final int MIN_HEIGHT = 180;

    /**
     * Sets up an empty pie on the chart.
     */
    public static void setPieChartStyle(PieChart chart) {
        float density = chart.getResources().getDisplayMetrics().density;
        chart.setBackground(new PieDrawable(density));
        chart.setMinimumHeight((int) (MIN_HEIGHT * density));
    }

    /**
     * Shows the slices on the chart.
     *
     * @param data       the share of each slice, 0 to 1 (e.g. 0.375 is shown as 38%)
     * @param labels     the name of each slice, index for index with data
     * @param colors     the colour of each slice, or null for the default colours
     * @param centerText the text in the hole, may be empty
     */
    public static void setPieData(PieChart chart, List<Float> data, List<String> labels, List<Integer> colors, String centerText) {
        PieDrawable pie;
        if (chart.getBackground() instanceof PieDrawable) {
            pie = (PieDrawable) chart.getBackground();
        } else {
            setPieChartStyle(chart);
            pie = (PieDrawable) chart.getBackground();
        }
        pie.values.clear();
        pie.labels.clear();
        pie.colors.clear();
        if (data != null) {
            ChartDefaultValueFormate percentFormat = new ChartDefaultValueFormate("%");
            for (int i = 0; i < data.size(); i++) {
                float value = data.get(i) == null ? 0 : Math.max(0, data.get(i));
                pie.values.add(value);
                String label = labels != null && i < labels.size() && labels.get(i) != null ? labels.get(i) : "";
                pie.labels.add(label + " " + percentFormat.getFormattedValue(value));
                pie.colors.add(colors != null && i < colors.size() && colors.get(i) != null
                        ? colors.get(i) : DEFAULT_COLORS[i % DEFAULT_COLORS.length]);
            }
        }
        pie.centerText = centerText == null ? "" : centerText;
        pie.invalidateSelf();
        chart.invalidate();
    }

    private static class PieDrawable extends Drawable {
        final List<Float> values = new ArrayList<>();
        final List<String> labels = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        String centerText = "";

        private final float density;
        private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        PieDrawable(float density) {
            this.density = density;
            slicePaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(TEXT_COLOR);
            textPaint.setTextSize(13 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            float total = 0;
            for (Float value : values) {
                total += value;
            }
            if (total <= 0) {
                return;
            }
            float width = getBounds().width();
            float height = getBounds().height();
            float margin = 10 * density;
            float diameter = Math.min(height, width * 0.55f) - 2 * margin;
            if (diameter <= 0) {
                return;
            }
            // A ring half the radius thick, leaving a hole for the centre text.
            float ring = diameter / 4;
            float cx = getBounds().left + margin + diameter / 2;
            float cy = getBounds().top + height / 2;
            float r = (diameter - ring) / 2;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            slicePaint.setStrokeWidth(ring);

            float start = -90;
            for (int i = 0; i < values.size(); i++) {
                float sweep = 360 * values.get(i) / total;
                slicePaint.setColor(colors.get(i));
                canvas.drawArc(oval, start, sweep, false, slicePaint);
                start += sweep;
            }

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent + 8 * density;
            if (centerText.length() > 0) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(centerText, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
            }

            // Legend: a colour square and the text of each slice.
            textPaint.setTextAlign(Paint.Align.LEFT);
            float left = cx + diameter / 2 + 2 * margin;
            float square = 10 * density;
            float top = cy - lineHeight * labels.size() / 2;
            for (int i = 0; i < labels.size(); i++) {
                float middle = top + lineHeight * i + lineHeight / 2;
                slicePaint.setColor(colors.get(i));
                Paint.Style style = slicePaint.getStyle();
                slicePaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(left, middle - square / 2, left + square, middle + square / 2, slicePaint);
                slicePaint.setStyle(style);
                canvas.drawText(labels.get(i), left + square + margin / 2, middle - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            slicePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            slicePaint.setColorFilter(colorFilter);
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
