/*
 * Holds the header and list row colours plus a header image flag, filled by
 * ConfigSource.parseHeaderStyle; apply shows the header on an activity according to screen
 * orientation. Until the setters run, the background colours are -1, which as an ARGB int is
 * opaque white, and the text colours are black.
 */
package com.cyvotia.app238871.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app238871.R;

public final class HeaderStyle {
	private int headerBgColor = -1;
	private int sectionHeaderBgColor = -1;
	
	private int headerTitleBgColor = Color.BLACK;
	private int rowDescColor = Color.BLACK;
	private int rowTitleColor = Color.BLACK;
	
	/**
	 * Default text form of the row title colour; parseHeaderStyle replaces it with rgb(r,g,b)
	 * text.
	 */
	private String rowTitleRgb = "#000000";
	
	private String headerImage;
	
	private boolean hasHeaderImage = false;

	public final void setHeaderBgColor(int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}

	public final void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	public final void setHeaderTitleBgColor(int headerTitleBgColor) {
		this.headerTitleBgColor = headerTitleBgColor;
	}

	public final int getRowDescColor() {
		return rowDescColor;
	}

	public final void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public final int getRowTitleColor() {
		return rowTitleColor;
	}

	public final void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	/** The row title colour. */
	public final int getTitleColor() {
		return rowTitleColor;
	}

	/** The row description colour. */
	public final int getSummaryColor() {
		return rowDescColor;
	}

	public final String getRowTitleRgb() {
		return rowTitleRgb;
	}

	public final void setRowTitleRgb(String rowTitleRgb) {
		this.rowTitleRgb = rowTitleRgb;
	}

	public final void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	public final void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}
	
	/**
	 * The activity's layout must contain the titletext and titleimage views, or the visibility
	 * calls throw NullPointerException.
	 */
	public final void apply(Activity activity, String title) {
		TextView titleText = (TextView) activity.findViewById(R.id.titletext);
		ImageView titleImage = (ImageView) activity.findViewById(R.id.titleimage);
	    
		// In landscape the header is hidden and the window goes fullscreen, and the other
		// branches do not clear that flag.
		if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			titleImage.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);

			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		} else if(hasHeaderImage) {
			// With a header image, the title text is hidden and the bundled header drawable is
			// shown.
			titleText.setVisibility(View.GONE);
			titleImage.setImageResource(R.drawable.header);
			titleImage.setVisibility(View.VISIBLE);
		} else {
			titleImage.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(title);
			// Only the header background colour is applied to the title; the text colour is left
			// as the layout sets it.
			titleText.setBackgroundColor(headerBgColor);
		}
	}
}
