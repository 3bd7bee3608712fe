/*
 * Client-side request layer for a game server: each public request method packs its arguments into
 * a protobuf message (CommonVectorValue, CommonInt, CommonString or PhomListBo), or into no
 * message at all. It hands that message and a numeric service id to one of the private sendPackage
 * overloads, which wrap it in a K2Packet and queue it on the OutputThread. connect() must succeed
 * first, because it creates the input and output threads over the shared SocketHandler; until then
 * outputThread is null and requests are silently dropped. Events reach listeners through
 * fireEvent, which tries the newest listener first and stops at the first one that handles the
 * event. If no listener is registered, fireEvent parks the event in lstTempEvent until
 * addEventListener delivers it.
 */
package com.belrotro.media.choibaionline.net;

import android.util.Log;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.gambling.CardMapper;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.PhomListBo;
import com.belrotro.media.choibaionline.util.KLog;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

import net.jarlehansen.protobuf.javame.AbstractOutputWriter;

public class K2P {
    /**
     * Listeners in registration order; fireEvent walks it from the end so the most recently added
     * listener gets the first chance. The same Vector is the monitor that guards lstTempEvent.
     */
    public Vector<IKEventListener> listeners = new Vector<>();
    /**
     * Holds events fired while no listener was registered, until the next listener passed to
     * addEventListener drains them. The LinkedList is not synchronized itself, so every access
     * here goes through the listeners lock.
     */
    private Queue<KEvent> lstTempEvent = new LinkedList<>();
    /**
     * Created once with the object and reused by every connect() call; its connected flag is what
     * isConnected reports.
     */
    SocketHandler  socketHandler = new SocketHandler();
    /**
     * Null until the first connect() that leaves the socket connected; both sendPackage overloads
     * and sendImage check it and drop the packet while it is null.
     */
    OutputThread outputThread;
    /**
     * Built in connect() with this K2P instance passed in; disConnect() stops it but keeps the
     * reference.
     */
    InputThread inputThread ;


    public void verify(String pakageName,String productId, String token) {
        // The purchase details are spliced into a JSON text by plain concatenation and sent as the
        // single string element of service 3013; for productId p1 the text contains
        // "productId":"p1".
        String str = "{\"clientId\":\"1\",\"clientSecret\":\"1\",\"packageName\":\""+pakageName+"\",\"productId\":\""+productId+"\",\"purchaseToken\":\""+token+"\"}";
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue(str).build();
        System.out.println("-------verify ="+productId);
        sendPackage(3013,cvv);
    }

    public void tygiaIAP() {
        // Sends one string, the platform name, under 20004, whereas getTyGia sends 20001 with no
        // body.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue("android").build();
        sendPackage(20004,cvv);
    }

    public void chuyenXu(String userRecevie,int xu,String noidung) {
        // Sends the receiver name, then the amount, then the message text under service 3007.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue(userRecevie).addElementLstIntValue(xu).addElementLstStringValue(noidung).build();
        sendPackage(3007,cvv);
    }

    public void sticker(int value) {
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(value).build();
        sendPackage(96,cvv);
    }

    /**
     * Shares service 96 with sticker(int); the two forms differ only in the count of int elements,
     * since user2 follows the value.
     */
    public void sticker(int value,int user2) {
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(value).addElementLstIntValue(user2).build();
        sendPackage(96,cvv);
    }
    public void getHighSms(String carrier) {
        // The carrier comes first, followed by the build's CP, SUBCP and package name from
        // BemConfig, in that order.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue(carrier).addElementLstStringValue(BemConfig.CP).addElementLstStringValue(BemConfig.SUBCP).addElementLstStringValue(BemConfig.PACKAGE_NAME).build();
        sendPackage(3011,cvv);
    }
    public void rejointable() {
        sendPackage(222);
    }
    /**
     * The poker actions without an amount (check 506, call 507, fold 510, stand up 501) send only
     * a service id; bet and raise carry the amount as a single long.
     */
    public void pokercheck() {

        sendPackage(506);
    }
    public void pokercall() {
        sendPackage(507);
    }
    public void pokerfold() {
        sendPackage(510);
    }

    public void tranferMoney() {
        sendPackage(3008);
    }
    public void pokerbet(long bet) {
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(bet).build();
        sendPackage(508,cvv);
    }
    public void pokerraise(long raise) {
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(raise).build();
        sendPackage(509,cvv);
    }

