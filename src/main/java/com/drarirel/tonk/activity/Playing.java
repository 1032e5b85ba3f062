/*
 * Plays one game of Tonk from the deal to the result screen. onCreate reads the bet, table type
 * and seat count from the intent, deals, animates the user's cards, and runs afterDeal after
 * DEAL_DELAY to check for a dealt tonk before the user's first turn. User actions arrive through
 * onClick. Each turn ends in nextTurn, which either returns control to the user or posts a bot
 * turn on messageHandler after BOT_DELAY. Every ending goes through endGame, which sets gameOver
 * to block further input and posted bot turns, pays out, saves the user's record and posts
 * showResult. refresh rebuilds every view from the shared hands, stock, discard, table and
 * selected state after each change.
 */
package com.drarirel.tonk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.Logger;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.SpreadData;
import com.drarirel.tonk.util.StatKeys;
import com.drarirel.tonk.util.TranslateAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.deck.ResultModel;
import app.game.spread.SpreadChecker;
import app.game.spread.SpreadResult;

/**
 * One game of Tonk: the user (seat 0) against players - 1 bots. Cards are named suit-rank, as
 * SpreadChecker reads them (suits c l f k, ranks 1-13). The user plays through the card views and
 * the draw, take, spread, hit, drop and discard buttons; bot turns are posted on messageHandler.
 */
public class Playing extends Activity implements View.OnClickListener {

    private static String logPrefix = ">>PLAYING ";
    /**
     * Set in onCreate and cleared in finish, so senders must check for null. 1021 credits the
     * magic bonus video.
     */
    public static Handler messageHandler;
    /**
     * Shuffles the deck. When presetDeck is set, the next deal uses that order instead and clears
     * it: card i goes to seat i % players for the first 5 * players cards, the next card starts
     * the discard pile and the rest is the stock, drawn from its start.
     */
    public static Random random = new Random();
    /**
     * Must hold at least 5 * players + 1 cards, or the deal's remove(0) throws an
     * IndexOutOfBoundsException; for 2 players that is 11 cards.
     */
    public static List<String> presetDeck;
    /**
     * Times in milliseconds for postDelayed. BOT_DELAY is the pause before each bot turn,
     * DEAL_DELAY the pause between the deal and afterDeal, and RESULT_DELAY the pause between
     * endGame and showResult.
     */
    public static final long BOT_DELAY = 800, DEAL_DELAY = 1300, RESULT_DELAY = 1000;
    // A bot in a KNOCK game drops at the start of its turn with this many points or fewer.
    public static final int BOT_DROP_POINTS = 10;
    /**
     * Outcome kinds passed to endGame: TONK and OUT make each loser pay twice the bet, DROP and
     * LOW one bet, and CAUGHT makes the dropper pay every other seat twice the bet.
     */
    static final int TONK = 1, OUT = 2, LOW = 3, DROP = 4, CAUGHT = 5;
    /**
     * The position of a card's suit letter in this string indexes SUIT_SIGNS and decides its
     * colour in cardColor.
     */
    static final String SUITS = "clfk";
    static final String[] SUIT_SIGNS = {"\u2666", "\u2665", "\u2663", "\u2660"};
    /**
     * Index 0 is empty so a rank of 1 to 13 indexes this array directly.
     */
    static final String[] RANKS = {"", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};

