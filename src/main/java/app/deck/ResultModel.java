/*
 * Stores one player's round outcome: winner list, name, win, auto-win, tonk, knock and penalty
 * flags, score and points. The constructor sets every field once and only getters follow, so the
 * fields change only through same-package code.
 */
package app.deck;

import com.drarirel.tonk.util.Logger;

import java.util.ArrayList;

public class ResultModel {
    ArrayList<String> winners;
    String playerName;
    boolean winner;
    boolean autoWin;
    boolean tonk;
    boolean penalty;
    int score;
    boolean knock;
    int points;

    /**
     * loggedValue is only written to the log line and never stored; playerScore becomes score and
     * playerPoints becomes points, so the order of the three trailing ints matters.
     */
    public ResultModel(ArrayList<String> winnerList, String name, boolean isWinner, boolean isAutoWin, boolean isTonk, boolean bKnock, boolean isPenalty, int loggedValue, int playerScore, int playerPoints) {
        // winnerList.toString() runs before any field is set, so a null list throws here.
        Logger.log(">>RESULTMODEL"+winnerList.toString()+" "+name+" winner= "+isWinner+" autowin= "+isAutoWin+" knock= "+bKnock+" tonk= "+isTonk+" panalty= "+isPenalty+" "+loggedValue+" "+playerScore);
        winners = winnerList;
        playerName = name;
        winner = isWinner;
        autoWin = isAutoWin;
        tonk = isTonk;
        penalty = isPenalty;
        score = playerScore;
        knock = bKnock;
        points=playerPoints;
    }

    public int getScore() {
        return score;
    }

    /**
     * Returns the stored list itself, so caller changes show in this model.
     */
    public ArrayList<String> getWinners() {
        return winners;
    }

    public String getPlayerName() {
        return playerName;
    }

    public int getPoints()
    {
        return points;
    }

    public boolean isAutoWin() {
        return autoWin;
    }

    public boolean isTonk() {
        return tonk;
    }

    public boolean isKnock() {
        return knock;
    }

    public boolean isPenalty() {
        return penalty;
    }

    public boolean isWinner() {
        return winner;
    }

}