    public void pokerbuyin(int buyin,int pos) {
        // The buy-in amount precedes the seat position.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(buyin).addElementLstIntValue(pos).build();
        sendPackage(500,cvv);
    }
    public void pokerstandup() {
        sendPackage(501);
    }
    public void betRound(int pos, int deposit) {
        // Sends the position and then the deposit under service 86; confirmBetRound sends the
        // position alone on 89.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(pos).addElementLstIntValue(deposit).build();
        sendPackage(86,cvv);
    }
    public void confirmBetRound(int pos){
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(pos).build();
        sendPackage(89, cvv);
    }
    public void lstblind(){
        sendPackage(152);
    }
    /**
     * Sends the raw bytes as the packet body without protobuf wrapping, so it bypasses both
     * sendPackage overloads and repeats their null check and exception handling inline.
     */
    public void sendImage(byte [] arrByte) {
        try {
            K2Packet pkt = new K2Packet(3003, arrByte);
            if (outputThread != null) {
                outputThread.queueMessage(pkt);
            }
        }catch (Exception ex) {ex.printStackTrace();}
    }
    public void buyAvatar(int imageID, String url) {
        // Shares service 251 with buyNewAvatar but sends an image id and a URL instead of a list
        // of ids.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstIntValue(imageID).addElementLstStringValue(url).build();
        sendPackage(251,cvv);
    }
    public void quickTabke(String gameCode) {
        CommonString common = CommonString.newBuilder().setValue(gameCode).build();
        sendPackage(351, common);
    }
    public void quickplay(int quick) {
            CommonInt ci = CommonInt.newBuilder().setValue(quick).build();
            sendPackage(91, ci);
    }

    public void getmission() {
        sendPackage(3500);
    }

    /**
     * Sends the gender as an int, followed by the username as a string, under service 83.
     */
    public void searchFriend(int gender, String username) {
        CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
        builder.addElementLstIntValue(gender);
        builder.addElementLstStringValue(username);

        sendPackage(83, builder.build());
    }
    public void getCaptra() {
        sendPackage(20000);
    }



    /**
     * Uses the same service 350 as createTable, with the extra theloai int placed after the
     * deposit; a null password is sent as an empty string.
     */
    public void createTableChan(long deposit, int numPlayer, String pass ,String gameCode, int theloai){
        System.out.println("the loai:"+theloai);
        CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
        builder.addElementLstIntValue(numPlayer);
        builder.addElementLstIntValue(deposit);
        builder.addElementLstIntValue(theloai);
        builder.addElementLstStringValue(gameCode);
        builder.addElementLstStringValue(pass == null ? "" : pass);

        sendPackage(350, builder.build());
    }


    /**
     * The ints go as player count and then deposit, although deposit is the first parameter; game
     * code and password follow as strings.
     */
    public void createTable(long deposit, int numPlayer, String pass ,String gameCode){
        CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
        builder.addElementLstIntValue(numPlayer);
        builder.addElementLstIntValue(deposit);
        builder.addElementLstStringValue(gameCode);
        builder.addElementLstStringValue(pass == null ? "" : pass);
        sendPackage(350, builder.build());
    }

    public void get5Messages() {
        sendPackage(46);
    }

    public void getTyGia() {
        sendPackage(20001);
    }

    public void updateGender(int gen) {
        sendPackage(41,genIntProto(gen));

    }