    SpreadChecker checker = new SpreadChecker();
    SoundPlayer soundPlayer;
    /**
     * Stake paid by each loser, doubled for some outcomes; it is also the amount the bonus video
     * credits.
     */
    long bet;
    String type;
    /**
     * Seat count including the user at seat 0; it defaults to 2 when the intent has no extra.
     */
    int players;
    /**
     * drawn must be true before spread, hit or discard and false before drop; userTurn gates every
     * game button except bonus.
     */
    boolean knock, userTurn, drawn, gameOver;
    String[] names;
    /**
     * Indexed by seat, so hands.get(0) is always the user's hand.
     */
    ArrayList<ArrayList<String>> hands = new ArrayList<>();
    /**
     * The stock is drawn from index 0, and the open card is the last element of discard. selected
     * holds names of the user's highlighted cards and is cleared after each accepted action.
     */
    ArrayList<String> stock = new ArrayList<>(), discard = new ArrayList<>(), selected = new ArrayList<>();
    /**
     * Spreads laid down by every seat, in the order they were laid; a hit appends to the items of
     * one of them.
     */
    ArrayList<SpreadData> table = new ArrayList<>();
    LinearLayout handLayout, tableLayout, botsLayout;
    TextView statusText, stockText, discardText, infoText;
    Button bonusButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playing);
        soundPlayer = SoundPlayer.getInstance(this);
        // Created before the deal so the delayed afterDeal and bot turns have a handler to post
        // on.
        messageHandler = new Handler(msg -> handleMessage(msg));
        bet = getIntent().getLongExtra(AdConfig.EXTRA_BET, 100L);
        type = getIntent().getStringExtra(AdConfig.EXTRA_TYPE);
        if (type == null) {
            type = "KNOCK";
        }
        players = getIntent().getIntExtra(AdConfig.EXTRA_PLAYERS, 2);
        // Decides whether the drop button shows and whether bots may drop.
        knock = type.equals("KNOCK");
        // Views must be found before deal, because deal ends with refresh, which writes to them.
        setupViews();
        deal();
        // Posted on handLayout so the animation starts after the card views that refresh just
        // added have been laid out and have window positions.
        handLayout.post(() -> animateDeal());
        messageHandler.postDelayed(() -> afterDeal(), DEAL_DELAY);
    }

    private void setupViews() {
        handLayout = findViewById(R.id.game_hand);
        tableLayout = findViewById(R.id.game_table);
        botsLayout = findViewById(R.id.game_bots);
        statusText = findViewById(R.id.game_status);
        stockText = findViewById(R.id.game_stock);
        discardText = findViewById(R.id.game_discard_pile);
        infoText = findViewById(R.id.game_info);
        bonusButton = findViewById(R.id.game_bonus);
        // The bonus button shares onClick but is handled before the turn check, so it works on any
        // turn.
        int[] buttons = {R.id.game_draw, R.id.game_take, R.id.game_spread, R.id.game_hit, R.id.game_drop,
                R.id.game_discard, R.id.game_bonus};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Hidden at a NO KNOCK table; onClick also rejects drop there.
        findViewById(R.id.game_drop).setVisibility(knock ? View.VISIBLE : View.GONE);
        infoText.setText("Bet " + PreferenceManager.formatAbbreviatedNumber(bet) + "  \u00b7  "
                + (knock ? "KNOCK" : "NO KNOCK") + "  \u00b7  " + players + " players");
    }

    private void deal() {
        names = new String[players];
        names[0] = PreferenceManager.getUserName();
        for (int p = 1; p < players; p++) {
            names[p] = "Bot " + p;
        }
        ArrayList<String> deck = new ArrayList<>();
        // A preset deck is used once and cleared, so the next game shuffles normally.
        if (presetDeck != null) {
            deck.addAll(presetDeck);
            presetDeck = null;
        } else {
            for (int s = 0; s < SUITS.length(); s++) {
                for (int r = 1; r <= 13; r++) {
                    deck.add(SUITS.charAt(s) + "-" + r);
                }
            }
            Collections.shuffle(deck, random);
        }
        // hands starts empty and is filled here, so deal runs only once per activity.
        for (int p = 0; p < players; p++) {
            hands.add(new ArrayList<>());
        }
        // Cards go round-robin. With 2 players, cards 0 to 9 go alternately to seats 0 and 1, card
        // 10 opens the discard pile, and the remaining 41 cards form the stock.
        for (int i = 0; i < 5 * players; i++) {
            hands.get(i % players).add(deck.remove(0));
        }
        discard.add(deck.remove(0));
        // The leftover deck list itself becomes the stock.
        stock = deck;
        Logger.log(logPrefix + "dealt " + hands + " open " + discard);
        refresh();
    }

    /**
     * The user's cards fly in from the stock one after another: each animation runs backwards, from
     * the stock offset to the card's own place.
     */
    private void animateDeal() {
        TranslateAnimator animator = new TranslateAnimator();
        // One animation is allocated for each card view refresh put in handLayout, which is the
        // user's five dealt cards.
        animator.allocateAnimations(handLayout.getChildCount());
        int[] from = new int[2], to = new int[2];
        stockText.getLocationInWindow(from);
        handLayout.getLocationInWindow(to);
        animator.createAnimations(to[0], from[0], to[1], from[1]);
        for (int i = 0; i < animator.animationCount; i++) {
            animator.animations[i].setInterpolator(input -> 1f - input);
            handLayout.getChildAt(i).startAnimation(animator.animations[i]);
        }
        soundPlayer.playDeal();
    }

    /**
     * A dealt hand worth 49 or 50 wins at once, the first in seat order; otherwise the user starts.
     */
    private void afterDeal() {
        // The first qualifying seat in order wins, so the user wins over a bot when both hold such
        // a hand. The dropper argument -1 means nobody dropped.
        for (int p = 0; p < players; p++) {
            int points = handPoints(hands.get(p));
            // Five cards can total at most 50. For example, K, Q, J, 10, 9 counts 10 + 10 + 10 +
            // 10 + 9 = 49.
            if (points == 49 || points == 50) {
                endGame(p, TONK, -1);
                return;
            }
        }
        startUserTurn();
    }

    private void startUserTurn() {
        // An empty stock ends the game on the lowest hand before the user can act, so the draw
        // button never removes from an empty stock.
        if (stock.isEmpty()) {
            endByLowest();
            return;
        }
        userTurn = true;
        drawn = false;
        showStatus(knock ? "Your turn: draw, take or drop" : "Your turn: draw or take");
    }

    @Override
    public void onClick(View v) {
        // Once the game is over, every button is ignored, including bonus.
        if (gameOver) {
            return;
        }
        if (v.getId() == R.id.game_bonus) {
            onBonusClick();
            return;
        }
        if (!userTurn) {
            showStatus("Wait for your turn");
            return;
        }
        ArrayList<String> hand = hands.get(0);
        switch (v.getId()) {
            case R.id.game_draw:
            case R.id.game_take:
                // Draw and take share one check: only one pick-up per turn, and take needs a card
                // on the discard pile.
                if (drawn || (v.getId() == R.id.game_take && discard.isEmpty())) {
                    showStatus(drawn ? "You have already drawn" : "No card to take");
                    return;
                }
                // Draw takes the front of the stock; take removes the top (last) card of the
                // discard pile.
                hand.add(v.getId() == R.id.game_draw ? stock.remove(0) : discard.remove(discard.size() - 1));
                drawn = true;
                soundPlayer.playDeal();
                showStatus("Spread or hit, then discard one card");
                break;
            case R.id.game_drop:
                if (drawn || !knock) {
                    showStatus(knock ? "Drop only before drawing" : "No drop at a NO KNOCK table");
                    return;
                }
                // userTurn is cleared first because drop always ends the game through endGame.
                userTurn = false;
                drop(0);
                return;
            case R.id.game_spread:
                if (!drawn || !isSpread(selected)) {
                    showStatus(drawn ? "Not a spread" : "Draw or take first");
                    return;
                }
                // A copy is passed because selected is cleared after the switch, while the table
                // spread keeps its own list.
                addSpread(0, new ArrayList<>(selected));
                break;
            case R.id.game_hit:
                // A hit needs exactly one selected card; the target is the first table spread that
                // card extends.
                SpreadData target = selected.size() == 1 ? findHitTarget(selected.get(0)) : null;
                if (!drawn || target == null) {
                    showStatus(drawn ? "Select one card that extends a spread" : "Draw or take first");
                    return;
                }
                hit(0, selected.get(0), target);
                break;
            case R.id.game_discard:
                if (!drawn || selected.size() != 1) {
                    showStatus(drawn ? "Select one card to discard" : "Draw or take first");
                    return;
                }
                // Discarding ends the turn. If it empties the hand the user goes out; otherwise
                // play passes to the next seat.
                hand.remove(selected.get(0));
                discard.add(selected.get(0));
                soundPlayer.playDeal();
                selected.clear();
                userTurn = false;
                refresh();
                if (hand.isEmpty()) {
                    endGame(0, OUT, -1);
                } else {
                    nextTurn(0);
                }
                return;
        }
        // Reached after a draw, spread or hit. If a spread or hit empties the hand, the user goes
        // out without discarding.
        selected.clear();
        refresh();
        if (hand.isEmpty()) {
            endGame(0, OUT, -1);
        }
    }

    private void onCardClick(View v) {
        // The tag is the card name that cardView stored.
        String card = (String) v.getTag();
        if (selected.contains(card)) {
            selected.remove(card);
        } else {
            selected.add(card);
        }
        // Uses the same highlight colour as cardView, so a card keeps its highlight when refresh
        // rebuilds the hand.
        v.setBackgroundColor(selected.contains(card) ? 0xFFFFE082 : Color.WHITE);
    }

    private void nextTurn(int p) {
        // The seat after p wraps to the user. With 3 players, seat 2 is followed by seat 0, which
        // starts the user's turn at once with no delay.
        int next = (p + 1) % players;
        if (next == 0) {
            startUserTurn();
        } else {
            showStatus(names[next] + " is playing...");
            messageHandler.postDelayed(() -> botTurn(next), BOT_DELAY);
        }
    }

    /**
     * A bot drops with few points in a KNOCK game, takes the open card when SpreadChecker says it
     * completes a spread or is its lowest card (otherwise draws), lays down its spreads, hits what it
     * can and discards its highest card outside any spread.
     */
    private void botTurn(int p) {
        // A posted bot turn can run after the game has ended, for example after the user dropped,
        // so it exits here.
        if (gameOver) {
            return;
        }
        // Same rule as startUserTurn: with an empty stock the game ends on the lowest hand before
        // anyone draws.
        if (stock.isEmpty()) {
            endByLowest();
            return;
        }
        ArrayList<String> hand = hands.get(p);
        // The drop is checked before picking up, matching the user's rule that a drop comes only
        // before drawing.
        if (knock && handPoints(hand) <= BOT_DROP_POINTS) {
            drop(p);
            return;
        }
        String open = discard.isEmpty() ? null : discard.get(discard.size() - 1);
        if (open != null && (checker.isOpenCardCompletingSpread(hand, open) || checker.isSmallestCard(hand, open))) {
            hand.add(discard.remove(discard.size() - 1));
        } else {
            hand.add(stock.remove(0));
        }
        // Spreads are laid repeatedly until findSpread returns fewer than 3 cards. Each addSpread
        // removes its cards from the hand, so the loop ends.
        SpreadResult result = findSpread(hand);
        while (result.getCards().size() >= 3) {
            addSpread(p, result.getCards());
            result = findSpread(hand);
        }
        // The loop iterates over a copy because hit removes cards from the hand. Spreads laid just
        // above are valid targets too.
        for (String card : new ArrayList<>(hand)) {
            SpreadData target = findHitTarget(card);
            if (target != null) {
                hit(p, card, target);
            }
        }
        // If spreads and hits emptied the hand, there is nothing to discard and the bot goes out.
        if (!hand.isEmpty()) {
            ArrayList<String> unused = checker.getUnusedCards(hand);
            // The highest card not used in any spread is discarded; if every card is used, the
            // highest card of the whole hand is discarded.
            String card = checker.getHighestCard(unused.isEmpty() ? hand : unused);
            hand.remove(card);
            discard.add(card);
            soundPlayer.playDeal();
        }
        refresh();
        if (hand.isEmpty()) {
            endGame(p, OUT, -1);
        } else {
            nextTurn(p);
        }
    }

    private SpreadResult findSpread(ArrayList<String> hand) {
        // findSpreadMeld is consulted only when findTinSpread finds nothing. The result also
        // carries the leftover cards and their points.
        ArrayList<String> cards = checker.findTinSpread(hand);
        if (cards.isEmpty()) {
            cards = checker.findSpreadMeld(hand);
        }
        ArrayList<String> extras = new ArrayList<>(hand);
        extras.removeAll(cards);
        return new SpreadResult(cards, "", extras, handPoints(extras));
    }

    /**
     * Three or more of one rank, or three or more in sequence in one suit, counted by SpreadChecker.
     */
    boolean isSpread(ArrayList<String> cards) {
        // Every card must be used by one of the two finders. For example, if 4 cards are selected
        // and a finder returns only 3, that finder does not count.
        return cards.size() >= 3 && (checker.findTinSpread(cards).size() == cards.size()
                || checker.findSpreadMeld(cards).size() == cards.size());
    }

    private SpreadData findHitTarget(String card) {
        for (SpreadData spread : table) {
            // The test runs on a copy so the table spread is not changed unless the hit goes
            // ahead.
            ArrayList<String> cards = new ArrayList<>(spread.getItems());
            cards.add(card);
            if (isSpread(cards)) {
                return spread;
            }
        }
        return null;
    }

    private void addSpread(int p, ArrayList<String> cards) {
        // The spread keeps its own copy, sized to the card count and tagged with the owner's seat
        // and name. removeAll is exact here because each card name occurs once in a 52-card deck.
        table.add(new SpreadData(new ArrayList<>(cards), cards.size(), p, names[p]));
        hands.get(p).removeAll(cards);
        soundPlayer.playSpread();
    }

    private void hit(int p, String card, SpreadData target) {
        // The card is appended at the end of the spread's items, which is the order refresh shows.
        target.getItems().add(card);
        hands.get(p).remove(card);
        soundPlayer.playHit();
    }

    /**
     * The dropper wins when strictly lowest; otherwise the lowest of the others wins and the dropper
     * is caught.
     */
    private void drop(int p) {
        // Finds the other seat with the fewest points; on a tie, the earlier seat wins.
        int low = -1;
        for (int q = 0; q < players; q++) {
            if (q != p && (low < 0 || handPoints(hands.get(q)) < handPoints(hands.get(low)))) {
                low = q;
            }
        }
        // The comparison is strict, so a tie counts against the dropper. A dropper with 8 points
        // against a lowest other hand of 8 is caught.
        if (handPoints(hands.get(p)) < handPoints(hands.get(low))) {
            endGame(p, DROP, p);
        } else {
            endGame(low, CAUGHT, p);
        }
    }

    private void endByLowest() {
        // Ties go to the lower seat, so the user wins any tie for lowest.
        int low = 0;
        for (int q = 1; q < players; q++) {
            if (handPoints(hands.get(q)) < handPoints(hands.get(low))) {
                low = q;
            }
        }
        endGame(low, LOW, -1);
    }

    /**
     * Each loser pays the winner the bet, twice for a tonk or an emptied hand; a caught dropper pays
     * every other player twice the bet. The user's gold and counters change here, and ResultScreen
     * opens after RESULT_DELAY.
     */
    private void endGame(int winner, int kind, int dropper) {
        gameOver = true;
        userTurn = false;
        long[] change = new long[players];
        // Example with 3 players, bet 100 and a TONK by seat 1: seats 0 and 2 each pay 200, and
        // seat 1 gains 400. If seat 0 is caught dropping, seats 1 and 2 each gain 200 and seat 0
        // loses 400; the named winner gains no more than the other non-droppers.
        for (int q = 0; q < players; q++) {
            if (kind == CAUGHT) {
                if (q != dropper) {
                    change[q] += 2 * bet;
                    change[dropper] -= 2 * bet;
                }
            } else if (q != winner) {
                // DROP and LOW pay a single bet per loser.
                long pay = (kind == TONK || kind == OUT) ? 2 * bet : bet;
                change[q] -= pay;
                change[winner] += pay;
            }
        }
        ArrayList<String> winners = new ArrayList<>();
        winners.add(names[winner]);
        ArrayList<ResultModel> results = new ArrayList<>();
        for (int q = 0; q < players; q++) {
            results.add(new ResultModel(winners, names[q], q == winner, q == winner && kind == OUT,
                    q == winner && kind == TONK, q == dropper, q == dropper && kind == CAUGHT, q,
                    (int) change[q], handPoints(hands.get(q))));
        }
        // Passed through the static field before ResultScreen starts, because the intent carries
        // only the table's extras.
        ResultScreen.results = results;
        // Only seat 0, the user, is saved.
        saveResult(winner == 0, change[0]);
        showStatus(names[winner] + " wins");
        refresh();
        // Message 12 goes to Dashboard only while its handler exists.
        if (Dashboard.uiHandler != null) {
            Dashboard.uiHandler.sendEmptyMessage(12);
        }
        // Delayed so the final table, with the bots' points revealed by refresh, shows for
        // RESULT_DELAY before the result screen opens.
        messageHandler.postDelayed(() -> showResult(), RESULT_DELAY);
    }

    /**
     * Gold, games played (lifetime total, which the daily quest counts from its baseline, and the
     * played count the cloud save compares), wins by mode, the mode's stats and the last games
     * record, a JSON array of "W" and "L" keeping the last five.
     */
    private void saveResult(boolean won, long change) {
        // The change is signed, so a loss lowers gold.
        PreferenceManager.setGold(PreferenceManager.getGold() + change);
        PreferenceManager.setGamePlayCount(PreferenceManager.getGamePlayCount() + 1);
        PreferenceManager.setTotalGamePlayed(PreferenceManager.getTotalGamePlayed() + 1);
        if (won && knock) {
            PreferenceManager.setKnockWon(PreferenceManager.getKnockWon() + 1);
        } else if (won) {
            PreferenceManager.setNoKnockWon(PreferenceManager.getNoKnockWon() + 1);
        }
        try {
            String record = PreferenceManager.getLastFiveGame();
            // An empty stored record starts a new array.
            JSONArray games = record.equals("") ? new JSONArray() : new JSONArray(record);
            games.put(won ? "W" : "L");
            // The oldest entries are removed from the front until only the newest five remain.
            while (games.length() > 5) {
                games.remove(0);
            }
            PreferenceManager.setLastFiveGame(games.toString());
            String stats = knock ? PreferenceManager.getKnockData() : PreferenceManager.getNoKnockData();
            JSONObject data = stats.equals("") ? new JSONObject() : new JSONObject(stats);
            String key = won ? AdConfig.keyWinCount : AdConfig.keyLossCount;
            // optInt and optLong return 0 for a missing key, so a new stats object starts counting
            // from zero.
            data.put(StatKeys.keyPlayed, data.optInt(StatKeys.keyPlayed) + 1);
            data.put(key, data.optInt(key) + 1);
            // The score accumulates the signed gold change of each game in this mode.
            data.put(AdConfig.keyScore, data.optLong(AdConfig.keyScore) + change);
            if (knock) {
                PreferenceManager.setKnockData(data.toString());
            } else {
                PreferenceManager.setNoKnockData(data.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showResult() {
        Intent intent = new Intent(this, ResultScreen.class);
        // Passing the same extras lets ResultScreen start another game at this table.
        intent.putExtra(AdConfig.EXTRA_BET, bet);
        intent.putExtra(AdConfig.EXTRA_TYPE, type);
        intent.putExtra(AdConfig.EXTRA_PLAYERS, players);
        startActivity(intent);
        overridePendingTransition(R.anim.transition_in, R.anim.none);
        // finish also clears messageHandler, so nothing posted for this game runs after the result
        // screen opens.
        finish();
    }

    private void onBonusClick() {
        soundPlayer.playClick();
        AdConfig.fromMagicBonus = true;
        PreferenceManager.showLoader(this, "Video is Loading...");
        AdConfig.showVideoAd("");
    }

    /**
     * 1021: the magic bonus video was watched; the bet is credited once per game.
     */
    private boolean handleMessage(Message msg) {
        if (msg.what == 1021) {
            PreferenceManager.setGold(PreferenceManager.getGold() + bet);
            PreferenceManager.setPlayingBonusCollectCount(PreferenceManager.getPlayingBonusCollectCount() + 1);
            bonusButton.setVisibility(View.GONE);
            soundPlayer.playCollect();
            showStatus("Bonus: " + PreferenceManager.formatAbbreviatedNumber(bet) + " gold added");
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    int cardPoints(String card) {
        int rank = checker.getRank(card);
        // Jack, queen and king count 10, and an ace counts 1. For example, "k-12" counts 10 and
        // "c-7" counts 7.
        return rank > 10 ? 10 : rank;
    }

    int handPoints(List<String> hand) {
        int points = 0;
        for (String card : hand) {
            points += cardPoints(card);
        }
        return points;
    }

    String cardLabel(String card) {
        // "c-1" gives "A" followed by SUIT_SIGNS[0].
        return RANKS[checker.getRank(card)] + SUIT_SIGNS[SUITS.indexOf(checker.getSuit(card))];
    }

    // Diamonds (c) and hearts (l) are red.
    private int cardColor(String card) {
        // The first two suit letters in SUITS get red; the last two get black.
        return SUITS.indexOf(checker.getSuit(card)) < 2 ? Color.RED : Color.BLACK;
    }

    private TextView cardView(String card) {
        TextView view = new TextView(this);
        view.setTag(card);
        view.setText(cardLabel(card));
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(cardColor(card));
        view.setBackgroundColor(selected.contains(card) ? 0xFFFFE082 : Color.WHITE);
        // Each card is 64 by 90 dp with 4 dp on each side.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(64), dp(90));
        params.setMargins(dp(4), 0, dp(4), 0);
        view.setLayoutParams(params);
        return view;
    }

    private void refresh() {
        // Every layout is cleared and rebuilt from the current state, so no view has to be updated
        // by hand.
        handLayout.removeAllViews();
        for (String card : hands.get(0)) {
            TextView view = cardView(card);
            view.setOnClickListener(v -> onCardClick(v));
            handLayout.addView(view);
        }
        botsLayout.removeAllViews();
        for (int p = 1; p < players; p++) {
            TextView view = new TextView(this);
            view.setTextColor(Color.WHITE);
            view.setTextSize(18);
            view.setPadding(dp(16), 0, dp(16), 0);
            // During play a bot shows only its card count; its points are shown once gameOver is
            // set.
            view.setText(names[p] + ": " + (gameOver ? handPoints(hands.get(p)) + " points" : hands.get(p).size() + " cards"));
            botsLayout.addView(view);
        }
        tableLayout.removeAllViews();
        for (SpreadData spread : table) {
            StringBuilder text = new StringBuilder(spread.getLabel() + "\n");
            for (String card : spread.getItems()) {
                text.append(cardLabel(card)).append(' ');
            }
            TextView view = new TextView(this);
            view.setText(text.toString().trim());
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.WHITE);
            view.setPadding(dp(8), dp(4), dp(8), dp(4));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(4), 0, dp(4), 0);
            tableLayout.addView(view, params);
        }
        stockText.setText("Stock\n" + stock.size());
        discardText.setText(discard.isEmpty() ? "" : cardLabel(discard.get(discard.size() - 1)));
        // The colour changes only when there is an open card, so an empty pile keeps the last
        // colour with blank text.
        if (!discard.isEmpty()) {
            discardText.setTextColor(cardColor(discard.get(discard.size() - 1)));
        }
        ((TextView) findViewById(R.id.game_points)).setText("Your points: " + handPoints(hands.get(0)));
    }

    private void showStatus(String text) {
        statusText.setText(text);
    }

    private int dp(int value) {
        // Truncates toward zero. At density 2, dp(64) is 128 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.currentActivity = Playing.this;
    }

    @Override
    public void onBackPressed() {
        // Leaving during a game ends it with no result saved and no gold changed; finish also
        // cancels any posted bot turn.
        finish();
    }

    /**
     * Clears the static handler and every bot turn still posted on it.
     */
    @Override
    public void finish() {
        super.finish();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        overridePendingTransition(0, R.anim.transition_out);
    }
}
