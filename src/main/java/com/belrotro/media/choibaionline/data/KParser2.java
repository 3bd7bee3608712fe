/*
 * Converts server responses, handed in as plain Object, into the client's own models for several
 * card games and a quiz game: the lobby table list, join-table snapshots, leave notices, chat,
 * game start, card actions and end-of-round scores. Every method is static and independent of the
 * others. Each one casts its argument to a single response type, reads that response's int and
 * string vectors by fixed position, and returns either a model object or an Object array whose
 * slot order the caller must already know. Exceptions raised inside a method's try block are
 * printed and swallowed, so callers receive null, a partly filled array or a partly filled object
 * instead. The Phom, Chan and Tien len join parsers fill the shared BemContext.instance.username,
 * the Chan join writes BemConfig.time, and jumpTinhDiemReceived reads that username and writes
 * BemContext.instance.balance.
 */
package com.belrotro.media.choibaionline.data;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.gambling.BacayResult;
import com.belrotro.media.choibaionline.gambling.CardMapper;
import com.belrotro.media.choibaionline.gambling.ChanPlayer;
import com.belrotro.media.choibaionline.gambling.ChanResult;
import com.belrotro.media.choibaionline.gambling.GuiBai;
import com.belrotro.media.choibaionline.gambling.MaubinhPlayerResult;
import com.belrotro.media.choibaionline.gambling.PhomAnQuanResult;
import com.belrotro.media.choibaionline.gambling.PhomPlayer;
import com.belrotro.media.choibaionline.gambling.PhomResult;
import com.belrotro.media.choibaionline.gambling.PhomTable;
import com.belrotro.media.choibaionline.gambling.PokerPlayer;
import com.belrotro.media.choibaionline.gambling.QuizPlayer;
import com.belrotro.media.choibaionline.gambling.QuizQuestion;
import com.belrotro.media.choibaionline.gambling.QuizResult;
import com.belrotro.media.choibaionline.gambling.TienlenMbResult;
import com.belrotro.media.choibaionline.gambling.TlmbDropResult;
import com.belrotro.media.choibaionline.gambling.XocdiaPlayer;
import com.belrotro.media.choibaionline.parceableobject.AvatarInfo;
import com.belrotro.media.choibaionline.parceableobject.BacayPlayer;
import com.belrotro.media.choibaionline.parceableobject.LiengPlayer;
import com.belrotro.media.choibaionline.parceableobject.TienlenPlayer;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.ExperienceInfo;
import com.belrotro.media.choibaionline.proto.GambPlayer;
import com.belrotro.media.choibaionline.proto.GambPlayerResult;
import com.belrotro.media.choibaionline.proto.GambResultResponse;
import com.belrotro.media.choibaionline.proto.GambTable;
import com.belrotro.media.choibaionline.proto.Item;
import com.belrotro.media.choibaionline.proto.JoinTableResponse;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.proto.OlpQuestion;
import com.belrotro.media.choibaionline.proto.PhomListBo;
import com.belrotro.media.choibaionline.proto.PhomSendCard;
import com.belrotro.media.choibaionline.proto.PhomSendCardResponse;
import com.belrotro.media.choibaionline.proto.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Holds no fields. A call depends only on its argument, except for the few methods that read or
 * write the shared BemContext and BemConfig values.
 */
public class KParser2 {