    public void getInitConfig(String cp, String version) {
        try {
            // Sends the version, then cp, then the fixed platform text, which is the reverse of
            // the parameter order.
            CommonVectorValue request = CommonVectorValue.newBuilder()
                    .addElementLstStringValue(version)
                    .addElementLstStringValue(cp)
                    .addElementLstStringValue("ANDROID")
                    .build();
            sendPackage(150, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as the two-argument form, with subcp appended as a fourth string, on the same service
     * 150.
     */
    public void getInitConfig(String cp, String version, String subcp) {
        try {
            CommonVectorValue request = CommonVectorValue.newBuilder()
                    .addElementLstStringValue(version)
                    .addElementLstStringValue(cp)
                    .addElementLstStringValue("ANDROID")
                    .addElementLstStringValue(subcp)
                    .build();
            System.out.println("SUP CP="+subcp);
            sendPackage(150, request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPong(){
        sendPackage(253);
    }
    public void getListAvatar() {
        sendPackage(18);
    }

    /**
     * Hashes the bytes of source in the platform default charset. BigInteger(1, digest) reads the
     * digest as a positive number, and toString(16) drops leading zero nibbles, so the loop pads
     * the result back to 32 hex digits. For example, a digest whose first byte is 0x0f yields 31
     * digits and gets one leading zero.
     */
    public String getMD5(String source) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(source.getBytes());
            String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
            while (md5.length() < 32)
                md5 = "0" + md5;
            return md5;
        } catch (Exception e) {
        }
        return "";
    }
    public void register(String username, String password, String sessionId, String captra,String phone, String reg) {
        // The check value is the MD5 of the username, BemConfig.IMEI2 and the captcha text,
        // wrapped between two fixed strings. It is sent as the last of twelve string elements,
        // after an empty eleventh slot.
        String tmp = "trch13"+username+BemConfig.IMEI2+captra+"31hcrt";
        String md5 = getMD5(tmp);
        System.out.println("IMEI2 ="+BemConfig.IMEI2+"|"+md5);
        CommonVectorValue rq = CommonVectorValue.newBuilder().
                addElementLstStringValue(username).
                addElementLstStringValue(password).
                addElementLstStringValue(sessionId).
                addElementLstStringValue(captra).
                addElementLstStringValue(phone).
                addElementLstStringValue(reg).
                addElementLstStringValue("2.0.3").
                addElementLstStringValue("ANDROID").
                addElementLstStringValue(BemConfig.CP).
                addElementLstStringValue(BemConfig.IMEI2).
                addElementLstStringValue("").
                addElementLstStringValue(md5).build();
        sendPackage(0, rq);
    }

    public void checkUsername(String username) {
        sendPackage(36, genStringProto(username));
    }

    public void requestUserInfo(String username) {
        sendPackage(10, genStringProto(username));
    }

    public void requestTopUser(int type) {
        sendPackage(45, genIntProto(type));
    }

    public void requestTopUser(String game) {
        sendPackage(45, genStringProto(game));
    }

    /**
     * Only records the credentials in BemContext and sends an empty service 1. transmitAuth later
     * reads these fields to build the full request, so login has to run before transmitAuth.
     */
    public void login(String user, String password) {
        BemContext.instance.username = user;
        BemContext.instance.password = password;
        sendPackage(1);
    }
    public void choithu(){
        CommonVectorValue authRq = CommonVectorValue.newBuilder().addElementLstStringValue("ANDROID").build();
        sendPackage(90, authRq);
    }
    public void logout() {
        sendPackage(7);
    }

    /**
     * Encrypts the stored password with seedCode through Util.encryptNew. It then sends eight
     * strings on the same service 1 that login uses: username, password, version, two platform
     * texts, CP, SUBCP and IMEI2.
     */
    public void transmitAuth(int seedCode) {
        KLog.log("send 1111");
        String pass = Util.encryptNew(BemContext.instance.password, seedCode);
        KLog.log("send 222");
        CommonVectorValue.Builder builder = CommonVectorValue.newBuilder()
                .addElementLstStringValue(BemContext.instance.username)
                .addElementLstStringValue("" + pass)
                .addElementLstStringValue("2.0.3")
                .addElementLstStringValue("Android")
                .addElementLstStringValue("ANDROID")
                .addElementLstStringValue(BemConfig.CP)
                .addElementLstStringValue(BemConfig.SUBCP)
                .addElementLstStringValue(BemConfig.IMEI2);
        CommonVectorValue authRq = builder.build();
        KLog.log("send 3333");
        sendPackage(1, authRq);
    }

    public void buyNewAvatar(int[] avatarId) {
        CommonVectorValue.Builder builder = CommonVectorValue.newBuilder();
        // Each id becomes one int element, in array order; an empty array sends an empty int list
        // on 251.
        for (int i = 0; i < avatarId.length; i++) {
            builder.addElementLstIntValue(avatarId[ i]);
        }
        CommonVectorValue request = builder.build();
        sendPackage(251, request);
    }

    public void buyItem(int id, int quantity) {
        CommonVectorValue request = CommonVectorValue.newBuilder().addElementLstIntValue(id)
                .addElementLstIntValue(quantity)
                .build();
        sendPackage(262, request);
    }

    public void getListFriend(String username) {
        CommonString rq = CommonString.newBuilder().setValue(username).build();
        sendPackage(30, rq);
    }

    public void sendFeedback(String text) {
        sendPackage(151, genStringProto(text));
    }

    public void changePass(String newPass) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstStringValue(newPass).build();
        sendPackage(33, rq);
    }

    public void napTheCao(String issuer, String cardCode, String cardSerial) {
        // The serial is written before the code, which is the reverse of the parameter order,
        // followed by a fixed "0" string.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstStringValue(issuer)
                .addElementLstStringValue(cardSerial)
                .addElementLstStringValue(cardCode)
                .addElementLstStringValue("0")
                .build();
        sendPackage(38, rq);
    }

    public void getEvents() {
    }

    public void getMyItem() {
        sendPackage(263);
    }

    public void getRandomTable() {
        sendPackage(68);
    }

    public void getMessage(int type, int pageId) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(type)
                .addElementLstIntValue(pageId)
                .build();
        sendPackage(12, rq);
    }

    public void makeFriend(String username) {
        sendPackage(15, genStringProto(username));
    }

    public void replyMakeFriendRequest(String username, boolean accepted) {
        // Sends the accept flag as 1 or 0, followed by the username.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(accepted ? 1 : 0)
                .addElementLstStringValue(username)
                .build();
        sendPackage(16, rq);
    }

    public void deleteFriend(String username) {
        sendPackage(17, genStringProto(username));
    }

    public void joinTableQuick(int roomId, int tableId) {
        // Uses the same service 51 as joinTable, but sends the room id and table id before an
        // empty password, so the two forms differ in how many ints they send.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(roomId)
                .addElementLstIntValue(tableId)
                .addElementLstStringValue("")
                .build();
        sendPackage(51, rq);
    }

    public void sendMessage(String username, String message) {
        // The message text comes before the recipient; the three-argument overload appends a title
        // on the same service 11.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstStringValue(message)
                .addElementLstStringValue(username)
                .build();
        sendPackage(11, rq);
    }

    public void sendMessage(String username, String message, String title) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstStringValue(message)
                .addElementLstStringValue(username)
                .addElementLstStringValue(title)
                .build();
        sendPackage(11, rq);
    }

    public void readMessage(int id) {
        sendPackage(21, genIntProto(id));
    }

    public void deleteMessage(int id) {
        sendPackage(13, genIntProto(id));
    }

    public void mailSetting(int config) {
        sendPackage(35, genIntProto(config));
    }

    public void getListRoom(String game) {
        // Delegates to joinRoom(String), so listing rooms and joining a game's room send the same
        // service 354 request.
        joinRoom(game);
    }

    public void joinRoom(int roomId) {
        sendPackage(3, genIntProto(roomId));
    }

    public void joinRoom(String game) {
        sendPackage(354, genStringProto(game));
    }

    public void leaveRoom() {
        sendPackage(4);
    }

    public void joinTable( int tableId) {
        // Joining without a password sends an empty string, which keeps the same two-element shape
        // as a protected join.
        joinTable(tableId, "");
    }


    public void joinTable( int tableId, String pwd) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(tableId)
                .addElementLstStringValue(pwd)
                .build();
        sendPackage(51, rq);
    }

