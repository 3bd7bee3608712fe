/*
 * Drives a four-seat card table screen. receiveData loads the players from the launching Intent,
 * setTienlenPlayers places each one on a seat numbered 0, 3, 6 or 9, and dispatchEvent applies
 * server events such as joins, chat, ready changes, deals, drops, skips, leaves, results, resume
 * and stickers. Button clicks in onClick and confirmations in onMessage become requests on
 * BemContext.instance.session. All handlers share playerWrapper.lstTienlenPlayer, isPlaying,
 * hostTable, winUser and lastRunningAvt, so playerWrapper must be filled by receiveData before any
 * handler or click touches it.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.CGRange;
import com.belrotro.media.choibaionline.data.CGSize;
import com.belrotro.media.choibaionline.data.ChatMessage;
import com.belrotro.media.choibaionline.data.ReadyStatus;
import com.belrotro.media.choibaionline.gambling.TienlenMbResult;
import com.belrotro.media.choibaionline.gambling.TlmbDropResult;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.BasePlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayers;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.sound.SoundManager;
import com.belrotro.media.choibaionline.util.KLog;
import com.belrotro.media.choibaionline.views.ActionGroupXam;
import com.belrotro.media.choibaionline.views.AvatarView;
import com.belrotro.media.choibaionline.views.CardPhom6hLayout;
import com.belrotro.media.choibaionline.views.CardViewPhom;
import com.belrotro.media.choibaionline.views.MyAvatarView;
import com.belrotro.media.choibaionline.views.TlCardLayout;
import com.belrotro.media.choibaionline.views.TlCardLeftView;
import com.pelnodex.tcqpro.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class GameXamActivity extends BaseGameActivity {

    /**
     * Button group whose visible set is chosen by number through setActiveAction; the numbers are
     * picked in initActions, setOnTurn, serverToggleReady, resumetable and several events.
     */
    ActionGroupXam actions;

    Button btn_ready, btn_number_player, btn_option;
    Button btn_drop_2, btn_bo_xam, btn_bao_xam, btn_unready, btn_done, btn_drop, btn_start, btn_skip_turn, btn_lock, btn_blind, btn_kick;
    /**
     * Popup id passed to showPopupMessageConfirm; onMessage compares args[0] against it and, on a
     * match, sends goisam(2).
     */
    int ACT_BAO_XAM = 10101;
    /**
     * View ids given to the action buttons in initActionLayer so onClick can switch on getId();
     * they must stay distinct from each other and from the menu ids 1100 to 1103 handled in the
     * same switch.
     */
    final int BTN_READY = 100;
    final int BTN_UNREADY = 101;
    final int BTN_START = 106;
    final int BTN_DONE = 107;
    final int BTN_DROP = 108;
    final int BTN_DROP_2 = 111;
    final int BTN_SKIP_TURN = 109;
    final int BTN_OPTION = 110;
    final int BTN_BAO_XAM = 112;
    final int BTN_BO_XAM = 113;
    /**
     * Player list shared by every handler: filled from the Intent in receiveData, grown by event 5
     * and shrunk by event 17. Each entry's position is its seat (0, 3, 6 or 9) and srvposition its
     * server index.
     */
    public TienlenPlayers playerWrapper;
    /**
     * Table stake read from the Intent, replaced by event 1706 and passed to the blind dialog.
     */
    long deposit;
    /**
     * Username of the first player whose drop reported zero cards left this game; event 14 uses it
     * for the win animation when no result has a positive diffBalance, then clears it.
     */
    String winUser = "";
    /**
     * 30 * 1000 = 30000, passed to setTime in receiveData.
     */
    int TIME_TMLN = 30 * 1000;
    /**
     * Set on the first window-focus change so the block guarded by it runs only once.
     */
    private boolean layoutGame = false;
    private TlCardLayout tlCardLayout;
    private CardPhom6hLayout cardLayout6h;
    private TlCardLeftView cardLeft12h;
    private TlCardLeftView cardLeft3h;
    private TlCardLeftView cardLeft9h;
    public RelativeLayout layoutEffect;

    /**
     * Tapping an occupied opponent seat opens the sticker picker aimed at that player; tapping an
     * empty seat requests the invite list instead. player_6h also gets this listener but has no
     * case, so taps on it do nothing here.
     */
    public View.OnClickListener onPlayerClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.player_12h:
                    // Looks for the player on seat 0; finding one returns early so the invite
                    // request below is skipped.
                    for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                        if (playerWrapper.lstTienlenPlayer.get(i).position == 0) {

                            try {
                                // The sticker picker works with server positions, so the seat's
                                // username is mapped back through getServerPosFromUsername; an
                                // exception there is only printed.
                                int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
                                showSticker2Selection(serverPosTo);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // Reached only when no player holds seat 0.
                    BemContext.instance.session.getListInvitePlayer();
                    break;
                case R.id.player_9h:
                    for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                        // Same lookup as seat 0, for seat 9.
                        if (playerWrapper.lstTienlenPlayer.get(i).position == 9) {

                            try {
                                int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
                                showSticker2Selection(serverPosTo);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    BemContext.instance.session.getListInvitePlayer();
                    break;
                case R.id.player_3h:
                    for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                        if (playerWrapper.lstTienlenPlayer.get(i).position == 3) {
                            // Seat 3 opens the picker only while its avatar image is visible; an
                            // occupied seat still returns without the invite request either way.
                            if (player_3h.realAvatar.getVisibility() == View.VISIBLE) {

                                try {
                                    int serverPosTo = getServerPosFromUsername(playerWrapper.lstTienlenPlayer.get(i).username);
                                    showSticker2Selection(serverPosTo);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return;
                        }
                    }
                    BemContext.instance.session.getListInvitePlayer();
                    break;
            }

        }
    };
    /**
     * Handler created with the thread that builds the activity; event 14 posts the delayed result
     * display on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Avatar whose turn timer is running. setOnTurn stops it before starting another, and event 14
     * stops it at game end.
     */
    private AvatarView lastRunningAvt = null;
    /**
     * Last non-empty username passed to setOnTurn.
     */
    private String userOnTurn = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.googleAnalytics(this, "Sâm");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!layoutGame) {
            layoutGame = true;

            boolean test = false;
            if (test) {
                test();
            }
        }


        initStickerView();
    }

    private void test() {
        actions.setActiveAction(5);
        List<Integer> lstCardId = Arrays.asList(0, 1, 2, 4, 5, 6, 7, 8, 9, 11);
        cardLayout6h.setCard(lstCardId, true);
    }

    @Override
    public void onMessage(String msg, Object[] args) {
        if (args != null && args.length > 0) {
            int popupId = Integer.parseInt(args[0].toString());
            if (popupId == ACT_BAO_XAM) {
                BemContext.instance.session.goisam(2);
            }
        }
        super.onMessage(msg, args);
    }

    @Override
    public void onClick(View v) {

        boolean flag = true;
        super.onClick(v);
        switch (v.getId()) {
            // Clears both card layouts and marks every player not playing. The host gets button
            // group 4 back directly, while a non-host sends toggleReadyStatus, whose event 7 reply
            // sets that player's buttons through serverToggleReady.
            case BTN_DONE:
                cardLayout6h.reset();
                tlCardLayout.reset();
                for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                    playerWrapper.lstTienlenPlayer.get(i).isPlaying = false;
                }
                if (hostTable.equals(me)) {
                    actions.setActiveAction(4);
                }
                if (!me.equals(hostTable)) {
                    BemContext.instance.session.toggleReadyStatus();
                }
                gc();
                break;

            case BTN_READY:
            case BTN_UNREADY:
                // showLoading here is paired with hideLoading in the event 7 handler.
                showLoading();
                BemContext.instance.session.toggleReadyStatus();
                break;

            case BTN_DROP_2:
            case BTN_DROP:
                // Both drop buttons send the same request built from the raised cards in the hand.
                dropCards();
                break;

            case BTN_START:
                // Loading stays shown until event 8 (the deal) calls hideLoading.
                showLoading();
                BemContext.instance.session.start();
                break;

            case BTN_OPTION:
                // Toggles the options menu: hides it when shown, shows it otherwise.
                menus.showOptions(menus.isShow() ? false : flag);
                break;

            case BTN_SKIP_TURN:
                BemContext.instance.session.tienlenMbSkipTurn();
                break;

            case BTN_BAO_XAM:
                // Only asks for confirmation; the request itself is sent from onMessage when the
                // popup answer carries ACT_BAO_XAM.
                showPopupMessageConfirm(ACT_BAO_XAM, "Đồng ý", "Bạn có chắc chắn báo xâm không?");
                break;
            case BTN_BO_XAM:
                // Sent at once with argument 1, where the confirmed path in onMessage sends 2;
                // event 85 labels these same two values with chat lines.
                BemContext.instance.session.goisam(1);
                break;

            //Menu option
            case 1100:
                // Menu ids 1100 to 1103 each open one dialog and then close the options menu.
                showDialogSetBlind(deposit, BemContext.instance.balance);
                menus.showOptions(false);
                break;
            case 1101:
                showDialogKick(playerWrapper.lstTienlenPlayer);
                menus.showOptions(false);
                break;
            case 1102:
                showDialogSetPassword();
                menus.showOptions(false);
                break;
            case 1103://so nguoi
                showDialogSetNumberPlayer();
                menus.showOptions(false);
                break;
            default:
                break;

        }
    }

    /**
     * Shows end-of-game results for each entry: turns the thoi flags into stacked animations at
     * the player's seat, updates the balance, floats the money change and may add a chat line.
     * Called from event 14's delayed runnable after the other hands are shown.
     */
    public void ketqua(Vector<TienlenMbResult> lstResult) {


        for (int i = 0; i < lstResult.size(); ++i) {
            TienlenMbResult result = lstResult.get(i);
            int pos = findSeatPos(result.username);
            int thoiStatus = result.thoi;

            // thoi is a bit set with one animation per bit. For thoi = 5, bits 1 and 4 are set, so
            // isThoi2 and isThoiTuQuy are true and the other three false.
            boolean isThoi2 = ((thoiStatus & 1) == 1);
            boolean isThuaCong = ((thoiStatus & 2) == 2);
            boolean isThoiTuQuy = ((thoiStatus & 4) == 4);
            boolean isThoi3DoiThong = ((thoiStatus & 8) == 8);
            boolean isThoi4DoiThong = ((thoiStatus & 16) == 16);

            // Each add...Animation call returns an offset that is added to yOffset, so the next
            // label for the same seat is placed past it; if the first returns 40, the second is
            // placed at 40 and, after another 40, a third at 80.
            int yOffset = 0;
            if (isThoi2) {
                int tmp = cardLayout6h.addThoi2Animation(layoutEffect, pos, yOffset);
                yOffset += tmp;
            }
            if (isThuaCong) {
                int tmp = cardLayout6h.addThuaCongAnimation(layoutEffect, pos, yOffset);
                yOffset += tmp;
            }
            if (isThoiTuQuy) {
                int tmp = cardLayout6h.addThoiTuQuyAnimation(layoutEffect, pos, yOffset);
                yOffset += tmp;
            }
            if (isThoi3DoiThong) {
                int tmp = cardLayout6h.addThoi3DoiThongAnimation(layoutEffect, pos, yOffset);
                yOffset += tmp;
            }
            if (isThoi4DoiThong) {
                int tmp = cardLayout6h.addThoi4DoiThongAnimation(layoutEffect, pos, yOffset);
                yOffset += tmp;
            }

            // The balance is written for every result even when diffBalance is 0; only the
            // floating amount is skipped.
            updateKoin(result.username, result.balance);
            System.out.println("DIFFBALANCE=" + result.diffBalance);
            if (result.diffBalance != 0) {
                cardLayout6h.showUpKoin2(layoutEffect, result.diffBalance, pos);
            }
            // thong bao ket qua bao xam
            switch (result.position) {
                // result.position is read here as a status code rather than a seat: 4, 5 and 6 add
                // the chat lines below at the player's seat, and any other value adds nothing.
                case 4:
                    addChat(pos, "Báo Sâm thành công");
                    break;
                case 5:
                    addChat(pos, "Báo Sâm thất bại");
                    break;
                case 6:
                    addChat(pos, "Phạt báo 1");
                    break;
            }
        }
    }

    /**
     * Recomputes hostTable and isPlaying from the list, clears every isReady while a game runs,
     * optionally resets and passes the list to xoay_player, then redraws each player with
     * showPlayer. isPlaying is only raised here, never cleared, so a caller that needs it false
     * clears it itself, as receiveData does afterwards.
     */
    public void setTienlenPlayers(boolean reset) {
        int numPlayer = playerWrapper.lstTienlenPlayer.size();
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (int i = 0; i < numPlayer; ++i) {
            // When more than one entry has isHost set, the last one in the list wins.
            if (lstPlayer.get(i).isHost) {
                hostTable = lstPlayer.get(i).username;
            }
            if (lstPlayer.get(i).isPlaying) {
                isPlaying = true;
            }
        }
        // While a game runs every isReady is cleared before drawing, so no seat is shown as ready
        // mid-game.
        if (isPlaying) {
            for (int i = 0; i < numPlayer; ++i) {
                lstPlayer.get(i).isReady = false;
            }
        }

        // reset is true only from receiveData; joins (event 5) and ready changes pass false and
        // keep the seats as they are.
        if (reset) {
            resetPlayers();
            xoay_player(lstPlayer);
        }
        for (int i = 0; i < numPlayer; i++) {
            TienlenPlayer pl = lstPlayer.get(i);
            showPlayer(pl.position, pl.screen_name, pl.balance, pl.isPlaying, pl.isHost, pl.isReady, pl.quiter);
        }
    }

    /**
     * Sends the ids of the raised cards; an empty selection only shows a toast and sends nothing.
     * The hand itself changes only when event 9 reports the drop back.
     */
    protected void dropCards() {
        List<Integer> lstCardId = cardLayout6h.getListUpCardInCardId();
        if (lstCardId.size() > 0) {
            BemContext.instance.session.tienlenMbdropCard(new Vector<Integer>(lstCardId));
        }
        else {
            Toast.makeText(getBaseContext(), "Cần chọn bài để đánh", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_game_xam);
        mainLayout = (RelativeLayout) findViewById(R.id.table);
        table = (RelativeLayout) findViewById(R.id.table);
        addTableInfo(table);

        actionLayout = (LinearLayout) findViewById(R.id.action);
        initActionLayer();
        initOptions();
        table.addView(menus);
        actionLayout.addView(actions);
        addChatBox(table);

        addButtonBack(table);
        player_12h = (AvatarView) findViewById(R.id.player_12h);
        player_12h.setOnClickListener(onPlayerClick);
        player_3h = (AvatarView) findViewById(R.id.player_3h);
        player_3h.setOnClickListener(onPlayerClick);
        player_9h = (AvatarView) findViewById(R.id.player_9h);
        player_9h.setOnClickListener(onPlayerClick);
        player_6h = (MyAvatarView) findViewById(R.id.player_6h);
        player_6h.setOnClickListener(onPlayerClick);

        cardLeft12h = (TlCardLeftView) findViewById(R.id.card_left_12h);
        cardLeft3h = (TlCardLeftView) findViewById(R.id.card_left_3h);
        cardLeft9h = (TlCardLeftView) findViewById(R.id.card_left_9h);

        // Counters are switched to no-count mode, and setCardLeft below only ever writes a count
        // of 1 into them.
        cardLeft12h.noCountCardLeft();
        cardLeft3h.noCountCardLeft();
        cardLeft9h.noCountCardLeft();

        tlCardLayout = (TlCardLayout) findViewById(R.id.tlCardLayout);
        cardLayout6h = (CardPhom6hLayout) findViewById(R.id.tlLayout6h);
        // The hand view is run in MODE_TIEN_LEN.
        cardLayout6h.setMode(CardPhom6hLayout.MODE_TIEN_LEN);

        layoutEffect = (RelativeLayout) findViewById(R.id.layoutEffect);
        // All three counters start hidden; they are shown per seat on deal, drop or when
        // receiveData finds a game in progress.
        hideAllCardLeft();
        this.addNotification();
    }

    private void hideAllCardLeft() {
        cardLeft12h.setVisibility(View.INVISIBLE);
        cardLeft3h.setVisibility(View.INVISIBLE);
        cardLeft9h.setVisibility(View.INVISIBLE);
    }

    /**
     * Only seats 0, 3 and 9 have counters; seat 6 and -1 (a name not in the list) match no case
     * and change nothing.
     */
    private void hideCardLeft(int pos) {
        switch (pos) {
            case 0:
                cardLeft12h.setVisibility(View.INVISIBLE);
                break;

            case 3:
                cardLeft3h.setVisibility(View.INVISIBLE);
                break;

            case 9:
                cardLeft9h.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void showCardLeft(int pos) {
        switch (pos) {
            case 0:
                cardLeft12h.setVisibility(View.VISIBLE);
                break;

            case 3:
                cardLeft3h.setVisibility(View.VISIBLE);
                break;

            case 9:
                cardLeft9h.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only a count of exactly 1 reaches the counter view and posts the "Báo 1" chat line at that
     * seat; any other count, including the 13 set on the deal, leaves the view untouched.
     */
    private void setCardLeft(int pos, int cardLeft) {
        if (cardLeft == 1) {
            String bao1 = "Báo 1";
            switch (pos) {
                case 0:
                    cardLeft12h.setCardLeft(cardLeft);
                    addChat(0, bao1);
                    break;

                case 3:
                    cardLeft3h.setCardLeft(cardLeft);
                    addChat(3, bao1);
                    break;

                case 9:
                    cardLeft9h.setCardLeft(cardLeft);
                    addChat(9, bao1);
                    break;
            }
        }
    }

    @Override
    protected void receiveData() {
        super.receiveData();

        Intent intent = getIntent();
        if (intent != null) {
            playerWrapper = intent.getParcelableExtra("players");
            deposit = intent.getLongExtra("deposit", 0);
            tblName = intent.getStringExtra("tblname");
            // The current resume value is the default, so an Intent without the extra keeps it.
            resume = intent.getBooleanExtra("resume", resume);
            if (resume) {
                BemContext.instance.session.rejointable();
            }
        }

        if (playerWrapper != null) {
            setTableDeposit(deposit);
            setTableName(tblName);
            setTime(TIME_TMLN);
            // chuyen cac vi tri tu server sang client
            List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
            // Records this user's position in old_6h_position before setTienlenPlayers(true)
            // resets and passes the list to xoay_player.
            for (int i = 0; i < lstPlayer.size(); i++) {
                if (lstPlayer.get(i).username.equals(me)) {
                    old_6h_position = lstPlayer.get(i).position;
                }
            }
            // vi tri nguoi choi
            setTienlenPlayers(true);
            // Cleared and recomputed because setTienlenPlayers can only raise it.
            isPlaying = false;

            for (int i = 0; i < lstPlayer.size(); i++) {
                if (lstPlayer.get(i).isPlaying) {
                    isPlaying = true;
                }
            }
            // A running game gets the wait toast; between games only a non-host is told to get
            // ready.
            if (isPlaying) {
                Toast.makeText(this, "Bàn đang chơi. Hãy chờ ít phút", Toast.LENGTH_SHORT).show();
            }
            else if (!me.equals(hostTable)) {
                Toast.makeText(this, "Sẵn sàng đi bạn", Toast.LENGTH_SHORT).show();
            }
            //hien thi card left
            int numPlayer = lstPlayer.size();
            // For a game in progress, seats still holding cards get their counter, and players
            // with zero cards show the "Hết bài" status instead.
            for (int i = 0; i < numPlayer; ++i) {
                TienlenPlayer pl = lstPlayer.get(i);
                if (pl.isPlaying) {
                    if (pl.numCardLeft > 0) {
                        showCardLeft(pl.position);
                        setCardLeft(pl.position, pl.numCardLeft);
                    }
                    else {
                        setUserTextStatus(pl.position, "Hết bài", true);
                    }
                }
            }

            for (BasePlayer pl : lstPlayer) {
                loadAvatar(pl.position, pl.imgAvatar, pl.gender);
            }

            // Runs last, once isPlaying and the host flags are final.
            this.initActions();

        }
    }

    /**
     * Picks the button group for this user from the host flag and isPlaying: host between games
     * gets 4, a non-host in a game 0, a non-host between games 2 when ready or 3 when not. A host
     * while a game runs matches no branch and the group stays as it was.
     */
    protected void initActions() {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (lstPlayer.get(i).username.equals(BemContext.instance.username)) {
                if (lstPlayer.get(i).isHost && !isPlaying) {// la host
                    actions.setActiveAction(4);
                    return;
                }
                else if (!lstPlayer.get(i).isHost && isPlaying) {// la nguoi choi
                    actions.setActiveAction(0);
                    return;
                }
                else if (!lstPlayer.get(i).isHost && !isPlaying) {// la khach
                    if (playerWrapper.lstTienlenPlayer.get(i).isReady) {
                        actions.setActiveAction(2);
                    }
                    else {
                        actions.setActiveAction(3);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Takes each button from ActionGroupXam, gives it a BTN_ id and routes its click to this
     * activity's onClick. The ids must be set before any click, because onClick switches on
     * getId().
     */
    protected void initActionLayer() {
        actions = new ActionGroupXam(this);
        btn_bao_xam = actions.btn_bao_xam;
        btn_bao_xam.setId(BTN_BAO_XAM);
        btn_bao_xam.setOnClickListener(this);

        btn_bo_xam = actions.btn_bo_xam;
        btn_bo_xam.setId(BTN_BO_XAM);
        btn_bo_xam.setOnClickListener(this);

        btn_ready = actions.btn_ready;
        btn_ready.setId(BTN_READY);
        btn_ready.setOnClickListener(this);

        btn_unready = actions.btn_unready;
        btn_unready.setId(BTN_UNREADY);
        btn_unready.setOnClickListener(this);

        btn_start = actions.btn_start;
        btn_start.setId(BTN_START);
        btn_start.setOnClickListener(this);

        btn_done = actions.btn_done;
        btn_done.setId(BTN_DONE);
        btn_done.setOnClickListener(this);

        btn_skip_turn = actions.btn_skip_turn;
        btn_skip_turn.setId(BTN_SKIP_TURN);
        btn_skip_turn.setOnClickListener(this);

        btn_option = actions.btn_options;
        btn_option.setId(BTN_OPTION);
        btn_option.setOnClickListener(this);

        btn_drop = actions.btn_drop;
        btn_drop.setId(BTN_DROP);
        btn_drop.setOnClickListener(this);

        btn_drop_2 = actions.btn_drop2;
        btn_drop_2.setId(BTN_DROP_2);
        btn_drop_2.setOnClickListener(this);
    }

    /**
     * Returns the first player on the given seat, or null when the seat is empty.
     */
    private BasePlayer findPlayer(int pos) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (TienlenPlayer pl : lstPlayer) {
            if (pl.position == pos) {
                return pl;
            }
        }
        return null;
    }

    /**
     * Restores a game after rejoin: starts the timer on the avatar for server position cPlayer,
     * picks buttons when that turn is mine, redraws my hand and the dropped pile. A null cardoff
     * leaves the buttons alone; a null or empty mycards leaves isPlaying unchanged.
     */
    protected void resumetable(final int cPlayer, Vector mycards, Vector cardoff) {
        AvatarView ava = getAvatar(playerWrapper.lstTienlenPlayer, cPlayer);
        String username = getUsernameFromServerPosition(playerWrapper.lstTienlenPlayer, cPlayer);
        System.out.println("RESUME USERNAME =" + username + "|" + me + "|" + ava);
        if (ava != null) {
            ava.time.startTimeRun();
            // neu la nguoi choi
            if (username.equals(me)) {
                if (cardoff != null) {
                    // An empty pile gives group 6, the group setOnTurn uses when endRound is true;
                    // a non-empty pile gives 5.
                    if (cardoff.size() == 0) {
                        actions.setActiveAction(6);
                    }
                    else {
                        actions.setActiveAction(5);
                    }
                }
            }

        }

        // render mycard
        if (mycards != null && mycards.size() > 0) {
            cardLayout6h.setCard(mycards, false);
            isPlaying = true;
        }

        // render card off
        if (cardoff != null && cardoff.size() > 0) {
            // The pile is redrawn from scratch with seat -1 and no start points.
            tlCardLayout.reset();
            tlCardLayout.playerDropCard(-1, new ArrayList(cardoff));
        }
    }

    @Override
    public int getServerPosFromUsername(String username) throws Exception {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        int serverPosFromUsername = 0;
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (lstPlayer.get(i).username.equals(username)) {
                serverPosFromUsername = lstPlayer.get(i).srvposition;
            }
        }
        return serverPosFromUsername;
    }

    @Override
    public CGSize getAvatarSize(int serverPos) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        AvatarView avtView = null;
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
                    case 9:
                        System.out.println("vi tri 9h");
                        avtView = player_9h;
                        break;
                    case 6:
                        System.out.println("vi tri 6h");
                        avtView = player_6h;
                        break;
                }
            }

        }
        int[] location = new int[]{100, 100};
        avtView.getLocationInWindow(location);
        KLog.log("------ get avt pos : " + clientPos + " x:" + location[0] + "  y:" + location[1]);
        return new CGSize(location[0], location[1], avtView.getWidth(), avtView.getHeight());
    }

    @Override
    public CGRange getRangeCircleSticker(int serverPos) throws Exception {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        float from = 0;
        float to = 0;
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (serverPos == lstPlayer.get(i).srvposition) {
                switch (lstPlayer.get(i).position) {
                    case 0:
                        System.out.println("vi tri 12h");
                        from = 345;
                        to = 195;
                        break;
                    case 3:
                        System.out.println("vi tri 3h");
                        from = 255;
                        to = 105;
                        break;
                    case 9:
                        System.out.println("vi tri 9h");
                        from = 435;
                        to = 285;
                        break;
                    case 6:
                        System.out.println("vi tri 6h");
                        from = 165;
                        to = 15;
                        break;
                }
            }

        }
        return new CGRange(from, to);
    }

    @Override
    public void showPlayerInfo(int serverPos) {
        boolean flag = true;
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        AvatarView avtView = null;
        TienlenPlayer tlPlayer = null;
        for (int i = 0; i < lstPlayer.size(); i++) {
            if (serverPos == lstPlayer.get(i).srvposition) {
                switch (lstPlayer.get(i).position) {
                    case 0:
                        System.out.println("vi tri 12h");
                        avtView = player_12h;
                        break;
                    case 3:
                        System.out.println("vi tri 3h");
                        avtView = player_3h;
                        break;
                    case 9:

                        avtView = player_9h;
                        break;
                    case 6:
                        System.out.println("vi tri 6h");
                        avtView = player_6h;
                        break;
                }
                tlPlayer = playerWrapper.lstTienlenPlayer.get(i);
                break;
            }
        }
        showDialogUserInfo(avtView.realAvatar.getDrawable(), me.equals(hostTable), tlPlayer.screen_name, tlPlayer.username, tlPlayer.balance,
                (tlPlayer.avtInfo.gender == 1) ? flag : false);
    }

    @Override
    public void dispatchEvent(KEvent event) {
        super.dispatchEvent(event);
        Object[] args = event.getArgs();
        switch (event.getType()) {
            // Khi co nguoi moi vao ban
            case 5:
                // args[0] is an array whose first entry is the joining player; add_player merges
                // it into the list before the seats are redrawn without reset.
                TienlenPlayer[] pls = (TienlenPlayer[]) args[0];
                TienlenPlayer playerJoin = pls[0];
                add_player(pls, (List) playerWrapper.lstTienlenPlayer);
                setTienlenPlayers(false);
                loadAvatar(playerJoin.position, playerJoin.imgAvatar, playerJoin.gender);
                break;
            // Khi co nguoi gui tin nhan chat
            case 6:
                ChatMessage chatMsg = (ChatMessage) event.getArgs()[0];
                // The chat list shows the sender's screen name; a sender not in the list adds no
                // row, and addChat then gets seat -1.
                for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); i++) {
                    if (playerWrapper.lstTienlenPlayer.get(i).username.equals(chatMsg.username)) {
                        mChatAdapter.myArray.add(new ChatMessage(playerWrapper.lstTienlenPlayer.get(i).screen_name, chatMsg.message));
                        mChatAdapter.notifyDataSetChanged();
                    }
                }
                addChat(findSeatPos(chatMsg.username), chatMsg.message);
                break;
            // Khi co nguoi ready
            case 7:
                hideLoading();
                args = event.getArgs();
                // Each argument is one ReadyStatus, so a single event can update several players.
                for (int i = 0; i < args.length; ++i) {
                    ReadyStatus rd = (ReadyStatus) args[i];
                    String player = rd.username;
                    boolean isReady = rd.isReady;
                    serverToggleReady(player, isReady);
                }
                break;

            case 8:
                hideLoading();
                // Deal: clears the table and menu, sets every counter to 13, shows the dealt ids
                // as my hand, marks every player playing and not ready, starts all timers and
                // switches to group 7.
                cardLayout6h.reset();
                tlCardLayout.reset();
                if (menus.isShow()) {
                    menus.showOptions(false);
                }
                resetNameOnAvatar();
                for (TienlenPlayer pl : playerWrapper.lstTienlenPlayer) {
                    showCardLeft(pl.position);
                    setCardLeft(pl.position, 13);
                }
                Vector<Integer> vCardId = (Vector) args[0];
                String s = (String) args[1];
                cardLayout6h.setCard(vCardId, true);

                isPlaying = true;
                for (int i = 0; i < this.playerWrapper.lstTienlenPlayer.size(); ++i) {
                    playerWrapper.lstTienlenPlayer.get(i).isPlaying = true;
                    playerWrapper.lstTienlenPlayer.get(i).isReady = false;
                }
                actions.setActiveAction(7);
                startRunTimeAll((List) playerWrapper.lstTienlenPlayer);
                break;

            case 1706:
                hideLoading();
                // New stake from args[0]; it is shown, announced with a toast and a sound.
                deposit = (Long) event.getArgs()[0];

                setTableDeposit(deposit);
                Toast.makeText(GameXamActivity.this, "Tiền cược thay đổi. Mức cược mới " + deposit, Toast.LENGTH_SHORT).show();
                SoundManager.playSoundBlindChange(GameXamActivity.this);
                break;

            case 9:
                TlmbDropResult tls = (TlmbDropResult) args[0];
                System.out.println("CARD LEFT=" + tls.cardLeft);
                String turn = tls.turn;

                // The first drop that leaves zero cards sets winUser; later zero-card drops do not
                // replace it.
                if (tls.cardLeft == 0 && winUser.equals("")) {
                    winUser = tls.username;
                }

                int posDrop = findSeatPos(tls.username);
                // The dropping seat's counter is shown; at zero cards it is hidden again and the
                // seat's status reads "Hết bài".
                showCardLeft(posDrop);

                if (tls.cardLeft > 0) {

                    setCardLeft(posDrop, tls.cardLeft);
                }
                else {
                    hideCardLeft(posDrop);
                    setUserTextStatus(posDrop, "Hết bài", true);
                }
                SoundManager.playSoundDanhBai(GameXamActivity.this);
                // For seat 6 the dropped CardViewPhom positions are captured from the hand so the
                // table layout gets start points for those cards; other seats pass no points.
                if (posDrop == 6) {
                    List<CardViewPhom> lstCv = cardLayout6h.dropCard(new ArrayList(tls.vCardId));
                    List<Point> lstPoint = new ArrayList<Point>();
                    for (CardViewPhom cv : lstCv) {
                        lstPoint.add(new Point(cv.getLeft(), cv.getTop()));
                    }
                    tlCardLayout.playerDropCard(posDrop, new ArrayList(tls.vCardId), lstPoint);
                }
                else {
                    tlCardLayout.playerDropCard(posDrop, new ArrayList(tls.vCardId));
                }
                // Advances the turn without ending the round.
                setOnTurn(turn, false);
                // A non-zero winMoney moves money from looseUser to the dropper: both floating
                // amounts and both balances are updated.
                if (tls.winMoney != 0) {
                    SoundManager.playSoundAnBai(GameXamActivity.this);
                    cardLayout6h.showUpKoin2(layoutEffect, tls.winMoney, findSeatPos(tls.username));
                    cardLayout6h.showUpKoin2(layoutEffect, -tls.looseMoney, findSeatPos(tls.looseUser));
                    updateKoin(tls.username, tls.winBalance);
                    updateKoin(tls.looseUser, tls.looseBalance);
                }
                break;

            case 14:
                // Game end: stops the running timer, hides counters and clears isPlaying at once;
                // the other hands, result animations and button group 1 follow 2000 ms later on
                // mHandler.
                if (lastRunningAvt != null) {
                    lastRunningAvt.time.stopTimeRun();
                }
                hideAllCardLeft();
                isPlaying = false;
                resetNameOnAvatar();
                final Vector<TienlenMbResult> vResult = (Vector) event.getArgs()[0];
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = 0; i < vResult.size(); ++i) {
                            TienlenMbResult result = vResult.get(i);
                            int pos = findSeatPos(result.username);
                            // Seat 6's cards stay in cardLayout6h, so only the other seats get
                            // setOnHandCard.
                            if (pos != 6) {
                                tlCardLayout.setOnHandCard(pos, result.vCardId);
                            }
                        }

                        ketqua(vResult);
                        actions.setActiveAction(1);
                    }
                }, 2000);

                //Show animation win
                boolean foundWinUser = false;
                // The win animation goes to the first result with a positive diffBalance; with
                // none, winUser's seat is used, which is -1 when winUser is empty or unknown.
                for (int i = 0; i < vResult.size(); ++i) {
                    TienlenMbResult result = vResult.get(i);

                    //Check coi ai win ?
                    if (result.diffBalance > 0) {
                        int pos = findSeatPos(result.username);
                        cardLayout6h.addWinAnimation(layoutEffect, pos);
                        foundWinUser = true;
                        break;
                    }
                }
                if(!foundWinUser){
                    int pos = findSeatPos(winUser);
                    cardLayout6h.addWinAnimation(layoutEffect, pos);
                    winUser = "";
                }
                winUser = "";
                break;

            case 85:
                // First int is the call value, first string the caller, second string the next
                // turn. Every timer is stopped; only values 1 and 2 add a chat line.
                CommonVectorValue cvv = (CommonVectorValue) event.getObject();
                // The Long is unboxed and then narrowed to int.
                int bao_xam = (int) (long) cvv.getLstIntValue().get(0);
                String username = (String) cvv.getLstStringValue().get(0);
                String turn2 = (String) cvv.getLstStringValue().get(1);

                for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                    int pos = findSeatPos(playerWrapper.lstTienlenPlayer.get(i).username);
                    stopRunTime(pos);
                }

                int pos = findSeatPos(username);
                if (bao_xam == 1) {
                    addChat(pos, "Bỏ Sâm");
                }
                else if (bao_xam == 2) {
                    addChat(pos, "Báo Sâm");
                }
                // An empty turn string leaves the turn and buttons unchanged; otherwise the turn
                // starts with endRound true.
                if (!turn2.equals("")) {
                    setOnTurn(turn2, true);
                }
                break;

            case 1707:
                // Arguments are the skipping user, the next turn and whether the round ended; on
                // round end setOnTurn picks group 6 if the next turn is mine, then the deck is
                // cleared.
                String skipUser = (String) args[0];
                String turn3 = (String) args[1];
                boolean endRound = (Boolean) args[2];
                addChat(findSeatPos(skipUser), "Bỏ lượt");
                setOnTurn(turn3, endRound);
                if (endRound)
                    tlCardLayout.clearCardOnDeck();
                break;

            // Khi co nguoi roi kha ban; hoac nguoi choi bi kick khoi ban
            case 17:
                // Arguments are the leaving user, the new host, the next turn and a kick flag
                // where 1 means kicked. The local hostTable shadows the field, which is updated
                // from it first.
                args = event.getArgs();
                String userLeave = (String) args[0];
                String hostTable = (String) args[1];
                String turn4 = (String) args[2];
                this.hostTable = hostTable;
                boolean kicked = ((Integer) args[3]) == 1;

                // When the leaver is this user, navigation depends on resume, the balance is
                // refreshed and the rest of the handler is skipped.
                if (userLeave.equals(me)) {
                    if (kicked) {
                        Toast.makeText(GameXamActivity.this, "Bạn bị kick khỏi bản", Toast.LENGTH_LONG).show();
                    }
                    if (!resume)
                        back2Activity();
                    else
                        backResumeAct();

                    BemContext.instance.session.updateBalance();
                    break;
                }

                if (kicked) {
                    for (int i = 0; i < playerWrapper.lstTienlenPlayer.size(); ++i) {
                        if (playerWrapper.lstTienlenPlayer.get(i).username.equals(userLeave)) {
                            Toast.makeText(GameXamActivity.this, playerWrapper.lstTienlenPlayer.get(i).screen_name + " bị kick khỏi bàn",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }

                List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
                int posUserLeave = -1;
                // Removes the first match and keeps its seat; an unknown user leaves posUserLeave
                // at -1, which hideCardLeft ignores.
                for (int i = 0; i < lstPlayer.size(); ++i) {
                    if (lstPlayer.get(i).username.equals(userLeave)) {
                        posUserLeave = lstPlayer.get(i).position;
                        lstPlayer.remove(i);
                        break;
                    }
                }

                hideCardLeft(posUserLeave);
                leaveUser(posUserLeave);

                // Re-derives isHost for every remaining player from the new host name; the toast
                // fires only when this user turns host from non-host.
                for (int i = 0; i < lstPlayer.size(); ++i) {
                    if (lstPlayer.get(i).username.equals(hostTable)) {
                        if (lstPlayer.get(i).username.equals(me) && !lstPlayer.get(i).isHost) {
                            Toast.makeText(this, "Bạn đã trở thành chủ phòng", Toast.LENGTH_SHORT).show();
                        }
                        lstPlayer.get(i).isHost = true;
                    }
                    else {
                        lstPlayer.get(i).isHost = false;
                    }
                }

                resetHost((List) lstPlayer, hostTable);
                if (hostTable.equals(me)) {
                    // Group 4 is not pushed while a game runs or while group 1, set after results,
                    // is active.
                    if (!isPlaying && actions.currentActionGroup != 1) {
                        actions.setActiveAction(4);
                    }
                }

                // Mid-game the turn passes to turn4; if the leaver was the recorded winner,
                // winUser is cleared so event 14 cannot fall back to a seat no longer in the list.
                if (isPlaying) {
                    setOnTurn(turn4, false);
                    if (userLeave.equals(winUser)) {
                        winUser = "";
                    }
                }
                break;
            case 96:

                // Ints are sender server position, sticker index and target server position.
                // Stickers are drawn only for an index below 300 on a display at least 480 pixels
                // tall.
                CommonVectorValue cvvv = (CommonVectorValue) event.getObject();
                long serverPosFrom = (long) cvvv.getLstIntValue().get(0);
                long stickerIdx = (long) cvvv.getLstIntValue().get(1);
                System.out.println("StickerID: " + stickerIdx);
                long serverPosTo = (long) cvvv.getLstIntValue().get(2);


                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;

                if (stickerIdx < 300 && height >= 480) {
                    //add sticker dang sticker
                    if (serverPosTo > -1) {
                        addSticker2((int) stickerIdx - 200, (int) serverPosFrom, (int) serverPosTo);
                    }

                    //add sticker dang hinh anh
                    else {
                        addSticker((int) (stickerIdx - 100), (int) serverPosFrom, (List) playerWrapper.lstTienlenPlayer);
                    }
                }

                break;

            case 222:
                // Arguments are the server position on turn, my cards and the dropped pile.
                // Position -1 sets group 7 first; resumetable can still replace it when it finds
                // an avatar for that position and the turn is mine.
                args = event.getArgs();
                long cPlayer = (long) args[0];
                final int playerPos = (int) cPlayer;
                if (playerPos == -1) {
                    actions.setActiveAction(7);
                }
                Vector myCard = (Vector) args[1];
                final Vector cardOff = (Vector) args[2];
                resumetable(playerPos, myCard, cardOff);
                break;
        }
    }

    /**
     * An empty username does nothing. Otherwise the running timer moves to that user's seat and
     * the buttons are set: 6 on my turn after a round ended, 5 on my turn otherwise, 0 for anyone
     * else's turn.
     */
    private void setOnTurn(String username, boolean endRound) {
        if (!username.equals("")) {
            userOnTurn = username;

            int pos = findSeatPos(username);

            AvatarView avatar = null;
            if (pos == 0) {
                avatar = player_12h;
            }
            else if (pos == 3) {
                avatar = player_3h;
            }
            else if (pos == 6) {
                avatar = player_6h;
            }
            else if (pos == 9) {
                avatar = player_9h;
            }

            // The same avatar twice keeps its timer running instead of restarting it; my own turn
            // starts with startTimeRun(true), others without the flag.
            if (avatar != null && avatar != lastRunningAvt) {
                if (userOnTurn.equals(me)) {
                    avatar.time.startTimeRun(true);
                }
                else {
                    avatar.time.startTimeRun();
                }
                if (lastRunningAvt != null)
                    lastRunningAvt.time.stopTimeRun();
                lastRunningAvt = avatar;
            }

            // set buttons for the player on turn
            if (me.equals(username)) {
                actions.setActiveAction(endRound ? 6 : 5);
            }
            else {
                actions.setActiveAction(0);
            }
        }
    }

    /**
     * Returns -1 for names not in the list; the switch-based seat helpers in this class ignore -1.
     */
    private int findSeatPos(String username) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (TienlenPlayer pl : lstPlayer) {
            if (pl.username.equals(username)) {
                return pl.position;
            }
        }
        return -1;
    }

    /**
     * Updates the list entry, the global balance when the name is this user, and the avatar's
     * money text through Util.formatCurrency; an unknown name skips only the list and avatar
     * steps.
     */
    private void updateKoin(String username, long newKoin) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (TienlenPlayer pl : lstPlayer) {
            if (pl.username.equals(username)) {
                pl.balance = newKoin;
                break;
            }
        }

        if (username.equals(me)) {
            BemContext.instance.balance = newKoin;
        }

        AvatarView avt = findAvatarView(username);
        if (avt != null) {
            avt.money.setText(Util.formatCurrency(newKoin));
        }
    }

    /**
     * Maps a username to its seat's avatar view; an unknown name or a seat outside 0, 3, 6, 9
     * returns null.
     */
    private AvatarView findAvatarView(String username) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (TienlenPlayer pl : lstPlayer) {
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
                }
                break;
            }
        }
        return null;
    }

    private boolean amIHost() {
        return BemContext.instance.username.equals(hostTable);
    }

    /**
     * Sets isReady on matching entries, shows "Sẵn sàng" or the screen name at that seat, and when
     * the seat is 6 and this user is not host, switches the buttons to 2 or 3 and redraws without
     * reset. screenName falls back to the username when no entry matches.
     */
    protected void serverToggleReady(String player, boolean isReady) {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        String screenName = player;
        for (int i = 0; i < lstPlayer.size(); ++i) {
            if (lstPlayer.get(i).username.equals(player)) {
                lstPlayer.get(i).isReady = isReady;
                screenName = lstPlayer.get(i).screen_name;
            }
        }

        int pos = findSeatPos(player);
        if (isReady) {
            setUserTextStatus(pos, "Sẵn sàng", true);
        }
        else {
            setUserTextStatus(pos, screenName, false);
        }

        // neu la khach thi
        if (pos == 6 && !amIHost()) {
            if (isReady) {
                actions.setActiveAction(2);
            }
            else {
                actions.setActiveAction(3);
            }
            setTienlenPlayers(false);
        }
    }

    /**
     * Puts each player's screen name back on its seat, replacing statuses such as "Sẵn sàng" or
     * "Hết bài".
     */
    protected void resetNameOnAvatar() {
        List<TienlenPlayer> lstPlayer = playerWrapper.lstTienlenPlayer;
        for (TienlenPlayer pl : lstPlayer) {
            setUserTextStatus(pl.position, pl.screen_name, false);
        }
    }

    @Override
    protected boolean onKeyBack() {
        super.onKeyBack();
        return true;
    }

}