    /**
     * Returns {Vector of GameItem, Long balance}. Each Item keeps only its id and quantity, and
     * the remaining GameItem constructor arguments are filled with empty strings and zeros. ret is
     * assigned only after the loop finishes, so a failed cast or element access returns null
     * rather than a partial list.
     */
    public static Object[] getMyItem(Object _rps) {
        Object[] ret = null;
        try {
            UserInfo rps = (UserInfo) _rps;
            Vector vItem = new Vector();
            Vector items = rps.getLstItem();
            for (int i = 0; i < items.size(); i++) {
                // Elements are cast to Item one by one. A foreign element throws
                // ClassCastException, which ends the whole parse.
                Item itmProto = (Item) items.elementAt(i);
                GameItem itm = new GameItem(itmProto.getId(), "", 0, itmProto.getQuantity() , 0, "");
                vItem.addElement(itm);
            }
            long balance = rps.getBalance();
            // The primitive balance is boxed so it can sit in the Object array beside the item
            // vector.
            ret = new Object[]{vItem, new Long(balance)};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds one PhomTable per GambTable, keeping the server's list order. The room and table ids,
     * player count and maximum player count are copied, and the two name arguments are left empty.
     */
    static public PhomTable[] getListTableResult(Object _rps) {
        PhomTable[] ret = null;
        try {
            ListGambTableResponse rps = (ListGambTableResponse) _rps;
            Vector vGambTbl = rps.getLstTable();
            // The array is allocated before the loop and assigned to ret at once. If a later
            // element fails, the caller still gets this array, with null in every slot from the
            // failing index onward.
            ret = new PhomTable[vGambTbl.size()];
            for (int i = 0; i < ret.length; i++) {
                GambTable tbl = (GambTable) vGambTbl.elementAt(i);
                PhomTable kTable = new PhomTable(tbl.getId(), tbl.getRoomId(),
                        "",
                        "", tbl.getNumPlayer(),
                        (tbl.getIsPlaying() == 1),
                        (tbl.getIsLocked() == 1),
                        tbl.getMaxPlayer());
                ret[i] = kTable;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay join. It maps every seated player, including their shown cards and avatar, then packs
     * {BacayPlayer[], blind, table name, speed type} in the order named by the trailing comment.
     * ret is assigned only after every player succeeds, so any exception yields null.
     */
    static public Object[] getJoinBacayTableResult(Object _rps) { // players,blind,tableName,speedType
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            Vector vGambPlayer = rps.getLstPlayer();
            BacayPlayer[] kPlayers = new BacayPlayer[vGambPlayer.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vGambPlayer.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    // Only an isPlaying value of exactly 1 marks the player as in the current
                    // hand.
                    isPlaying = player.getIsPlaying() == 1;
                }
                // Shown card ids arrive in a raw Vector and each is cast to Integer. An element of
                // another boxed type throws ClassCastException and the whole join result becomes
                // null.
                Vector vtcard = player.getBacayLstShowCard();
                ArrayList<Integer> card = new ArrayList<Integer>();
                for (int j = 0; j < vtcard.size(); j++) {
                    card.add((Integer) vtcard.get(j));
                }
                BacayPlayer kPlayer = new BacayPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying, card);
                kPlayer.balance = player.getBalance();
                int gender = player.getGender();
                // Avatar ids are copied into a typed ArrayList so AvatarInfo receives them
                // together with the player's gender.
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                kPlayer.blind = player.getBlind();
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name = player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter = player.getQuiter();
                kPlayers[i] = kPlayer;
            }
            // The blind, table name and speed type are table-level values, so they are read once
            // after the loop rather than per player.
            ret = new Object[]{kPlayers, rps.getBlind(), rps.getTableName(), rps.getSpeedType()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Lieng join. It maps players like the Ba cay join but also sets isUpbo, and returns
     * {LiengPlayer[], blind, table name, maxTo, chickenKoin} as the trailing comment lists. Any
     * exception yields null because ret is assigned last.
     */
    static public Object[] getJoinLiengTableResult(Object _rps) { // players,blind,tableName,maxTo,chickenKoin
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            Vector vGambPlayer = rps.getLstPlayer();
            LiengPlayer[] kPlayers = new LiengPlayer[vGambPlayer.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vGambPlayer.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = player.getIsPlaying() == 1;
                }
                LiengPlayer kPlayer = new LiengPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying);
                kPlayer.balance = player.getBalance();
                int gender = player.getGender();
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));
                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                kPlayer.blind = player.getBlind();
                kPlayer.screen_name = player.getScreenName();
                // isUpbo is true only when the upbo value equals 1.
                kPlayer.isUpbo = player.getIsUpBo() == 1;
                System.out.println("PLAYER=" + player.getIsUpBo());
                Vector vCid = player.getBacayLstShowCard();
                ArrayList<Integer> tmpc = new ArrayList<Integer>();
                for (int j = 0; j < vCid.size(); j++) {
                    tmpc.add((Integer) vCid.get(j));
                }
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.gender = player.getGender();
                kPlayer.screen_name = player.getScreenName();
                kPlayer.quiter = player.getQuiter();
                kPlayers[i] = kPlayer;
            }
            ret = new Object[]{kPlayers, rps.getBlind(), rps.getTableName(), rps.getMaxTo(), rps.getChickenKoin()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Quiz join. It maps each player with their current answer and points, then reads the deposit,
     * the question count, the current question number and, when present, the current question. It
     * returns {QuizPlayer[], Long deposit, Integer total questions, Integer current number,
     * QuizQuestion or null, table name}. ret is assigned last, so any exception yields null.
     */
    static public Object[] getJoinQuizTableResult(Object _rps) {
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            Vector vGambPlayer = rps.getLstPlayer();
            QuizPlayer[] kPlayers = new QuizPlayer[vGambPlayer.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer gambPlayer = (GambPlayer) vGambPlayer.elementAt(i);

                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = gambPlayer.getIsPlaying() == 1;

                }

                // The player's current answer and score are passed straight to the QuizPlayer
                // constructor, after the seat and the host, ready and playing flags.
                int answer = gambPlayer.getOlpCurrentAnswer();
                int point = gambPlayer.getOlpPoint();
                QuizPlayer kPlayer = new QuizPlayer(gambPlayer.getUsername(), gambPlayer.getId(), "",
                        gambPlayer.getSeatPosition(),
                        gambPlayer.getIsHost() == 1, gambPlayer.getIsReady() == 1, isPlaying, answer, point);

                kPlayer.balance = gambPlayer.getBalance();
                int gender = gambPlayer.getGender();
                Vector vAvtId = gambPlayer.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                kPlayers[i] = kPlayer;
            }

            // The deposit and both question counters are boxed here so they can occupy slots in
            // the returned Object array.
            Long deposit = new Long(rps.getBlind());
            Integer numQuestion = new Integer(rps.getOlpTotalQuestion());
            Integer curQuestion = new Integer(rps.getOlpCurrentQuestionNumber());

            OlpQuestion protoQuest = rps.getOlpCurrentQuestion();
            QuizQuestion quizQuestion = null;
            // When the response carries no current question, the slot stays null, so callers must
            // test it before reading the question.
            if (protoQuest != null) {

                CommonVectorValue protoAnswers = protoQuest.getLstAnswer();
                Vector vInt = protoAnswers.getLstIntValue();
                Vector vString = protoAnswers.getLstStringValue();

                // answers arrive with a 1-based position index
                String[] arrAnswer = new String[vInt.size()];
                // Each int gives the 1-based slot for the string at the same index, so answers may
                // arrive in any order. For example, ints [2, 1, 3] with strings ["B", "A", "C"]
                // fill arrAnswer as ["A", "B", "C"]. An index of 0, or one above the answer count,
                // throws ArrayIndexOutOfBoundsException and nulls the whole join result. Duplicate
                // indices overwrite one slot and leave another null.
                for (int i = 0; i < arrAnswer.length; i++) {
                    int idx = ((Long) vInt.elementAt(i)).intValue();
                    String text = (String) vString.elementAt(i);
                    arrAnswer[idx - 1] = text;
                }

                int questionId = protoQuest.getId();
                String question = protoQuest.getContent();
                quizQuestion = new QuizQuestion(questionId, question, arrAnswer);
            }

            ret = new Object[]{kPlayers, deposit, numQuestion, curQuestion, quizQuestion, rps.getTableName()};

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Phom join. The speed-type field carries the local player's seat. While BemContext holds no
     * username, the player at that seat supplies it. Each player also receives dropped, stolen and
     * on-hand card lists and the phoms already laid down. The result is {PhomPlayer[], Long
     * deposit, table name}, or null on any exception.
     */
    static public Object[] getJoinPhomTableResult(Object _rps) { // players,blind,tableName
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            int mypos = rps.getSpeedType();
            Vector vPlayerProto = rps.getLstPlayer();
            PhomPlayer[] kPlayers = new PhomPlayer[vPlayerProto.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vPlayerProto.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = player.getIsPlaying() == 1;
                }

                // The username is written only while it is still null, so a value set earlier is
                // never replaced by a later join. If no seat matches mypos, it stays null.
                if (BemContext.instance.username == null) {
                    if (mypos == player.getSeatPosition()) {
                        BemContext.instance.username = player.getUsername();
                    }
                }
                System.out.println("USERNAME +" + player.getUsername());

                PhomPlayer kPlayer = new PhomPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying);
                kPlayer.balance = player.getBalance();

                int gender = player.getGender();
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);

                // addAll appends to whatever lists the PhomPlayer constructor created, so these
                // three vectors must be initialised by that constructor.
                kPlayer.vIdCardDrop.addAll(player.getPhomLstPlayCard());
                kPlayer.vIdCardCatched.addAll(player.getPhomLstStealCard());
                kPlayer.vIdCardOnhand.addAll(player.getPhomLstShowCard());
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name = player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter = player.getQuiter();
                // laid-down phoms are separated by -1
                Vector vIdCardHa = player.getBacayLstShowCard();
                List<List<Integer>> arrPhom = new ArrayList<List<Integer>>();
                List<Integer> phom = new ArrayList<Integer>();
                // The loop splits on the separator and closes the last group at the final element.
                // For example, [3, 4, 5, -1, 20, 21, 22] gives [[3, 4, 5], [20, 21, 22]]. With a
                // trailing -1, as in [3, 4, 5, -1], the final check finds an empty group and adds
                // nothing, giving [[3, 4, 5]]. A leading -1 adds an empty first group, and an
                // empty vector leaves arrPhom empty.
                for (int k = 0; k < vIdCardHa.size(); k++) {

                    // Unboxing the element as Integer means a null entry throws
                    // NullPointerException and a Long entry throws ClassCastException. Either one
                    // nulls the whole result.
                    int tmp = (Integer) vIdCardHa.get(k);
                    if (tmp == -1) {
                        arrPhom.add(phom);
                        phom = new ArrayList<Integer>();
                    } else {
                        phom.add(tmp);
                    }
                    if (k == vIdCardHa.size() - 1) {
                        if (phom.size() > 0) {
                            arrPhom.add(phom);
                        }
                    }

                }

                kPlayer.vPhom = arrPhom;
                kPlayers[i] = kPlayer;
            }
            System.out.println("K PLAYER=" + kPlayers.length);
            Long deposit = rps.getBlind();
            String tblName = rps.getTableName();
            ret = new Object[]{kPlayers, deposit, tblName};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan join. Unlike the Phom join, the local seat comes from chickenKoin, and the speed type
     * is stored into the global BemConfig.time before any player is read. The result is
     * {ChanPlayer[], Long deposit, table name, Integer numLoc, Integer houseU, Vector bao}. On an
     * exception the result is null, but BemConfig.time and possibly the username have already been
     * set.
     */
    static public Object[] getJoinChanTableResult(Object _rps) { // players,blind,tableName,numLoc,houseU,bao
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            // chickenKoin is a long, and intValue keeps its low 32 bits. That is exact for any
            // seat number within int range.
            int mypos = new Long(rps.getChickenKoin()).intValue();
            // numLoc and houseU travel in the quiz question-count fields of the shared join
            // response, and bao travels in the ACard vector.
            int numLoc = rps.getOlpTotalQuestion();
            Vector vbao = rps.getACard();
            int houseU = rps.getOlpCurrentQuestionNumber();
            rps.getMaxTo();
            System.out.println("=ChanTableJoinRes|> numLoc: " + numLoc + "|houseU: " + houseU + "|vbao: " + vbao);
            System.out.println(" ---------- MYPOS:" + mypos);
            // This write happens before the player loop, so it takes effect even when a later
            // player fails to parse.
            BemConfig.time = rps.getSpeedType();
            Vector vPlayerProto = rps.getLstPlayer();
            ChanPlayer[] kPlayers = new ChanPlayer[vPlayerProto.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vPlayerProto.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = player.getIsPlaying() == 1;

                }
                // The same fill-once rule as the Phom join applies: the username is set only while
                // it is null and only from the player at the local seat.
                if (BemContext.instance.username == null) {
                    if (mypos == player.getSeatPosition()) {
                        BemContext.instance.username = player.getUsername();
                    }
                }
                System.out.println("USERNAME +" + player.getUsername());
                ChanPlayer kPlayer = new ChanPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying);

                kPlayer.balance = player.getBalance();

                int gender = player.getGender();
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);

