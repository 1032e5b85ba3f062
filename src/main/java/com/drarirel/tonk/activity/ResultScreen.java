package com.drarirel.tonk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.PreferenceManager;

import java.util.ArrayList;

import app.deck.ResultModel;

/**
 * The outcome of a game: each player's name, points and outcome, and the user's gold change. The
 * intent carries the table's extras (AdConfig.EXTRA_BET, EXTRA_TYPE, EXTRA_PLAYERS) for the next
 * game; results holds one ResultModel per seat, the user first.
 */
public class ResultScreen extends Activity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in finish. 1016 credits the round's win once more, 1015 and 1018
     * start the next game at the same table.
     */
    public static Handler uiHandler;
    /**
     * Filled by Playing before this screen opens; index 0 is the user.
     */
    public static ArrayList<ResultModel> results = new ArrayList<>();
    SoundPlayer soundPlayer;
    long change;
    boolean rewardTaken;
    TextView goldText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_screen);
        soundPlayer = SoundPlayer.getInstance(this);
        uiHandler = new Handler(msg -> handleMessage(msg));
        // The user's signed gold change. With no results it is 0, and zero is shown as a loss.
        change = results.isEmpty() ? 0 : results.get(0).getScore();
        ((TextView) findViewById(R.id.game_result_title)).setText(change > 0 ? "YOU WON" : "YOU LOST");
        goldText = findViewById(R.id.game_result_gold);
        showGold();
        LinearLayout rows = findViewById(R.id.game_result_rows);
        for (ResultModel model : results) {
            // A row lists every flag that applies, for example "Winner, Out".
            String outcome = model.isWinner() ? "Winner" : "Lost";
            if (model.isTonk()) {
                outcome += ", Tonk";
            }
            if (model.isAutoWin()) {
                outcome += ", Out";
            }
            if (model.isKnock()) {
                outcome += ", Knock";
            }
            if (model.isPenalty()) {
                outcome += ", Penalty";
            }
            TextView row = new TextView(this);
            row.setTextSize(22);
            row.setTextColor(model.isWinner() ? 0xFFFFD54F : Color.WHITE);
            row.setText(model.getPlayerName() + "   " + model.getPoints() + " points   " + outcome + "   "
                    + (model.getScore() > 0 ? "+" : "") + model.getScore());
            rows.addView(row);
        }
        int[] buttons = {R.id.game_play_again, R.id.game_back, R.id.game_double, R.id.game_lucky, R.id.game_tracker};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Doubling is offered only for a gain.
        findViewById(R.id.game_double).setVisibility(change > 0 ? View.VISIBLE : View.GONE);
    }

    private void showGold() {
        // After the reward, the shown change doubles: +200 shows as +400.
        long total = rewardTaken ? 2 * change : change;
        goldText.setText("Gold: " + (total > 0 ? "+" : "") + total + "   (" + PreferenceManager.formatAbbreviatedNumber(PreferenceManager.getGold()) + ")");
    }

    @Override
    public void onClick(View v) {
        soundPlayer.playClick();
        switch (v.getId()) {
            case R.id.game_play_again:
                playAgain();
                break;
            case R.id.game_back:
                backToDashboard();
                break;
            case R.id.game_double:
                // Each video button sets its AdConfig flag before the video starts.
                AdConfig.fromResultReward = true;
                showVideo("");
                break;
            case R.id.game_lucky:
                AdConfig.fromLuckyCard = true;
                showVideo("LuckyCard");
                break;
            case R.id.game_tracker:
                AdConfig.fromTracker = true;
                showVideo("Tracker");
                break;
        }
    }

    /**
     * The placement is "" for the main video, or "LuckyCard" or "Tracker".
     */
    private void showVideo(String placement) {
        PreferenceManager.showLoader(this, "Video is Loading...");
        AdConfig.showVideoAd(placement);
    }

    /**
     * 1016 credits the win once more (once per result); 1015 and 1018 open the next game at the same
     * table. Dashboard does not clear fromTracker, so it is cleared here.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1016:
                // rewardTaken limits the credit to one, and only a gain is credited.
                if (!rewardTaken && change > 0) {
                    rewardTaken = true;
                    PreferenceManager.setGold(PreferenceManager.getGold() + change);
                    soundPlayer.playCollect();
                    findViewById(R.id.game_double).setVisibility(View.GONE);
                    showGold();
                }
                break;
            case 1018:
                AdConfig.fromTracker = false;
                playAgain();
                break;
            case 1015:
                playAgain();
                break;
        }
        return false;
    }

    private void playAgain() {
        Intent intent = new Intent(this, Playing.class);
        // Copies bet, type and players, so the next game is at the same table.
        intent.putExtras(getIntent());
        startActivity(intent);
        overridePendingTransition(R.anim.transition_in, R.anim.none);
        finish();
    }

    /**
     * Dashboard shows its win/loss dialog from message 7, whose obj is the signed gold change as
     * text.
     */
    private void backToDashboard() {
        if (Dashboard.uiHandler != null) {
            // The text includes the doubling, for example "400" after a +200 win was doubled.
            Dashboard.uiHandler.sendMessage(Message.obtain(Dashboard.uiHandler, 7,
                    String.valueOf(rewardTaken ? 2 * change : change)));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdConfig.currentActivity = ResultScreen.this;
    }

    @Override
    public void onBackPressed() {
        // The system back key reports to Dashboard the same way as the back button.
        backToDashboard();
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared so that later senders find null instead of a finished screen, and queued
        // messages are dropped.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        overridePendingTransition(0, R.anim.transition_out);
    }
}
