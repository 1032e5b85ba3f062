package com.drarirel.tonk.util;

import java.util.ArrayList;

public class SpreadData {
	private ArrayList<String> items;
	private int spreadCount;
	private String label;

	/**
	 * playerIndex is only logged, never stored. data must be non-null because it is logged, and the
	 * list is kept by reference rather than copied.
	 */
	public SpreadData(ArrayList<String> data, int spreadCount, int playerIndex,
			String label) {
		Logger.log("SpreadDataSpreadData data " + data.toString() + " "
				+ spreadCount + " " + playerIndex + " " + label);
		items = data;
		this.spreadCount = spreadCount;
		this.label = label;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	public int getCount() {
		return spreadCount;
	}

	public String getLabel() {
		return label;
	}

	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
}
