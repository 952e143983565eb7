/*
 * A transparent FrameLayout that draws a polygon through a list of points over its children. Each
 * constructor turns the points into a Path once, starting at the first point and joining the rest
 * in order, and onDraw paints that Path with the constructor's Paint. The three-argument form
 * closes the shape and keeps a default Paint, while the four-argument form strokes an open outline
 * in the given color and width.
 */
package com.fenlarex.happynewyearphotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class CustomLayout extends FrameLayout {

	List<Point> listPoint;
	Paint paint;
	Path path;
	Region region;
	int color;
	int stoke = 0;

	public CustomLayout(Context context, List<Point> listPoint, int color) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.listPoint = listPoint;
		this.color = color;
		paint = new Paint();
		path = new Path();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The list needs at least one point; an empty list fails here at get(0).
		path.moveTo(listPoint.get(0).x, listPoint.get(0).y);
		for (int i = 1; i < listPoint.size(); i++) {

			path.lineTo(listPoint.get(i).x, listPoint.get(i).y);

		}
		path.close();

	}

	public CustomLayout(Context context, List<Point> listPoint, int color,
			int strokeWidth) {
		super(context);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.listPoint = listPoint;
		this.color = color;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		path = new Path();
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// A width of 0 gives a hairline, drawn one pixel wide whatever the canvas scale.
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setAntiAlias(true);
		path.moveTo(listPoint.get(0).x, listPoint.get(0).y);
		for (int i = 1; i < listPoint.size(); i++) {
			path.lineTo(listPoint.get(i).x, listPoint.get(i).y);

		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (paint != null) {

			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			canvas.drawPath(path, paint);
			canvas.clipPath(path);
			canvas.restore();

		}
	}

}
