package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView: a plain View (usable as a layout
 * tag) without map tiles. It keeps its overlays and controller and turns taps into map positions:
 * the view centre is the controller's centre, one pixel is 360 degrees / (256 * 2^zoom). A tap on
 * a MyLocationOverlay's position goes to its dispatchTap(); any other tap (or long press) goes to
 * the MKMapTouchListener registered with regMapTouchListner.
 */
public class MapView extends View {
	private static final float TAP_RADIUS = 30;
	private final MapController controller = new MapController(this);
	private final List<Object> overlays = new ArrayList<Object>();
	private MKMapTouchListener touchListener;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return controller;
	}

	public List<Object> getOverlays() {
		return overlays;
	}

	/** Registers the listener told of taps on the map (the SDK's own spelling). */
	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	private double microDegreesPerPixel() {
		return 360e6 / (256.0 * (1 << controller.zoom));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			double step = microDegreesPerPixel();
			float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
			for (Object overlay : new ArrayList<Object>(overlays)) {
				if (overlay instanceof MyLocationOverlay && ((MyLocationOverlay) overlay).data != null) {
					LocationData d = ((MyLocationOverlay) overlay).data;
					double mx = (d.longitude * 1e6 - controller.center.getLongitudeE6()) / step;
					double my = -(d.latitude * 1e6 - controller.center.getLatitudeE6()) / step;
					if (Math.hypot(dx - mx, dy - my) <= TAP_RADIUS && ((MyLocationOverlay) overlay).dispatchTap()) {
						return true;
					}
				}
			}
			if (touchListener != null) {
				GeoPoint point = new GeoPoint((int) (controller.center.getLatitudeE6() - dy * step),
						(int) (controller.center.getLongitudeE6() + dx * step));
				if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
					touchListener.onMapLongClick(point);
				} else {
					touchListener.onMapClick(point);
				}
			}
		}
		return true;
	}
}
