/*
 * Stacks the marker views of every added group under one full-size path overlay, and turns a
 * single-finger drag into moving one marker. addGroup and clearPointerGroups keep the overlay as
 * the last, topmost child. On ACTION_DOWN onTouchEvent asks the chooser for a marker under the
 * touch, moves that marker on ACTION_MOVE, and lets it go on up or cancel. The dragged field is
 * the only state carried from one touch event to the next.
 */
package com.mobile.bizo.makeababy2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds groups of markers over the image, with their paths drawn above them; a touch picks the
 * marker to drag, and one that picks none goes on to the views below.
 */
public class ComplexPointerView extends FrameLayout {
	/**
	 * Kept in the order added; allPointers walks the groups in this order, so the chooser gets
	 * earlier groups' markers first.
	 */
	LinkedList<PointerPathBuilder> pointerGroups = new LinkedList<PointerPathBuilder>();
	PathOverlayView overlayView;
	private PointerViewFactory pointerChooser;
	private BooleanProvider touchDispatcher;
	private PointerView dragged;

	public ComplexPointerView(Context context) {
		this(context, null);
	}

	public ComplexPointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		overlayView = new PathOverlayView(this, context);
		// Added first and never moved, so it is the child at getChildCount() - 1 that addGroup
		// inserts markers below.
		addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setOnTouchListener(new TouchInvalidateListener(this));
	}

	public void addGroup(PointerPathBuilder group) {
		// Each element is cast to PointerSegment; a group holding anything else fails here with
		// ClassCastException.
		for (Object segment : group.getPointers()) {
			// Markers go below the overlay, which stays the top child.
			addView(((PointerSegment) segment).pointer, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		pointerGroups.add(group);
		// Redraws the overlay so that the new group's paths appear.
		overlayView.invalidate();
	}

	public void clearPointerGroups() {
		removeAllViews();
		// removeAllViews also took the overlay off, so it goes back as the only child and keeps
		// the layout params it already had.
		addView(overlayView);
		pointerGroups.clear();
		// Cleared so that a drag still in progress cannot move a marker that is no longer in the
		// view.
		dragged = null;
		overlayView.invalidate();
	}

	public void setPointerChooser(PointerViewFactory pointerChooser) {
		this.pointerChooser = pointerChooser;
	}

	/**
	 * A dispatcher that answers FALSE keeps the touch from the markers.
	 */
	public void setTouchDispatcher(BooleanProvider touchDispatcher) {
		this.touchDispatcher = touchDispatcher;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// With no dispatcher, or one that answers TRUE or null, the markers get the touch;
				// only a FALSE answer blocks it.
				boolean allowed = touchDispatcher == null || !Boolean.FALSE.equals(touchDispatcher.getValue());
				dragged = allowed && pointerChooser != null ? pointerChooser.createPointerView(allPointers(), event.getX(), event.getY()) : null;
				if (dragged == null) {
					// Returning false on ACTION_DOWN leaves the gesture unclaimed, so the rest of
					// it is not delivered here and the touch goes to views below.
					return false;
				}
				dragged.setActive(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragged != null) {
					// Clamped to the view's bounds, e.g. width 400: x = -15 becomes 0 and x = 520
					// becomes 400. The markers fill this view, so these local coordinates are
					// their coordinates too.
					dragged.setPosition(Math.max(0, Math.min(getWidth(), event.getX())), Math.max(0, Math.min(getHeight(), event.getY())));
					return true;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragged != null) {
					dragged.setActive(false);
					dragged = null;
					return true;
				}
				return false;
			default:
				// Other actions, such as a second finger, are claimed only while a drag is in
				// progress.
				return dragged != null;
		}
	}

	/**
	 * Flattens every group's markers into one list for the chooser to search.
	 */
	private List allPointers() {
		List pointers = new ArrayList();
		for (PointerPathBuilder group : pointerGroups) {
			for (Object segment : group.getPointers()) {
				pointers.add(((PointerSegment) segment).pointer);
			}
		}
		return pointers;
	}
}