    public void sendChatMessage( String message) {
        sendPackage(50, genStringProto(message));
    }

    public void speakerRoom(String message, int type) {
        // The caller supplies the service id itself, so this method sends a string body under
        // whatever id it is given.
        sendPackage(type, genStringProto(message));
    }

    public void setDeposite(int deposit) {
        sendPackage(70, genIntProto(deposit));
    }

    public void setChanLaw(int lawId) {
        sendPackage(236, genIntProto(lawId));
    }

    public void setXocdiaDeposit(int chanle, int deposit) {
        // Both xocdia forms send the same pair, chanle then deposit; only the service id differs,
        // 202 here and 204 in setXocdiaDeposit2.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(chanle)
                .addElementLstIntValue(deposit)
                .build();
        sendPackage(202, rq);
    }

    public void setXocdiaDeposit2(int chanle, int deposit) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(chanle)
                .addElementLstIntValue(deposit)
                .build();
        sendPackage(204, rq);
    }

    public void setCaiHo(int type) {
        sendPackage(206, genIntProto(type));
    }

    public void setTablePassword(String pwd) {
        sendPackage(73, genStringProto(pwd));
    }

    public void invitePlayer(String username) { sendPackage(67, genStringProto(username)); }

    public void kickPlayer(String username) {
        sendPackage(60, genStringProto(username));
    }

    public void setNumPlayer(int numPlayer) { sendPackage(74, genIntProto(numPlayer)); }

    /**
     * Sends service 87 with a constant 0 int rather than an empty body.
     */
    public void getListInvitePlayer() { sendPackage(87, genIntProto(0)); }

    public void leaveTable() { sendPackage(52); }

    public void listTable(int roomId) { sendPackage(5, genIntProto(roomId)); }

    public void toggleReadyStatus() { sendPackage(53); }

    public void start() { sendPackage(54); }

    public void bacayFlipCard(Vector vCardId) {
        // Card ids are widened to longs by convertVectorInt and sent as they are, unlike the
        // tienlen methods, which first pass them through CardMapper.
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vCardId)).build();
        sendPackage(200, rq);
    }

    public void bacayChangeRuler(int type) {
        CommonInt ci = CommonInt.newBuilder().setValue(type).build();
        sendPackage(79, ci);
    }

    public void bacayShowAll() { sendPackage(80); }

    public void bacayStartNewGame() { sendPackage(81); }

    public void goisam(int number) {
        sendPackage(85, genIntProto(number));
    }

    public void quizSetNumQuestion(int number) {
        sendPackage(211, genIntProto(number));
    }

    public void answerQuiz(int answerId, int questionId) {
        // The question id is written first, although it is the second parameter.
        CommonVectorValue rq = CommonVectorValue.newBuilder().addElementLstIntValue(questionId)
                .addElementLstIntValue(answerId).build();
        sendPackage(210, rq);
    }

    public void tienlenMbSkipTurn() { sendPackage(72); }

    public void tienlenMnSuperWin(Vector vCardId) {
        // Cards go through CardMapper.convertCardRenderToTienLen before sending. tienlenMbdropCard
        // applies the same conversion on service 57, the id that phomDropCard uses for a single
        // card.
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(CardMapper.convertCardRenderToTienLen(vCardId)).build();
        sendPackage(77, rq);
    }

    public void tienlenMbdropCard(Vector vCardId ) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(CardMapper.convertCardRenderToTienLen(vCardId)).build();
        sendPackage(57, rq);
    }

    public void maubinhSortCardDone(Vector vCardId) {
        CommonVectorValue cvl = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vCardId)).build();
        sendPackage(98, cvl);
    }

    public void liengTo(long money) {
        // The bet amount is sent as a CommonInt set from a long.
        CommonInt cvl = CommonInt.newBuilder().setValue(money).build();
        sendPackage(76, cvl);
    }

    public void liengUpBo() {sendPackage(78);}
    public void duoibai() { sendPackage(233); }

    public void chiubai() { sendPackage(235); }

    public void bochiu() { sendPackage(232); }

    public void chanXemnoc() {
        sendPackage(237);
    }
    public void chanBibao() {
        sendPackage(234);
    }

    /**
     * Copies the List into a Vector because convertVectorInt takes a Vector; a null element fails
     * when it is unboxed in the loop.
     */
    public void chanXuongU(List<Integer> lst) {
        Vector<Integer> vInt = new Vector<>();
        for(int i =0;i<lst.size();i++) {
            int tmp = lst.get(i);
            System.out.println("=Chan|> list xuong u: "+tmp);
            vInt.add(tmp);
        }
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vInt)).build();
        sendPackage(230, rq);
    }

    public void drawCard() { sendPackage(55); }

    /**
     * Sends service 61 with a 0 int, the same id that guiBai uses with a list of card ids.
     */
    public void denyGuiBai() { sendPackage(61, genIntProto(0)); }

    /**
     * Sends service 63 with no body, the same id that u uses with a list of phoms.
     */
    public void chanu() { sendPackage(63); }

    public void guiBai(Vector vCardId) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vCardId)).build();
        sendPackage(61, rq);
    }

    public void phomDropCard(int cardId) {
        sendPackage(57, genIntProto(cardId));
    }

    /**
     * Each element of vPhoms must itself be a Vector of Integer card ids, and each becomes one
     * CommonVectorValue in the PhomListBo, in order. haPhom builds the same message but sends it
     * as service 58 instead of 63.
     */
    public void u(Vector vPhoms) {
        PhomListBo.Builder builder = PhomListBo.newBuilder();
        for (int i = 0; i<vPhoms.size(); i++) {
            Vector vPhom = (Vector)vPhoms.elementAt(i);
            CommonVectorValue phomProto = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vPhom)).build();
            builder.addElementListPhom(phomProto);
        }
        sendPackage(63, builder.build());
    }

    /**
     * Unboxes each element as an Integer and widens it to long, keeping the order. A raw Vector
     * holding another type fails with ClassCastException, and a null element fails with
     * NullPointerException; an empty input gives an empty result.
     */
    public Vector<Long> convertVectorInt(Vector<Integer> vInt) {
        Vector<Long> vLong = new Vector<>();
        for (int i = 0; i<vInt.size(); i++) {
            vLong.add((long)(int)(vInt.elementAt(i)));
        }
        return vLong;
    }

    public void catchCard(Vector vCardId) {
        CommonVectorValue rq = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vCardId)).build();
        sendPackage(56, rq);
    }

    public void haPhom(Vector vPhoms) {
        PhomListBo.Builder builder = PhomListBo.newBuilder();
        for (int i = 0; i<vPhoms.size(); i++) {
            Vector vPhom = (Vector)vPhoms.elementAt(i);
            CommonVectorValue phomProto = CommonVectorValue.newBuilder().setLstIntValue(convertVectorInt(vPhom)).build();
            builder.addElementListPhom(phomProto);
        }
        sendPackage(58, builder.build());
    }

    /**
     * Wraps a single value in the one-field message that most single-argument requests use.
     */
    private CommonString genStringProto(String str) {
        return CommonString.newBuilder().setValue(str).build();
    }

    private CommonInt genIntProto(int value) {
        return CommonInt.newBuilder().setValue(value).build();
    }


    /**
     * Body-less request: the packet carries only the service id. When there is no output thread,
     * the packet is discarded, not buffered.
     */
    private void sendPackage(int serviceId) {
        K2Packet pkt = new K2Packet(serviceId);
        if (outputThread != null) {
            outputThread.queueMessage(pkt);
        }
    }

    /**
     * Serializes the message with toByteArray before queuing. A serialization failure is printed
     * and the request is dropped, so callers never see the error.
     */
    private void sendPackage(int serviceId, AbstractOutputWriter request) {
        try {
            K2Packet pkt = new K2Packet(serviceId, request.toByteArray());
            if (outputThread != null) {
                outputThread.queueMessage(pkt);
            }
        }
        catch (Exception ex) {ex.printStackTrace();}

    }

    /**
     * Opens the shared socket and builds the input and output threads only when it reports
     * connected. If open() leaves it disconnected, no threads are made and no event fires; an
     * IOException reaches the caller. The method is synchronized so that two connect calls cannot
     * interleave thread creation.
     */
    public synchronized  void connect() throws IOException {
        socketHandler.open();
        if (socketHandler.connected) {
            inputThread = new InputThread(socketHandler, this);
            outputThread = new OutputThread(socketHandler);
            KLog.log("----- Connect ok");
            // Fired after both threads exist and through the normal fireEvent path, so a listener
            // registered later still receives it from lstTempEvent.
            fireEvent(new KEvent(123654));
        }
    }


    /**
     * Clears the connected flag before closing, so isConnected reports false even if close() or a
     * thread stop throws; every exception here is swallowed. The thread fields keep their
     * references after they are stopped.
     */
    public void disConnect(){
        KLog.log("----------- CALL disconnect of K2P");
        try {
            if (socketHandler != null) {
                socketHandler.connected = false;
            }
            if (socketHandler != null) socketHandler.close();
            if (inputThread != null) inputThread.stopThread();
            if (outputThread != null) outputThread.stopThread();
        } catch (Exception e) {}
    }


    public boolean isConnected(){

        // Returns false when there is no handler; otherwise it returns the handler's own flag,
        // which disConnect clears.
        return (socketHandler!=null)?socketHandler.connected:false;
    }



    /**
     * Duplicate registrations are ignored. Parked events are delivered in arrival order to this
     * listener alone, whether or not it reports them handled, and the queue is left empty.
     */
    public void addEventListener(IKEventListener listener)
    {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.addElement(listener);
            }
            // events fired before any listener was registered are delivered now
            while (lstTempEvent.size()>0) {
                KEvent event = lstTempEvent.poll();
                listener.dispatch(event);
                KLog.log("--------- Process temp event");
            }
        }
    }



    /**
     * Removing a listener that is not registered changes nothing.
     */
    public void removeEventListener(IKEventListener listener)
    {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.removeElement(listener);
            }
        }
    }

    /**
     * Stops at the first dispatch that returns true; if no listener handles the event, it is
     * dropped. The event is kept for later only when the list is empty.
     */
    public synchronized void fireEvent(KEvent event)
    {
        synchronized (listeners) {
            if (listeners.size()!=0) {
                // newest listener first; stop at the first one that handles the event
                for (int i=listeners.size()-1; i>=0; i--) {
                    IKEventListener listener = listeners.elementAt(i);
                    boolean isHandled = listener.dispatch(event);
                    if (isHandled) {
                        System.out.println("GAME-"+BemContext.instance.currentGameCode);
                        break;
                    }
                }
            } else {
                lstTempEvent.offer(event);
            }
        }
    }


    /**
     * HAM RIENG CUA game
     */
    public void leaveBar() {
        if (!BemContext.instance.currentGameCode.equals("")) {
            //dag o trang thai playing
            sendPackage(260);
        }
    }

    public void playerMove(int x, int y, boolean directLeft) {
        // Ignored unless a game code is set. The direction goes after x and y, as 1 for left and 0
        // otherwise.
        if (!BemContext.instance.currentGameCode.equals("")) {
            int di = 0;
            if (directLeft) {
                di = 1;
            } else {
                di = 0;
            }
            CommonVectorValue move = CommonVectorValue.newBuilder()
                    .addElementLstIntValue(x)
                    .addElementLstIntValue(y)
                    .addElementLstIntValue(di)
                    .build();
            sendPackage(264, move);
        }
    }

    public void playerChat(String message) {
        // Uses the same service 50 as sendChatMessage, but the message is sent only while a game
        // code is set.
        if (!BemContext.instance.currentGameCode.equals("")) {
            CommonString chat = CommonString.newBuilder().setValue(message).build();
            sendPackage(50, chat);
        }
    }

    public void privateChat(String message, String to) {
        // Sends the recipient first, then the text, under service 48.
        CommonVectorValue chat = CommonVectorValue.newBuilder()
                .addElementLstStringValue(to)
                .addElementLstStringValue(message)
                .build();
        sendPackage(48, chat);
    }

    public void roomChat(String message) {
        CommonString chat = CommonString.newBuilder().setValue(message).build();
        sendPackage(44, chat);
    }

    public void sendAction(String toUser, int actID) {
        // Like playerMove, this does nothing when currentGameCode is empty; sendEmo follows the
        // same rule.
        if (!BemContext.instance.currentGameCode.equals("")) {
            CommonVectorValue action = CommonVectorValue.newBuilder().addElementLstStringValue(toUser).addElementLstIntValue(actID).build();
            sendPackage(266, action);
        }
    }

    public void sendEmo(int emoID) {
        if (!BemContext.instance.currentGameCode.equals("")) {
            CommonInt emo = CommonInt.newBuilder().setValue(emoID).build();
            sendPackage(267, emo);
        }
    }

    public void loginFacebook(String username,String token,String gender,String platform,String osType) {
        // Sends nine strings: the five arguments, the fixed version text, then CP, SUBCP and IMEI2
        // from BemConfig.
        CommonVectorValue.Builder builder= CommonVectorValue.newBuilder()
                .addElementLstStringValue(username).addElementLstStringValue(token).addElementLstStringValue(gender).
                        addElementLstStringValue(platform).addElementLstStringValue(osType).addElementLstStringValue("2.0.3")
                        .addElementLstStringValue(BemConfig.CP).addElementLstStringValue(BemConfig.SUBCP).addElementLstStringValue(BemConfig.IMEI2);


        CommonVectorValue play = builder.build();
        sendPackage(100, play);
    }

    public void loginVMG(String username,String userid,String gender,String accountNumber, String accountType,String email) {
        // Sends twelve strings on service 358. The value text built below repeats the same fields
        // for Log.i only and is not part of the request.
        CommonVectorValue.Builder builder= CommonVectorValue.newBuilder()
                .addElementLstStringValue(username)
                .addElementLstStringValue(userid)
                .addElementLstStringValue(gender)
                .addElementLstStringValue("Android")
                .addElementLstStringValue("ANDROID")
                .addElementLstStringValue("2.0.3")
                .addElementLstStringValue(BemConfig.CP)
                .addElementLstStringValue(BemConfig.SUBCP)
                .addElementLstStringValue(BemConfig.IMEI2)
                .addElementLstStringValue(accountNumber)
                .addElementLstStringValue(accountType)
                .addElementLstStringValue(email);
       String value = "username:"+username;
       value+=" userid:"+userid;
       value+=" gender:"+gender;
       value+=" platform:"+"Android";
       value+=" os_type:"+"ANDROID";
       value+=" version:"+"2.0.3";
       value+=" cp:"+BemConfig.CP;
       value+=" subcp:"+BemConfig.SUBCP;
       value+=" emei:"+BemConfig.IMEI2;
       value+=" accountNumber:"+accountNumber;
       value+=" accountType:"+accountType;
       value+=" email:"+email;
        Log.i("value user ::::::::",value);


        CommonVectorValue play = builder.build();
        sendPackage(358, play);
    }

    public void playNow(String screenname,  String gender, String platform, String osType) {
        // Starts with BemConfig.IMEI2 and ends with BemConfig.IMEI, so both identifiers go out
        // among the nine strings sent on 357.
        CommonVectorValue play = CommonVectorValue.newBuilder().
                addElementLstStringValue(BemConfig.IMEI2).
                addElementLstStringValue(screenname).
                addElementLstStringValue(gender).
                addElementLstStringValue(platform).
                addElementLstStringValue(osType).
                addElementLstStringValue("2.0.3").
                addElementLstStringValue(BemConfig.CP).
                addElementLstStringValue(BemConfig.SUBCP).
                addElementLstStringValue(BemConfig.IMEI)
                .build();
        System.out.println("---------emei ="+BemConfig.IMEI2);

        sendPackage(357, play);
    }

    public void helpContent(String gameCode) {
        // helpContent and notifyContent share service 332 and differ only in whether a game-code
        // body is attached.
        CommonString common = CommonString.newBuilder().setValue(gameCode).build();
        sendPackage(332, common);
    }

    public void notifyContent() {
        sendPackage(332);
    }

    public void removeAllMessage(){
        sendPackage(47);
    }
    public void updateBalance(){
        sendPackage(25);
    }

    public void sendLike(int id) {
        CommonInt emo = CommonInt.newBuilder().setValue(id).build();
        sendPackage(3501, emo);
    }

    public void checkServerInfor(String ip, String port) {
        // The ip and port go as two strings, with the port kept as text.
        CommonVectorValue chat = CommonVectorValue.newBuilder()
                .addElementLstStringValue(ip)
                .addElementLstStringValue(port)
                .build();
        sendPackage(3502, chat);
    }

    public void getTichluyXu() {
        sendPackage(20005);
    }

    public void getMissonNewStyle() {
        sendPackage(3505);
    }

    public void getMoreGame() {
        sendPackage(3508);
    }
    public void getMoneyForMoreGame(String packagename) {
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue(packagename).build();
        sendPackage(3509,cvv);
    }


    /**
     * The first element is the MD5 of the ids concatenated between "FAM" and "MAF", followed by
     * each id in the same order. For ids a and b, the hashed text is FAMabMAF; an empty list
     * hashes FAMMAF and sends only the hash.
     */
    public void fbMoney(ArrayList<String> fbids) {

        String uss = "FAM";
        for(int i =0;i<fbids.size();i++) {
            uss+=fbids.get(i);
        }
        uss+="MAF";
        String md5 = getMD5(uss);
        Vector<String> vt = new Vector<>();
        vt.add(md5);
        for(int i =0;i<fbids.size();i++) {
            vt.add(fbids.get(i));
        }
        CommonVectorValue cvv = CommonVectorValue.newBuilder().setLstStringValue(vt).build();
        sendPackage(3009,cvv);

    }
    public void TestSendMonitor() {
        // Sends a string holding an empty JSON object on service 63744.
        CommonVectorValue cvv = CommonVectorValue.newBuilder().addElementLstStringValue("{}").build();
        sendPackage(63744,cvv);
    }

}
