/*
 * Keeps a spread's cards and extras lists by reference, while the constructor's state and score
 * arguments are not stored.
 */
package app.game.spread;

import java.util.ArrayList;

public class SpreadResult {

	private ArrayList<String> cards;

	private ArrayList<String> extras;

	public SpreadResult(ArrayList<String> spread, String initialState,
										 ArrayList<String> extras, int score) {
		this.cards = spread;
		this.extras = extras;
	}

	public ArrayList<String> getCards() {
		return cards;
	}

	public ArrayList<String> getExtras() {
		return extras;
	}


}