                // Chan borrows the Phom play-card, Phom show-card and Ba cay show-card vectors of
                // GambPlayer for vIdCardRight, vIdCardLeft and vIdCardBoc respectively.
                kPlayer.vIdCardRight = player.getPhomLstPlayCard();
                kPlayer.vIdCardLeft = player.getPhomLstShowCard();
                kPlayer.vIdCardBoc = player.getBacayLstShowCard();
                kPlayer.imgAvatar = player.getImgAvatar();

                kPlayer.screen_name = player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter = player.getQuiter();
                // outTable receives the raw upbo value rather than a comparison with 1, unlike
                // isUpbo in the Lieng join.
                kPlayer.outTable = player.getIsUpBo();
                
                kPlayers[i] = kPlayer;
            }
          
            System.out.println("K PLAYER=" + kPlayers.length);
            Long deposit = rps.getBlind();
            
            String tblName = rps.getTableName();
            // numLoc and houseU are autoboxed to Integer as they go into the array, and bao goes
            // in as the Vector read from ACard.
            ret = new Object[]{kPlayers, deposit, tblName, numLoc, houseU, vbao};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Xoc dia join. It does only the basic player mapping, then returns {XocdiaPlayer[], Long
     * deposit, table name, Long common pot from chickenKoin, Long max players from maxTo}. Any
     * exception yields null.
     */
    static public Object[] getJoinXocdiaTableResult(Object _rps) {
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            Vector vPlayerProto = rps.getLstPlayer();
            XocdiaPlayer[] kPlayers = new XocdiaPlayer[vPlayerProto.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vPlayerProto.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = player.getIsPlaying() == 1;

                }
                XocdiaPlayer kPlayer = new XocdiaPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying);
                kPlayer.balance = player.getBalance();
                int gender = player.getGender();
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name = player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.quiter = player.getQuiter();
                kPlayers[i] = kPlayer;
            }

            Long deposit = rps.getBlind();
            String tblName = rps.getTableName();
            Long commonPot = rps.getChickenKoin();
            Long maxplayer = rps.getMaxTo();
            System.out.println("MAXPLA=" + maxplayer);
            ret = new Object[]{kPlayers, deposit, tblName, commonPot, maxplayer};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Poker join. Each player also gets poker money, poker status and the money already in the
     * pot, stored as currentBlind. The result is {PokerPlayer[], Long deposit, table name, turn,
     * Long common pot from chickenKoin, Long max players from maxTo, Vector of card ids from
     * ACard}, or null on any exception.
     */
    static public Object[] getJoinPokerTableResult(Object _rps) {
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            Vector vPlayerProto = rps.getLstPlayer();
            PokerPlayer[] kPlayers = new PokerPlayer[vPlayerProto.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer player = (GambPlayer) vPlayerProto.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = player.getIsPlaying() == 1;

                }
                PokerPlayer kPlayer = new PokerPlayer(player.getUsername(), player.getId(), "",
                        player.getSeatPosition(),
                        player.getIsHost() == 1, player.getIsReady() == 1, isPlaying);
                kPlayer.balance = player.getBalance();
                int gender = player.getGender();
                Vector vAvtId = player.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                kPlayer.imgAvatar = player.getImgAvatar();
                kPlayer.screen_name = player.getScreenName();
                kPlayer.gender = player.getGender();
                kPlayer.pokerMoney = player.getPokerMoney();
                kPlayer.pokerStatus = player.getPokerStatus();
                // currentBlind is taken from the player's pot money, not from the per-player blind
                // field the other join parsers use.
                kPlayer.currentBlind = player.getPokerPotMoney();
                kPlayer.quiter = player.getQuiter();
                kPlayers[i] = kPlayer;
            }

            Long deposit = rps.getBlind();
            String tblName = rps.getTableName();
            String turn = rps.getTurn();
            Long commonPot = rps.getChickenKoin();
            Long maxplayer = rps.getMaxTo();
            Vector<Integer> cards = rps.getACard();
            System.out.println("MAXPLA=" + maxplayer);
            ret = new Object[]{kPlayers, deposit, tblName, turn, commonPot, maxplayer, cards};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tien len join. As in the Phom join, the speed type doubles as the local seat used to fill an
     * unset username. Each player carries the number of cards left in hand. The result is
     * {TienlenPlayer[], Long deposit, table name, table name}, with the table name in both the
     * third and fourth slots. Any exception yields null.
     */
    static public Object[] getJoinTienlenMbTableResult(Object _rps) { // players,blind,tableName,tableName
        Object[] ret = null;
        try {
            JoinTableResponse rps = (JoinTableResponse) _rps;
            int mypos = rps.getSpeedType();
            Vector vGambPlayer = rps.getLstPlayer();
            TienlenPlayer[] kPlayers = new TienlenPlayer[vGambPlayer.size()];
            for (int i = 0; i < kPlayers.length; i++) {
                GambPlayer protoPlayer = (GambPlayer) vGambPlayer.elementAt(i);
                boolean isPlaying = false;
                if (!isPlaying) {
                    isPlaying = protoPlayer.getIsPlaying() == 1;

                }

                // The username is filled once, only while it is null and only from the player
                // sitting at mypos.
                if (BemContext.instance.username == null) {
                    if (mypos == protoPlayer.getSeatPosition()) {
                        BemContext.instance.username = protoPlayer.getUsername();
                    }
                }

                TienlenPlayer kPlayer = new TienlenPlayer(protoPlayer.getUsername(), protoPlayer.getId(), "",
                        protoPlayer.getSeatPosition(),
                        protoPlayer.getIsHost() == 1, protoPlayer.getIsReady() == 1, isPlaying);
                kPlayer.balance = protoPlayer.getBalance();
                int gender = protoPlayer.getGender();
                Vector vAvtId = protoPlayer.getLstAvatarId();
                ArrayList<Integer> tmpvt = new ArrayList<Integer>();
                for (int j = 0; j < vAvtId.size(); j++) {
                    tmpvt.add((Integer) vAvtId.get(j));

                }
                kPlayer.avtInfo = new AvatarInfo(gender, tmpvt);
                // The card-left count lets the table show each opponent's hand size without
                // knowing the actual cards.
                kPlayer.numCardLeft = protoPlayer.getTlNumCardLeft();
                kPlayer.imgAvatar = protoPlayer.getImgAvatar();
                kPlayer.screen_name = protoPlayer.getScreenName();
                kPlayer.gender = protoPlayer.getGender();
                kPlayer.quiter = protoPlayer.getQuiter();
                kPlayers[i] = kPlayer;
            }

            Long deposit = new Long(rps.getBlind());
            ret = new Object[]{kPlayers, deposit, rps.getTableName(), rps.getTableName()};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay chuong leave notice. The first three int entries are copied as they are, without
     * unboxing, into a three-slot array. The array is created before the try, so it is never null.
     * A list shorter than three leaves the slots from the missing index onward null.
     */
    static public Object[] getLeaveBacayChuongTableResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            ret[0] = vInt.elementAt(0);
            ret[1] = vInt.elementAt(1);
            ret[2] = vInt.elementAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Xoc dia leave notice with the same layout: the first three int entries, unconverted, in a
     * fixed three-slot array that is never null.
     */
    static public Object[] getLeaveXocdiaTableResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            ret[0] = vInt.elementAt(0);
            ret[1] = vInt.elementAt(1);
            ret[2] = vInt.elementAt(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay leave notice: {user who left, table host, first int entry unconverted, null, null}.
     * Five slots are allocated but only three are written. A missing string or int leaves the
     * remaining slots null.
     */
    static public Object[] getLeaveBacayTableResult(Object _rps) {
        Object[] ret = new Object[5];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            String userLeave = (String) vString.elementAt(0);
            String tableHost = (String) vString.elementAt(1);
            ret[0] = userLeave;
            ret[1] = tableHost;
            ret[2] = vInt.elementAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Quiz leave notice with the same five-slot layout as the Ba cay one. Only the leaving user,
     * the host and the first int entry are filled.
     */
    static public Object[] getLeaveQuizTableResult(Object _rps) {
        Object[] ret = new Object[5];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            String userLeave = (String) vString.elementAt(0);
            String tableHost = (String) vString.elementAt(1);
            ret[0] = userLeave;
            ret[1] = tableHost;
            ret[2] = vInt.elementAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns every string of the response in order, with the array length matching the string
     * list, so an empty list gives an empty array. On any exception the result is a single-element
     * array holding an empty string, never null.
     */
    static public Object[] getLeavePokerTableResult(Object _rps) {
        Object[] ret;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vString = rps.getLstStringValue();
            rps.getLstIntValue();
            ret = new Object[vString.size()];
            for(int i = 0; i < vString.size();i++)
            {
                ret[i] = vString.get(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback replaces any partly built array, so callers always see either the full
            // string list or the single empty entry.
            ret = new Object[1];
            ret[0] = "";
        }
        return ret;
    }

    /**
     * Chan leave notice: {host, next action, next-turn seat, kick flag, leaving player's seat,
     * flag}, with the numbers as Integer. Int entries 0, 1, 2, 4 and 5 are read and entry 3 is
     * skipped, so the list needs at least six entries. Every read comes before the first write, so
     * any failure leaves all six slots null.
     */
    static public Object[] getLeaveChanTableResult(Object _rps) {
        Object[] ret = new Object[6];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vString = rps.getLstStringValue();
            Vector vInt = rps.getLstIntValue();
            String tableHost = (String) vString.elementAt(0);
            // The int entries are Long on the wire, so each is narrowed with intValue before being
            // boxed again as Integer.
            int nextAction = ((Long) vInt.elementAt(0)).intValue();
            int posNextTurn = ((Long) vInt.elementAt(1)).intValue();
            int isKick = ((Long) vInt.elementAt(2)).intValue();
            int posPlayerLeave = ((Long) vInt.elementAt(4)).intValue();
            int flag = ((Long) vInt.elementAt(5)).intValue();
            ret[0] = tableHost;
            ret[1] = new Integer(nextAction);
            ret[2] = new Integer(posNextTurn);
            ret[3] = new Integer(isKick);
            ret[4] = new Integer(posPlayerLeave);
            ret[5] = new Integer(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    /**
     * Phom leave notice: {from, table host, turn, Integer status}, taken from the first three
     * strings and the first int. All reads precede the writes, so a short list leaves every slot
     * null.
     */
    static public Object[] getLeavePhomTableResult(Object _rps) {
        Object[] ret = new Object[4];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vString = rps.getLstStringValue();
            Vector vInt = rps.getLstIntValue();
            String from = (String) vString.elementAt(0);
            String tableHost = (String) vString.elementAt(1);
            String turn = (String) vString.elementAt(2);
            int status = ((Long) vInt.elementAt(0)).intValue();
            ret[0] = from;
            ret[1] = tableHost;
            ret[2] = turn;
            ret[3] = new Integer(status);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tien len leave notice: the Phom layout plus a fifth slot, Boolean lastTurn. lastTurn is true
     * only when the second int equals 1. A short list leaves all five slots null, because the
     * writes come after every read.
     */
    static public Object[] getLeaveTienlenMbTableResult(Object _rps) {
        Object[] ret = new Object[5];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            String from = (String) vString.elementAt(0);
            String tableHost = (String) vString.elementAt(1);
            String turn = (String) vString.elementAt(2);
            int status = ((Long) vInt.elementAt(0)).intValue();
            boolean lastTurn = ((Long) vInt.elementAt(1)).intValue() == 1;
            ret[0] = from;
            ret[1] = tableHost;
            ret[2] = turn;
            ret[3] = new Integer(status);
            ret[4] = new Boolean(lastTurn);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Copies the profile fields from the protocol User into a client User, then appends one
     * GameLevel per ExperienceInfo. The User is created before the try, so a failure returns a
     * partly filled object and never null.
     */
    static public User getUserInfoResult(Object _rps) {
        User user = new User();
        try {
            com.belrotro.media.choibaionline.proto.User protoUser = (com.belrotro.media.choibaionline.proto.User) _rps;

            user.setUsername(protoUser.getUsername());
            user.setBalance(protoUser.getBalance());
            int gender = protoUser.getGender();
            user.setImgAvatar(protoUser.getImgAvatar());
            user.setGuildIcon(protoUser.getGuildIcon());
            user.setGuildName(protoUser.getGuildName());
            user.setStatus(protoUser.getUserStatus());
            user.setGender(gender);
            user.setFullname(protoUser.getName());
            user.setRelationship(protoUser.getRelationship());
            user.setPhone(protoUser.getMobile());
            user.setAddress(protoUser.getAddress());
            user.setInfo(protoUser.getAddtionInfor());
            user.setBirthDay(protoUser.getBirthday());
            user.setExperience(protoUser.getExperience());
            user.setGod(protoUser.getGod());
            // The rank is taken from the protocol user's session field.
            user.setRank(protoUser.getSession());

            // The screen name falls back to the username when it is null or empty. For example, an
            // empty screen name with username "an" shows as "an".
            user.screen_name = protoUser.getScreenName() != null && !protoUser.getScreenName().equals("") ? protoUser.getScreenName() : protoUser.getUsername();

            // Levels are appended to user.vLevel in server order, one per game title.
            Vector vExp = protoUser.getExp();
            for (int i = 0; i < vExp.size(); i++) {
                ExperienceInfo exp = (ExperienceInfo) vExp.elementAt(i);
                User.GameLevel level = new User.GameLevel();
                level.setLevel(exp.getLevel());
                level.setLoose(exp.getLooseMatch());
                level.setWin(exp.getWinMatch());
                level.setPercentToNextLevel(exp.getRate());
                level.setGame(exp.getGameTitle());
                level.setExp(exp.getExperience());

                user.vLevel.addElement(level);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Plain chat message: the first string is the sender and the second is the text. It returns
     * null when the cast fails or fewer than two strings arrive.
     */
    static public ChatMessage getChatMessage(Object _rps) {
        ChatMessage ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vString = rps.getLstStringValue();
            String from = (String) vString.elementAt(0);
            String message = (String) vString.elementAt(1);

            ret = new ChatMessage(from, message);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The message type defaults to 1 when no int is sent. Type 1 reads three strings: sender, text
     * and time. Type 0 reads only the text. Any other type leaves the result null.
     */
    static public ChatMessage getChatMessage2(Object _rps) {
        ChatMessage ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vString = rps.getLstStringValue();
            Vector vInt = rps.getLstIntValue();
            int type = 1;
            // Only the first int is consulted, and its Long value is narrowed to int before the
            // type is compared.
            if (vInt.size() > 0) {
                type = ((Long) vInt.elementAt(0)).intValue();
            }
            if (type == 1) {
                String from = (String) vString.elementAt(0);
                String message = (String) vString.elementAt(1);
                String time = (String) vString.elementAt(2);
                ret = new ChatMessage(from, message, time);
            } else if (type == 0) {
                String message = (String) vString.elementAt(0);
                ret = new ChatMessage(message, type);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The type defaults to -1. Both the sender and text strings are read first whatever the type,
     * so even a typed message needs at least two strings.
     */
    static public ChatMessage getChatMessage3(Object _rps) {
        ChatMessage ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vString = rps.getLstStringValue();
            Vector vInt = rps.getLstIntValue();
            int type = -1;
            if (vInt.size() > 0) {
                type = ((Long) vInt.elementAt(0)).intValue();
            }
            String from = (String) vString.elementAt(0);
            String message = (String) vString.elementAt(1);

            // Any type of 0 or more builds a typed message that drops the sender. A missing type
            // keeps the sender and text pair.
            if (type > -1) {
                ret = new ChatMessage(message, type);

            } else {
                ret = new ChatMessage(from, message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Pairs string i with int i into a ReadyStatus, where an int of 1 means ready. For example,
     * strings ["an", "binh"] with ints [1, 0] give [ready "an", not ready "binh"]. The array
     * length follows the int list, so fewer strings than ints leaves null slots from the first
     * missing string onward.
     */
    static public Object[] getReadyStatus(Object _rps) {
        Object[] ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            ret = new Object[vInt.size()];
            for (int i = 0; i < ret.length; i++) {
                ReadyStatus rs = new ReadyStatus((String) vString.elementAt(i),
                        ((Long) vInt.elementAt(i)).intValue() == 1);
                ret[i] = rs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Lieng start. The cast happens before the try, so a response of the wrong type throws
     * ClassCastException to the caller instead of being logged. The first string is the turn, int
     * 0 is chickKoin, int 1 is the point and the rest are cards. For example, [500, 7, 12, 30, 41]
     * gives {500, 7, turn, [12, 30, 41]}.
     */
    static public Object[] getLiengStartGameResult(Object _rps) { // chickkoin,point,turn,cards
        Object[] ret = new Object[4];
        CommonVectorValue rps = (CommonVectorValue) _rps;
        try {
            String turn = (String) rps.getLstStringValue().elementAt(0);
            Vector vInt = rps.getLstIntValue();
            Long chickKoin = (Long) vInt.elementAt(0);
            Integer point = ((Long) vInt.elementAt(1)).intValue();
            // Removing index 0 twice drops chickKoin and point from the vector that getLstIntValue
            // returned, so the loop below walks only the card ids.
            vInt.removeElementAt(0);
            vInt.removeElementAt(0);
            Vector vInt1 = new Vector();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            ret[0] = chickKoin;
            ret[1] = point;
            ret[2] = turn;
            ret[3] = vInt1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay start. The cast happens before the try, so a wrong response type escapes as
     * ClassCastException. Every int entry is narrowed to Integer in order. Slot 0 holds the card
     * vector and slot 1 is never written, so it stays null.
     */
    static public Object[] getBacayStartGameResult(Object _rps) { // cards
        Object[] ret = new Object[2];
        CommonVectorValue rps = (CommonVectorValue) _rps;
        try {
            Vector vInt = new Vector();
            // The list getter is called on every pass. elementAt already yields a number type
            // here, so intValue needs no explicit cast.
            for (int i = 0; i < rps.getLstIntValue().size(); i++) {
                vInt.add(Integer.valueOf(rps.getLstIntValue().elementAt(i).intValue()));
            }
            ret[0] = vInt;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay start in its newer form. The cast happens outside the try. The int and string vectors
     * are returned exactly as received, without any conversion.
     */
    static public Object[] getBacayNewStartGameResult(Object _rps) {
        Object[] ret = new Object[2];
        CommonVectorValue rps = (CommonVectorValue) _rps;
        try {
            ret[0] = rps.getLstIntValue();
            ret[1] = rps.getLstStringValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tien len start: {card ids mapped by CardMapper.convertCardTienlenToRender, first string}.
     * The card ids go through the mapper so their values match what the renderer expects, not the
     * raw server ids.
     */
    static public Object[] getTlmbStartGameResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            ret[0] = CardMapper.convertCardTienlenToRender(rps.getLstIntValue());
            ret[1] = rps.getLstStringValue().elementAt(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Mau binh start: {Vector<Integer> of card ids, first string}. The println runs before the
     * cast, so even a wrong response type is printed first.
     */
    static public Object[] getMaubinhStartGameResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            System.out.println("RPS="+_rps);
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vCard = rps.getLstIntValue();
            Vector<Integer> vInt = new Vector<Integer>();
            for (int i = 0; i < vCard.size(); i++) {
                vInt.add(Integer.valueOf(((Long) vCard.elementAt(i)).intValue()));
            }

            ret[0] = vInt;
            ret[1] = rps.getLstStringValue().elementAt(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Quiz start. It uses the same 1-based answer placement as the quiz join, so ints [3, 1, 2]
     * with strings ["C", "A", "B"] give ["A", "B", "C"]. It returns a one-slot array holding the
     * QuizQuestion, or a null slot if anything fails.
     */
    static public Object[] getQuizStartGameResult(Object _rps) {
        Object[] ret = new Object[1];
        try {
            OlpQuestion rps = (OlpQuestion) _rps;

            CommonVectorValue vAnswer = rps.getLstAnswer();

            Vector vInt = vAnswer.getLstIntValue();
            Vector vString = vAnswer.getLstStringValue();
            String[] arrAnswer = new String[vInt.size()];

            for (int i = 0; i < arrAnswer.length; i++) {
                int idx = ((Long) vInt.elementAt(i)).intValue();
                String text = (String) vString.elementAt(i);
                arrAnswer[idx - 1] = text;
            }

            int questionId = rps.getId();
            String question = rps.getContent();
            ret[0] = new QuizQuestion(questionId, question, arrAnswer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan start: {Vector<Integer> of every int entry, first string}. Slot 1 stays null when no
     * string arrives.
     */
    static public Object[] getChanStartGameResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanStart|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vInt1 = new Vector();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            String from = (String) rps.getLstStringValue().elementAt(0);

            ret[0] = vInt1;
            ret[1] = from;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Phom start. The order is reversed from Chan: {first string, Vector<Integer> of every int
     * entry}.
     */
    static public Object[] getPhomStartGameResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector vInt1 = new Vector();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }

            String from = (String) vString.elementAt(0);
            ret[0] = from;
            ret[1] = vInt1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan card drop: {Vector<Integer> of the int entries, first string as user, second string as
     * text}. All reads come before the writes, so a short string list leaves every slot null.
     */
    static public Object[] getChanDropCardResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanDropCard|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector vInt1 = new Vector();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }

            String user = (String) vString.elementAt(0);
            String text = (String) vString.elementAt(1);
            ret[0] = vInt1;
            ret[1] = user;
            ret[2] = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Phom card drop: {username, first int entry left unconverted, turn}. The username and turn
     * come from the first two strings.
     */
    static public Object[] getPhomDropCardResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();

            String username = (String) vString.elementAt(0);
            String turn = (String) vString.elementAt(1);
            ret[0] = username;
            ret[1] = vInt.elementAt(0);
            ret[2] = turn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Tien len card drop, filled field by field into a TlmbDropResult that is created before the
     * try. A failure keeps the fields set so far and leaves the rest at their defaults. The
     * strings hold the username, turn, position, penalty flag and cards left, then the penalty
     * details at indices 5 through 9.
     */
    static public TlmbDropResult getTlmbDropCardResult(Object _rps) {
        TlmbDropResult ret = new TlmbDropResult();
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector<Integer> vInt = CardMapper.convertCardTienlenToRender(rps.getLstIntValue());
            Vector vString = rps.getLstStringValue();

            ret.username = (String) vString.elementAt(0);
            ret.turn = (String) vString.elementAt(1);
            // The numeric values arrive as strings. A non-numeric value throws
            // NumberFormatException, and every field after it keeps its default.
            ret.position = Integer.parseInt((String) vString.elementAt(2));
            ret.vCardId = vInt;

            // Only the exact string "1" turns the penalty on. Anything else, including " 1" or
            // "true", means no penalty.
            ret.penalty = ((String) vString.elementAt(3)).equals("1");
            ret.cardLeft = Integer.parseInt((String) vString.elementAt(4));
            
            // The penalty details are read only when the penalty flag is set. Index 5 is the money
            // lost, 6 the winner's balance, 7 the losing user, 8 the loser's balance and 9 the
            // money won, which is parsed as an int while the others are long.
            if (ret.penalty) {
                ret.looseBalance = Long.parseLong((String) vString.elementAt(8));
                ret.looseUser = (String) vString.elementAt(7);
                ret.winBalance = Long.parseLong((String) vString.elementAt(6));
                ret.winMoney = Integer.parseInt((String) vString.elementAt(9));
                ret.looseMoney = Long.parseLong((String) vString.elementAt(5));
            }
            System.out.println("VT="+vString);
            System.out.println("K2 PARSER="+ret.username+"|"+ret.cardLeft);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan draw: {Vector<Integer> of the int entries, Vector<String> copy of every string}. Each
     * string is cast, so a non-string element stops the parse with both slots null.
     */
    static public Object[] getChanDrawCardResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanDraw|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            Vector<String> vString1 = new Vector<String>();
            for (int i = 0; i < vString.size(); i++) {
                String tmp = (String) vString.elementAt(i);
                vString1.add(tmp);
            }
            ret[0] = vInt1;
            ret[1] = vString1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result in the same shape as the draw parser: {Vector<Integer> of ints, Vector<String>
     * of strings}. Both slots stay null on any failure.
     */
    static public Object[] getChanDuoiBaiResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanDuoibai|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            Vector<String> vString1 = new Vector<String>();
            for (int i = 0; i < vString.size(); i++) {
                String tmp = (String) vString.elementAt(i);
                vString1.add(tmp);
            }
            ret[0] = vInt1;
            ret[1] = vString1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result shaped {Vector<Integer> of ints, user, text}, with the user and text taken from
     * the first two strings.
     */
    static public Object[] getChanChiuBaiResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanChiubai|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            String user = (String) vString.elementAt(0);
            String text = (String) vString.elementAt(1);
            ret[0] = vInt1;
            ret[1] = user;
            ret[2] = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result shaped {Vector<Integer> of ints, Vector<String> of all strings}, built the same
     * way as the draw parser.
     */
    static public Object[] getChanBoChiuResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanBochiu|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            Vector<String> vString1 = new Vector<String>();
            for (int i = 0; i < vString.size(); i++) {
                String tmp = (String) vString.elementAt(i);
                vString1.add(tmp);
            }
            ret[0] = vInt1;
            ret[1] = vString1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result shaped {Vector<Integer> of ints, user, text}. All reads come before any write,
     * so a single missing string leaves all three slots null.
     */
    static public Object[] getChanBiBaoResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanBiBao|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            String user = (String) vString.elementAt(0);
            String text = (String) vString.elementAt(1);
            ret[0] = vInt1;
            ret[1] = user;
            ret[2] = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result with only the int list, narrowed to Integer and returned in a one-slot array.
     */
    static public Object[] getChanXemnocResult(Object _rps) {
        Object[] ret = new Object[1];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanXemnoc|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            ret[0] = vInt1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan fee: int 0 is the money lost, 1 the pot money, 2 the balance and 3 the server-side
     * seat, and string 0 is the message. The result is {msg, Long, Long, Long, Integer}. Every
     * read precedes the writes, so a list shorter than four ints leaves all five slots null.
     */
    static public Object[] getChanFeedChickenKoinResult(Object _rps) {
        Object[] ret = new Object[5];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanFeedChickenKoin|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            // Each Long is auto-unboxed into a primitive long, so a null entry throws
            // NullPointerException here.
            long looseMoney = (Long) vInt.elementAt(0);
            long chikenMoney = (Long) vInt.elementAt(1);
            long balance = (Long) vInt.elementAt(2);
            int servPos = ((Long) vInt.elementAt(3)).intValue();
            String msg = (String) vString.elementAt(0);
            ret[0] = msg;
            ret[1] = looseMoney;
            ret[2] = chikenMoney;
            ret[3] = balance;
            ret[4] = servPos;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result shaped {Vector<Integer> of ints, first string}.
     */
    static public Object[] getChanUResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanU|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }

            String text = (String) vString.elementAt(0);
            ret[0] = vInt1;
            ret[1] = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan result returning {first string, second string}. The result is null in both slots if
     * fewer than two strings arrive.
     */
    static public Object[] getChanXuongUResult(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanXuongU|" + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }

            String text1 = (String) vString.elementAt(0);
            String text2 = (String) vString.elementAt(1);
            ret[0] = text1;
            ret[1] = text2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Draw result. With exactly one int it returns {turn, drawn card entry}, and with zero or
     * several ints it returns only {turn}. The whole result is null if the cast fails or no string
     * arrives.
     */
    static public Object[] getDrawCardResult(Object _rps) {
        Object[] ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            String turn = (String) rps.getLstStringValue().elementAt(0);
            // Exactly one int marks a draw whose card is sent. Any other count, including an empty
            // list, yields the one-slot form.
            if (vInt.size() == 1) {
                ret = new Object[2];
                ret[0] = turn;
                ret[1] = vInt.elementAt(0);
            } else {
                ret = new Object[1];
                ret[0] = turn;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan catch: {Vector<Integer> of ints, user, text}, built the same way as the Chan drop
     * parser.
     */
    static public Object[] getChanCatchCardResult(Object _rps) {
        Object[] ret = new Object[3];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;
            System.out.println("=ChanCatch|> " + rps);
            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            Vector<Integer> vInt1 = new Vector<Integer>();
            for (int i = 0; i < vInt.size(); i++) {
                vInt1.add(Integer.valueOf(((Long) vInt.elementAt(i)).intValue()));
            }
            String user = (String) vString.elementAt(0);
            String text = (String) vString.elementAt(1);
            ret[0] = vInt1;
            ret[1] = user;
            ret[2] = text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Phom catch. Int 0 is the card id, 1 the money lost, 2 and 3 the two balances, 4 the
     * transferred card id and 5 the money won, while string 0 is the turn. It returns null if
     * anything fails before the constructor, and a partly filled result if the failure comes
     * afterwards.
     */
    static public PhomAnQuanResult getCatchCardResult(Object _rps) {
        PhomAnQuanResult ret = null;
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vString = rps.getLstStringValue();
            String turn = (String) vString.elementAt(0);
        
            int cardId = ((Long) vInt.elementAt(0)).intValue();
            long moneyLoose = (Long) vInt.elementAt(1);
            long balanceCatched = (Long) vInt.elementAt(2);
            long balanceBeCatched = (Long) vInt.elementAt(3);
            long moneyWin = (Long) vInt.elementAt(5);
            ret = new PhomAnQuanResult(turn, cardId, moneyLoose, moneyWin, balanceCatched, balanceBeCatched);

            ret.userChuyen = "";
            // A transferred card id of -1 means no transfer. In that case userChuyen stays "" and
            // userNhan and cardIdChuyen keep whatever the constructor set. Any other value reads
            // strings 1 and 2 as the giving and receiving users.
            int cardIdChuyen = ((Long) vInt.elementAt(4)).intValue();
            if (cardIdChuyen != -1) {
                ret.userChuyen = (String) vString.elementAt(1);
                ret.userNhan = (String) vString.elementAt(2);
                ret.cardIdChuyen = cardIdChuyen;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Ba cay scoring: one BacayResult per player in server order, carrying username, points,
     * balance, money change and card ids. The result is {Vector of results, new host}, with slots
     * left null on failure.
     */
    static public Object[] bacayTinhDiemReceived(Object _rps) {// result,newhost
        Object[] ret = new Object[2];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;

            Vector vPlayerResult = rps.getLstResult();
            Vector vResult = new Vector();
            String newhost = rps.getHostPlayer();
            for (int i = 0; i < vPlayerResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vPlayerResult.elementAt(i);
                int point = result.getPoint();
                String usn = result.getUsername();
                long balance = result.getBalance();
                long diff = result.getMoney();
                Vector vCardId = result.getLstCardId();
                vResult.addElement(new BacayResult(usn, point, balance, diff, vCardId));
            }

            ret[0] = vResult;
            ret[1] = newhost;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Quiz scoring: one QuizResult per player, using the point field as the count of correct
     * answers.
     */
    static public Object[] quizTinhDiemReceived(Object _rps) {
        Object[] ret = new Object[1];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;

            Vector vResult = new Vector();
            Vector vPlayerResult = rps.getLstResult();
            for (int i = 0; i < vPlayerResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vPlayerResult.elementAt(i);

                int numCorrect = result.getPoint();
                String usn = result.getUsername();
                long balance = result.getBalance();
                long diff = result.getMoney();

                // A player counts as a winner only when the money change is strictly positive, so
                // 0 and negative values both count as not winning.
                boolean iswin = result.getMoney() > 0;
                vResult.addElement(
                        new QuizResult(usn, numCorrect, iswin, balance, diff));

            }

            ret[0] = vResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Tien len scoring. The card ids pass through CardMapper.convertCardTienlenToRender, and the
     * long position is cast to int and passed both as the win position and as the position
     * argument.
     */
    public static Object[] tlmbTinhDiemReceived(Object _rps) {// result
        Object[] ret = new Object[1];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;
            Vector vProtoResult = rps.getLstResult();
            Vector vResult = new Vector();

            for (int i = 0; i < vProtoResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vProtoResult.elementAt(i);
                // A cast from long to int keeps the low 32 bits. That is exact for seat positions
                // in int range.
                int winPostion = (int) result.getPosition();
                String usn = result.getUsername();

                long balance = result.getBalance();
                long diff = result.getMoney();
                int thoi = result.getTlThoi();
                Vector<Integer> vCardId = CardMapper.convertCardTienlenToRender(result.getLstCardId());
                vResult.addElement(
                        new TienlenMbResult(usn, winPostion, balance, diff, thoi, vCardId, (int) result.getPosition(), result.getPoint()));
            }

            ret[0] = vResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Mau binh scoring: one MaubinhPlayerResult per player with position, balance, money change,
     * the thoi flag, points, the raw card list and the bigWinner value as sent.
     */
    public static Object[] maubinhTinhDiemReceived(Object _rps) {// result
        Object[] ret = new Object[1];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;
            Vector vProtoResult = rps.getLstResult();
            Vector vResult = new Vector();

            for (int i = 0; i < vProtoResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vProtoResult.elementAt(i);
                int winPostion = (int) result.getPosition();
                String usn = result.getUsername();

                long balance = result.getBalance();
                long diff = result.getMoney();
                int point = result.getPoint();
                // thoi is true only when the int equals 1. This differs from the Tien len parser,
                // which passes the raw count on.
                boolean thoi = result.getTlThoi() == 1;

                int bigWinner = result.getBigWinner();
                vResult.addElement(
                        new MaubinhPlayerResult(usn, winPostion, balance, diff, thoi, point, result.getLstCardId(), (int) result.getPosition(),
                        bigWinner));
            }

            ret[0] = vResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Chan scoring keeps only the username, the balance and the money change for each player.
     */
    public static Object[] chanTinhDiemReceived(Object _rps) {
        Object[] ret = new Object[1];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;

            Vector vPlayerResult = rps.getLstResult();
            Vector vResult = new Vector();

            for (int i = 0; i < vPlayerResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vPlayerResult.elementAt(i);
                String usn = result.getUsername();
                long balance = result.getBalance();
                long diffBalance = result.getMoney();

                ChanResult resultChan = new ChanResult(usn, balance, diffBalance);

                vResult.addElement(resultChan);
            }

            ret[0] = vResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Phom scoring: one PhomResult per player with the seat, username, points, remaining card ids,
     * balance and money change.
     */
    public static Object[] phomTinhDiemReceived(Object _rps) {
        Object[] ret = new Object[1];
        try {
            GambResultResponse rps = (GambResultResponse) _rps;

            Vector vPlayerResult = rps.getLstResult();
            Vector vResult = new Vector();

            for (int i = 0; i < vPlayerResult.size(); i++) {
                GambPlayerResult result = (GambPlayerResult) vPlayerResult.elementAt(i);
                int pos = new Long((result.getPosition())).intValue();
                String usn = result.getUsername();
                int point = result.getPoint();
                Vector vCardId = result.getLstCardId();
                long balance = result.getBalance();
                long diffBalance = result.getMoney();

                PhomResult resultPhom = new PhomResult(pos, usn, point, vCardId, balance, diffBalance);

                vResult.addElement(resultPhom);
            }

            ret[0] = vResult;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Laid-down phoms. Each protocol phom's Long ids become a Vector<Integer>. The result is {user
     * who laid down, turn, Vector of phom vectors}.
     */
    public static Object[] getHaPhomReceived(Object _rps) {
        Object[] ret = new Object[3];
        try {

            PhomListBo rps = (PhomListBo) _rps;
            String userHaPhom = rps.getUserHa();
            String turn = rps.getTurn();
            // A missing turn is replaced with "", so callers can compare the turn without a null
            // check.
            if (turn == null) {
                turn = "";
            }


            Vector vPhoms = new Vector();

            Vector vProtoPhom = rps.getListPhom();
            for (int i = 0; i < vProtoPhom.size(); i++) {
                CommonVectorValue protoPhom = (CommonVectorValue) vProtoPhom.elementAt(i);
                Vector vPhom = protoPhom.getLstIntValue();
                Vector tmpPhom = new Vector();

                for (int j = 0; j < vPhom.size(); j++) {
                    tmpPhom.add(Integer.valueOf(((Long) vPhom.elementAt(j)).intValue()));
                }

                vPhoms.addElement(tmpPhom);

            }

            ret[0] = userHaPhom;
            ret[1] = turn;
            ret[2] = vPhoms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Card sends. Every GuiBai carries the same sender from the response together with one target
     * user and that target's card ids. The result is {Vector of GuiBai, turn}, with both slots
     * null if anything fails.
     */
    public static Object[] getGuiReceived(Object _rps) {
        Object[] ret = new Object[2];
        Vector vGui = new Vector();

        try {

            PhomSendCardResponse rps = (PhomSendCardResponse) _rps;

            String sender = rps.getUsername();
            String turn = rps.getTurn();

            Vector vSendCard = rps.getLstSendCard();
            for (int i = 0; i < vSendCard.size(); i++) {
                PhomSendCard sendProto = (PhomSendCard) vSendCard.elementAt(i);
                String receiver = sendProto.getToUser();
                Vector vCardId = sendProto.getLstCardId();
                GuiBai gui = new GuiBai(sender, receiver, vCardId);
                vGui.addElement(gui);
            }

            ret[0] = vGui;
            ret[1] = turn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Jump scoring. The strings are usernames, and the ints come in pairs per user, so user i owns
     * ints 2i (balance) and 2i+1 (money). For example, users ["an", "binh"] with ints [1000, 50,
     * 2000, -50] give money list [50, -50], and if "an" is the local user the balance becomes
     * 1000.
     */
    public static Object[] jumpTinhDiemReceived(Object _rps) {
        Object[] ret = new Object[2];
        try {
            CommonVectorValue rps = (CommonVectorValue) _rps;

            Vector vInt = rps.getLstIntValue();
            Vector vStr = rps.getLstStringValue();

            Vector listMoney = new Vector();

            // the int list holds a balance and a money pair per user
            for (int i = 0; i < vStr.size(); i++) {
                // If BemContext.instance.username is still null, this equals call throws
                // NullPointerException. The catch then leaves both result slots null.
                if (BemContext.instance.username.equals(vStr.elementAt(i).toString())) {
                    // The balance is parsed through toString and Integer.parseInt. A value beyond
                    // the int range throws NumberFormatException, and both slots stay null.
                    BemContext.instance.balance = Integer.parseInt(vInt.elementAt(i * 2).toString());
                }
                // Only the second entry of each pair goes into the returned list. A missing entry,
                // such as an odd int count, throws and leaves both slots null.
                listMoney.addElement(vInt.elementAt(i * 2 + 1));
            }
            ret[0] = vStr;
            ret[1] = listMoney;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
