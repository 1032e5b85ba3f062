/*
 * Full-screen store screen that offers four chip packs through Dashboard.billingClient and pays a
 * rotating gold reward for watched videos. onCreate sizes every view against the screen with scale
 * and AdConfig.scaleWidth. When the device is online, it then queries the four product ids. The
 * query result is moved to the UI thread, where it fills the price texts on the buy buttons and
 * the productDetails list that onBuyClick later hands back to the billing client. Outcomes arrive
 * as messages on the static messageHandler: 1011 credits a verified purchase, 1012 warns about an
 * unfinished one, and 1025 pays a video reward. Gold is stored through PreferenceManager, and
 * results are reported with the single-button alert from showAlert.
 */
package com.drarirel.tonk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.drarirel.tonk.R;
import com.drarirel.tonk.util.AdConfig;
import com.drarirel.tonk.util.SoundPlayer;
import com.drarirel.tonk.util.PreferenceManager;
import com.drarirel.tonk.util.TypefaceLoader;
import com.drarirel.tonk.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.google.common.collect.ImmutableList;

public class ChipsStore extends Activity {

    private String logTag = ">>>STORE ";
    /**
     * Each of these arrays is indexed by store slot: index i holds the view whose id ends in i+1
     * in the layout (chips_value1, buy_now1 and so on), and the same index selects the entry in
     * chipPrices, productIds and prices.
     */
    TextView[] chipsValueViews = new TextView[4];
    TextView[] buyNowButtons = new TextView[4];
    TextView freeGoldText;
    ImageView watchIcon;
    TextView videoCounter;
    FrameLayout watchButtonFrame;
    TextView titleView;
    ImageView closeButton;
    ImageView videoIcon;
    AdConfig appConfig = AdConfig.getInstance();
    /**
     * Chip amounts credited per pack, not money; index-aligned with productIds, so a purchase of
     * productIds[2] adds 495000 chips, and setupViews shows these amounts on the slot labels.
     */
    long[] chipPrices = {1580000, 1080000, 495000, 90000};
    String[] productIds = {"tonkoffline9", "tonkoffline5", "tonkoffline3", "tonkoffline1"};
    /**
     * Filled by onProductsLoaded with the text taken from the matching query entry, then written
     * onto the buy buttons; an id absent from the result leaves its entry unset.
     */
    String[] prices = new String[4];
    Dialog alertDialog;
    /**
     * Query entries in the order they matched productIds; onBuyClick reads it by slot index, and
     * while it is empty every buy click shows an error instead.
     */
    ArrayList<e_2> productDetails = new ArrayList<>();
    SoundPlayer clickSound;
    /**
     * Time of the last accepted buy click on the elapsedRealtime clock; clicks within 1000 ms of
     * it are ignored.
     */
    long lastClickTime = 0;
    /**
     * Being public and static, it is reachable without a reference to this activity; initHandler
     * sets it in onCreate, and finish clears and nulls it, so it is null once the store has
     * finished.
     */
    public static Handler messageHandler;
    /**
     * Set in hideSystemUI; it stays 0 until then, so onWindowFocusChanged skips re-hiding the
     * system bars if focus arrives earlier.
     */
    int sdkVersion;
    /**
     * Gold paid per watched video, picked by the stored video counter, which cycles 0 to 9;
     * counter 3 pays 300, counter 9 pays 700 and then wraps back to 0.
     */
    long[] videoRewards = {800, 200, 500, 300, 200, 100, 600, 400, 200, 700};

    /**
     * Chip amount of the most recently credited purchase, set in addChipsToAccount for its log
     * line and alert.
     */
    long purchasedChips;


    /**
     * Sizes every store view against the screen: widths go through AdConfig.scaleWidth, heights
     * and vertical margins through scale, both from fixed design numbers. It then applies the
     * shared font and wires the click listeners. It must run before any view field is used, since
     * it assigns them all.
     */
    private void setupViews() {
        titleView = findViewById(R.id.title);
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        titleParams.width = AdConfig.scaleWidth(801);
        titleParams.height = scale(74);
        titleParams.topMargin = scale(20);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(40));
        titleView.setTypeface(TypefaceLoader.font);


