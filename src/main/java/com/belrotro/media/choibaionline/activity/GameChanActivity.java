/*
 * Runs the client table screen for a four-seat Chắn game. Seats are client positions 0, 3, 6 and
 * 9, and 6 is always the local player. receiveData builds the starting state from the launching
 * Intent, and dispatchEvent then reacts to each server event. The turn events (start, drop, draw,
 * catch, chíu, bỏ chíu, dưới, bắt báo, báo ù) carry an integer vector whose first entry is a mask
 * of the ACTION_* flags. Each handler animates the board through layoutCardDeck, calls startTime
 * to set the timer lengths, and then calls setOnTurn to start the timers and show the buttons for
 * the next player. Server positions and client seats are translated through
 * playerWrapper.lstChanPlayer, the shared player list that join, leave, resume and end-of-game
 * events change; the local hand lives in lstCardOnHand and is copied into canvas.cardID after each
 * change.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.adapter.XuongUAdapter;
import com.belrotro.media.choibaionline.animation.AnimationUtil;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.data.XuongU;
import com.belrotro.media.choibaionline.gambling.ChanPlayer;
import com.belrotro.media.choibaionline.gambling.ChanPlayerWrapper;
import com.belrotro.media.choibaionline.gambling.ChanResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupChan;
import com.belrotro.media.choibaionline.views.AvatarViewChan;
import com.belrotro.media.choibaionline.views.CanvasViewChan6h;
import com.belrotro.media.choibaionline.views.CanvasViewChanU;
import com.belrotro.media.choibaionline.views.CardChanView;
import com.belrotro.media.choibaionline.views.ChanCardDeckLayout;
import com.belrotro.media.choibaionline.views.ChanXemNoc;
import com.belrotro.media.choibaionline.views.ListCuocUView;
import com.belrotro.media.choibaionline.views.MyAvatarViewChan;
import com.belrotro.media.choibaionline.views.ResultXuongU;
import com.belrotro.media.choibaionline.views.StickerView;
import com.belrotro.media.choibaionline.views.TimeLeftCircle;
import com.belrotro.media.choibaionline.views.TimeLeftCircleChan;
import com.belrotro.media.choibaionline.views.ViewTableChan;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class GameChanActivity extends BaseGameActivity {

    /**
     * Posts the delayed leave-table check after a game ends; it is created while the activity is
     * constructed, so its callbacks run on the UI thread.
     */
    private Handler bHandler = new Handler();

    /**
     * Read without a null check by most helpers and event handlers, so it must be filled by
     * receiveData before events or clicks arrive.
     */
    public ChanPlayerWrapper playerWrapper; // danh sách người chơi
    /**
     * Per-player stake; setTableDeposit shows twice this value as the xuông stake, and the
     * deposit-change toast also doubles it.
     */
    private long deposit; // mức cược

    /**
     * Set on the first focus change only, so the rejoin layout in onWindowFocusChanged runs at
     * most once per activity instance.
     */
    private boolean layoutGame = false; // Flag that indicates whether the game
    // board has already been laid out.

    private ChanPlayer player6h;

    /**
     * Written by the draw and bắt-báo events; IdBaiboc / 4 indexes cardName when the báo ù and
     * xướng toasts name the card.
     */
    private int IdBaiboc; // id quân bài bốc gần nhất

    // UI
    public RelativeLayout layoutEffect; // layout hiệu ứng

    /**
     * Holds the lọc counter; it is shown at game start, on a resume with a positive count, and
     * hidden again by the end-of-game cleanup button.
     */
    public RelativeLayout rlayoutLoc;

    /**
     * One badge per seat. Its background is switched between chan_house_u (ù house), chan_batbao
     * (caught báo) and chan_outgame (left mid-game), and the cleanup button hides all four.
     */
    public ImageView bao12h, bao3h, bao6h, bao9h;
    TimeLeftCircle timeAC6h; // Thời gian hành động của tôi

    public AvatarViewChan player_12h, player_9h, player_3h;
    public MyAvatarViewChan player_6h;
    public ActionGroupChan actions;

    /**
     * Draws the local hand. Event handlers write cardID, totalCard, cardIdSelected and isDanh
     * directly, and then call reDraw.
     */
    public CanvasViewChan6h canvas;
    /**
     * Kept invisible; init fills it with card ids 0 to 19 and redraws it once.
     */
    public CanvasViewChanU canvasU;

    public CardChanView cardCurrent;

    TextView txtLoc; // đếm số lọc

    /**
     * Made visible one second after setOnTurn or setU opens a chíu or báo ù window, and hidden
     * again by the chíu, bỏ chíu and báo ù events.
     */
    public TimeLeftCircleChan timess; // Thời gian xoay

    Button btn_boc, btn_xemnoc; // Bốc bài, xem nọc

    public ChanCardDeckLayout layoutCardDeck;

    public ChanXemNoc layoutXemNoc;

    /**
     * Copy of the start-game payload: entry 0 is the next action mask, entry 1 the lead card and
     * entry 2 the lead player's server position.
     */
    public List<Integer> lstCardId;
    // play
    private boolean player6hPlaying = false; // trạng thái playing của người chơi 6h
    /**
     * Set when the chíu event names the local player, cleared when a drop is sent; while true, a
     * drop turn shows action group 12 instead of 7.
     */
    private boolean tracua = false;
    /**
     * Timer lengths are in seconds and startTime multiplies them by 1000; init overwrites all
     * three defaults from BemConfig.time.
     */
    public int TIME_PLAY = 20; // thời gian đánh bài
    /**
     * Used when a turn mask has both ACTION_CHIU_BAI and ACTION_BO_CHIU.
     */
    public int TIME_CHIU = 8; // thời gian chíu bài
    /**
     * Used for ACTION_BAO_U turns and as timeXoay in setU.
     */
    public int TIME_BIG_WIN = 15; // thời gian báo ù

    /**
     * getLawName maps 0 and 4 to the two entries of values; any other id shows an empty law name
     * in the header.
     */
    public int LAWID = 0;

    // COMMON PLAY
    private AvatarViewChan lastRunningAvt = null; // avatar đang chạy thời gian
    /**
     * Username whose turn setOnTurn last set; the leave event compares it with the new turn so the
     * local player's controls are only re-shown when the turn moves to them.
     */
    private String userOnTurn = ""; // người được chơi hiện tại

    /**
     * Client seat of the player who dropped, derived from the posTurn entry of the drop event.
     */
    private int clientPosDrop = 0; // vị trí đánh bài
    /**
     * Local hand in display order. resumetable fills it; drop, catch and chíu remove the played
     * cards and re-sort it; canvas.cardID is copied from it after each change.
     */
    public List<Integer> lstCardOnHand = new ArrayList<>(); // bài trên tay
    /**
     * Options of the xướng cước dialog; setListXuongU clears and refills it each time the dialog
     * opens, so earlier selections do not carry over.
     */
    public List<XuongU> lstXuongU = new ArrayList<>();
    /**
     * Ids collected from the selected options and sent with chanXuongU; cleared together with
     * lstXuongU.
     */
    public List<Integer> lstIdXuongU = new ArrayList<>();
    /**
     * Set to 1 by the báo ù event when the winner it names is the local player.
     */
    public int index = 0;
    /**
     * The open xướng cước panel, or null; the xướng result event removes it from the table if it
     * is still attached.
     */
    ListCuocUView viewCuocU = null; // dialog Cược xướng U
    /**
     * Law names; index 0 is law id 0 and index 1 is law id 4, matching getLawName and getLawId.
     */
    final String[] values = new String[2]; // tên các luật

    /**
     * Client seat of the latest drop target or drawer, written by the drop and draw events.
     */
    int currentPos = 0; // vị trí tới lượt
    int currentIdCard = 0; // current cardId
    /**
     * Last action mask received; the start-game runnable reads it 1800 ms later, so a newer event
     * can replace it before then.
     */
    int nextAction = -1; // action next
    /**
     * Set to TIME_CHIU or TIME_BIG_WIN whenever a chíu or báo ù countdown is opened.
     */
    public int timeXoay = 0; // thời gian xoay
    public int isXoay = 0;
    /**
     * Server position of the lead player from the start-game payload, read by the delayed
     * first-turn runnable.
     */
    public int posLeadServ = -1; // Vị trí tới lượt
    /**
     * Indexed by cardId / 4, so each run of four consecutive ids shares one name; ids 0 to 99
     * cover all 25 entries. For example, id 42 gives index 10, "ngũ vạn".
     */
    final String[] cardName = {
            "nhị văn", "nhị vạn", "nhị sách", "tam văn",  "tam vạn", "tam sách", "tứ văn", "tứ vạn",
            "tứ sách", "ngũ văn", "ngũ vạn", "ngũ sách", "lục văn", "lục vạn",  "lục sách", "thất văn",
            "thất vạn", "thất sách", "bát văn", "bát vạn", "bát sách", "cửu văn", "cửu vạn",  "cửu sách", "chi chi"
    };
    /**
     * Lọc count from the Intent extra chan_numloc; shown on entry only when a game is running and
     * the count is above zero.
     */
    public int numLoc = 0;
    /**
     * -1 means no ù winner; it is read from the Intent on resume and replaced by the báo ù event's
     * winner position.
     */
    public int serverPosU = -1; // Vị trí ù
    /**
     * Three-state toggle for btn_xemnoc: 0 means the nọc has not been requested, 1 means the
     * layout is shown, 2 means it is hidden. After the first request, taps only flip between 1 and
     * 2.
     */
    public int anNoc = 0;
    /**
     * Server positions from the Intent; each gets the caught-báo badge through setChanbao when a
     * running game is entered.
     */
    public int[] arrBao; // vị trí bị bắt báo

    /*
     * Bit flag definition for possible action.
     */
    public static final int ACTION_DANH_BAI = 0x01;
    /**
     * The flags combine in one mask. For example, 0x0A is ACTION_AN_BAI plus ACTION_BOC_BAI, which
     * setOnTurn shows to the local player as group 8 with the draw button.
     */
    public static final int ACTION_AN_BAI = 0x02;
    public static final int ACTION_CHIU_BAI = 0x04;
    public static final int ACTION_BOC_BAI = 0x08;
    public static final int ACTION_DUOI_BAI = 0x10;
    /**
     * startTime and setOnTurn only treat a turn as a chíu window when this flag and
     * ACTION_CHIU_BAI are both set.
     */
    public static final int ACTION_BO_CHIU = 0x20;
    public static final int ACTION_CHAN_BAO = 0x40;
    /**
     * resumetable checks this flag to choose between setU and the normal turn path; draw events
     * pass it directly to startTime when bigWinStatus is nonzero.
     */
    public static final int ACTION_BAO_U = 0x80;
    /**
     * For the player on turn it opens the xướng cước dialog; other players get a TIME_PLAY*3
     * timer, a toast naming the card and the ù house badge.
     */
    public static final int ACTION_XUONG_U = 0x100;


    /**
     * Handle the back button of the main activity.
     */
    @Override
    protected boolean onKeyBack() {
        // The base class handles the key first; returning true then marks the key as consumed.
        super.onKeyBack();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.googleAnalytics(this, "Chắn");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        KLog.log("--------------------- window focus changed");
        // The flag is set before the null check, so if playerWrapper is still null on the first
        // focus change the rejoin layout is not retried later.
        if (!layoutGame) {
            layoutGame = true;
            if (playerWrapper != null) {
                final List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
                int numPlayer = lstPlayer.size();
                for (int i = 0; i < numPlayer; i++) {
                    ChanPlayer chanPs = lstPlayer.get(i);
                    if(chanPs.position != 6){
                        System.out.println("Size bên trái: "+chanPs.vIdCardLeft.size());
                        System.out.println("Size bên phải: "+chanPs.vIdCardRight.size());
                        System.out.println("Size bai boc: "+chanPs.vIdCardBoc.size());
                    }

                }
                // Runs on focus rather than in init because views only have their window positions
                // after layout, and the deck lays out the cards of all seats from the player list.
                layoutCardDeck.reJointable();

            }
        }
    }

    /**
     * Init game layout
     */
    @Override
    protected void init() {
        // Order matters here: the deck and xem-nọc layouts get their activity reference before
        // they are used, and actions is built by initActionLayer before it is added to
        // actionLayout.
        setContentView(R.layout.activity_game_chan);
        mainLayout = (RelativeLayout) findViewById(R.id.table);

        layoutCardDeck = (ChanCardDeckLayout) findViewById(R.id.layouts);
        // xem noc
        layoutXemNoc = (ChanXemNoc) findViewById(R.id.layoutXemNoc);
        // time actions 6h
        timeAC6h = (TimeLeftCircle) findViewById(R.id.timeAC6h);

        // The card deck and xem-nọc layouts call back into this activity through these fields, so
        // they must be set before those layouts animate anything.
        layoutCardDeck.activity = this;
        layoutXemNoc.activity = this;
        table = (RelativeLayout) findViewById(R.id.table);
        timess = (TimeLeftCircleChan) findViewById(R.id.timess);// xoay

        // Info table
        addTableInfo(table);
        // Option layout
        actionLayout = (LinearLayout) findViewById(R.id.action);
        // Creates the action bar and routes every one of its buttons to actionBtnClickHandler,
        // which tells them apart by their tag.
        initActionLayer();
        actionLayout.addView(actions);
        initOptions();
        table.addView(menus);
        addChatBox(table);// khung nhập tin nhắn
        addButtonBack(table);// add nút quay lại

        player_12h = (AvatarViewChan) findViewById(R.id.player_12h);
        player_12h.setOnClickListener(onPlayerClick);
        player_3h = (AvatarViewChan) findViewById(R.id.player_3h);
        player_3h.setOnClickListener(onPlayerClick);
        player_9h = (AvatarViewChan) findViewById(R.id.player_9h);
        player_9h.setOnClickListener(onPlayerClick);
        player_6h = (MyAvatarViewChan) findViewById(R.id.player_6h);

        layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
        // rl dem so loc
        rlayoutLoc = (RelativeLayout) findViewById(R.id.rlayoutLoc);
        // tv dem so loc
        txtLoc = (TextView) findViewById(R.id.txtLoc);

        bao12h = (ImageView) findViewById(R.id.bao12h);
        bao3h = (ImageView) findViewById(R.id.bao3h);
        bao6h = (ImageView) findViewById(R.id.bao6h);
        bao9h = (ImageView) findViewById(R.id.bao9h);

        //canvas Bai tren tay
        canvas = (CanvasViewChan6h) findViewById(R.id.canvas);
        canvas.setVisibility(View.INVISIBLE);

        //canvas bai U
        canvasU = (CanvasViewChanU) findViewById(R.id.canvasU);
        canvasU.setVisibility(View.INVISIBLE);
        // Fills all 20 slots with ids 0 to 19 so the hidden canvas has a complete layout before
        // its first reDraw.
        canvasU.totalCard = 20;
        for (int i = 0; i < 20; i++) {
            canvasU.cardID[i] = i;
        }
        canvasU.reDraw();

        // add thong bao
        addNotification();
        // btn bốc
        btn_boc = (Button) findViewById(R.id.btn_boc);
        btn_boc.setOnClickListener(this);

        // btn xem nóc
        btn_xemnoc = (Button) findViewById(R.id.btn_xemnoc);
        btn_xemnoc.setOnClickListener(this);

        // BemConfig.time packs the timing values and the law id in groups of two decimal digits
        this.TIME_PLAY = (BemConfig.time/100)/100/100;
        this.TIME_CHIU = ((BemConfig.time/100)/100)%100;
        this.TIME_BIG_WIN = (BemConfig.time/100)%100;
        this.LAWID = BemConfig.time%100;

        // Filled after setContentView, so getLawName returns empty strings if it is called before
        // init.
        values[0] = "Ù thường";
        values[1] = "Không Ù dưới 4 điểm";

    }

    /**
     * Returns the first player at the given client seat, or null when the seat is empty.
     */
    public ChanPlayer getPlayerFromClientPos(int clientPos) {
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (lstPlayer.get(i).position == clientPos) {
                return lstPlayer.get(i);
            }
        }
        return null;
    }


    /**
     * The buttons carry integer tags that actionBtnClickHandler switches on, so one listener
     * serves them all.
     */
    private void initActionLayer() {
        actions = new ActionGroupChan(this);
        actions.btn_ready.setOnClickListener(actionBtnClickHandler);
        actions.btn_unready.setOnClickListener(actionBtnClickHandler);
        actions.btn_options.setOnClickListener(actionBtnClickHandler);
        actions.btn_done.setOnClickListener(actionBtnClickHandler);
        actions.btn_start.setOnClickListener(actionBtnClickHandler);
        actions.btn_bao_u.setOnClickListener(actionBtnClickHandler);
        actions.btn_chiu.setOnClickListener(actionBtnClickHandler);
        actions.btn_bochiu.setOnClickListener(actionBtnClickHandler);
        actions.btn_drop.setOnClickListener(actionBtnClickHandler);
        actions.btn_tracua.setOnClickListener(actionBtnClickHandler);
        actions.btn_an.setOnClickListener(actionBtnClickHandler);
        actions.btn_an2.setOnClickListener(actionBtnClickHandler);
        actions.btn_duoi.setOnClickListener(actionBtnClickHandler);
    }

    @Override
    public void setTableDeposit(long deposit) {
        // Stores the per-player stake, then writes twice that amount as the xuông stake next to
        // the law name; for example, deposit 500 shows the formatted value of 1000.
        this.deposit = deposit;
        if (tableDeposit != null) {
            String lawname = getLawName(LAWID);
            tableDeposit.setText(" - Ù xuông: "
                    + Util.formatCurrencyNotRoundUp(2 * deposit) + " - "
                    + lawname);
        }
    }

    @Override
    public void addTableInfo(ViewGroup vg) {
        // Added at child index 0 so the info background sits under every other table view; its
        // text views are kept for later deposit and name updates.
        ViewTableChan vcb = new ViewTableChan(getBaseContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        vg.addView(vcb, 0, layoutParams);
        tableDeposit = vcb.tableDeposit;
        tableName = vcb.tableName;
        tableName.setTextColor(Color.YELLOW);
        tableDeposit.setTextColor(Color.YELLOW);

    }

    /**
     * Nhận dữ liệu từ sảnh
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void receiveData() {
        // Reads the player list, stake, table name and resume data from the Intent, picks the
        // local player out of the list, and then restores seats, badges and the action group.
        super.receiveData();
        Intent intent = this.getIntent();
        if (intent != null) {
            playerWrapper = intent.getParcelableExtra("players");
            deposit = intent.getLongExtra("deposit", 0);
            tblName = intent.getStringExtra("tblname");
            resume = intent.getBooleanExtra("resume", resume);
            numLoc = intent.getIntExtra("chan_numloc",0);
            serverPosU = intent.getIntExtra("chan_house_u",-1);
            arrBao =  intent.getIntArrayExtra("chan_vbao");
            System.out.println("-------receiveData|>"+numLoc);
            System.out.println("CHAN RESUME");

            if(resume){
                // On a resume the session is asked to rejoin; its reply arrives as the resume
                // event handled by resumetable.
                BemContext.instance.session.rejointable();
            }

        }

        if (playerWrapper != null) {
            // set player
            setTableDeposit(deposit);
            setTableName(tblName);
            // The local player is found by username; their client seat, name and balance are
            // copied into BemContext, and only the first match is used.
            final List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
            for (int i = 0; i < lstPlayer.size(); i++) {
                if (isMe(lstPlayer.get(i).username)) {
                    old_6h_position = lstPlayer.get(i).position;
                    player6h = lstPlayer.get(i);
                    BemContext.instance.username = lstPlayer.get(i).username;
                    BemContext.instance.screen_name = lstPlayer.get(i).screen_name;
                    BemContext.instance.balance = lstPlayer.get(i).balance;
                    break;
                }
            }
            // set player n set host
            setChanPlayers(true);

            // load avatar
            for (BasePlayer pl : lstPlayer) {
                loadAvatar(pl.position,pl.imgAvatar, pl.gender);
            }

            // check resume
            isPlaying = false;
            // The table counts as playing when any player in the list is playing; the flag is
            // recomputed here from scratch.
            for (int i = 0; i < lstPlayer.size(); i++) {
                if (lstPlayer.get(i).isPlaying == true) {
                    isPlaying = true;
                }
            }

            if(isPlaying){

                if(resume == false){
                    // Only shown when joining fresh; a resumed player is already part of the
                    // running game.
                    Toast toast = Toast.makeText(this, "Bàn đang chơi. Hãy chơi ít phút", 3000);
                    toast.show();
                }

                if(numLoc > 0){
                    rlayoutLoc.setVisibility(View.VISIBLE);
                    txtLoc.setText(numLoc+"");
                }

                // hien thi Ù
                if(serverPosU > -1){
                    btn_xemnoc.setVisibility(View.VISIBLE);
                    int posU = findSeatPosFromServPos(serverPosU);
                    if(posU == 0){
                        bao12h.setVisibility(View.VISIBLE);
                        bao12h.setBackgroundResource(R.drawable.chan_house_u);
                    }else if(posU == 3){
                        bao3h.setVisibility(View.VISIBLE);
                        bao3h.setBackgroundResource(R.drawable.chan_house_u);
                    }else if(posU == 6){
                        bao6h.setVisibility(View.VISIBLE);
                        bao6h.setBackgroundResource(R.drawable.chan_house_u);
                    }else if(posU == 9){
                        bao9h.setVisibility(View.VISIBLE);
                        bao9h.setBackgroundResource(R.drawable.chan_house_u);
                    }
                }

                // Each server position in arrBao gets the caught-báo badge; a null or empty array
                // adds none.
                if(arrBao != null && arrBao.length > 0){
                    for (int i = 0; i < arrBao.length; i++) {
                        setChanbao(arrBao[i]);
                    }

                }

                // A non-negative outTable marks a player who left mid-game; the out-of-game badge
                // is drawn after the ù and báo badges, so it replaces them on the same seat.
                for(ChanPlayer cpl: playerWrapper.lstChanPlayer){
                    if(cpl.outTable > -1){
                        int posOut = findSeatPosFromServPos(cpl.srvposition);
                        if(posOut == 0){
                            bao12h.setVisibility(View.VISIBLE);
                            bao12h.setBackgroundResource(R.drawable.chan_outgame);
                        }else if(posOut == 3){
                            bao3h.setVisibility(View.VISIBLE);
                            bao3h.setBackgroundResource(R.drawable.chan_outgame);
                        }else if(posOut == 6){
                            bao6h.setVisibility(View.VISIBLE);
                            bao6h.setBackgroundResource(R.drawable.chan_outgame);
                        }else if(posOut ==9){
                            bao9h.setVisibility(View.VISIBLE);
                            bao9h.setBackgroundResource(R.drawable.chan_outgame);
                        }
                    }
                }

            }

            // hien thi theo trang thai cua minh
            if (isPlaying){
                // toi dang choi
                actions.setActiveAction(10);
                return;
            }
            // Reached only when no one is playing. Host takes precedence over ready status, and
            // each branch returns, so exactly one action group is chosen.
            if (amIHost()) {
                // toi la chu ban
                actions.setActiveAction(3);
                return;
            }
            if (player6h != null) {
                if (player6h.isReady) {
                    // neu toi da san sang
                    actions.setActiveAction(1);
                    return;
                }
                // TOI CHUA SAN SANG
                actions.setActiveAction(2);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The numeric ids belong to the options menu items; each opens its dialog and closes the
        // menu.
        switch (v.getId()) {
            case 1100:
                // thay doi muc cuoc
                showDialogSetBlind(deposit, BemContext.instance.balance);
                menus.showOptions(false);
                break;
            case 1102:
                showDialogSetPassword();
                menus.showOptions(false);
                break;
            case 1103:
                // thay doi so nguoi choi
                showDialogSetNumberPlayer();
                menus.showOptions(false);
                break;
            case 1106:
                // thay doi luat
                showDialogSetLawChan();
                menus.showOptions(false);
                break;
            case R.id.btn_boc:
                showLoading();
                BemContext.instance.session.drawCard();
                break;
            case R.id.btn_xemnoc:
                // The first tap asks the server for the nọc and its reply is shown by the xem-nọc
                // event; later taps only hide or show that layout.
                if(anNoc == 0){
                    showLoading();
                    BemContext.instance.session.chanXemnoc();
                    anNoc = 1;
                }else if(anNoc == 1){
                    layoutXemNoc.setVisibility(View.INVISIBLE);
                    anNoc = 2;
                }else if(anNoc == 2){
                    layoutXemNoc.setVisibility(View.VISIBLE);
                    anNoc = 1;
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void resetHost(List<BasePlayer> lstPlayer, String username) {
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (lstPlayer.get(i).username.equals(username)) {
                // Only the seat of the matching username gets the crown and a white name; crowns
                // on other seats are not cleared here.
                switch (lstPlayer.get(i).position) {
                    case 0:
                        player_12h.crown.setVisibility(View.VISIBLE);
                        player_12h.username.setText(lstPlayer.get(i).screen_name);
                        player_12h.username.setTextColor(Color.WHITE);
                        break;
                    case 3:
                        player_3h.crown.setVisibility(View.VISIBLE);
                        player_3h.username.setText(lstPlayer.get(i).screen_name);
                        player_3h.username.setTextColor(Color.WHITE);
                        break;
                    case 6:
                        player_6h.crown.setVisibility(View.VISIBLE);
                        player_6h.username.setText(lstPlayer.get(i).screen_name);
                        player_6h.username.setTextColor(Color.WHITE);
                        break;
                    case 9:
                        player_9h.crown.setVisibility(View.VISIBLE);
                        player_9h.username.setText(lstPlayer.get(i).screen_name);
                        player_9h.username.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void resetPlayers() {
        // The local seat keeps its stored picture when one exists, otherwise gets the girl
        // placeholder when gender is not 1; its name and money are left unchanged.
        if (BemContext.instance.myavatar != null) {
            player_6h.realAvatar.setImageDrawable(BemContext.instance.myavatar);
        } else if (BemContext.instance.gender != 1) {
            player_6h.realAvatar.setImageResource(R.drawable.ava_mini_girl);
        }

        // user invite
        player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
        player_12h.crown.setVisibility(View.INVISIBLE);
        player_12h.money.setText("");
        player_12h.username.setText("");
        player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
        player_3h.crown.setVisibility(View.INVISIBLE);
        player_3h.money.setText("");
        player_3h.username.setText("");
        player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
        player_9h.crown.setVisibility(View.INVISIBLE);
        player_9h.money.setText("");
        player_9h.username.setText("");
    }

    @Override
    public void setNameAfterGameStarted(List<? extends BasePlayer> lstPlayer) {
        // Restores white screen names on each occupied seat, replacing any ready label.
        for (int i = 0; i < lstPlayer.size(); i++) {
            switch (lstPlayer.get(i).position) {
                case 0:
                    player_12h.username.setTextColor(Color.WHITE);
                    player_12h.username.setText(lstPlayer.get(i).screen_name);
                    break;
                case 3:
                    player_3h.username.setTextColor(Color.WHITE);
                    player_3h.username.setText(lstPlayer.get(i).screen_name);
                    break;
                case 6:
                    player_6h.username.setTextColor(Color.WHITE);
                    player_6h.username.setText(lstPlayer.get(i).screen_name);
                    break;
                case 9:
                    player_9h.username.setTextColor(Color.WHITE);
                    player_9h.username.setText(lstPlayer.get(i).screen_name);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setTime(int time) {
        System.out.println("SET TIME =");
        // Quick mode applies once: the quick duration is used, the flag is cleared, and later
        // calls use the time argument. For example, timeQuick 10000 shows a 10 second toast.
        if (BemContext.instance.isQuick == true) {
            System.out.println("SET TIME =" + BemContext.instance.timeQuick);
            player_3h.time.setTime(BemContext.instance.timeQuick);
            player_6h.time.setTime(BemContext.instance.timeQuick);
            player_9h.time.setTime(BemContext.instance.timeQuick);
            player_12h.time.setTime(BemContext.instance.timeQuick);
            BemContext.instance.isQuick = false;
            int cTime = BemContext.instance.timeQuick / 1000;
            Toast.makeText(getBaseContext(),
                    "Bàn được thiết lập chế độ chơi nhanh. Thời gian mỗi lượt là " + cTime + " giây",
                    Toast.LENGTH_SHORT).show();

        } else {
            player_3h.time.setTime(time);
            player_6h.time.setTime(time);
            player_9h.time.setTime(time);
            player_12h.time.setTime(time);
        }

        // Each timer reports its timeout back to this activity.
        player_3h.time.setTimeOut(this);
        player_6h.time.setTimeOut(this);
        player_9h.time.setTimeOut(this);
        player_12h.time.setTimeOut(this);
    }

    @Override
    protected void setUserTextStatus(int pos, String stt, boolean blink) {
        // blink = true shows the text in yellow, as used for the ready label; false restores white
        // text.
        AvatarViewChan avt = null;
        switch (pos) {
            case 0:
                avt = player_12h;
                break;
            case 3:
                avt = player_3h;
                break;
            case 6:
                avt = player_6h;
                break;
            case 9:
                avt = player_9h;
                break;
            default:
                break;
        }
        if (avt != null) {
            if (blink) {
                avt.username.setTextColor(Color.YELLOW);
                avt.username.setText(stt);
            } else {
                avt.username.setTextColor(Color.WHITE);
                avt.username.setText(stt);
            }
        }
    }

    @Override
    protected void showPlayer(int pos, String username, long koin,
                              boolean isplay, boolean ishost, boolean isReady, int quiter) {
        // The local seat keeps its own MyAvatarViewChan, so seat 6 is not included in the first
        // switch.
        System.out.println("=User=god: " + quiter);
        AvatarViewChan avt = null;
        switch (pos) {
            case 0:
                avt = player_12h;
                break;
            case 3:
                avt = player_3h;
                break;
            case 9:
                avt = player_9h;
                break;
        }
        switch (pos) {
            case 6:
                // The local seat records meIsPlaying and shows the ready label only when the local
                // player is not host.
                this.meIsPlaying = isplay;
                player_6h.username.setTextColor(Color.WHITE);
                player_6h.username.setText(username);
                player_6h.crown.setVisibility(View.INVISIBLE);
                player_6h.setVip(quiter, pos);
                player_6h.money.setText(Util.formatCurrency(koin));

                if (!ishost && isReady == true) {
                    player_6h.username.setTextColor(Color.YELLOW);
                    player_6h.username.setText(TXT_READY);
                }
                break;
            default:
                if (avt != null) {
                    avt.setVisibility(View.VISIBLE);
                    avt.avatar.setBackgroundResource(R.drawable.user_non_avatar);
                    avt.username.setTextColor(Color.WHITE);
                    avt.username.setText(username);
                    avt.money.setText(Util.formatCurrency(koin));
                    avt.crown.setVisibility(View.INVISIBLE);
                    if (avt == player_3h) {
                        avt.setVip(quiter, 3);
                    } else if (avt == player_12h) {
                        avt.setVip(quiter, 0);
                    } else if (avt == player_9h) {
                        avt.setVip(quiter, 9);
                    }

                    // Remote seats show the ready label only when they are not host and no game is
                    // running.
                    if (!ishost && isReady == true && isPlaying == false) {
                        avt.username.setTextColor(Color.YELLOW);
                        avt.username.setText(TXT_READY);
                    }
                }
                break;
        }
    }

    @Override
    public void stopRunTime() {
        // Stops the four seat timers; the local action timer timeAC6h is not touched.
        player_6h.time.stopTimeRun();
        player_9h.time.stopTimeRun();
        player_12h.time.stopTimeRun();
        player_3h.time.stopTimeRun();
    }

    @Override
    public void stopRunTime(int pos) {
        switch (pos) {
            case 0:
                player_12h.time.stopTimeRun();
                break;
            case 3:
                player_3h.time.stopTimeRun();
                break;
            case 6:
                player_6h.time.stopTimeRun();
                break;
            case 9:
                player_9h.time.stopTimeRun();
                break;
            default:
                break;
        }
    }

    @Override
    public void startRunTimeAll(List<BasePlayer> lst) {
        int pos = -1;
        System.out.println("POSOSOS -1-1");
        // Starts the timer of every player marked playing; players at other positions are skipped.
        for (int i = 0; i < lst.size(); i++) {

            if (lst.get(i).isPlaying) {
                pos = lst.get(i).position;
                System.out.println("POSOSOS");
                switch (pos) {
                    case 0:
                        player_12h.time.startTimeRun();
                        break;
                    case 3:
                        player_3h.time.startTimeRun();
                        break;
                    case 6:
                        player_6h.time.startTimeRun();
                        break;
                    case 9:
                        player_9h.time.startTimeRun();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    public void startRunTime(List<BasePlayer> lst, String username) {
        // The last player matching username decides the seat; a name not in the list leaves pos -1
        // and no timer changes.
        int pos = -1;
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i).username.equals(username)) {
                pos = lst.get(i).position;
            }
        }
        // Exactly one seat timer is started and the other three are stopped; the local seat uses
        // the startTimeRun(true) variant.
        switch (pos) {
            case 0:
                player_6h.time.stopTimeRun();
                player_9h.time.stopTimeRun();
                player_12h.time.startTimeRun();
                player_3h.time.stopTimeRun();
                break;
            case 3:
                player_6h.time.stopTimeRun();
                player_9h.time.stopTimeRun();
                player_12h.time.stopTimeRun();
                player_3h.time.startTimeRun();
                break;
            case 6:
                player_6h.time.startTimeRun(true);
                player_9h.time.stopTimeRun();
                player_12h.time.stopTimeRun();
                player_3h.time.stopTimeRun();
                break;
            case 9:
                player_6h.time.stopTimeRun();
                player_9h.time.startTimeRun();
                player_12h.time.stopTimeRun();
                player_3h.time.stopTimeRun();
                break;
            default:
                break;
        }
    }

    @Override
    public int getServerPosFromUsername(String username) throws Exception {
        // The last match wins, and an unknown username returns 0, which is the same as a real
        // server position 0.
        List<ChanPlayer> lstPlayers = playerWrapper.lstChanPlayer;
        int serverPos = 0;
        for (int i = 0; i < lstPlayers.size(); i++) {
            if (lstPlayers.get(i).username.equals(username)) {
                serverPos = lstPlayers.get(i).srvposition;
            }
        }
        return serverPos;
    }

    /**
     * @return position of the avatar in the window and size of the avatar view
     *         Unit: Pixel
     */
    public CGSize getAvatarPos(int clientPos) {
        AvatarViewChan avtView = null;
        switch (clientPos) {
            case 0:
                System.out.println("vi tri 12h");
                avtView = player_12h;
                break;

            case 3:
                System.out.println("vi tri 3h");
                avtView = player_3h;
                break;

            case 6:
                System.out.println("vi tri 6h");
                avtView = player_6h;
                break;

            case 9:
                System.out.println("vi tri 9h");
                avtView = player_9h;
                break;

            default:
                break;
        }
        // The initial {100, 100} is overwritten by getLocationInWindow. clientPos must be 0, 3, 6
        // or 9, since any other value leaves avtView null.
        int[] location = new int[] { 100, 100 };
        avtView.avatar.getLocationInWindow(location);
        KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
                + "  y:" + location[1]);
        return new CGSize(location[0], location[1], avtView.getWidth(),
                avtView.getHeight());
    }

    /**
     * @return position and size of the avatar view of the player at the server position
     */
    @Override
    public CGSize getAvatarSize(int serverPos) throws Exception {
        // Unlike getAvatarPos, this measures the whole avatar view rather than its inner image,
        // and it finds the seat from a server position.
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        AvatarViewChan avtView = null;
        int clientPos = -1;

        for (int i = 0; i < lstPlayer.size(); i++) {
            if (serverPos == lstPlayer.get(i).srvposition) {
                clientPos = lstPlayer.get(i).position;
                switch (clientPos) {
                    case 0:
                        System.out.println("vi tri 12h");
                        avtView = player_12h;
                        break;

                    case 3:
                        System.out.println("vi tri 3h");
                        avtView = player_3h;
                        break;

                    case 6:
                        System.out.println("vi tri 6h");
                        avtView = player_6h;
                        break;

                    case 9:
                        System.out.println("vi tri 9h");
                        avtView = player_9h;
                        break;

                    default:
                        break;
                }
            }
        }

        // When no player has serverPos, avtView stays null, so the caller must pass an occupied
        // position.
        int[] location = new int[] { 100, 100 };
        avtView.getLocationInWindow(location);
        KLog.log("------ get avt pos : " + clientPos + " x:" + location[0]
                + "  y:" + location[1]);

        return new CGSize(location[0], location[1], avtView.getWidth(),
                avtView.getHeight());
    }

    @Override
    public CGRange getRangeCircleSticker(int serverPos) throws Exception {
        // Returns a 150-degree arc per seat, given as rFrom down to rTo; consecutive seats are 90
        // degrees apart. An unknown position gives (0, 0).
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        float rFrom = 0, rTo = 0;

        for (int i = 0; i < lstPlayer.size(); i++) {
            if (serverPos == lstPlayer.get(i).srvposition) {
                switch (lstPlayer.get(i).position) {
                    case 0:
                        System.out.println("vi tri 12h");
                        rFrom = 345;
                        rTo = 195;
                        break;

                    case 3:
                        System.out.println("vi tri 3h");
                        rFrom = 255;
                        rTo = 105;
                        break;

                    case 6:
                        System.out.println("vi tri 6h");
                        rFrom = 165;
                        rTo = 15;
                        break;

                    case 9:
                        System.out.println("vi tri 9h");
                        rFrom = 435;
                        rTo = 285;
                        break;

                    default:
                        break;
                }
            }
        }

        return new CGRange(rFrom, rTo);
    }

    @Override
    public void addChat(int pos, String chat) {
        // remove chat bubbles whose animation has finished
        for (int i = 0; i < viewdonechat.size(); i++) {
            table.removeView(viewdonechat.get(i));
            viewchat.remove(viewdonechat.get(i));
        }
        viewdonechat.clear();

        final TextView cv = new TextView(getBaseContext());
        cv.setBackgroundResource(R.drawable.chat_bubble);
        cv.setTextColor(Color.BLACK);
        cv.setText(chat);
        int[] local = new int[2];
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        viewchat.add(cv);

        // Placement per seat: 12h uses the avatar's x and y; 3h aligns to the right edge; 9h uses
        // only y; 6h uses x and is raised by half the avatar height.
        switch (pos) {
            case 0:
                player_12h.getLocationInWindow(local);
                layoutParams2.leftMargin = local[0];
                break;
            case 3:
                player_3h.getLocationInWindow(local);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case 9:
                player_9h.getLocationInWindow(local);
                break;
            case 6:
                player_6h.getLocationInWindow(local);
                layoutParams2.leftMargin = local[0];
                local[1] -= player_6h.getHeight() / 2;
                break;
            default:
                break;
        }
        layoutParams2.topMargin = local[1];

        // Zero margins mean no usable position, as for an unknown seat or an avatar at the origin.
        // The bubble is then hidden and never added to the table.
        if (layoutParams2.leftMargin == 0 && layoutParams2.topMargin == 0) {
            cv.setVisibility(View.GONE);
        } else {
            table.addView(viewchat.get(viewchat.size() - 1), layoutParams2);
            // A 3 second fade-in; when it ends the bubble is hidden and queued for removal on the
            // next addChat call.
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(3000);
            cv.startAnimation(aa);

            aa.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    cv.setVisibility(View.GONE);
                    viewdonechat.add(cv);
                }
            });
        }

    }

    @Override
    public Point getPoint(List<BasePlayer> lst, String username) {
        // Returns the window position of the named player's seat view, or (0, 0) when the name is
        // not found or the seat is unknown.
        Point point = new Point();
        int[] location = new int[2];
        for (int i = 0; i < lst.size(); i++) {
            if (lst.get(i).username.equals(username)) {
                switch (lst.get(i).position) {
                    case 0:
                        player_12h.getLocationInWindow(location);
                        point.x = location[0];
                        point.y = location[1];
                        return point;
                    case 3:
                        player_3h.getLocationInWindow(location);
                        point.x = location[0];
                        point.y = location[1];
                        return point;
                    case 6:
                        player_6h.getLocationInWindow(location);
                        point.x = location[0];
                        point.y = location[1];
                        return point;
                    case 9:
                        player_9h.getLocationInWindow(location);
                        point.x = location[0];
                        point.y = location[1];
                        return point;
                    default:
                        break;
                }
            }
        }
        point.x = 0;
        point.y = 0;
        return point;
    }

    @Override
    protected void hideAllPlayer() {
        // The local 6h seat stays visible.
        if (player_12h != null)
            player_12h.setVisibility(View.INVISIBLE);
        if (player_9h != null)
            player_9h.setVisibility(View.INVISIBLE);
        if (player_3h != null)
            player_3h.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initStickerView() {
        // Fills the sticker drawable list in order, then places one StickerView over each seat's
        // window position. The 6h view is raised by half the avatar height, and the 9h view gets
        // only a top margin.
        nos = new ArrayList<Integer>();

        nos.add(R.drawable.dogt_1);
        nos.add(R.drawable.dogt_2);
        nos.add(R.drawable.dogt_3);
        nos.add(R.drawable.dogt_4);
        nos.add(R.drawable.dogt_5);
        nos.add(R.drawable.dogt_6);
        nos.add(R.drawable.dogt_7);
        nos.add(R.drawable.dogt_8);
        nos.add(R.drawable.dogt_9);
        nos.add(R.drawable.dogt_10);
        nos.add(R.drawable.dogt_11);
        nos.add(R.drawable.dogt_12);
        nos.add(R.drawable.dogt_13);
        nos.add(R.drawable.dogt_14);
        nos.add(R.drawable.dogt_15);
        nos.add(R.drawable.dogt_16);
        nos.add(R.drawable.dogt_17);
        nos.add(R.drawable.dogt_18);
        nos.add(R.drawable.dogt_19);

        int[] l1 = new int[2];
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        player_3h.getLocationInWindow(l1);
        sv3 = new StickerView(getBaseContext());
        lp1.topMargin = l1[1];
        lp1.leftMargin = l1[0];
        mainLayout.addView(sv3, lp1);


        int[] l2 = new int[2];
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sv6 = new StickerView(getBaseContext());
        player_6h.getLocationInWindow(l2);
        lp2.leftMargin = l2[0];
        lp2.topMargin = l2[1]-player_6h.getHeight() / 2;
        mainLayout.addView(sv6, lp2);


        int[] l3 = new int[2];
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sv9 = new StickerView(getBaseContext());
        player_9h.getLocationInWindow(l3);
        lp3.topMargin = l3[1];
        mainLayout.addView(sv9, lp3);

        int[] l4 = new int[2];
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        sv0 = new StickerView(getBaseContext());
        player_12h.getLocationInWindow(l4);
        lp4.leftMargin = l4[0];
        lp4.topMargin = l4[1];
        mainLayout.addView(sv0, lp4);


    }

    @Override
    public void leaveUser(int pos) {
        // Clears a remote seat back to the invite placeholder and stops its timer; seat 6 and
        // unknown seats, including -1, are ignored.
        switch (pos) {
            case 0:
                player_12h.time.stopTimeRun();
                player_12h.realAvatar.setVisibility(View.GONE);
                player_12h.realAvatar.setImageDrawable(null);
                player_12h.username.setText("");
                player_12h.money.setText("");
                player_12h.avatar.setBackgroundResource(R.drawable.user_invite);
                player_12h.crown.setVisibility(View.INVISIBLE);
                player_12h.user_god_12h.setVisibility(View.GONE);
                break;
            case 3:
                player_3h.username.setText("");
                player_3h.time.stopTimeRun();
                player_3h.money.setText("");
                player_3h.realAvatar.setVisibility(View.GONE);
                player_3h.realAvatar.setImageDrawable(null);
                player_3h.avatar.setBackgroundResource(R.drawable.user_invite);
                player_3h.crown.setVisibility(View.INVISIBLE);
                player_3h.user_god_3h.setVisibility(View.GONE);
                break;
            case 9:
                player_9h.username.setText("");
                player_9h.money.setText("");
                player_9h.time.stopTimeRun();
                player_9h.realAvatar.setVisibility(View.GONE);
                player_9h.realAvatar.setImageDrawable(null);
                player_9h.avatar.setBackgroundResource(R.drawable.user_invite);
                player_9h.crown.setVisibility(View.INVISIBLE);
                player_9h.user_god_9h.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadAvatar(final int pos, final String urlImg,
                                 final int gender) {

        // With no URL, a placeholder is used right away: the girl image when gender is not 1. pos
        // must be 0, 3, 6 or 9 here, since avt is dereferenced.
        if (urlImg == null || urlImg.equals("")) {
            AvatarViewChan avt = null;
            switch (pos) {
                case 0:
                    avt = player_12h;
                    break;
                case 3:
                    avt = player_3h;
                    break;
                case 6:
                    avt = player_6h;
                    break;
                case 9:
                    avt = player_9h;
                    break;
                default:
                    break;
            }
            avt.realAvatar.setVisibility(View.VISIBLE);
            if (gender != 1) {
                avt.setAvatarImage(getResources().getDrawable(
                        R.drawable.ava_mini_girl));
            }
        } else {
            // A URL is fetched off the UI thread at the avatar's real size, and the drawable is
            // applied on the UI thread only when a seat and an image were both found.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    AvatarViewChan avt = null;
                    switch (pos) {
                        case 0:
                            avt = player_12h;
                            break;
                        case 3:
                            avt = player_3h;
                            break;
                        case 6:
                            avt = player_6h;
                            break;
                        case 9:
                            avt = player_9h;
                            break;
                        default:
                            break;
                    }

                    KLog.log("------- Load avatar:" + urlImg);

                    final Drawable d = Util.getAvatar(urlImg, avt.wRealAva,
                            avt.hRealAva);
                    if (d != null) {
                        final AvatarViewChan finalAvt = avt;
                        if (avt != null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    finalAvt.realAvatar.setVisibility(View.VISIBLE);
                                    finalAvt.setAvatarImage(d);
                                }
                            });
                        }
                    }
                }
            };
            thread.start();
        }

    }

    /**
     * Returns the client seat of the player at the given server position; the last match wins, and
     * 0 is returned when none matches.
     */
    public int getClientPostoServerPos(int serverPos){
        int pos = 0;
        for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
            if(playerWrapper.lstChanPlayer.get(i).srvposition == serverPos){
                pos = playerWrapper.lstChanPlayer.get(i).position;
            }
        }
        return pos;
    }


    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void dispatchEvent(KEvent event) {
        // The base class handles the event first. hideLoading runs before the switch, so a pending
        // spinner is cleared even by event types this switch ignores.
        super.dispatchEvent(event);
        Object[] param = event.getArgs();
        int bigWinIndex = -1, bigWinStatus = 0, servPosNextTurn = -1;
        hideLoading();
        int chanBao;

        switch (event.getType()) {
            case 5: {
                // người chơi vào bàn
                hideLoading();
                // pls[0] is the joining player. add_player receives the array with the shared
                // list, and the seats are then redrawn with setChanPlayers(false), which skips the
                // reset a reload does.
                final ChanPlayer[] pls = (ChanPlayer[]) event.getArgs()[0];
                ChanPlayer playerJoin = pls[0];
                KLog.log("----------- Table join:"+playerJoin.screen_name);

                add_player(pls, (List) playerWrapper.lstChanPlayer);
                setChanPlayers(false);

                loadAvatar(playerJoin.position, playerJoin.imgAvatar,
                        playerJoin.gender);
                break;
            }
            case 6: {
                // tin nhắn chat
                hideLoading();

                // The message's type field is used as the sender's server position. It picks both
                // the chat-log screen name and the seat for the bubble; an unknown position gives
                // seat -1, and addChat then shows nothing.
                ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
                int pos = findSeatPosFromServPos(chatMsg.type);

                for(int i=0;i<playerWrapper.lstChanPlayer.size();i++){
                    if(playerWrapper.lstChanPlayer.get(i).srvposition == chatMsg.type){
                        mChatAdapter.myArray.add(new ChatMessage(playerWrapper.lstChanPlayer.get(i).screen_name, chatMsg.message));
                        mChatAdapter.notifyDataSetChanged();
                    }
                }

                addChat(pos, chatMsg.message);
                break;
            }
            case 7:
                // trạng thái sẵn sàng
                hideLoading();

                // Every argument is a ReadyStatus, so one event can update several players.
                param = event.getArgs();
                for (int i = 0; i < param.length; i++) {
                    ReadyStatus rd = (ReadyStatus) param[i];
                    String player = rd.username;
                    boolean isReady = rd.isReady;
                    serverToggleReady(player, isReady);
                }
                break;
            case 8: {
                // bắt đầu ván
                hideLoading();
                int leadCardId = -1;

                if (menus.isShow()) {
                    menus.showOptions(false);
                }
                player6hPlaying = true;
                isPlaying = true;

                // Payload: entry 0 is the next action mask, entry 1 the lead card id, entry 2 the
                // lead server position.
                final Vector vCardId = (Vector) event.getArgs()[0];
                lstCardId = new ArrayList<Integer>(vCardId);

                // With three or fewer entries, leadCardId stays -1, and nextAction and posLeadServ
                // keep their previous values.
                if(lstCardId.size() > 3 && lstCardId != null){
                    nextAction = lstCardId.get(0);
                    leadCardId = lstCardId.get(1);
                    posLeadServ = lstCardId.get(2);
                }
                // set bài lên bàn
                layoutCardDeck.startGameChanAnimation(getClientPostoServerPos(posLeadServ), leadCardId);

                // Everyone becomes playing and not ready, so later setChanPlayers calls no longer
                // show ready labels.
                for(ChanPlayer pl: playerWrapper.lstChanPlayer){
                    pl.isPlaying = true;
                    pl.isReady = false;
                }

                resetNameOnAvatar();
                lastRunningAvt = null;
                actions.setActiveAction(10);
                // The 1800 ms delay lets the deal animation play before the lọc counter appears
                // and the first turn starts. startTime runs before setOnTurn so the timers have
                // their length before they start.
                Handler baoHandler = new Handler();
                baoHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlayoutLoc.setVisibility(View.VISIBLE); // hiển thị số lọc
                        txtLoc.setText("23");
                        startTime(posLeadServ,nextAction);
                        setOnTurn(posLeadServ,nextAction);

                    }
                }, 1800);
                break;
            }
            case 9: {
                // đánh bài
                hideLoading();

                param = event.getArgs();
                String userReceiveMsg = (String) param[1];
                String txtReceiveMsg = (String) param[2];
                toastMes(userReceiveMsg, txtReceiveMsg);
                // Payload: 0 next action mask, 1 dropped card, 2 server position to mark as caught
                // báo or -1, 3 target position, 4 dropper position, 5 next turn position.
                final Vector vDropResult = (Vector) param[0];
                final List<Integer> lstDropRes = new ArrayList<Integer>(vDropResult);

                if(lstDropRes.size() > 0 && lstDropRes != null){
                    nextAction = lstDropRes.get(0);
                    int dropCardId = lstDropRes.get(1);
                    currentIdCard = dropCardId; // idcard danh
                    chanBao = lstDropRes.get(2);
                    int posDrop = lstDropRes.get(3);
                    int posTurn = lstDropRes.get(4);
                    String turn = getUsernameFromServerPosition(
                            playerWrapper.lstChanPlayer, posTurn);
                    servPosNextTurn = lstDropRes.get(5);
                    // posTurn is the dropper and posDrop is where the card lands; both are
                    // converted to client seats for the animation.
                    clientPosDrop = getClientPostoServerPos(posTurn);

                    int clientPosDanhToi = getClientPostoServerPos(posDrop); // Vị trí đánh tới
                    currentPos = clientPosDanhToi;
                    // When the dropper is the local player, the hand is updated before the
                    // animation, so the canvas already shows the card gone.
                    if (turn.equals(BemContext.instance.username)) {
                        canvas.isDanh = 1;
                        // cardID is refreshed from the hand first, so cardIdSelected can record
                        // the slot the dropped card held before removal.
                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            canvas.cardID[i] = lstCardOnHand.get(i);
                        }

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if ( canvas.cardID[i] == dropCardId){
                                canvas.cardIdSelected = i;
                            }
                        }

                        // Removes one copy only. totalCard then drops by one and the hand is
                        // re-sorted and copied back, which keeps totalCard equal to the list size.
                        for (int i =0  ; i < lstCardOnHand.size();i++){
                            if ( lstCardOnHand.get(i) == dropCardId){
                                lstCardOnHand.remove(i);
                                break;
                            }
                        }

                        canvas.totalCard --;
                        sortBaiChan(lstCardOnHand);

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            canvas.cardID[i] = lstCardOnHand.get(i);
                        }
                        canvas.reDraw();

                        // hieu ung danh bai
                        layoutCardDeck.dropCardChanAnimation(6,clientPosDanhToi,dropCardId);
                    } else {
                        // hieu ung danh bai
                        layoutCardDeck.dropCardChanAnimation(clientPosDrop,clientPosDanhToi,dropCardId);

                    }

                    lstDropRes.get(6);
                    if (isMe(turn)) {
                        actions.setActiveAction(10);
                    }

                    // Shows an "Đánh <card name>" bubble over the dropper's seat; no bubble is
                    // added for seat 6.
                    showNameCard(posTurn, dropCardId,false);

                    setChanbao(chanBao);
                    startTime(servPosNextTurn, nextAction);
                    setOnTurn(servPosNextTurn,nextAction);
                }
                break;
            }
            case 10: {
                // bốc bài
                hideLoading();
                final Vector vDrawResult = (Vector) event.getArgs()[0];
                final List<Integer> lstDrawRes = new ArrayList<Integer>(vDrawResult);
                int posClientBoc = 0; // vi tri boc
                // Payload: 0 next action mask, 1 ù status, 2 drawn card, 3 drawer position, 4 ù
                // claimant position, 5 next turn position, 6 remaining lọc count.
                if(lstDrawRes.size() > 0 && lstDrawRes != null){
                    nextAction = lstDrawRes.get(0); //hanh dong tiep theo
                    bigWinStatus = lstDrawRes.get(1);
                    int cardDrawId = lstDrawRes.get(2); // idcard boc
                    IdBaiboc = cardDrawId;
                    int posDraw = lstDrawRes.get(3);// vi tri boc
                    bigWinIndex = lstDrawRes.get(4);// Vi tri xuong U neu co
                    servPosNextTurn = lstDrawRes.get(5);// ng tiep theo
                    int loc = lstDrawRes.get(6); // số lọc
                    // posClientBoc stays 0 when no player has the drawer's server position.
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).srvposition == posDraw) {
                            posClientBoc = playerWrapper.lstChanPlayer.get(i).position;
                        }
                    }
                    currentPos = posClientBoc;
                    currentIdCard = cardDrawId;

                    layoutCardDeck.drawCardChanAnimation(posClientBoc,cardDrawId);
                    txtLoc.setText(loc+"");
                }

                // A nonzero bigWinStatus switches to the báo ù path: the timer goes to bigWinIndex
                // with ACTION_BAO_U and setU opens the claim window instead of a normal turn. This
                // check runs even when the payload was empty, leaving bigWinStatus 0.
                if(bigWinStatus != 0){
                    startTime(bigWinIndex, ACTION_BAO_U);
                    setU(bigWinIndex);
                }else{
                    startTime(servPosNextTurn,nextAction);
                    setOnTurn(servPosNextTurn,nextAction);
                }
                break;
            }
            case 11: {
                // ăn bài
                hideLoading();
                param = event.getArgs();
                String userReceiveMsg2 = (String) param[1];
                String txtReceiveMsg2 = (String) param[2];
                toastMes(userReceiveMsg2, txtReceiveMsg2);

                // Payload: 0 next action mask, 1 the stolen card, 2 position whose card was taken,
                // 3 the eater's position and next turn, 4 caught-báo position or -1, then from
                // index 6 the cards shown on the table.
                final Vector vCatchResult = (Vector) param[0];
                final List<Integer> lstCatchRes = new ArrayList<Integer>(vCatchResult);

                if(lstCatchRes.size()>0 && lstCatchRes != null){
                    nextAction = lstCatchRes.get(0); // hanh dong
                    int stealCard = lstCatchRes.get(1); // idcard an
                    getUsernameFromServerPosition(playerWrapper.lstChanPlayer, lstCatchRes.get(2));
                    servPosNextTurn = lstCatchRes.get(3);// ng tiep theo
                    String nextTurn = getUsernameFromServerPosition(playerWrapper.lstChanPlayer, servPosNextTurn);
                    int clientPosBiAn = getClientPostoServerPos(lstCatchRes.get(2)); // vi tri bai bi an
                    int clientPosAn = getClientPostoServerPos(lstCatchRes.get(3)); // vi tri nguoi an bai
                    System.out.println("--------------- vi tri bai bi an: "+clientPosBiAn);
                    System.out.println("--------------- vi tri bai an: "+clientPosAn);
                    chanBao = lstCatchRes.get(4);
                    lstCatchRes.get(5);
                    int idCardAn = 0;

                    // idCardAn is the shown card that is not the stolen one: with shown [12, 13],
                    // stealing 13 gives 12 and stealing 12 gives 13. At least two shown cards must
                    // follow index 6.
                    List<Integer> showCard = new ArrayList<Integer>();

                    for (int i =6; i < lstCatchRes.size();i++){
                        showCard.add(lstCatchRes.get(i));
                    }
                    if(stealCard != showCard.get(1)){
                        idCardAn = showCard.get(1);
                    }
                    else{
                        idCardAn = showCard.get(0);
                    }
                    // The eater moves next, so when that is the local player, idCardAn leaves the
                    // hand in the same copy, mark, remove, sort, copy-back order as a drop.
                    if(nextTurn.equals(BemContext.instance.username)){
                        canvas.isDanh = 1;
                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            canvas.cardID[i] = lstCardOnHand.get(i);
                        }

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if ( canvas.cardID[i] == idCardAn){
                                canvas.cardIdSelected = i;
                            }
                        }

                        for (int i =0  ; i < lstCardOnHand.size();i++){
                            if ( lstCardOnHand.get(i) == idCardAn){
                                lstCardOnHand.remove(i);
                                break;
                            }
                        }

                        canvas.totalCard --;
                        sortBaiChan(lstCardOnHand);

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if (lstCardOnHand != null){
                                canvas.cardID[i] = lstCardOnHand.get(i);
                            }
                        }
                        canvas.reDraw();

                        layoutCardDeck.catchCardChanAnimation(6,clientPosBiAn,idCardAn,stealCard);
                    } else {
                        layoutCardDeck.catchCardChanAnimation(clientPosAn, clientPosBiAn, idCardAn,stealCard);
                    }

                    setChanbao(chanBao);
                    startTime(servPosNextTurn, nextAction);
                    setOnTurn(servPosNextTurn,nextAction);

                }
                break;
            }
            case 14: {
                // kết thúc ván
                hideLoading();
                // Ends the game state before ketqua: turn tracking is cleared, the timers stop,
                // and every player is marked neither playing nor ready.
                Vector<ChanResult> vResult = (Vector) event.getArgs()[0];
                isPlaying = false;
                userOnTurn = "";
                if (lastRunningAvt != null) {
                    lastRunningAvt.time.stopTimeRun();
                }
                timeAC6h.setVisibility(View.INVISIBLE);
                actions.setActiveAction(4);
                ketqua(vResult);
                for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                    playerWrapper.lstChanPlayer.get(i).isPlaying = false;
                    playerWrapper.lstChanPlayer.get(i).isReady = false;
                }
                // If the user pressed back during the game, the table is left four seconds later,
                // after the result animation has had time to show.
                bHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBacked) {
                            BemContext.instance.session.leaveTable();
                        }
                    }
                }, 4000);
                stopRunTime();
                break;
            }
            case 17: {
                // người chơi rời bàn
                hideLoading();
                // Payload: 0 new host username, 1 next action mask, 2 next turn position, 3 kicked
                // flag, 4 leaving player's position, 5 whether the player is removed from the
                // list.
                String hostTable = (String) param[0];
                nextAction = (Integer) param[1];
                servPosNextTurn = (Integer) param[2];
                boolean kicked = ((Integer) param[3]).intValue() == 1;
                int posPlayerLeave = (Integer) param[4];
                boolean isRemove = ((Integer) param[5]).intValue() == 1;
                String nextTurn = getUsernameFromServerPosition(playerWrapper.lstChanPlayer, servPosNextTurn);
                String userLeave = getUsernameFromServerPosition(playerWrapper.lstChanPlayer, posPlayerLeave);
                KLog.log("----------- User leave:" + userLeave);
                // When the local player is the one leaving, the screen is closed and the balance
                // refreshed; nothing else in this handler runs.
                if (isMe(userLeave)) {
                    if (kicked) {
                        Toast.makeText(this, "Bạn bị kick khỏi bàn", Toast.LENGTH_LONG).show();
                    }
                    if (!resume) {
                        back2Activity();
                    } else {
                        backResumeAct();
                    }
                    BemContext.instance.session.updateBalance();
                    break;
                }
                if (kicked) {
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).username.equals(userLeave)) {
                            Toast.makeText(this, playerWrapper.lstChanPlayer.get(i).screen_name
                                    + " bị kick khỏi bàn", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                int cposUserLeave = -1;
                List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
                int numPlayer = lstPlayer.size();
                for (int i = 0; i < numPlayer; i++) {
                    // Matches on both username and server position. With isRemove the player
                    // leaves the list; otherwise they stay in it and their seat gets the
                    // out-of-game badge.
                    if (lstPlayer.get(i).username.equals(userLeave)
                            && lstPlayer.get(i).srvposition == posPlayerLeave) {
                        cposUserLeave = lstPlayer.get(i).position;
                        System.out.println("=ChanTableLeave|> " + isRemove);
                        if (isRemove) {
                            lstPlayer.remove(i);
                        }
                        break;
                    }
                }
                // A player not found leaves cposUserLeave -1, which leaveUser and the badge
                // branches ignore.
                leaveUser(cposUserLeave);
                if (!isRemove) {
                    // người chơi vẫn trong ván: hiển thị trạng thái thoát
                    if (cposUserLeave == 0) {
                        bao12h.setBackgroundResource(R.drawable.chan_outgame);
                        bao12h.setVisibility(View.VISIBLE);
                    } else if (cposUserLeave == 3) {
                        bao3h.setBackgroundResource(R.drawable.chan_outgame);
                        bao3h.setVisibility(View.VISIBLE);
                    } else if (cposUserLeave == 6) {
                        bao6h.setBackgroundResource(R.drawable.chan_outgame);
                        bao6h.setVisibility(View.VISIBLE);
                    } else if (cposUserLeave == 9) {
                        bao9h.setBackgroundResource(R.drawable.chan_outgame);
                        bao9h.setVisibility(View.VISIBLE);
                    }
                } else if (cposUserLeave == 0) {
                    bao12h.setVisibility(View.GONE);
                } else if (cposUserLeave == 3) {
                    bao3h.setVisibility(View.GONE);
                } else if (cposUserLeave == 6) {
                    bao6h.setVisibility(View.GONE);
                } else if (cposUserLeave == 9) {
                    bao9h.setVisibility(View.GONE);
                }
                // Re-read because the removal above may have shortened the list; only the player
                // named hostTable keeps isHost.
                numPlayer = lstPlayer.size();
                for (int i = 0; i < numPlayer; i++) {
                    if (lstPlayer.get(i).username.equals(hostTable)) {
                        if (lstPlayer.get(i).username.equals(me)) {
                            boolean isHost = lstPlayer.get(i).isHost;
                        }
                        lstPlayer.get(i).isHost = true;
                    } else {
                        lstPlayer.get(i).isHost = false;
                    }
                }
                setChanPlayers(false);
                startTime(servPosNextTurn, nextAction);
                // During a game the local controls are re-shown only when the turn moves to the
                // local player from someone else, so an unchanged turn is not reset.
                if (isPlaying) {
                    if (!isMe(userOnTurn) && isMe(nextTurn)) {
                        setOnTurn(servPosNextTurn, nextAction);
                    }
                    break;
                }
                // Outside a game, the new local host gets group 3 unless the finished-game group 4
                // is still showing.
                if (isMe(hostTable) && actions.currentGroup != 4) {
                    actions.setActiveAction(3);
                }
                break;
            }
            case 63: {
                // báo ù
                hideLoading();

                timess.setVisibility(View.INVISIBLE); // k hien thi thời gian xoay khi báo ù

                // Payload: 0 next action mask, 1 winner position or -1, 2 next turn position,
                // followed by groups separated by -2 markers; param[1] is the toast text.
                param = event.getArgs();
                final String textMsg = (String) param[1];
                final Vector vBaoUResult = (Vector) param[0];
                List<Integer> lstBaoURes = new ArrayList<Integer>(vBaoUResult);

                if(lstBaoURes.size()>0 && lstBaoURes != null){
                    nextAction = lstBaoURes.get(0);
                    bigWinIndex = lstBaoURes.get(1); // vi tri u
                    servPosNextTurn = lstBaoURes.get(2);

                    List<Integer> lst_XoeCard = new ArrayList<Integer>(), lst_chanBao= new ArrayList<Integer>(),
                    lst_userCard = new ArrayList<Integer>(), lst_showCard = new ArrayList<Integer>(),
                    lst_cardU = new ArrayList<Integer>(), wall = new ArrayList<Integer>();

                    // -2 separates the groups of the result
                    for (int i = 0; i <lstBaoURes.size(); i++) {
                        // Collects the indices of the -2 separators; the groups between them are
                        // read below.
                        int tmp = lstBaoURes.get(i);
                        if(tmp == -2){
                            wall.add(i);
                        }
                    }

                    // Once any marker exists, four markers are needed, since wall.get(3) is read.
                    // Negative values inside a group are skipped.
                    if(wall.size()>0 && wall != null){

                        for (int i = wall.get(0)+1; i < wall.get(1); i++) { // chan bao
                            int value = lstBaoURes.get(i);
                            if(value > -1){
                                lst_chanBao.add(value);
                            }
                        }

                        // Cards between the second and third markers, between the third and
                        // fourth, and after the fourth are all joined into lst_XoeCard for
                        // showBaiU; the first group only fills lst_chanBao.
                        for (int i = wall.get(1)+1; i < wall.get(2); i++) {
                            int value = lstBaoURes.get(i);
                            if(value > -1){
                                lst_userCard.add(value);
                                lst_XoeCard.add(value);
                            }
                        }

                        for (int i = wall.get(2)+1; i < wall.get(3); i++) {
                            int value = lstBaoURes.get(i);
                            if(value > -1){
                                lst_showCard.add(value);
                                lst_XoeCard.add(value);
                            }
                        }

                        for (int i = wall.get(3)+1; i < lstBaoURes.size(); i++) {
                            int value = lstBaoURes.get(i);
                            if(value > -1){
                                lst_cardU.add(value);
                                lst_XoeCard.add(value);
                            }
                        }
                    }

                    toastMes(BemContext.instance.username, textMsg);

                    String userU ="";
                    // A winner position updates serverPosU, which the xướng toast and the ù badge
                    // in setOnTurn read later.
                    if(bigWinIndex > -1){
                        userU = getUsernameFromServerPosition(playerWrapper.lstChanPlayer, bigWinIndex);
                        serverPosU = bigWinIndex;
                    }

                    startTime(servPosNextTurn,nextAction);
                    setOnTurn(servPosNextTurn,nextAction);

                    // userU stays empty when there is no winner, so index is only set for a real
                    // local win.
                    if(BemContext.instance.username.equals(userU)){
                        index = 1;
                    }

                    if(lst_XoeCard.size() > 0 && lst_XoeCard != null){
                        layoutCardDeck.showBaiU(lst_XoeCard);
                    }
                }
                break;
            }
            case 96: {
                // sticker
                CommonVectorValue cvv = (CommonVectorValue) event.getObject();
                // The sticker index picks the call: an index below 300 with a target position goes
                // to addSticker2 with index - 200, as 205 gives 5; without a target it goes to
                // addSticker with index - 100, as 105 gives 5.
                long serverPosFrom = cvv.getLstIntValue().get(0);
                long stickerIdx = cvv.getLstIntValue().get(1);
                System.out.println("StickerID: " + stickerIdx);
                long serverPosTo = cvv.getLstIntValue().get(2);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                // Screens shorter than 480 pixels and indices of 300 or more show no sticker.
                if (stickerIdx < 300 && height >= 480) {
                    if (serverPosTo > -1) {
                        addSticker2((int) stickerIdx - 200, (int) serverPosFrom, (int) serverPosTo);
                        break;
                    }
                    addSticker((int) (stickerIdx - 100), (int) serverPosFrom, (List) playerWrapper.lstChanPlayer);
                }
                break;
            }
            case 161: {
                // đổi mức cược
                hideLoading();

                // This local deposit hides the field; setTableDeposit stores it into the field.
                long deposit = (Long) event.getArgs()[0];
                setTableDeposit(deposit);
                Toast.makeText(this, "Tiền cược thay đổi. Mức cược mới " + (2 * deposit),
                        Toast.LENGTH_SHORT).show();
                SoundManager.playSoundBlindChange(this);
                break;
            }
            case 222: {
                hideLoading();

                // resumetable casts the argument to CommonVectorValue.
                Object obj = event.getArgs()[0];
                resumetable(obj);
                break;
            }
            case 230: {
                // kết quả xướng ù
                hideLoading();
                // Closes the local xướng panel if it is still open before the result text is
                // shown.
                if (viewCuocU != null) {
                    if (viewCuocU.isShow()) {
                        viewCuocU.showOptions(false);
                    }
                    table.removeView(viewCuocU);
                }
                param = event.getArgs();
                String text1 = (String) param[0];
                String text2 = (String) param[1];
                StringBuffer respondText = new StringBuffer();
                respondText.append(text1 + "\n" + text2);
                showLayoutResXuongU(respondText);
                break;
            }
            case 232: {
                // bỏ chíu
                hideLoading();
                timess.setVisibility(View.INVISIBLE);
                final Vector vBochiuResult = (Vector) event.getArgs()[0];
                final List<Integer> lstBochiuRes = new ArrayList<Integer>(vBochiuResult);
                // Clears the chíu countdown and passes the turn to the position at index 2 with
                // the mask at index 0.
                if (lstBochiuRes.size() > 0 && lstBochiuRes != null) {
                    nextAction = lstBochiuRes.get(0);
                    lstBochiuRes.get(1);
                    servPosNextTurn = lstBochiuRes.get(2);
                    startTime(servPosNextTurn, nextAction);
                    setOnTurn(servPosNextTurn, nextAction);
                }
                break;
            }
            case 233: {
                // dưới bài
                hideLoading();
                final Vector vDuoibaiResult = (Vector) event.getArgs()[0];
                final List<Integer> lstDuoibaiRes = new ArrayList<Integer>(vDuoibaiResult);
                // startTime and setOnTurn run outside the size check, so an empty payload still
                // calls them with servPosNextTurn -1 and the last stored nextAction.
                if (lstDuoibaiRes.size() > 0 && lstDuoibaiRes != null) {
                    nextAction = lstDuoibaiRes.get(0);
                    int posTurn = lstDuoibaiRes.get(1);
                    servPosNextTurn = lstDuoibaiRes.get(2);
                    showNameCard(posTurn, -1, true);
                }
                startTime(servPosNextTurn, nextAction);
                setOnTurn(servPosNextTurn, nextAction);
                break;
            }
            case 234: {
                // bị bắt báo
                hideLoading();

                param = event.getArgs();
                String userReceiveMsg4 = (String) param[1];
                String txtReceiveMsg4 = (String) param[2];
                toastMes(userReceiveMsg4, txtReceiveMsg4);

                int posClientBoc1 = 0;
                final Vector vBibaoResult = (Vector) param[0];
                List<Integer> lstBibaoRes = new ArrayList<Integer>(vBibaoResult);

                // Same layout as the draw event. In addition, the drawer's seat shows a "Dưới"
                // bubble and the owner toast is shown.
                if(lstBibaoRes.size()>0 && lstBibaoRes != null){
                    nextAction = lstBibaoRes.get(0); // hành động
                    bigWinStatus = lstBibaoRes.get(1);
                    int cardId = lstBibaoRes.get(2); // card boc
                    int posDraw = lstBibaoRes.get(3); // vi tri boc
                    bigWinIndex = lstBibaoRes.get(4); // vi tri xuong neu co
                    servPosNextTurn = lstBibaoRes.get(5);
                    IdBaiboc = cardId;
                    showNameCard(posDraw, -1,true);

                    int loc = lstBibaoRes.get(6); // số lọc
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).srvposition == posDraw) {
                            posClientBoc1 = playerWrapper.lstChanPlayer.get(i).position;
                        }
                    }
                    layoutCardDeck.drawCardChanAnimation(posClientBoc1,cardId);

                    txtLoc.setText(loc+"");

                    // A nonzero ù status opens the báo ù window as in the draw event; otherwise
                    // the normal turn starts.
                    if(bigWinStatus != 0){
                        startTime(bigWinIndex, ACTION_BAO_U);
                        setU(bigWinIndex);
                    }
                    else{
                        startTime(servPosNextTurn,nextAction);
                        setOnTurn(servPosNextTurn,nextAction);
                    }

                }
                break;
            }
            case 235: {
                // chíu bài
                hideLoading();

                timess.setVisibility(View.INVISIBLE);

                param = event.getArgs();
                String userReceiveMsg3 = (String) param[1];
                String txtReceiveMsg3 = (String) param[2];
                toastMes(userReceiveMsg3, txtReceiveMsg3);

                final Vector vChiubaiResult = (Vector) param[0];
                final List<Integer> lstChiubaiRes = new ArrayList<Integer>(vChiubaiResult);

                // Payload: 0 next action mask, 1 the chíu card, 2 the chíu player's position and
                // next turn, 3 the position chíued from, 4 caught-báo position or -1, then from
                // index 5 the shown cards.
                if(lstChiubaiRes.size() > 0 && lstChiubaiRes != null){
                    nextAction = lstChiubaiRes.get(0); // hanh dong
                    int chiuCardId = lstChiubaiRes.get(1); // ID CARD chiu
                    int posChiu = lstChiubaiRes.get(2); // vi tri chiu
                    int posBiChiu = lstChiubaiRes.get(3); // vi tri ng bi chiu
                    String nextTurn = getUsernameFromServerPosition(playerWrapper.lstChanPlayer,lstChiubaiRes.get(2));
                    chanBao = lstChiubaiRes.get(4);
                    List<Integer> showCard = new ArrayList<Integer>();

                    int IdCard1=0,IdCard2=0,IdCard3=0;

                    for (int i=5 ; i < lstChiubaiRes.size();i++){
                        showCard.add(lstChiubaiRes.get(i));
                    }

                    // Removing the chíu card from the shown cards leaves the three cards that came
                    // from the chíu player's hand; at least three must remain.
                    for (int i = 0 ; i < showCard.size(); i++){
                        if(showCard.get(i) == chiuCardId){
                            showCard.remove(i);
                        }
                    }
                    IdCard1 = showCard.get(0);
                    IdCard2 = showCard.get(1);
                    IdCard3 = showCard.get(2);

                    // For the local player, cardIdCard1 to cardIdCard3 record the three slots
                    // before removal, the hand loses those cards, and totalCard drops by 3 before
                    // the re-sort.
                    if(nextTurn.equals(BemContext.instance.username)){
                        canvas.isDanh = 1;
                        canvas.cardIdSelected = -1;
                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            canvas.cardID[i] = lstCardOnHand.get(i);
                        }

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if ( canvas.cardID[i] == IdCard1){
                                canvas.cardIdCard1 = i;
                                break;
                            }
                        }

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if ( canvas.cardID[i] == IdCard2){
                                canvas.cardIdCard2 = i;
                                break;
                            }
                        }

                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if ( canvas.cardID[i] == IdCard3){
                                canvas.cardIdCard3 = i;
                                break;
                            }
                        }

                        for (int i =0  ; i < lstCardOnHand.size();i++){
                            if ( lstCardOnHand.get(i) == IdCard1){
                                lstCardOnHand.remove(i);
                            }
                        }
                        for (int i =0  ; i < lstCardOnHand.size();i++){
                            if ( lstCardOnHand.get(i) == IdCard2){
                                lstCardOnHand.remove(i);
                            }
                        }
                        for (int i =0  ; i < lstCardOnHand.size();i++){
                            if ( lstCardOnHand.get(i) == IdCard3){
                                lstCardOnHand.remove(i);
                            }
                        }

                        canvas.totalCard = canvas.totalCard - 3;
                        sortBaiChan(lstCardOnHand);

                        System.out.println("---------- Canvas: "+canvas);
                        System.out.println("---------- CardOnHand: " + lstCardOnHand);
                        for (int i = 0 ; i<canvas.totalCard ; i++){
                            if (lstCardOnHand != null){
                                canvas.cardID[i] = lstCardOnHand.get(i);
                            }
                        }
                        canvas.reDraw();

                        // hieu ung chiu bai
                        layoutCardDeck.chiuGameChanAnimation(getClientPostoServerPos(posChiu),getClientPostoServerPos(posBiChiu),chiuCardId);

                    } else {
                        // hieu ung chiu bai
                        layoutCardDeck.chiuGameChanAnimation(getClientPostoServerPos(posChiu),getClientPostoServerPos(posBiChiu),chiuCardId);
                    }

                    setChanbao(chanBao);
                    nextTurn = getUsernameFromServerPosition(playerWrapper.lstChanPlayer,posChiu);

                    // The chíu player plays next; if that is the local player, tracua switches
                    // their next drop turn to group 12.
                    if(isMe(nextTurn)){
                        tracua = true;
                    }
                    startTime(posChiu, nextAction);
                    setOnTurn(posChiu,nextAction);
                }
                break;
            }
            case 236: {
                // đổi luật
                hideLoading();

                // The law id arrives as the only argument; setTableDeposit is called again only to
                // refresh the header text with the new law name.
                LAWID = (Integer) event.getArgs()[0];
                String lawname = getLawName(LAWID);
                setTableDeposit(this.deposit);
                Toast.makeText(this, "Luật thay đổi: " + lawname, Toast.LENGTH_SHORT).show();
                SoundManager.playSoundBlindChange(this);
                break;
            }
            case 237: {
                // xem nọc
                hideLoading();
                // The integer list is passed as is to the xem-nọc layout, whose visibility the
                // btn_xemnoc toggle then controls.
                final Vector vXemnocResult = (Vector) event.getArgs()[0];
                final List<Integer> lstNocRes = new ArrayList<Integer>(vXemnocResult);

                layoutXemNoc.showNoc(lstNocRes);
                break;
            }
            default:
                break;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void ketqua(Vector<ChanResult> lstResult) {
        int i;
        // Views from the previous result are removed before a new list is made.
        for (i = 0; i < views.size(); i++) {
            table.removeView(views.get(i));
        }
        views = new ArrayList<View>();
        timeAC6h.stopTimeRun();
        stopRunTime();
        // Each result's balance is copied into lstChanPlayer and onto its seat; the 6h seat also
        // updates BemContext.instance.balance.
        if (lstResult.size() > 0) {
            for (i = 0; i < lstResult.size(); i++) {
                for (int j = 0; j < playerWrapper.lstChanPlayer.size(); j++) {
                    if (lstResult.get(i).username
                            .equals(playerWrapper.lstChanPlayer.get(j).username)) {
                        playerWrapper.lstChanPlayer.get(j).balance = lstResult.get(i).balance;
                        switch (playerWrapper.lstChanPlayer.get(j).position) {
                            case 0:
                                player_12h.money.setText(Util.formatCurrency(lstResult
                                        .get(i).balance));
                                break;
                            case 3:
                                player_3h.money.setText(Util.formatCurrency(lstResult
                                        .get(i).balance));
                                break;
                            case 6:
                                BemContext.instance.balance = lstResult.get(i).balance;
                                player_6h.money.setText(Util.formatCurrency(lstResult
                                        .get(i).balance));
                                break;
                            case 9:
                                player_9h.money.setText(Util.formatCurrency(lstResult
                                        .get(i).balance));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            // The floating amount rises from the seat centre to its top edge, using the 3h avatar
            // size for every seat. For example, a seat at (100, 200) with a 80 by 120 avatar gives
            // p1 (140, 260) and p2 (140, 200).
            Point point;
            for (i = 0; i < lstResult.size(); i++) {
                point = getPoint((List) playerWrapper.lstChanPlayer,
                        lstResult.get(i).username);
                Point p1 = new Point();
                p1.x = point.x + player_3h.getWidth() / 2;
                p1.y = point.y + player_3h.getHeight() / 2;
                Point p2 = new Point();
                p2.x = point.x + player_3h.getWidth() / 2;
                p2.y = point.y;
                AnimationUtil.showUpKoin2(table, lstResult.get(i).diffBalance, p1, p2);

            }
        }
    }

    @Override
    public void showPlayerInfo(final int serverPos) {
        // The first player at serverPos is used; the dialog opens only when that player sits at
        // one of the four seats, and receives whether the local player is host.
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        AvatarViewChan avtView = null;
        ChanPlayer cPlayer = null;

        for (int i = 0; i < lstPlayer.size(); i++) {
            if (serverPos == lstPlayer.get(i).srvposition) {
                int clientPos = lstPlayer.get(i).position;
                switch (clientPos) {
                    case 0:
                        System.out.println("vi tri 12h");
                        avtView = player_12h;
                        break;

                    case 3:
                        avtView = player_3h;
                        System.out.println("vi tri 3h");
                        break;

                    case 6:
                        avtView = player_6h;
                        System.out.println("vi tri 6h");
                        break;

                    case 9:
                        avtView = player_9h;
                        break;

                    default:
                        break;
                }
                cPlayer = playerWrapper.lstChanPlayer.get(i);
                break;
            }
        }

        if ((cPlayer != null) & (avtView != null)) {
            showDialogUserInfo(avtView.realAvatar.getDrawable(),
                    me.equals(hostTable), cPlayer.screen_name,
                    cPlayer.username, cPlayer.balance,
                    (cPlayer.avtInfo.gender == 1) ? true : false);
        }
    }



    /**
     * Get the client seat position of the player at the given server position.
     *
     * @param servPos
     * @return seat position, or -1 if not found
     */
    private int findSeatPosFromServPos(int servPos) {
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.srvposition == servPos) {
                return pl.position;
            }
        }
        return -1;
    }

    /**
     * Get the client seat position of the player with the given username
     *
     * @param username
     * @return seat position, or -1 if not found
     */
    private int finSeatPos(String username) {
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.username.equals(username)) {
                return pl.position;
            }
        }
        return -1;
    }

    /**
     * Get the client seat position of the player with the given username
     *
     * @param username
     * @return seat position, or -1 if not found
     */
    private int findSeatPos(String username) {
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.username.equals(username)) {
                return pl.position;
            }
        }
        return -1;
    }

    /**
     * Get Player from the position at the receiver
     *
     * @param pos
     * @return
     */
    private BasePlayer findPlayer(int pos) {
        for (BasePlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.position == pos) {
                return pl;
            }
        }
        return null;
    }

    private void setU(int pos) {
        // Stops every timer before the ù window, so no turn countdown runs during the claim.
        timeAC6h.stopTimeRun(); // stop các thời gian khác
        player_6h.time.stopTimeRun();
        player_12h.time.stopTimeRun();
        player_9h.time.stopTimeRun();
        player_3h.time.stopTimeRun();

        // Hides the draw button, then shows the countdown after one second.
        timeXoay = TIME_BIG_WIN; // time xoay
        btn_boc.setVisibility(View.GONE);

        Handler timeHandler = new Handler();
        timeHandler.postDelayed(new Runnable()
        {
            public void run() {
                timess.setVisibility(View.VISIBLE);
            }
        }, 1000);

        // A winner position that is the local player gets the action timer and group 5. A winner
        // position belonging to someone else changes only the countdown. -1 sets the waiting group
        // and a toast.
        if(pos > -1){ // vi tri u
            String username = getUsernameFromServerPosition(playerWrapper.lstChanPlayer,pos);
            System.out.println("Chạy vào đây 333");
            if(isMe(username)){
                Handler timeHandler1 = new Handler();
                timeHandler1.postDelayed(new Runnable()
                {
                    public void run() {
                        timess.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                timeAC6h.startTimeRun(); // time actions 6h
                actions.setActiveAction(5);
            }
        }else{
            Handler timeHandler2 = new Handler();
            timeHandler2.postDelayed(new Runnable()
            {
                public void run() {
                    timess.setVisibility(View.VISIBLE);
                }
            }, 1000);
            if (isUserPlaying(BemContext.instance.username)) {
                actions.setActiveAction(13);
            } else {
                actions.setActiveAction(10);
            }

            Toast toast = Toast.makeText(this, "Chờ người chơi khác báo ù!", Toast.LENGTH_LONG);
            toast.show();
        }

    }

    private void setOnTurn(int servPos, int nextAction) {
        // Decodes the mask into flags, starts the correct timer, and then picks the buttons; every
        // turn event calls it after startTime.
        String username = getUsernameFromServerPosition(playerWrapper.lstChanPlayer,servPos);
        userOnTurn = username;
        int pos = findSeatPosFromServPos(servPos);
        int run = nextAction;
        boolean action_danh_bai = ((run & ACTION_DANH_BAI) == ACTION_DANH_BAI) ? true : false;
        boolean action_an_bai = ((run & ACTION_AN_BAI) == ACTION_AN_BAI) ? true : false;
        boolean action_chiu_bai = ((run & ACTION_CHIU_BAI) == ACTION_CHIU_BAI) ? true : false;
        boolean action_boc_bai = ((run & ACTION_BOC_BAI) == ACTION_BOC_BAI) ? true : false;
        boolean action_duoi_bai = ((run & ACTION_DUOI_BAI) == ACTION_DUOI_BAI) ? true : false;
        boolean action_bo_chiu = ((run & ACTION_BO_CHIU) == ACTION_BO_CHIU) ? true : false;
        boolean action_chan_bao = ((run & ACTION_CHAN_BAO) == ACTION_CHAN_BAO) ? true : false;
        boolean action_bao_u = ((run & ACTION_BAO_U) == ACTION_BAO_U) ? true : false;
        boolean action_xuong_u = ((run & ACTION_XUONG_U) == ACTION_XUONG_U) ? true : false;

        AvatarViewChan avt = null;
        if (pos == 0) {
            avt = player_12h;
        } else if (pos == 3) {
            avt = player_3h;
        } else if (pos == 6) {
            avt = player_6h;
        } else if (pos == 9) {
            avt = player_9h;
        }
        // Seat timers: the local player uses timeAC6h, or the seat's own timer when ACTION_XUONG_U
        // is set; others use their seat timer. A changed turn also stops lastRunningAvt.
        if (avt != null) {
            avt.time.stopTimeRun();

            timeAC6h.stopTimeRun();
            if (avt != lastRunningAvt) {
                if (userOnTurn.equals(me)) {
                    if(action_xuong_u){
                        avt.time.startTimeRun(true); // time xuong u
                    }else{
                        timeAC6h.startTimeRun(); // time actions 6h
                    }

                } else {
                    avt.time.startTimeRun();
                }
                if (lastRunningAvt != null) {
                    if (lastRunningAvt == player_6h) {
                        timeAC6h.stopTimeRun();
                    }
                    lastRunningAvt.time.stopTimeRun();
                }
                lastRunningAvt = avt;
            } else {
                if (userOnTurn.equals(me)) {
                    if(action_xuong_u){
                        avt.time.startTimeRun(true); // time xuong u
                    }else{
                        timeAC6h.startTimeRun(); // time actions 6h
                    }
                } else {
                    avt.time.startTimeRun();
                }
            }
        }

        // A chíu window stops every timer after the seat timer was started and shows the countdown
        // after one second; only the player on turn gets the action timer back.
        if(action_chiu_bai && action_bo_chiu){
            timeXoay = TIME_CHIU;
            Handler timeHandler = new Handler();
            timeHandler.postDelayed(new Runnable()
            {
                public void run() {
                    timess.setVisibility(View.VISIBLE);
                }
            }, 1000);
            timeAC6h.stopTimeRun(); // stop các thời gian khác
            player_6h.time.stopTimeRun();
            player_12h.time.stopTimeRun();
            player_9h.time.stopTimeRun();
            player_3h.time.stopTimeRun();
            if(isMe(username)){
                timeAC6h.startTimeRun(); // time actions 6h
            }
        }

        // Both extra buttons are hidden on every turn, and are shown again below only for a local
        // draw or an ù xướng.
        btn_boc.setVisibility(View.GONE);
        btn_xemnoc.setVisibility(View.GONE);

        // Other players' turns only change waiting controls: group 13 when the local player is in
        // the game, group 10 otherwise.
        if(!isMe(username)){
            if (isUserPlaying(BemContext.instance.username)) {
                actions.setActiveAction(13);
            } else {
                actions.setActiveAction(10);
            }
            if(action_bao_u){
                timeXoay = TIME_BIG_WIN;
                Handler timeHandler = new Handler();
                timeHandler.postDelayed(new Runnable()
                {
                    public void run() {
                        timess.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                System.out.println("Chạy vào đây 0");
                Toast.makeText(this, "Chờ người chơi khác báo ù!", Toast.LENGTH_LONG).show();
            }
            if(action_chiu_bai && action_bo_chiu){
                timeXoay = TIME_CHIU;
                System.out.println("Chạy vào đây 2");

                Handler timeHandler = new Handler();
                timeHandler.postDelayed(new Runnable()
                {
                    public void run() {
                        timess.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
            // When another player must xướng, the toast names the card from IdBaiboc and the
            // winner from serverPosU, and that winner's seat gets the ù house badge.
            if(action_xuong_u){
                String name = cardName[IdBaiboc/4];
                String userU = getUsernameFromServerPosition(playerWrapper.lstChanPlayer, serverPosU);
                if(name.equals("") == false && name != null){
                    Toast.makeText(this, userU+" đã Ù quân bài "+name+".Xin chờ xướng!",
                            Toast.LENGTH_LONG).show();
                }

                btn_xemnoc.setVisibility(View.VISIBLE);

                // hien thi nha u
                int posU = findSeatPosFromServPos(serverPosU);
                if(posU == 0){
                    bao12h.setVisibility(View.VISIBLE);
                    bao12h.setBackgroundResource(R.drawable.chan_house_u);
                }else if(posU == 3){
                    bao3h.setVisibility(View.VISIBLE);
                    bao3h.setBackgroundResource(R.drawable.chan_house_u);
                }else if(posU == 6){
                    bao6h.setVisibility(View.VISIBLE);
                    bao6h.setBackgroundResource(R.drawable.chan_house_u);
                }else if(posU == 9){
                    bao9h.setVisibility(View.VISIBLE);
                    bao9h.setBackgroundResource(R.drawable.chan_house_u);
                }

            }

        }else{
            // danh bai
            if(action_danh_bai){
                // Each matching block calls setActiveAction again, so the last matching flag
                // decides the group. For example, mask 0x03 stays at group 7, since no later block
                // matches.
                if(tracua == true){
                    actions.setActiveAction(12);
                }else{
                    actions.setActiveAction(7);
                }
            }
            // an bai hoac boc bai
            if (action_an_bai && action_boc_bai) {
                // Drawing is offered through btn_boc, whose click sends drawCard.
                actions.setActiveAction(8);
                btn_boc.setVisibility(View.VISIBLE);
            }

            // duoi bai
            if (action_an_bai && action_duoi_bai) {
                actions.setActiveAction(9);
            }

            // chiu bai
            if(action_chiu_bai && action_bo_chiu){
                timeXoay = TIME_CHIU;
                System.out.println("Chạy vào đây 3");

                Handler timeHandler = new Handler();
                timeHandler.postDelayed(new Runnable()
                {
                    public void run() {
                        timess.setVisibility(View.VISIBLE);
                    }
                }, 1000);

                actions.setActiveAction(6);
            }

            // bao u
            if(action_bao_u){
                timeXoay = TIME_BIG_WIN;
                timess.setVisibility(View.VISIBLE);
                System.out.println("Chạy vào đây 1");

                actions.setActiveAction(5);
            }

            // xuong u
            if(action_xuong_u){
                // The xướng turn opens the cước panel over the table instead of action buttons.
                actions.setActiveAction(10);
                System.out.println("=======ACTION_XUONG_U=======");
                showLayoutXuongU();
            }

            // chan bao
            if(action_chan_bao){
                // A caught báo needs no input: after two seconds the client sends chanBibao
                // itself.
                actions.setActiveAction(13);
                Handler baoHandler = new Handler();
                baoHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        showLoading();
                        BemContext.instance.session.chanBibao();
                    }
                }, 2000);
            }
        }



    }

    private boolean isUserPlaying(String username) {
        // Returns the isPlaying flag of the first matching player; a null or unknown name gives
        // false.
        if (username != null) {
            for (ChanPlayer cpl : playerWrapper.lstChanPlayer) {
                if (cpl.username.equals(username)) return cpl.isPlaying;
            }
        }

        return false;
    }

    private boolean amIHost() {
        // Compares with hostTable, which setChanPlayers and the leave event keep up to date.
        return BemContext.instance.username.equals(hostTable);
    }

    private boolean isMe(String username) {
        // Compares with the username in BemContext, which receiveData sets from the Intent's
        // player list.
        if (username != null)
            return (BemContext.instance.username.equals(username));
        return false;
    }

    public void setChanPlayers(boolean isReload) {
        // hostTable is set to the last player marked host. isPlaying is only ever set to true
        // here; the end-of-game event clears it.
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        int numPlayer = lstPlayer.size();
        for (int i = 0; i < numPlayer; i++) {
            if (lstPlayer.get(i).isHost) {
                this.hostTable = lstPlayer.get(i).username;
            }

            if (lstPlayer.get(i).isPlaying) {
                this.isPlaying = true;
            }
        }
        // During a game ready flags are cleared, so showPlayer draws no ready labels.
        if (this.isPlaying) {
            for (int i = 0; i < numPlayer; i++) {
                lstPlayer.get(i).isReady = false;
            }
        }

        // A reload resets the seats and runs xoay_player before each player is drawn.
        if (isReload) {
            resetPlayers();
            xoay_player(lstPlayer);
        }

        for (int i = 0; i < numPlayer; i++) {
            ChanPlayer chanPs = lstPlayer.get(i);
            showPlayer(chanPs.position, chanPs.screen_name,
                    chanPs.balance, chanPs.isPlaying, chanPs.isHost,
                    chanPs.isReady, chanPs.quiter);
        }

    }

    private void updateKoin(String username, long newKoin) {
        // Updates the first matching player's balance, the global balance when it is the local
        // player, and the seat's money text.
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.username.equals(username)) {
                pl.balance = newKoin;
                break;
            }
        }

        // update for current user
        if (username.equals(me)) {
            BemContext.instance.balance = newKoin;
        }
        // update avatar view
        AvatarViewChan avt = findAvatarView(username);
        if (avt != null) {
            avt.money.setText(Util.formatCurrency(newKoin));
        }
    }

    private void updateKoin(int pos, long newKoin) {
        // Same update by client seat; seat 6 also updates the global balance.
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.position == pos) {
                pl.balance = newKoin;
                break;
            }
        }

        if (pos == 6) {
            BemContext.instance.balance = newKoin;
        }

        // update avatar view
        AvatarViewChan avt = findAvatarView(pos);
        if (avt != null) {
            avt.money.setText(Util.formatCurrency(newKoin));
        }
    }

    private AvatarViewChan findAvatarView(int pos) {
        // Returns null for anything but 0, 3, 6 or 9.
        AvatarViewChan avt = null;
        switch (pos) {
            case 0:
                avt = player_12h;
                break;
            case 3:
                avt = player_3h;
                break;
            case 6:
                avt = player_6h;
                break;
            case 9:
                avt = player_9h;
                break;
            default:
                break;
        }

        return avt;
    }

    private AvatarViewChan findAvatarView(String username) {
        // Only the first player with the username is checked; a match at an unknown seat returns
        // null.
        for (ChanPlayer pl : playerWrapper.lstChanPlayer) {
            if (pl.username.equals(username)) {
                switch (pl.position) {
                    case 0:
                        return player_12h;
                    case 3:
                        return player_3h;
                    case 6:
                        return player_6h;
                    case 9:
                        return player_9h;
                    default:
                        break;
                }
                break;
            }
        }
        return null;
    }


    private void dropCard6h(){

    }

    /**
     * Xử lý resume
     */
    protected void resumetable(Object obj) {
        KLog.log("--------- Run Resume table");
        int i;
        // Layout: 0 next action mask, 1 current player's position, 2 ù position, then the local
        // hand up to the first -1 separator.
        CommonVectorValue proto = (CommonVectorValue)obj;
        Vector lstResume = proto.getLstIntValue();

        for (i = 0; i < lstResume.size(); i++) {
            System.out.println("-----------: Danh sách resume: "+lstResume.get(i));
        }

        int nextAction = (int)((long) lstResume.get(0));
        int currentPlay = (int)((long) lstResume.get(1));
        int bigWinStatus = (int)((long) lstResume.get(2));
        getUsernameFromServerPosition(playerWrapper.lstChanPlayer,currentPlay);
        // Rebuilds the turn before the hand: a báo ù mask goes to setU with entry 2, and any other
        // mask takes the normal startTime then setOnTurn path.
        boolean action_bao_u = ((nextAction & ACTION_BAO_U) == ACTION_BAO_U) ? true : false;
        if(action_bao_u == false){
            startTime(currentPlay, nextAction);
            setOnTurn(currentPlay, nextAction);
        }else{
            setU(bigWinStatus);
        }

        // -1 separates the groups of the resume data
        List<Integer> wall = new ArrayList<Integer>();
        // Indices of the -1 separators; only the group before the first one is read.
        for(i = 0; i<lstResume.size(); i++){
            if((int)((long) lstResume.get(i)) == -1){
                wall.add(i);
            }
        }

        ArrayList<ChanPlayer> lstChan = (ArrayList) playerWrapper.lstChanPlayer;
        ChanPlayer player = null;

        // The local player is the list entry at seat 6; the hand cards are added to that player
        // and to lstCardOnHand without sorting.
        for(i = 0; i<playerWrapper.lstChanPlayer.size(); i++){
            if(lstChan.get(i).position == 6){
                player = lstChan.get(i);
                break;
            }
        }

        if(wall.size()>0 && wall != null){
            for(i = 3 ; i < wall.get(0); i++ ){
                player.vIdCardOnhand.add((int)((long) lstResume.get(i)));
                // bai tren tay minh
                lstCardOnHand.add((int)((long) lstResume.get(i)));
            }
            for(i = wall.get(0) + 1 ; i< wall.get(1); i++){
            }
            for(i = wall.get(1) + 1 ; i< lstResume.size(); i++){
            }
        }

        System.out.println("Kích thước "+player.vIdCardRight.size());
        // Redraws all seats' cards from the rebuilt player data.
        layoutCardDeck.resumeChanCard();
    }

    protected void serverToggleReady(String username, boolean ready) {
        System.out.println("PLAYER READY=" + username);
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        String screen_name = "";
        // Every player with the username gets the flag; the last match supplies the screen name.
        for (ChanPlayer pl : lstPlayer) {
            if (pl.username.equals(username)) {
                pl.isReady = ready;
                screen_name = pl.screen_name;
            }
        }

        int pos = findSeatPos(username);
        // A non-host local player switches between groups 1 and 2 and all seats are redrawn.
        if (pos == 6 && !amIHost()) {
            if (ready) {
                actions.setActiveAction(1);
            } else {
                actions.setActiveAction(2);
            }
            setChanPlayers(false);
        }

        // While the finished-game group 4 shows, the name labels are left as they are.
        if (actions.currentGroup != 4) {
            if (ready) {
                setUserTextStatus(pos, "Sẵn sàng", true);
            } else {
                setUserTextStatus(pos, screen_name, false);
            }
        }
    }

    protected void resetNameOnAvatar() {
        // Puts every occupied seat's name back in white, replacing ready labels at game start.
        List<ChanPlayer> lstPlayer = playerWrapper.lstChanPlayer;
        for (ChanPlayer pl : lstPlayer) {
            setUserTextStatus(pl.position, pl.screen_name, false);
        }
    }

    /**
     * Đặt thời gian cho lượt của người chơi tại vị trí server
     * @param serverPos
     * @param nAction
     */
    public void startTime(int serverPos, int nAction) {
        String username = getUsernameFromServerPosition(playerWrapper.lstChanPlayer,serverPos);

        // Sets timer lengths only; setOnTurn starts them. Other players use setTime, which sets
        // all four seat timers, and the local player uses timeAC6h, except for a xướng turn.
        int run = nAction;
        boolean action_danh_bai = ((run & ACTION_DANH_BAI) == ACTION_DANH_BAI) ? true : false;
        boolean action_an_bai = ((run & ACTION_AN_BAI) == ACTION_AN_BAI) ? true : false;
        boolean action_chiu_bai = ((run & ACTION_CHIU_BAI) == ACTION_CHIU_BAI) ? true : false;
        boolean action_boc_bai = ((run & ACTION_BOC_BAI) == ACTION_BOC_BAI) ? true : false;
        boolean action_duoi_bai = ((run & ACTION_DUOI_BAI) == ACTION_DUOI_BAI) ? true : false;
        boolean action_bo_chiu = ((run & ACTION_BO_CHIU) == ACTION_BO_CHIU) ? true : false;
        boolean action_bao_u = ((run & ACTION_BAO_U) == ACTION_BAO_U) ? true : false;
        boolean action_xuong_u = ((run & ACTION_XUONG_U) == ACTION_XUONG_U) ? true : false;

        if(isMe(username) == false){
            if(action_danh_bai){
                setTime(TIME_PLAY*1000);
            }

            if (action_an_bai && action_boc_bai) {
                setTime(TIME_PLAY*1000);
            }

            if (action_an_bai && action_duoi_bai) {
                setTime(TIME_PLAY*1000);
            }
            // For example, TIME_CHIU 8 gives 8000 ms, and TIME_PLAY 20 gives 60000 ms for a xướng
            // turn.
            if(action_chiu_bai && action_bo_chiu){
                setTime(TIME_CHIU*1000);
            }

            if(action_bao_u){
                setTime(TIME_BIG_WIN*1000);
            }

            if(action_xuong_u){
                setTime(TIME_PLAY*3*1000);
            }

        }else{
            if(action_danh_bai){
                timeAC6h.setTime(TIME_PLAY*1000);
            }

            if (action_an_bai && action_boc_bai) {
                timeAC6h.setTime(TIME_PLAY*1000);
            }

            if (action_an_bai && action_duoi_bai) {
                timeAC6h.setTime(TIME_PLAY*1000);
            }
            if(action_chiu_bai && action_bo_chiu){
                timeAC6h.setTime(TIME_CHIU*1000);
            }

            if(action_bao_u){
                timeAC6h.setTime(TIME_BIG_WIN*1000);
            }

            if(action_xuong_u){
                setTime(TIME_PLAY*3*1000);
            }

            // The local action timer is shown for every turn of the local player, even a mask that
            // sets no length.
            timeAC6h.setVisibility(View.VISIBLE);
        }

    }

    private void sortBaiChan(List<Integer> lstCards){
        // Reorders the list in place so callers keep their reference. Worked example: [2, 13, 14,
        // 30] sorts, 13 and 14 share id/4 3 and form a pair, so the result is [13, 14, 2, 30].
        List<Integer> pCards = new ArrayList<Integer>();
        Collections.sort(lstCards);
        // xếp chi chi
        for (int i = 0; i < lstCards.size()-3; ) {
            // Four sorted neighbours with the same id/4 share one cardName entry and are moved out
            // as a block; i stays put after a removal to test the shifted elements.
            if(lstCards.get(i)/4 == lstCards.get(i+1)/4 && lstCards.get(i)/4 == lstCards.get(i+2)/4 && lstCards.get(i)/4 == lstCards.get(i+3)/4){
                pCards.add(lstCards.get(i));
                pCards.add(lstCards.get(i+1));
                pCards.add(lstCards.get(i+2));
                pCards.add(lstCards.get(i+3));
                lstCards.remove(i);
                lstCards.remove(i);
                lstCards.remove(i);
                lstCards.remove(i);
            }else{
                i++;
            }
        }
        // xep chắn
        for (int i = 0; i < lstCards.size()-1; ) {
            // Pairs with the same id/4, meaning the same card name, are moved next.
            if(lstCards.get(i)/4 == lstCards.get(i+1)/4){
                pCards.add(lstCards.get(i));
                pCards.add(lstCards.get(i+1));
                lstCards.remove(i);
                lstCards.remove(i);
            }else{
                i++;
            }
        }
        // xep cạ
        for (int i = 0; i < lstCards.size()-1; ) {
            // A cạ is two neighbours with the same id/12 but different id/4. It is taken only when
            // it is the last pair or the third card is in a different id/12 group. For example,
            // [5, 9, 20] takes 5 and 9.
            if( (i == lstCards.size()-2 && lstCards.get(i)/12 == lstCards.get(i+1)/12 && lstCards.get(i)/4 != lstCards.get(i+1)/4 )
                    || (i < lstCards.size()-2 && lstCards.get(i)/12 == lstCards.get(i+1)/12 && lstCards.get(i)/4 != lstCards.get(i+1)/4 && lstCards.get(i)/12 != lstCards.get(i+2)/12 )){
                pCards.add(lstCards.get(i));
                pCards.add(lstCards.get(i+1));
                lstCards.remove(i);
                lstCards.remove(i);
            }else{
                // Three cards sharing id/12 are skipped here, as [0, 4, 8] is, so the next loop
                // can take them as one group of three.
                if(lstCards.get(i)/12 == lstCards.get(i+1)/12){ i = i+3; }
                else{
                    i++;
                }
            }
        }
        // xep ba quân cùng nhóm
        for (int i = 0; i < lstCards.size()-2; ) {
            // Three neighbours with the same id/12, the first two with different names, are moved
            // as a group.
            if(lstCards.get(i)/12 == lstCards.get(i+1)/12 && lstCards.get(i)/4 != lstCards.get(i+1)/4 && lstCards.get(i)/12 == lstCards.get(i+2)/12){
                pCards.add(lstCards.get(i));
                pCards.add(lstCards.get(i+1));
                pCards.add(lstCards.get(i+2));
                lstCards.remove(i);
                lstCards.remove(i);
                lstCards.remove(i);
            }else{
                i++;
            }
        }
        // xep còn lai
            for(int i =0 ; i < lstCards.size(); i ++){
                // Whatever is left keeps its sorted order at the end.
                pCards.add(lstCards.get(i));
            }
        lstCards.removeAll(lstCards);
        lstCards.addAll(pCards);
    }

    /**
     * Hiển thị toast khi người nhận là tôi
     * @param currentUsername
     * @param mes
     */
    public void toastMes(String currentUsername, String mes) {
        // Toasts only when the named user is the local player and both strings are non-empty, so
        // server messages reach only the user they are addressed to.
        if (currentUsername != null && mes != null &&
                (!currentUsername.equals("")) && (!mes.equals(""))) {

            if (!isMe(currentUsername)) {
                return;
            }

            Toast toast = Toast.makeText(getBaseContext(), mes, Toast.LENGTH_LONG);
            toast.show();
        }

    }

    public void setChanbao(int pos){
        // -1 means nobody was caught; an unknown position changes no badge.
        if(pos != -1){
            int posBao = findSeatPosFromServPos(pos);
            if(posBao == 0){
                bao12h.setVisibility(View.VISIBLE);
                bao12h.setBackgroundResource(R.drawable.chan_batbao);
            }else if(posBao == 3){
                bao3h.setVisibility(View.VISIBLE);
                bao3h.setBackgroundResource(R.drawable.chan_batbao);
            }else if(posBao == 6){
                bao6h.setVisibility(View.VISIBLE);
                bao6h.setBackgroundResource(R.drawable.chan_batbao);
            }else if(posBao == 9){
                bao9h.setVisibility(View.VISIBLE);
                bao9h.setBackgroundResource(R.drawable.chan_batbao);
            }
        }

    }

    /**
     * ----------------------------- Xướng cước ù -----------------
     */
    public void setListXuongU(){
        // Clears and rebuilds both lists so each dialog starts with no selections and no ids left
        // over from a previous xướng.
        if(!lstXuongU.isEmpty()){
            lstXuongU.clear();
        }
        if(!lstIdXuongU.isEmpty()){
            lstIdXuongU.clear();
        }
        XuongU xuongU =  new XuongU(1, "Xuông", false, 0);
        lstXuongU.add(xuongU);

        XuongU xuongU1 =  new XuongU(9, "Có ăn bòn", false, 0);
        lstXuongU.add(xuongU1);

        XuongU xuongU2 =  new XuongU(21, "Ù bòn", false, 0);
        lstXuongU.add(xuongU2);

        XuongU xuongU3 =  new XuongU(29, "Lèo", false, 0);
        lstXuongU.add(xuongU3);

        XuongU xuongU4 =  new XuongU(2, "Thông", false, 0);
        lstXuongU.add(xuongU4);

        XuongU xuongU5 =  new XuongU(14, "Thiên khai", false, 0);
        lstXuongU.add(xuongU5);

        XuongU xuongU6 =  new XuongU(22, "Chíu ù", false, 0);
        lstXuongU.add(xuongU6);

        XuongU xuongU7 =  new XuongU(34, "Bạch thủ Chi", false, 0);
        lstXuongU.add(xuongU7);

        XuongU xuongU8 =  new XuongU(3, "Chì", false, 0);
        lstXuongU.add(xuongU8);

        XuongU xuongU9 =  new XuongU(19, "Thiên ù", false, 0);
        lstXuongU.add(xuongU9);

        XuongU xuongU10 =  new XuongU(23, "Bạch thủ", false, 0);
        lstXuongU.add(xuongU10);

        XuongU xuongU11 =  new XuongU(35, "Bạch định", false, 0);
        lstXuongU.add(xuongU11);

        XuongU xuongU12 =  new XuongU(4, "Có chíu", false, 0);
        lstXuongU.add(xuongU12);

        XuongU xuongU13 =  new XuongU(20, "Địa ù", false, 0);
        lstXuongU.add(xuongU13);

        XuongU xuongU14 =  new XuongU(24, "Tôm", false, 0);
        lstXuongU.add(xuongU14);

        XuongU xuongU15 =  new XuongU(36, "Tám đỏ", false, 0);
        lstXuongU.add(xuongU15);

        XuongU xuongU16 =  new XuongU(37, "Thập thành", false, 0);
        lstXuongU.add(xuongU16);

        XuongU xuongU17 =  new XuongU(38, "Kính tứ Chi", false, 0);
        lstXuongU.add(xuongU17);

        XuongU xuongU18 =  new XuongU(39, "Hoa rơi Cửa Phật", false, 0);
        lstXuongU.add(xuongU18);

        XuongU xuongU19 =  new XuongU(40, "Cá lội Sân Đình", false, 0);
        lstXuongU.add(xuongU19);

        XuongU xuongU20 =  new XuongU(41, "Nhà lầu xe hơi HRCP", false, 0);
        lstXuongU.add(xuongU20);

        XuongU xuongU21 =  new XuongU(42, "Ngư ông bắt cá", false, 0);
        lstXuongU.add(xuongU21);
    }
    // show tùy chọn CƯỚC U
    public void showLayoutXuongU(){
        // The panel covers the table; grid taps build a summary, the xướng button sends the ids,
        // and the cancel button clears the choices.
        setListXuongU();
        //create an adaptor from the list from above
        final XuongUAdapter dataAdapter = new XuongUAdapter(this,
                R.layout.xuongu_info, lstXuongU);

        // Khởi tạo cước U
        viewCuocU = new ListCuocUView(getBaseContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        table.addView(viewCuocU, layoutParams);

        GridView gv = viewCuocU.gridView;
        Button xuong = viewCuocU.btn_xuong;
        Button huy_xuong = viewCuocU.btn_huy_xuong;
        final TextView infoCuoc = viewCuocU.info_cuoc;
        final StringBuffer respondText = new StringBuffer();
        infoCuoc.setText("Bạn đã Ù rồi! Xin mời bạn xướng cước!");
        gv.setAdapter(dataAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                XuongU xuongu = (XuongU) parent.getItemAtPosition(position);
                int idU = xuongu.getId();

                // these bets can be counted several times
                if(idU == 4 || idU == 9 || idU == 14 || idU == 24 || idU == 29){
                    xuongu.setSelected(true);
                    xuongu.setCount();
                }else{
                    if(xuongu.isSelected() == false ){
                        xuongu.setSelected(true);
                    }else{
                        xuongu.setSelected(false);
                    }
                }

                // Fill content to textview
                respondText.delete(0, respondText.length());
                for (XuongU tmp: dataAdapter.xuongUList) {
                    String name;
                    if(tmp.isSelected() == true){
                        if(tmp.getCount() > 1){
                            name = getStringCuocU(tmp.getId(),tmp.getCount());
                        }else{
                            name = tmp.getName();
                        }
                        respondText.append(name+" ");
                    }
                }

                if(respondText.length() > 0){
                    infoCuoc.setText(""+respondText);
                }else{
                    infoCuoc.setText("Bạn đã Ù rồi! Xin mời bạn xướng cước!");
                }

            }
        });


        xuong.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                List<XuongU> lst = dataAdapter.xuongUList;
                for (int i = 0; i < lst.size(); i++) {
                    XuongU  xuongu = lst.get(i);
                    if (xuongu.isSelected() == true) {
                        if(xuongu.getCount() > 1){
                            // A counted option is sent as id + count - 1, so id 9 counted 3 times
                            // is sent as 11, inside the 9 to 13 range that getStringCuocU names.
                            int newId = xuongu.getId() + xuongu.getCount() -1;
                            lstIdXuongU.add(newId);
                        }else{
                            lstIdXuongU.add(xuongu.getId());
                        }
                    }
                }

                // Nothing selected keeps the panel open with a prompt; otherwise the ids go to the
                // server and the panel is removed.
                if(lstIdXuongU.size() > 0 && lstIdXuongU != null){
                    BemContext.instance.session.chanXuongU(lstIdXuongU);
                    // HIDE CUOC U
                    if (viewCuocU != null && viewCuocU.isShow()) {
                        viewCuocU.showOptions(false);
                    }
                    table.removeView(viewCuocU);

                }else{
                    infoCuoc.setText("Bạn phải chọn cước để xướng!");
                }
            }
        });

        huy_xuong.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                infoCuoc.setText("Bạn đã Ù rồi! Xin mời bạn xướng cước!");
                respondText.delete(0, respondText.length());
                // Cancel clears selection and counts, but leaves the panel open.
                for(int i =0; i < dataAdapter.xuongUList.size(); i++){
                    dataAdapter.xuongUList.get(i).setSelected(false);
                    dataAdapter.xuongUList.get(i).resetCount();
                }

            }
        });

        // Returning true consumes touches so they do not reach the table beneath the panel.
        viewCuocU.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (viewCuocU != null && !viewCuocU.isShow()) {
            viewCuocU.showOptions(true);
        }
    }

    // Kết quả xướng U
    public void showLayoutResXuongU(final StringBuffer respondText){
        // Shows the xướng result text in a full-table panel that closes with its button.
        final ResultXuongU resLayout =  new ResultXuongU(getBaseContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        table.addView(resLayout, layoutParams);

        final TextView txt = resLayout.txtResX;
        txt.setText(""+respondText);

        // Returning false lets touches pass through to views under the result panel.
        resLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ImageButton close = resLayout.close;
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(resLayout.isShow()){
                    resLayout.showOptions(false);
                }
                table.removeView(resLayout);
            }
        });

        if(resLayout != null && !resLayout.isShow()){
            resLayout.showOptions(true);
        }
    }

    public String getStringCuocU(int id, int count){
        String name="";

        // Any count of 1 or less returns an empty name. For counts above 1, the ranges are checked
        // in order, and an id outside all five ranges keeps the empty name; for example, id 25
        // with count 2 gives "2 tôm".
        if(count > 1){
            if(id >=4 && id<= 8){
                name = count+" chíu";
            }
        }else{
            return name ="";
        }
        if(count > 1){
            if(id >=9 && id<= 13){
                name = count+" bòn";
            }
        }else{
            return name ="";
        }
        if(count > 1){
            if(id >=14 && id<= 18){
                name = count+" thiên khai";
            }
        }else{
            return name ="";
        }
        if(count > 1){
            if(id >=24 && id<= 28){
                name = count+" tôm";
            }
        }else{
            return name ="";
        }
        if(count > 1){
            if(id >=29 && id<= 33){
                name = count+" lèo";
            }
        }else{
            return name ="";
        }

        return name;
    }

    // set luat cho phong chan
    public void showDialogSetLawChan() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
        dialog.setContentView(R.layout.dialog_setlaw_chan);
        dialog.show();
        // Lists the two law names; choosing one closes the dialog and sends its id, and the
        // law-change event later updates the header.
        ListView listView = (ListView) dialog.findViewById(R.id.listview);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, // The layout for each row
                android.R.id.text1, // The ID of the TextView to which the data
                // is written
                values);

        listView.setAdapter(adapter);

        ImageButton close = (ImageButton) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Selecting a law sends it to the server
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                dialog.dismiss();
                String lawname = values[position];
                int lawId = getLawId(lawname);
                BemContext.instance.session.setChanLaw(lawId);

            }
        });
    }

    public String getLawName(int lawId) {
        // 0 gives values[0], 4 gives values[1], and any other id gives an empty name.
        String lawname = "";
        if (lawId == 0) {
            lawname = values[0];
        }

        if (lawId == 4) {
            lawname = values[1];
        }

        return lawname;
    }

    public int getLawId(String lawname) {
        // Reverse of getLawName; an unknown name falls back to 0.
        int lawId = 0;
        if (lawname.equals(values[0])) {
            lawId = 0;
        }

        if (lawname.equals(values[1])) {
            lawId = 4;
        }

        return lawId;
    }

    //bắt sự kiện click các nút hành động
    private View.OnClickListener actionBtnClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Buttons are told apart by their Integer tag; a view without one does nothing.
            Object obj = v.getTag();
            if (obj != null && obj instanceof Integer) {
                int actionId = (Integer) obj;
                switch (actionId) {
                    case 1:
                    case 2:
                        // sẵn sàng / bỏ sẵn sàng
                        showLoading();
                        BemContext.instance.session.toggleReadyStatus();
                        break;
                    case 3:
                        menus.showOptions(!menus.isShow());
                        break;
                    // Clears the finished table: a non-host toggles ready, players are marked not
                    // playing, cards and badges are removed, and the host gets group 3.
                    case 4:
                        // kết thúc ván, dọn bàn
                        if (!me.equals(hostTable)) {
                            BemContext.instance.session.toggleReadyStatus();
                        }
                        for(int i =0 ; i < playerWrapper.lstChanPlayer.size();i++){
                            playerWrapper.lstChanPlayer.get(i).isPlaying = false;
                        }
                        setChanPlayers(false);
                        canvas.setVisibility(View.INVISIBLE);

                        layoutCardDeck.removeCardChan(6); // clear ảnh quân bài
                        layoutXemNoc.removeCardChan(6);

                        if (hostTable.equals(me)) {
                            actions.setActiveAction(3);
                        }

                        rlayoutLoc.setVisibility(View.INVISIBLE); // khong hien thi dem loc
                        btn_boc.setVisibility(View.GONE);
                        btn_xemnoc.setVisibility(View.GONE);

                        bao12h.setVisibility(View.GONE);
                        bao3h.setVisibility(View.GONE);
                        bao6h.setVisibility(View.GONE);
                        bao9h.setVisibility(View.GONE);

                        gc();
                        break;
                    case 5:
                        showLoading();
                        BemContext.instance.session.start();
                        break;
                    case 6:
                        // báo ù
                        BemContext.instance.session.chanu();
                        // Sends the ù claim, then names the last drawn card from IdBaiboc / 4 in a
                        // toast and switches to group 11.
                        String name = cardName[IdBaiboc/4];
                        if(name.equals("") == false && name != null){
                            Toast toast = Toast.makeText(getBaseContext(), "Bạn đã Ù quân "+name+"\n" +
                                    "Xin chờ vài giây xem có ai khác Ù nữa không...", Toast.LENGTH_LONG);
                            toast.show();
                        }
                        actions.setActiveAction(11);
                        break;
                    case 7:
                        showLoading();
                        BemContext.instance.session.chiubai();
                        break;
                    case 8:
                        showLoading();
                        BemContext.instance.session.bochiu();
                        break;
                    case 9:
                    // Sends the raised card from the hand canvas as the drop; with no raised card,
                    // a prompt is shown instead.
                    case 13:
                        // đánh bài
                        if(canvas != null){
                            int index = canvas.cardIdSelected;
                            if(index != -1){
                                // Clears tracua, so the next drop turn returns to group 7.
                                tracua = false;
                                int cardId = canvas.listCard.get(index).getId(); // lấy giá trị cardID
                                showLoading();
                                BemContext.instance.session.phomDropCard(cardId);
                            }else{
                                Toast.makeText(GameChanActivity.this, "Hãy nhấc quân bài để đánh",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 10:
                    case 11:
                        // ăn bài
                        if(canvas != null){
                            // Sends the raised card as a one-element list with catchCard; a
                            // negative card id sends nothing after the spinner is shown.
                            int index = canvas.cardIdSelected;
                            if(index != -1){
                                showLoading();
                                int cardId = canvas.listCard.get(index).getId(); // lấy giá trị cardID
                                System.out.println("=Chan an|Up card id|> "+cardId);
                                if (cardId >= 0) {
                                    showLoading();
                                    Vector<Integer> cardIds = new Vector<Integer>();
                                    cardIds.add(cardId);
                                    BemContext.instance.session.catchCard(cardIds);
                                }
                            }else{
                                Toast.makeText(GameChanActivity.this, "Hãy nhấc quân bài để ăn",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 12:
                        showLoading();
                        BemContext.instance.session.duoibai();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private void showNameCard(int servPos, int id, boolean isDuoi){
        // "Dưới" is shown when isDuoi is set, and an id from 0 to 99 replaces it with "Đánh" plus
        // the card name. Bubbles go only to seats 0, 3 and 9, never the local one.
        int pos = findSeatPosFromServPos(servPos);
        String chat = "";
        if(isDuoi){
            chat = "Dưới";
        }
        if(id> -1 && id <100){
            chat = "Đánh "+cardName[id/4];
        }

        if (chat.equals("") == false && chat != null) {
            switch (pos) {
                case 0:
                    addChat(0, chat);
                    break;
                case 3:
                    addChat(3, chat);
                    break;
                case 9:
                    addChat(9, chat);
                    break;
            }
        }
    }


    public View.OnClickListener onPlayerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // An occupied seat opens the sticker picker for that player, and an empty one asks the
            // server for the invite list; the local seat has no listener.
            switch (v.getId()) {
                case R.id.player_12h:
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).position == 0) {
                            try {
                                int serverPosTo = getServerPosFromUsername(playerWrapper.lstChanPlayer.get(i).username);
                                showSticker2Selection(serverPosTo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // ghế trống: mời người chơi
                    BemContext.instance.session.getListInvitePlayer();
                    break;
                case R.id.player_9h:
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).position == 9) {
                            try {
                                int serverPosTo = getServerPosFromUsername(playerWrapper.lstChanPlayer.get(i).username);
                                showSticker2Selection(serverPosTo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    BemContext.instance.session.getListInvitePlayer();
                    break;
                case R.id.player_3h:
                    for (int i = 0; i < playerWrapper.lstChanPlayer.size(); i++) {
                        if (playerWrapper.lstChanPlayer.get(i).position == 3) {
                            // The 3h seat opens the picker only when a real avatar is showing;
                            // otherwise the tap does nothing.
                            AvatarViewChan avt = player_3h;
                            if (avt.realAvatar.getVisibility() == View.VISIBLE) {
                                try {
                                    int serverPosTo = getServerPosFromUsername(playerWrapper.lstChanPlayer.get(i).username);
                                    showSticker2Selection(serverPosTo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                    }
                    BemContext.instance.session.getListInvitePlayer();
                    break;

                default:
                    break;
            }
        }
    };
}