        closeButton = findViewById(R.id.close);
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = closeParams.height = scale(90);
        closeParams.topMargin = scale(10);
        closeParams.rightMargin = AdConfig.scaleWidth(10);

        closeButton.setOnClickListener(ChipsStore.this::onCloseClick);


        for (int i = 0; i < buyNowButtons.length; i++) {


            // Slot views are found by building the id name at runtime, so the layout must define
            // store_back1 to store_back4 and the matching chips_value, icon and buy_now ids; a
            // missing name yields id 0, and this line fails with a NullPointerException.
            LinearLayout.LayoutParams storeBackParams = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("store_back" + (i + 1), "id", getPackageName())).getLayoutParams();
            storeBackParams.width = AdConfig.scaleWidth(254);
            storeBackParams.height = scale(264);
            // Only the first slot gets no left gap, so the four cards sit 10 scaled units apart.
            storeBackParams.leftMargin = AdConfig.scaleWidth((i == 0) ? 0 : 10);


            chipsValueViews[i] = findViewById(getResources().getIdentifier("chips_value" + (i + 1), "id", getPackageName()));

            RelativeLayout.LayoutParams chipsvalue = (RelativeLayout.LayoutParams) chipsValueViews[i].getLayoutParams();
            chipsvalue.topMargin = scale(4);
            chipsValueViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26));
            chipsValueViews[i].setTypeface(TypefaceLoader.font);


            chipsValueViews[i].setText(PreferenceManager.formatAbbreviatedNumber(chipPrices[i]));


            FrameLayout.LayoutParams imgae = (FrameLayout.LayoutParams) findViewById(getResources().getIdentifier("icon" + (i + 1), "id", getPackageName())).getLayoutParams();
            imgae.width = AdConfig.scaleWidth(186);
            imgae.height = scale(121);
            imgae.topMargin = scale(10);


            buyNowButtons[i] = findViewById(getResources().getIdentifier("buy_now" + (i + 1), "id", getPackageName()));
            // The lambda needs an effectively final copy of the loop index to remember its slot.
            final int j = i;
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buyNowButtons[i].getLayoutParams();
            buttonParams.width = AdConfig.scaleWidth(178);
            buttonParams.height = scale(64);
            buttonParams.bottomMargin = scale(10);
            buyNowButtons[i].setPadding(0, 0, 0, scale(10));
            buyNowButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30));
            buyNowButtons[i].setTypeface(TypefaceLoader.font);


            buyNowButtons[i].setOnClickListener(view -> onBuyClick(j, view));
        }

        RelativeLayout.LayoutParams freeGold = (RelativeLayout.LayoutParams) findViewById(R.id.free_gold_rel).getLayoutParams();
        freeGold.width = AdConfig.scaleWidth(514);
        freeGold.height = scale(134);
        freeGold.topMargin = scale(40);

        watchIcon = findViewById(R.id.icon_watch);
        RelativeLayout.LayoutParams watchIconParam = (RelativeLayout.LayoutParams) watchIcon.getLayoutParams();
        watchIconParam.width = AdConfig.scaleWidth(186);
        watchIconParam.height = scale(120);

        RelativeLayout.LayoutParams dataLinear = (RelativeLayout.LayoutParams) findViewById(R.id.data_lin).getLayoutParams();
        dataLinear.leftMargin = AdConfig.scaleWidth(-30);


        freeGoldText = findViewById(R.id.free_gold_txt);
        LinearLayout.LayoutParams freeGoldParam = (LinearLayout.LayoutParams) freeGoldText.getLayoutParams();
        freeGoldParam.width = AdConfig.scaleWidth(330);
        freeGoldParam.height = scale(40);
        freeGoldText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24));
        freeGoldText.setTypeface(TypefaceLoader.font);

        // The two-argument fromHtml exists only from API 24 (N); older versions fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            freeGoldText.setText(Html.fromHtml(getString(R.string.free_chips_store), Html.FROM_HTML_MODE_COMPACT));
        } else {
            freeGoldText.setText(Html.fromHtml(getString(R.string.free_chips_store)));
        }
        watchButtonFrame = findViewById(R.id.watch_btn_frm);
        LinearLayout.LayoutParams watchButtonParam = (LinearLayout.LayoutParams) watchButtonFrame.getLayoutParams();
        watchButtonParam.width = AdConfig.scaleWidth(170);
        watchButtonParam.height = scale(64);
        watchButtonParam.topMargin = scale(10);

        videoCounter = findViewById(R.id.counter_video);


        FrameLayout.LayoutParams videoCountParam = (FrameLayout.LayoutParams) videoCounter.getLayoutParams();
        videoCountParam.width = videoCountParam.height = scale(34);
        videoCountParam.leftMargin = AdConfig.scaleWidth(-10);
        videoCountParam.topMargin = scale(-10);
        videoCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(24));
        videoCounter.setTypeface(TypefaceLoader.font);


        TextView claiText = findViewById(R.id.claim_reward);
        claiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(26));
        claiText.setTypeface(TypefaceLoader.font);


        videoIcon = findViewById(R.id.video_icon);
        FrameLayout.LayoutParams videoIconParam = (FrameLayout.LayoutParams) videoIcon.getLayoutParams();
        videoIconParam.width = AdConfig.scaleWidth(39);
        videoIconParam.height = scale(39);
        videoIconParam.leftMargin = AdConfig.scaleWidth(-10);
        videoIconParam.topMargin = scale(-10);


        watchButtonFrame.setOnClickListener(view -> onWatchVideoClick(view));
    }


    /**
     * Handler(Callback) binds to the looper of the calling thread; since this is called from
     * onCreate, that is the main thread, so handleMessage may touch views directly.
     */
    private void initHandler() {
        messageHandler = new Handler(ChipsStore.this::handleMessage);
    }


    /**
     * Builds one query entry per product id, all of type "inapp", and forwards the callback's
     * result to postProductsToUi. It is only called when Dashboard.billingClient is not null.
     */
    private void queryProducts() {
        List<String> skuList = new ArrayList<String>();
        skuList.addAll(Arrays.asList(productIds));

        List<f_2.b_2> queryList = new ArrayList<>();

        // The fixed bound 4 equals the length of productIds, so both change together.
        for (int i = 0; i < 4; i++) {
            // inserting into list
            queryList.add(f_2.b_2.a()
                    .c("inapp")
                    .b(skuList.get(i)).a());
        }

        f_2 build = f_2.a()
                .b(queryList)
                .a();


        // The callback passes productIds along with the result so that onProductsLoaded can match
        // entries back to slots.
        Dashboard.billingClient.d(build, (billingResult, list) ->


                postProductsToUi(productIds, billingResult, list));
    }

    /**
     * Shows the prices of the loaded products on the buy buttons.
     */

    private void onProductsLoaded(List storeproducts, d_2 billingResult, String[] sku) {
        // An empty result returns before the result code is checked, leaving the button texts as
        // the layout set them and productDetails empty.
        if (storeproducts.size() == 0) {
            Logger.log(logTag + " return from here");
            return;
        }
        Logger.log("Billingcllien code ok " + storeproducts.toString());


        // Slots are filled only when billingResult.a() returns 0; any other value leaves prices
        // and productDetails as they were.
        if (billingResult.a() == 0) {


            // For each product id, the first entry whose b() matches it, ignoring case, gives that
            // slot its price text and is appended to productDetails, so productDetails follows
            // productIds order.
            for (int i = 0; i < sku.length; i++) {
                for (int j = 0; j < storeproducts.size(); j++) {
                    if (sku[i].equalsIgnoreCase(((e_2) storeproducts.get(j)).b())) {

                        prices[i] = ((e_2) storeproducts.get(j)).a().a();
                        productDetails.add(((e_2) storeproducts.get(j)));
                        break;
                    }
                }
            }

            // Writes the text of every slot; the loop direction has no effect on the result.
            for (int k = prices.length - 1; k >= 0; k--) {
                buyNowButtons[k].setText(prices[k]);
            }
        }
    }

    /**
     * Moves the work to the UI thread, because onProductsLoaded changes views, which Android
     * allows only there.
     */
    private void postProductsToUi(String[] sku, d_2 billingResult, List products) {
        runOnUiThread(() -> onProductsLoaded(products, billingResult, sku));

    }


    /**
     * used to handle messages with the handler in activity
     */


    private boolean handleMessage(Message message) {

        // 1011 credits a purchase when AdConfig.purchaseVerified is set, 1012 shows an
        // unfinished-purchase alert, 1025 pays a video reward; any other code does nothing.
        switch (message.what) {

            case 1011:
                // The flag is cleared before crediting, so a repeated 1011 message adds chips only
                // once per verification.
                if (AdConfig.purchaseVerified) {
                    AdConfig.purchaseVerified = false;
                    addChipsToAccount(AdConfig.pendingPurchase);

                } else {
                    showAlert("Error", "Something Wants Wrong Please Try Again After Some Time.Thank You!",
                            "OK");
                }


                break;
            case 1012:
                showAlert("Alert!!!", "Your purchased not complete yet.", "OK");
                break;
            case 1025:
                Logger.log(logTag + " FromStoreWatchVideo called " + PreferenceManager.getVideoStore());

                // The reward is read for the current counter before it advances: counter 4 pays
                // videoRewards[4] = 200 and stores 5.
                long videoGold = videoRewards[(PreferenceManager.getVideoStore())];
                PreferenceManager.setGold(PreferenceManager.getGold() + videoGold);
                int videoCount = PreferenceManager.getVideoStore();
                videoCount++;
                // Modulo 10 keeps the counter a valid index into the ten videoRewards entries; 9
                // becomes 0.
                videoCount = videoCount % 10;
                PreferenceManager.setVideoStore(videoCount);

                ChipsStore.this.showAlert("Alert!!!", PreferenceManager.formatAbbreviatedNumber(videoGold) + " Credited to your account.", "OK");

                // The badge shows the videos left in the current group of five: counter 5 shows 5,
                // counter 8 shows 2.
                videoCounter.setText((5 - ((videoCount) % 5)) + "");
            default:
        }

        // Returning false lets the Handler's own handleMessage run as well, which a plain Handler
        // leaves empty.
        return false;

    }


    /**
     * This method used to add chips to user account who already purchased
     *
     * @param purchase the completed purchase whose product decides the amount of chips.
     */
    private void addChipsToAccount(Purchase purchase) {
        Logger.log(logTag + "added chips to account: ");

        // Compares the first element of purchase.b() with each product id, and the matching index
        // chooses the amount from chipPrices; no match credits nothing and shows no alert, and a
        // null first element throws a NullPointerException.
        for (int i = 0; i < productIds.length; i++) {

            if (Objects.requireNonNull(purchase.b().get(0)).equals(productIds[i])) {
                purchasedChips = chipPrices[i];


                AdConfig.onChipsPurchased();
                Logger.log(logTag + "add chips to account " + PreferenceManager.getGold() + purchasedChips);
                PreferenceManager.setGold(PreferenceManager.getGold() + purchasedChips);

                // Message 12 is sent only when Dashboard.uiHandler exists; the gold is stored
                // either way.
                if (Dashboard.uiHandler != null)
                    Dashboard.uiHandler.sendEmptyMessage(12);

                showAlert("PURCHASED", PreferenceManager.formatAbbreviatedNumber(purchasedChips) + " chips Added in your Account.", "OK");

                break;
            }
        }
    }


    /**
     * Converts a height in units of a 720-pixel-tall design to pixels with integer math: on a
     * 1080-pixel-high screen, scale(90) = 135, and scale(-15) = -22 because the division truncates
     * toward zero.
     */
    private int scale(int dimens) {
        return (AdConfig.screenHeight * dimens / 720);
    }

    /**
     * Enters sticky immersive mode on KitKat and later and records the SDK level for
     * onWindowFocusChanged; the listener applies the flags again whenever the bars come back.
     */
    private void hideSystemUI() {
        Logger.log(logTag + " hideSystemUI calledS");
        sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(

                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);

            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> keepSystemUiHidden(decorView, visibility));
        }

    }


    /**
     * This method shows an alert dialogue with a single button
     *
     * @param title title of the dialog
     * @param msg   message to be show by the dialog
     * @param btn   button text to be shown on the dialog
     */
    @SuppressLint("WrongViewCast")
    private void showAlert(String title, String msg, String btn) {

        // Only one alert shows at a time: while one is open, a new call is dropped, not queued, so
        // its message is never seen.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new Dialog(this, R.style.DailogTheme);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialogue);
        // Not cancelable, so the dialog closes only through its button, which calls
        // onAlertDismiss.
        alertDialog.setCancelable(false);
        WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.PauseDialogAnimation;


        FrameLayout.LayoutParams dialogueBackParam = (FrameLayout.LayoutParams) alertDialog.findViewById(R.id.main_back).getLayoutParams();

        dialogueBackParam.width = AdConfig.scaleWidth(726);
        dialogueBackParam.height = scale(426);


        TextView dialogTitle = alertDialog.findViewById(R.id.title);


        RelativeLayout.LayoutParams dialogTitleParam = (RelativeLayout.LayoutParams) dialogTitle.getLayoutParams();
        dialogTitleParam.topMargin = scale(10);
        dialogTitle.setText(title);
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(36));
        dialogTitle.setTypeface(TypefaceLoader.font);


        TextView dialogMsg = alertDialog.findViewById(R.id.msg);


        dialogMsg.setText(msg);
        dialogMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30));
        dialogMsg.setTypeface(TypefaceLoader.font);


        View buttonLinear = alertDialog.findViewById(R.id.button_linear);
        RelativeLayout.LayoutParams buttonLinearParam = (RelativeLayout.LayoutParams) buttonLinear.getLayoutParams();
        buttonLinearParam.bottomMargin = scale(20);


        TextView button1 = alertDialog.findViewById(R.id.button1);

        LinearLayout.LayoutParams button1Param = (LinearLayout.LayoutParams) button1.getLayoutParams();

        button1Param.width = AdConfig.scaleWidth(184);
        button1Param.height = scale(75);


        button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, AdConfig.scaleTextSize(30));
        button1.setPadding(0, 0, 0, scale(10));
        button1.setTypeface(TypefaceLoader.font);
        button1.setText(btn);
        button1.setOnClickListener(ChipsStore.this::onAlertDismiss);
        alertDialog.show();

    }


    /**
     * This is the only way out of the store, since onBackPressed is empty; finish also clears
     * messageHandler.
     */
    private void onCloseClick(View view) {


        clickSound.playClick();
        finish();
    }


    /**
     * This method called when user click is on any of the store buy button
     *
     * @param i    position of the item in the list
     * @param view view of item clicked in the lit
     */
    private void onBuyClick(int i, View view) {
        // The click sound plays before the debounce check, so even ignored clicks are heard.
        clickSound.playClick();
        // Clicks within one second of the last accepted one are dropped, so a double tap cannot
        // start the flow twice.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Empty if the device was offline at start, if billingClient was null, or if the query
        // returned nothing or a non-zero code.
        if (productDetails.size() == 0) {
            showAlert("Error", getString(R.string.google_err), "OK");
            return;
        }
        // Reads by slot index, which requires productDetails to hold an entry for every slot up to
        // i.
        e_2 productDetail = productDetails.get(i);
        if (productDetail == null) {
            return;
        }


        // Wraps the single chosen entry in a one-element list and builds the request object from
        // it.
        ImmutableList<c_2.b_2> productDetailsParamsList = ImmutableList.copyOf(
                new c_2.b_2[]{
                        c_2.b_2.a()

                                .b(productDetail)
                                .a()
                }
        );


        c_2 billingFlowParams = c_2.a()
                .b(productDetailsParamsList)
                .a();


        // Only the code returned by this call is checked; any non-zero value shows the Google
        // error alert.
        int responseCode = Dashboard.billingClient.b(ChipsStore.this, billingFlowParams).a();
        Logger.log(logTag + " responsecode " + responseCode);
        if (responseCode != 0) {
            showAlert("Error", getString(R.string.google_err), "OK");
            return;
        }


    }

    /**
     * Sets AdConfig.fromChipsStore and shows a loader before asking AdConfig to play a video; the
     * gold is paid in handleMessage case 1025, not here.
     */
    private void onWatchVideoClick(View view) {
        clickSound.playClick();
        AdConfig.fromChipsStore = true;
        PreferenceManager.showLoader(this, "Video is Loading...");
        AdConfig.showVideoAd("");


    }

    private static void keepSystemUiHidden(View v, int i) {
        // When the bars reappear, the FULLSCREEN bit is clear in the reported visibility; only
        // then are the immersive flags set again.
        if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            v.setSystemUiVisibility(

                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }


    /**
     * Dismisses the shared dialog, after which showAlert can open a new one.
     */
    private void onAlertDismiss(View view) {
        clickSound.playClick();
        alertDialog.dismiss();
    }


    @Override
    public void finish() {
        super.finish();
        // Removes every pending message and nulls the static handler, so no queued purchase or
        // reward message reaches the finished activity.
        if (ChipsStore.messageHandler != null) {

            ChipsStore.messageHandler.removeCallbacksAndMessages(null);
            ChipsStore.messageHandler = null;
        }
        // Called right after finish to replace the exit animation: no animation for the screen
        // beneath, and transition_out for this one.
        overridePendingTransition(0, R.anim.transition_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the handler exists before anything can post to it, setupViews assigns the
        // views that the billing callback, the animation and the counter text use, and
        // hideSystemUI sets sdkVersion.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chips_store);
        clickSound = SoundPlayer.getInstance(this);
        initHandler();
        setupViews();
        hideSystemUI();


        try {
            // When offline, no query runs and an alert shows, so buy clicks later hit the empty
            // productDetails check; exceptions from the check or the query are only printed.
            if (PreferenceManager.isNetworkConnected(this)) {

                onBillingConnected();
            } else {
                showAlert(getString(R.string.no_internat), getString(R.string.no_internet_msg), "OK");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Moves the video icon up by 15 scaled units over one second and back, repeating forever
        // as a bounce; with fillAfter false, the icon returns to its place when the animation
        // stops.
        TranslateAnimation bounceAnimation = new TranslateAnimation(0, 0, 0, scale(-15));
        bounceAnimation.setDuration(1000);

        bounceAnimation.setFillAfter(false);
        bounceAnimation.setInterpolator(new LinearInterpolator());
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        bounceAnimation.setRepeatCount(Animation.INFINITE);


        videoIcon.startAnimation(bounceAnimation);

        // Same badge rule as in handleMessage: counter 0 shows 5.
        videoCounter.setText((5 - ((PreferenceManager.getVideoStore()) % 5)) + "");
        Logger.log(logTag + " Video Counter " + PreferenceManager.getVideoStore());

    }

    /**
     * Starts the product query only if Dashboard.billingClient has been created; otherwise the
     * store stays without prices.
     */
    private void onBillingConnected() {
        Logger.log(logTag + " service connect called ");
        if (Dashboard.billingClient != null) {
            queryProducts();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen in AdConfig.currentActivity each time it comes to the front.
        AdConfig.currentActivity = ChipsStore.this;
    }

    /**
     * Left empty, so the back key does nothing and the close button is the only exit.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example when a dialog closes, hides the system bars again;
        // sdkVersion must already have been set by hideSystemUI.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

    }
}
