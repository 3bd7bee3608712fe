/*
 * Turns each packet read from the server socket into an event for the session, on a thread of its
 * own that starts in the constructor. run() reads one packet at a time and hands it to process(),
 * which switches on the packet's service number. Simple cases forward the data object as it is.
 * Other cases go through a helper here or a KParser2 method that builds an Object[] of arguments.
 * Some cases also write shared state in BemContext.instance or BemConfig (balance, unread count,
 * payment flags, blinds, rate tables, quick-play timing) before or instead of firing. Many helpers
 * choose their parser by BemContext.instance.currentGameCode, so that code has to be set before
 * game packets arrive; joinTableReceived fills it in when it is still empty.
 */
package com.belrotro.media.choibaionline.net;

import android.util.Log;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.Util;
import com.belrotro.media.choibaionline.data.CaptraResponse;
import com.belrotro.media.choibaionline.data.FriendList;
import com.belrotro.media.choibaionline.data.FriendResponse;
import com.belrotro.media.choibaionline.data.GameInfo;
import com.belrotro.media.choibaionline.data.KParser2;
import com.belrotro.media.choibaionline.data.SmsSyntax;
import com.belrotro.media.choibaionline.data.TopLevel;
import com.belrotro.media.choibaionline.data.Tygia;
import com.belrotro.media.choibaionline.data.Tyle;
import com.belrotro.media.choibaionline.data.UserTicker;
import com.belrotro.media.choibaionline.gambling.CardMapper;
import com.belrotro.media.choibaionline.gambling.PhomTable;
import com.belrotro.media.choibaionline.gambling.PokerPlayer;
import com.belrotro.media.choibaionline.gambling.QuizAnswer;
import com.belrotro.media.choibaionline.gambling.QuizQuestion;
import com.belrotro.media.choibaionline.gambling.TlmbDropResult;
import com.belrotro.media.choibaionline.object.PokerEndgame;
import com.belrotro.media.choibaionline.parceableobject.AvatarInfo;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayer;
import com.belrotro.media.choibaionline.proto.GameTopUser;
import com.belrotro.media.choibaionline.proto.JoinTableResponse;
import com.belrotro.media.choibaionline.proto.ListUserResponse;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.OlpPlayerAnswer;
import com.belrotro.media.choibaionline.proto.OlpQuestion;
import com.belrotro.media.choibaionline.proto.User;
import com.belrotro.media.choibaionline.util.KLog;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads packets from the socket and dispatches them as events to the session.
 */
public class InputThread extends Thread {	

	/**
	 * Source of packets; process() also clears its connected flag when a read yields null.
	 */
	private SocketHandler socketHandler;
	/**
	 * Receiver of every event fired here, through fireEvent().
	 */
	private K2P session;
		
	/**
	 * Volatile so that a stopThread() call from another thread is seen by the loop in run(). It is
	 * also set by this thread itself when a read returns no packet.
	 */
	public volatile boolean quit = false;
	
	/**
	 * One Tygia for the whole life of the thread. Both tygia() and parseSmsData() append to its
	 * lists and publish this same instance as BemContext.instance.tygia. Nothing here clears it,
	 * so entries from repeated packets add up.
	 */
	Tygia tygia = new Tygia();
	
	/**
	 * The fields are assigned before start() is called, because run() reads socketHandler and
	 * session at once on the new thread.
	 */
	public InputThread(SocketHandler socket, K2P session) {
		this.socketHandler = socket;		
		this.session = session;
		start();
		KLog.log("------ Started input thread");
	}

	/**
	 * Loops until quit is set. Each pass reads one packet, processes it, then sleeps 50 ms, which
	 * limits throughput to at most about 20 packets per second (1000 / 50). Every exception is
	 * caught and dropped, including one from the read and an InterruptedException from sleep, so
	 * interrupting the thread does not end it; only quit does.
	 */
	@Override
	public void run() {
		while (true) {
			if (quit) break;
			Thread.yield();
			try {
				process(socketHandler.receivePacket());
				// The pause runs after processing, so the listeners for one packet finish before
				// the next packet is read.
				Thread.sleep(50);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Only sets the flag. The loop sees it at the top of its next pass, after any read that is
	 * already under way has returned.
	 */
	public void stopThread() {
		quit = true;		
	}
	
	/**
	 * Calls session.fireEvent directly on this reader thread. The next packet is not read until
	 * the call returns.
	 */
	public void fireEvent(KEvent event) {
		session.fireEvent(event);
	}
	
	/**
	 * A null packet means the read failed. The thread then stops its loop and marks the socket as
	 * disconnected, and no event is fired. For any other packet, every exception thrown while
	 * handling it is caught below and printed, so one bad packet does not stop the thread. That
	 * covers a ClassCastException when the data object is not the type a case expects, and an
	 * index error on a short vector.
	 */
	private void process(K2Packet pkt) throws Exception {		
		if (pkt == null) {
			quit = true;
			socketHandler.connected = false;
			KLog.log("QUIT vi ko doc duoc packet");
		} else {
			try {
				// Each case either forwards the raw data object under an event id, wraps it, or
				// calls a helper. Some service numbers share a handler: 1 and 90, 5 with 354 and
				// 355, 39 and 40, 67 and 69.
				switch (pkt.service) {
				case 0:
					fireEvent(new KEvent(-1, pkt.getDataObject()));
					break;

				case 1:
				case 90:
					// Login and re-login both land here. The payment field is a bit mask read a
					// little further down.
					LoginResponse loginRps = (LoginResponse) pkt.getDataObject();
					BemConfig.unRead = loginRps.getUnreadMsg();
					System.out.println("=Input|> "+BemConfig.unRead);
					int payment = loginRps.getPayment();
					System.out.println("PAYMENT="+loginRps.getPayment()+"|"+((payment & 2) == 2)); 
					// Each flag tests a single bit, 0x2 through 0x80 in turn, and bit 0x1 is not
					// read. Example: payment = 10 (0x0A) sets only the 0x2 and 0x8 flags, so
					// hasCardViettel and hasCardMobi become true and the others false.
					BemConfig.hasCardViettel = (payment & 2) == 2;
					BemConfig.hasCardVina = (payment & 4) == 4;
					BemConfig.hasCardMobi = (payment & 8) == 8;
					BemConfig.hasCardFpt = (payment & 0x10) == 0x10;
					BemConfig.hasCardMega = (payment & 0x20) == 0x20;
					BemConfig.hasCardVtc = (payment & 0x40) == 0x40;
					BemConfig.hasSms = (payment & 0x80) == 128;
					// When the server asks for a seed, the client answers with transmitAuth and
					// fires nothing yet. Event 3 and the disabled-game list come only from a
					// response without that flag, which presumably follows the auth reply.
					if (loginRps.getGenSeed()){ 
						KLog.log("avacvavvavav");
						BemContext.instance.session.transmitAuth(loginRps.getSeedCode());
					}else {
						BemContext.instance.disableGames = loginRps.getLstDisableGame();
						fireEvent(new KEvent(3, loginRps));
					}
					break;
				case 2:
					fireEvent(new KEvent(42, pkt.getDataObject()));
					break;
				case 3:
					fireEvent(new KEvent(4, pkt.getDataObject()));
					break;
				case 4:
					fireEvent(new KEvent(401));
					break;
				case 5:
				case 354:
				case 355:
					fireEvent(new KEvent(18, pkt.getDataObject()));
					break;
				case 7:
					fireEvent(new KEvent(301, pkt.getDataObject()));
					break;
				case 8:
					System.out.println("ACTION_DUPLICATE_LOGIN");
					fireEvent(new KEvent(64001));
					break;
				case 10:
					userInfoReceived(pkt.getDataObject());
					break;
				case 11:
					this.sendMessageResultReceived(pkt.getDataObject());
					break;
				case 12:
					fireEvent(new KEvent(19, pkt.getDataObject()));
					break;
				case 13:
					fireEvent(new KEvent(35, pkt.getDataObject()));
					break;
				case 15:
					this.requestMakeFriendResultReceived(pkt.getDataObject());
					break;
				case 16:
					replyMakeFriendRequestReceived(pkt.getDataObject());
					break;
				case 17:
					deleteFriendReceived(pkt.getDataObject());
					break;
				case 18:
					fireEvent(new KEvent(211, pkt.getDataObject()));
					break;
				case 22:
					fireEvent(new KEvent(36, pkt.getDataObject()));
					break;
				case 25:
					// The balance is stored before the event fires, so listeners that read
					// BemContext.instance.balance already see the new value.
					BemContext.instance.balance = ((CommonInt) pkt.getDataObject()).getValue();
					fireEvent(new KEvent(66666666, pkt.getDataObject()));
					break;
				case 30:
					friendListReceived(pkt.getDataObject());
					break;
				case 33:
					fireEvent(new KEvent(38, pkt.getDataObject()));
					break;
				case 35:
					fireEvent(new KEvent(39, pkt.getDataObject()));
					break;
				case 36:
					this.checkUsernameReceived(pkt.getDataObject());
					break;
				case 37:
					System.out.println("=Input|>Co mail moi");
					// Only bumps the shared unread counter; no event is fired for this service.
					BemConfig.unRead++;
					break;
				case 38:
					fireEvent(new KEvent(92, pkt.getDataObject()));
					break;
				case 39:
				case 40:
					speakerRoomResultReceived(pkt.getDataObject());
					break;
				case 41:
					fireEvent(new KEvent(404, pkt.getDataObject()));
					break;
				case 44:
					fireEvent(new KEvent(6, new Object[]{KParser2.getChatMessage2(pkt.getDataObject())}));
					break;
				case 45:
					topUserReceived(pkt.getDataObject());
					break;
				case 47:
					fireEvent(new KEvent(47, pkt.getDataObject()));
					break;
				case 48:
					fireEvent(new KEvent(48, new Object[]{KParser2.getChatMessage2(pkt.getDataObject())}));
					break;
				case 50:
					// Chat packets use a different KParser2 reader when the current game is
					// "chan". This assumes currentGameCode is non-null; a null code throws and the
					// packet is dropped by the catch below.
					if (BemContext.instance.currentGameCode.equals("chan")) {
						fireEvent(new KEvent(6, new Object[]{KParser2.getChatMessage3(pkt.getDataObject())}));
					} else {
						fireEvent(new KEvent(6, new Object[]{KParser2.getChatMessage(pkt.getDataObject())}));
					}
					break;
				case 51:
					joinTableReceived(pkt.getDataObject());
					break;
				case 52:
					leaveTableReceived(pkt.getDataObject());
					break;
				case 53:
					readyStatusReceived(pkt.getDataObject());
					break;
				case 54:
					startGameReceived(pkt.getDataObject());
					break;
				case 55:
					drawCardReceived(pkt.getDataObject());
					break;
				case 56:
					catchCardReceived(pkt.getDataObject());
					break;
				case 57:
					dropCardResultReceived(pkt.getDataObject());
					break;
				case 58:
					haPhomReceived(pkt.getDataObject());
					break;
				case 59:
					haPhomRequested();
					break;
				case 61:
					guiReceived(pkt.getDataObject());
					break;
				case 62:
					tinhDiemReceived(pkt.getDataObject());
					break;
				case 63:
					chanUReceived(pkt.getDataObject());
					break;
				case 64:
					guiRequestedReceived();
					break;
				case 67:
					invitePlayerReceived(pkt.getDataObject());
					break;
				case 68:
					randomTableReceived(pkt.getDataObject());
					break;
				case 69:
					invitePlayerReceived(pkt.getDataObject());
					break;
				case 70:
					depositReceived(pkt.getDataObject());
					break;
				case 72:
					tlmbSkipTurnResultReceived(pkt.getDataObject());
					break;
				case 73:
					setTablePwdResultReceived(pkt.getDataObject());
					break;
				case 74:
					setMaxPlayerResultReceived(pkt.getDataObject());
					break;
				case 76:
					fireEvent(new KEvent(1851, new Object[]{(CommonVectorValue) pkt.getDataObject()}));
					break;
				case 78:
					fireEvent(new KEvent(1852, new Object[]{(CommonVectorValue) pkt.getDataObject()}));
					break;
				case 79:
					fireEvent(new KEvent(1900, new Object[]{(CommonVectorValue) pkt.getDataObject()}));
					break;
				case 80:
					fireEvent(new KEvent(1901, new Object[]{(CommonVectorValue) pkt.getDataObject()}));
					break;
				case 81:
					fireEvent(new KEvent(1902, new Object[]{(CommonVectorValue) pkt.getDataObject()}));
					break;
				case 83:
					searchFriendReceive(pkt.getDataObject());
					break;
				case 85:
					fireEvent(new KEvent(85, pkt.getDataObject()));
					break;
				case 86:
					getBacayChuongBetRound(pkt.getDataObject());
					break;
				case 87:
					listInvitePlayerReceived(pkt.getDataObject());
					break;
				case 88:
					getBacayChuongStartBlind(pkt.getDataObject());
					break;
				case 89:
					getBacayChuongConfirmRoundBet(pkt.getDataObject());
					break;
				case 91:
					this.quickplay(pkt.getDataObject());
					break;
				case 96:
					fireEvent(new KEvent(96, pkt.getDataObject()));
					break;
				case 97:
					maubinhSuperWin(pkt.getDataObject());
					break;
				case 98:
					maubinhSortCardDone(pkt.getDataObject());
					break;
				case 99:
					maubinhCompare(pkt.getDataObject());
					break;
				case 150:
					fireEvent(new KEvent(25, pkt.getDataObject()));
					break;
				case 151:
					fireEvent(new KEvent(26, pkt.getDataObject()));
					break;
				case 152: {
					CommonVectorValue blindsValue = (CommonVectorValue) pkt.getDataObject();
					// Stores the blinds list for later use and fires no event.
					BemContext.instance.blinds = blindsValue.getLstIntValue();
				}
				break;
				case 200:
					bacayFlipReceived(pkt.getDataObject());
					break;
				case 201:
					fireEvent(new KEvent(201, pkt.getDataObject()));
					break;
				case 202:
					fireEvent(new KEvent(202, pkt.getDataObject()));
					break;
				case 204:
					fireEvent(new KEvent(204, pkt.getDataObject()));
					break;
				case 205:
					fireEvent(new KEvent(205, pkt.getDataObject()));
					break;
				case 206:
					fireEvent(new KEvent(206, pkt.getDataObject()));
					break;
				case 207:
					fireEvent(new KEvent(207, pkt.getDataObject()));
					break;
				case 210:
					quizAnswerReceived(pkt.getDataObject());
					break;
				case 211:
					quizNumQuestionReceived(pkt.getDataObject());
					break;
				case 222:
					getReJoinTable(pkt.getDataObject());
					break;
				case 230:
					chanXuongUReceived(pkt.getDataObject());
					break;
				case 232:
					bochiuReceived(pkt.getDataObject());
					break;
				case 233:
					duoibaiReceived(pkt.getDataObject());
					break;
				case 234:
					chanbibaoReceived(pkt.getDataObject());
					break;
				case 235:
					chiubaiReceived(pkt.getDataObject());
					break;
				case 236:
					chanlawReceived(pkt.getDataObject());
					break;
				case 237:
					chanXemnocReceived(pkt.getDataObject());
					break;
				case 238:
					chanFeedChickenKoin(pkt.getDataObject());
					break;
				case 251:
					fireEvent(new KEvent(251, pkt.getDataObject()));
					break;
				// Received and deliberately ignored.
				case 252:
					break;
				case 253:
					// Answers the server's ping at once, from the reader thread.
					BemContext.instance.session.sendPong();
					break;
				case 260:
					fireEvent(new KEvent(260, pkt.getDataObject()));
					break;
				case 262:
					fireEvent(new KEvent(262, pkt.getDataObject()));
					break;
				case 263:
					getMyItemInfoReceived(pkt.getDataObject());
					break;
				case 264:
					fireEvent(new KEvent(264, pkt.getDataObject()));
					break;
				case 266:
					fireEvent(new KEvent(266, pkt.getDataObject()));
					break;
				case 267:
					fireEvent(new KEvent(267, pkt.getDataObject()));
					break;
				case 332: {
					CommonString msgProto = (CommonString) pkt.getDataObject();
					fireEvent(new KEvent(332, msgProto));
				}
				break;
				case 500:
					getPokerBuyIn(pkt.getDataObject());
					break;
				case 501:
					getPokerStandUp(pkt.getDataObject());
					break;
				case 502:
					getPokerSmallBlind(pkt.getDataObject());
					break;
				case 503:
					getPokerBigBlind(pkt.getDataObject());
					break;
				case 504:
					getPokerDeal(pkt.getDataObject());
					break;
				case 511:
					getPokerTurn(pkt.getDataObject());
					break;
				case 512:
					getPokerDealCommonCards(pkt.getDataObject());
					break;
				case 513:
					getPokerEndGame(pkt.getDataObject());
					break;
				case 514:
					getPokerDoShowDown(pkt.getDataObject());
					break;
				case 3003:
					fireEvent(new KEvent(3003, pkt.getDataObject()));
					break;
				case 3007:
					fireEvent(new KEvent(3007, pkt.getDataObject()));
					break;
				case 3008:
					fireEvent(new KEvent(3008, pkt.getDataObject()));
					break;
				case 3009: {
					// first value is the result code: non-zero carries the new balance, zero carries a message
					CommonVectorValue fbvt = (CommonVectorValue) pkt.getDataObject();
					Object[] fbos = new Object[2];
					fbos[0] = fbvt.getLstIntValue().elementAt(0);
					// The first value decides what goes in the second slot. For example ints [1,
					// 5000] give args {1, 5000} and set the balance to 5000. Ints [0] with strings
					// ["msg"] give args {0, "msg"} and leave the balance alone.
					int k = fbvt.getLstIntValue().elementAt(0).intValue();
					if (k != 0) {
						fbos[1] = fbvt.getLstIntValue().elementAt(1);
						BemContext.instance.balance = fbvt.getLstIntValue().elementAt(1);
					} else {
						fbos[1] = fbvt.getLstStringValue().elementAt(0);
					}
					fireEvent(new KEvent(3009, fbos));
				}
				break;
				case 3011:
					parseSmsData(pkt.getDataObject());
					break;
				case 3500:
					fireEvent(new KEvent(3500, pkt.getDataObject()));
					break;
				case 3502:
					fireEvent(new KEvent(3502, pkt.getDataObject()));
					break;
				case 3505: {
					CommonVectorValue missions = (CommonVectorValue) pkt.getDataObject();
					fireEvent(new KEvent(3505, missions));
				}
				break;
				case 3508: {
					CommonVectorValue moregame = (CommonVectorValue) pkt.getDataObject();
					fireEvent(new KEvent(3508, moregame));
				}
				break;
				case 3509: {
					CommonVectorValue moreGameMoney = (CommonVectorValue) pkt.getDataObject();
					fireEvent(new KEvent(3509, moreGameMoney));
				}
				break;
				case 10000:
					fireEvent(new KEvent(10000, pkt.getDataObject()));
					break;
				case 20000:
					this.getCaptra(pkt.getDataObject());
					break;
				case 20001:
					tygia(pkt.getDataObject());
					break;
				case 20004:
					tygiaIAP(pkt.getDataObject());
					break;
				case 20005:
					fireEvent(new KEvent(20005, pkt.getDataObject()));
					break;
				case 63744:
					// Only logged to the Android error log; listeners are not told.
					Log.e("0xf90 ------", pkt.getDataObject().toString());
					break;
				case 63994:
					fireEvent(new KEvent(63994, pkt.getDataObject()));
					break;
				case 63995: {
					CommonString msgSlider = (CommonString) pkt.getDataObject();
					Object[] args = new Object[] { msgSlider.getValue() };
					fireEvent(new KEvent(63995, args));
				}
				break;
				case 63998:
					requestRegister(pkt.getDataObject());
					break;
				case 63999:
					requestSms(pkt.getDataObject());
					break;
				case 64000: {
					CommonString msgProto = (CommonString) pkt.getDataObject();
					String msg;
					// A missing payload still fires event 64000, carrying a built-in fallback text
					// instead of the server's message.
					if (msgProto == null) {
						KLog.logProto("----------------- error read 64000");
						msg = "L\u1ed7i \u0111\u1ecdc d\u1eef li\u00eau server";
					} else {
						msg = msgProto.getValue();
					}
					Object[] args = new Object[] { msg };
					fireEvent(new KEvent(64000, args));
				}
				break;
				default:
					// Unknown service numbers are logged and dropped without an event.
					KLog.log("---------- Not fire event in input thread yet");
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * For "phom" and "chan" the raw payload is forwarded unparsed, wrapped in an array. Only the
	 * three codes below get parsed, and any other game code fires nothing for a rejoin.
	 */
	private void getReJoinTable(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom")
				|| BemContext.instance.currentGameCode.equals("chan")) {

			fireEvent(new KEvent(222, new Object[] { obj }));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")) {
			getTlReJoinTable(obj);
		}
	}

	/**
	 * Reads the rejoin state of the tienlen family as one integer list: element 0 is a player
	 * value, then the cards in hand, a -1, then the cards already played. The elements have to be
	 * Long boxes, or the casts throw and process() drops the packet.
	 */
	private void getTlReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		long currentPlayer = (long) vInt.elementAt(0);
		Vector vCard = new Vector();
		Vector vCardOff = new Vector();
		int pos = 0;
		// cards in hand and cards played are separated by -1
		for (int i = 1; i < vInt.size(); i++) {
			if (((long) vInt.get(i)) == -1) {
				pos = i + 1;
				break;
			}
			vCard.add(vInt.get(i));
		}
		// If no -1 is present, pos stays 0 and this loop copies the whole vector, header value
		// included, into vCardOff.
		for (int i = pos; i < vInt.size(); i++) {
			vCardOff.add(vInt.get(i));
		}
		// Only the values 1 and 2 are remapped, to 9 and 6; any other value passes through
		// unchanged. Example: ints [2, 10, 11, -1, 20, 21] give player 6, hand [10, 11] and played
		// cards [20, 21], and both card lists are converted by CardMapper.
		if (currentPlayer == 1) {
			currentPlayer = 9;
		} else if (currentPlayer == 2) {
			currentPlayer = 6;
		}

		Object[] args = new Object[] { currentPlayer, CardMapper.convertCardTienlenToRender(vCard), CardMapper.convertCardTienlenToRender(vCardOff) };
		fireEvent(new KEvent(222, args));
	}

	/**
	 * Same -1-separated scheme with four sections after the header: actions, hand cards, played
	 * cards and stolen cards, in that order on the wire. The args array puts actions last.
	 * Example: [3, 7, -1, 10, 11, -1, 12, -1, 13] gives {3, [10, 11], [12], [13], [7]}. The cards
	 * are passed on without CardMapper conversion.
	 */
	private void getPhomReJoinTable(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector vInt = cvv.getLstIntValue();
		long currentPlayer = (long) vInt.elementAt(0);
		Vector vCard = new Vector();
		Vector vAction = new Vector();
		Vector vCardPlay = new Vector();
		Vector vCardSteal = new Vector();
		int pos = 0;
		for (int i = 1; i < vInt.size(); i++) {
			if (((long) vInt.get(i)) == -1) {
				pos = i + 1;
				break;
			}
			vAction.add(vInt.get(i));
		}
		
		for (int i = pos; i < vInt.size(); i++) {
			if (((long) vInt.get(i)) == -1) {
				pos = i + 1;
				break;
			}
			vCard.add(vInt.get(i));
		}
		
		for (int i = pos; i < vInt.size(); i++) {
			if (((long) vInt.get(i)) == -1) {
				pos = i + 1;
				break;
			}
			vCardPlay.add(vInt.get(i));
		}
		
		for (int i = pos; i < vInt.size(); i++) {
			vCardSteal.add(vInt.get(i));
		}
		
		// A missing separator leaves pos where the last section ended. Later loops then start from
		// there and may take all the remaining values.
		Object[] args = new Object[5];
		args[0] = currentPlayer;
		args[1] = vCard;
		args[2] = vCardPlay;
		args[3] = vCardSteal;
		args[4] = vAction;
		fireEvent(new KEvent(222, args));
	}

	/**
	 * The payload is two Long values, a position and a blind amount, forwarded as they are.
	 * getBacayChuongConfirmRoundBet reads the same layout under event 89.
	 */
	private void getBacayChuongBetRound(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;

		long pos = (long) cvv.getLstIntValue().elementAt(0);
		long blind = (long) cvv.getLstIntValue().elementAt(1);
		Object[] args = new Object[] { pos, blind };

		fireEvent(new KEvent(86, args));
	}

	private void getBacayChuongConfirmRoundBet(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;

		long pos = (long) cvv.getLstIntValue().elementAt(0);
		long blind = (long) cvv.getLstIntValue().elementAt(1);
		Object[] args = new Object[] { pos, blind };
		fireEvent(new KEvent(89, args));
	}

	/**
	 * Forwards the whole integer list as the single argument. The element-0 read only requires the
	 * list to be non-empty.
	 */
	private void getBacayChuongStartBlind(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		long pos = (long) cvv.getLstIntValue().elementAt(0);

		Object[] args = new Object[] { cvv.getLstIntValue() };
		fireEvent(new KEvent(88, args));
	}

	/**
	 * Converts the server's player record into a PokerPlayer. The 1/0 integer fields for playing,
	 * host and ready become booleans by comparing with 1.
	 */
	private void getPokerBuyIn(Object obj) {
		GambPlayer player = (GambPlayer) obj;
		boolean playing = false;
		if (!playing) {
			if (player.getIsPlaying() == 1) {
				playing = true;
			} else {
				playing = false;
			}
		}
		PokerPlayer kPlayer;
		kPlayer = new PokerPlayer(player.getUsername(), player.getId(), "", player.getSeatPosition(), player.getIsHost() == 1, player.getIsReady() == 1, playing);
		kPlayer.balance = player.getBalance();
		AvatarInfo avtInfo;
		int gender = player.getGender();
		Vector vAvtId = player.getLstAvatarId();
		// Copies the avatar ids into an ArrayList for AvatarInfo. Each element has to be an
		// Integer box, or the cast throws and the whole buy-in event is dropped.
		ArrayList<Integer> tmpvt = new ArrayList<>();
		for (int j = 0; j < vAvtId.size(); j++) {
			tmpvt.add((Integer) vAvtId.get(j));
		}
		avtInfo = new AvatarInfo(gender, tmpvt);
		kPlayer.avtInfo = avtInfo;
		kPlayer.imgAvatar = player.getImgAvatar();
		kPlayer.screen_name = player.getScreenName();
		kPlayer.gender = player.getGender();
		kPlayer.pokerMoney = player.getPokerMoney();
		kPlayer.pokerStatus = player.getPokerStatus();

		Object[] args = new Object[] { kPlayer };
		fireEvent(new KEvent(500, args));
	}

	/**
	 * Passes the string and integer lists through untouched. The listener for 504 interprets both.
	 */
	private void getPokerDeal(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();

		Object[] args = new Object[] { vStr, vInt };
		System.out.println("ARGS IP="+args.length);
		fireEvent(new KEvent(504, args));
	}
	
	/**
	 * Element 0 is a separate value (cp). It is removed from the returned vector before the
	 * remaining values are grouped.
	 */
	private void getPokerEndGame(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Long> vInt = rps.getLstIntValue();
		long cp = vInt.elementAt(0);
		vInt.remove(0);
		Vector<PokerEndgame> pes = new Vector<PokerEndgame>();
		Object[] args = new Object[2];
		// four values per player
		for (int i = 0; i < vInt.size() / 4; i++) {
			// Groups of four values each make one PokerEndgame, and any one to three trailing
			// values are ignored by the integer division. Example: [7, a, b, c, d, e, f, g, h]
			// gives cp = 7 and two entries; args is {entries, cp}, with cp second.
			PokerEndgame pe = new PokerEndgame(vInt.get(i * 4), vInt.get(i * 4 + 1), vInt.get(i * 4 + 2), vInt.get(i * 4 + 3));
			pes.add(pe);
		}
		args[0] = pes;
		args[1] = cp;
		fireEvent(new KEvent(513, args));
	}
	
	private void getPokerDoShowDown(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Integer> vInt = rps.getLstIntValue();

		Object[] args = new Object[] { vInt };

		fireEvent(new KEvent(514, args));
	}

	private void getPokerDealCommonCards(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Integer> vInt = rps.getLstIntValue();

		Object[] args = new Object[] { vInt };

		fireEvent(new KEvent(512, args));
	}

	private void getPokerTurn(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Integer> vInt = rps.getLstIntValue();

		Object[] args = new Object[] { vStr, vInt };

		fireEvent(new KEvent(511, args));
	}

	/**
	 * Takes the first username and the first amount, narrowed to int, for the small blind.
	 * getPokerBigBlind does the same for the big blind under event 503.
	 */
	private void getPokerSmallBlind(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Long> vInt = rps.getLstIntValue();
		String username = vStr.elementAt(0);
		int sb = vInt.elementAt(0).intValue();
		Object[] args = new Object[] { username, sb };
		fireEvent(new KEvent(502, args));
	}

	private void getPokerBigBlind(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		Vector<Long> vInt = rps.getLstIntValue();
		String username = vStr.elementAt(0);
		int bb = vInt.elementAt(0).intValue();
		Object[] args = new Object[] { username, bb };
		fireEvent(new KEvent(503, args));
	}

	private void getPokerStandUp(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		String username = vStr.elementAt(0);
		Object[] args = new Object[] { username };
		System.out.println("US="+username);
		fireEvent(new KEvent(501, args));
	}

	/**
	 * Two values, a mode value and a time in seconds. The time is stored in milliseconds, for
	 * example 15 becomes 15000. isQuick is set true whatever the mode value is, before the event
	 * fires.
	 */
	private void quickplay(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		int quick = (int) ((long) rps.getLstIntValue().get(0));
		int cTime = (int) ((long) rps.getLstIntValue().get(1));

		Object[] args = new Object[] { quick, cTime };
		BemContext.instance.timeQuick = cTime * 1000;
		BemContext.instance.isQuick = true;
		fireEvent(new KEvent(910, args));
	}

	/**
	 * The payload's first two strings are a session id and the captcha content, wrapped in one
	 * CaptraResponse.
	 */
	private void getCaptra(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> vStr = rps.getLstStringValue();
		String sessionId = vStr.elementAt(0);
		String captra = vStr.elementAt(1);
		CaptraResponse cap = new CaptraResponse(sessionId, captra);
		Object[] args = new Object[] { cap };
		fireEvent(new KEvent(20000, args));
	}

	/**
	 * Forwards the first three strings in order; a shorter list throws and no event is fired.
	 */
	private void requestSms(Object obj) {
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		Object[] args = new Object[] { vStr.get(0), vStr.get(1), vStr.get(2) };
		fireEvent(new KEvent(63999, args));
	}

	private void requestRegister(Object obj) {
		CommonVectorValue ret = (CommonVectorValue) obj;
		Vector<String> vStr = ret.getLstStringValue();
		Object[] args = new Object[] { vStr.get(0) };
		fireEvent(new KEvent(63998, args));
	}

	/**
	 * Builds user records from a search result. online == 1 marks a user online, but unlike the
	 * top list no server id is stored. A tableId other than -1 means the user sits at a table, so
	 * the game, room and table fields are copied and the game title is looked up by code.
	 */
	private void searchFriendReceive(Object obj) {
		System.out.println("INPUT THREAD SEARCH FRIEND");
		GameTopUser gameTop;
		try {
			gameTop = (GameTopUser) obj;
			Vector vTopLevel = new Vector();
			GameTopUser gt = (GameTopUser) obj;
			String gameTitle = gt.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);

			Vector vUserProto = gt.getLstUser();
			// The session id is turned into a string by concatenation, so it reaches listeners as
			// text.
			String session = "" + gt.getSessionId();

			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.belrotro.media.choibaionline.data.User user = new com.belrotro.media.choibaionline.data.User();
				user.setStatus(userProto.getUserStatus());
				user.setUsername(userProto.getUsername());
				user.setLevel(userProto.getLevel());
				user.setWin((int) userProto.getWinMatch());
				user.setLoose((int) userProto.getLooseMatch());
				int gender = userProto.getGender();
				user.setBalance(userProto.getBalance());
				user.setGod(userProto.getGod());
				user.point = userProto.getExperience();
				user.setImgAvatar(userProto.getImgAvatar());
				user.setGender(gender);
				if (userProto.getOnline() == 1) {
					user.setOnline(true);
				}

				boolean isAnotherGame = userProto.getTableId() != -1;

				if (isAnotherGame) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					user.gameCode = gameCode;
					user.gameName = gameName;
					user.roomName = userProto.getRoomName();
					user.roomId = userProto.getRoomId();
					user.tableName = userProto.getTableName();
					user.tableId = userProto.getTableId();
					user.setGod(userProto.getGod());
				}

				topLevel.vUser.addElement(user);
				vTopLevel.addElement(topLevel);
			}

			fireEvent(new KEvent(83, new Object[] { vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same conversion as the search result, plus the screen name. The online value is handled as
	 * the existing note below describes, and the event id is 22 instead of 83.
	 */
	private void topUserReceived(Object obj) {

		GameTopUser gameTop;
		try {
			gameTop = (GameTopUser) obj;
			Vector vTopLevel = new Vector();
			GameTopUser gt = (GameTopUser) obj;
			String gameTitle = gt.getGameName();
			TopLevel topLevel = new TopLevel(gameTitle);

			Vector vUserProto = gt.getLstUser();
			String session = "" + gt.getSessionId();

			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				com.belrotro.media.choibaionline.data.User user = new com.belrotro.media.choibaionline.data.User();
				user.setStatus(userProto.getUserStatus());
				user.setUsername(userProto.getUsername());
				user.setLevel(userProto.getLevel());
				user.setWin((int) userProto.getWinMatch());
				user.setLoose((int) userProto.getLooseMatch());
				int gender = userProto.getGender();
				user.setBalance(userProto.getBalance());
				user.point = userProto.getExperience();
				user.setImgAvatar(userProto.getImgAvatar());
				user.screen_name = userProto.getScreenName();
				user.setGod(userProto.getGod());

				user.setGender(gender);
				// As in the friend list, online above 0 is the id of the server the user is on.
				if (userProto.getOnline() > 0) {
					user.setOnline(true);
					user.setServerId(userProto.getOnline());
				}

				boolean isAnotherGame = userProto.getTableId() != -1;

				if (isAnotherGame) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					user.gameCode = gameCode;
					user.gameName = gameName;
					user.roomName = userProto.getRoomName();
					user.roomId = userProto.getRoomId();
					user.tableName = userProto.getTableName();
					user.tableId = userProto.getTableId();
				}

				topLevel.vUser.addElement(user);
				vTopLevel.addElement(topLevel);
			}

			fireEvent(new KEvent(22, new Object[] { vTopLevel, session }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only "phom" and "chan" draws are understood. Any other current game drops the packet
	 * silently.
	 */
	public void drawCardReceived(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom")) {
			Object[] args = KParser2.getDrawCardResult(obj);
			fireEvent(new KEvent(10, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			Object[] args = KParser2.getChanDrawCardResult(obj);
			fireEvent(new KEvent(10, args));
		}
	}
	
	/**
	 * Phom and chan parsers return the event arguments themselves. The tienlen family and "sam"
	 * get a single TlmbDropResult wrapped in a one-element array, so listeners for event 9 must
	 * check which shape they got.
	 */
	public void dropCardResultReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom")) {
			args = KParser2.getPhomDropCardResult(obj);
			fireEvent(new KEvent(9, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.getChanDropCardResult(obj);
			fireEvent(new KEvent(9, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb")
				|| BemContext.instance.currentGameCode.equals("tienlenmn")
				|| BemContext.instance.currentGameCode.equals("tienlenmndc")
				|| BemContext.instance.currentGameCode.equals("sam")) {
			TlmbDropResult dropResult = KParser2.getTlmbDropCardResult(obj);
			fireEvent(new KEvent(9, new Object[] { dropResult }));
		}
	}

	/**
	 * The strings are the player who skipped and the player whose turn it is now. The first
	 * integer becomes a boolean only when it equals 1.
	 */
	public void tlmbSkipTurnResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();

			String userSkip = (String) vString.elementAt(0);
			String turn = (String) vString.elementAt(1);

			boolean z = ((int) ((long) vInt.elementAt(0))) == 1 ? true : false;

			fireEvent(new KEvent(1707, new Object[] { userSkip, turn, new Boolean(z) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fires 1801 with a done flag (first integer == 1) and the string list. maubinhCompare and
	 * maubinhSuperWin forward both lists raw as 1802 and 1803.
	 */
	private void maubinhSortCardDone(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();

		boolean z = ((long) vInt.elementAt(0)) == 1;

		fireEvent(new KEvent(1801, new Object[] { z, vString }));
	}

	private void maubinhCompare(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();

		fireEvent(new KEvent(1802, new Object[] { vInt, vString }));
	}

	private void maubinhSuperWin(Object obj) {
		CommonVectorValue cvl = (CommonVectorValue) obj;
		Vector vInt = cvl.getLstIntValue();
		Vector vString = cvl.getLstStringValue();

		fireEvent(new KEvent(1803, new Object[] { vInt, vString }));
	}

	/**
	 * Builds a QuizAnswer. nextQuestion stays null when the server sends no next question, so
	 * listeners must allow a null there. Any error, such as an answer index out of range, is
	 * caught here and no event is fired.
	 */
	public void quizAnswerReceived(Object obj) {
		try {
			String userAnswer;
			int answer;
			boolean correct;
			QuizQuestion nextQuestion = null;

			OlpPlayerAnswer rps = (OlpPlayerAnswer) obj;
			userAnswer = rps.getUserGiveAnswer();
			answer = rps.getAnswer();
			correct = rps.getCorrect() == 1 ? true : false;
			OlpQuestion olpQuest = rps.getNextQuestion();
			if (olpQuest != null) {
				CommonVectorValue vAnswer = olpQuest.getLstAnswer();
				Vector lstInt = vAnswer.getLstIntValue();
				Vector lstString = vAnswer.getLstStringValue();
				String[] arrAnswer = new String[lstInt.size()];
				// answer indices from the server are 1-based
				for (int i = 0; i < arrAnswer.length; i++) {
					// Each answer is stored at the slot its index names. Example: ints [2, 1] with
					// strings ["B", "A"] give arrAnswer ["A", "B"]. The array length comes from
					// the integer count, so there must be at least as many strings as integers.
					int idx = (int) ((long) lstInt.elementAt(i));
					String text = (String) lstString.elementAt(i);
					arrAnswer[idx - 1] = text;
				}
				int questionId = olpQuest.getId();
				String question = olpQuest.getContent();
				nextQuestion = new QuizQuestion(questionId, question, arrAnswer);
			}
			QuizAnswer quizAnswer = new QuizAnswer(userAnswer, answer, correct, nextQuestion);
			
			fireEvent(new KEvent(1704, new Object[] { quizAnswer }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The count arrives as a long in CommonInt and is narrowed to int before being boxed for event
	 * 1705.
	 */
	public void quizNumQuestionReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			int numQuestion = (int) rps.getValue();
			fireEvent(new KEvent(1705, new Object[] { new Integer(numQuestion) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used for both invite services. Strings are sender then message, and the first integer is the
	 * table id, narrowed to int.
	 */
	private void invitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String sender = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);
			int tableId = (int) ((long) vInt.elementAt(0));
			fireEvent(new KEvent(803, new Object[] { sender, message, new Integer(tableId) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the flipping user's name and the raw list of card ids under event 1702.
	 */
	public void bacayFlipReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vCardId = rps.getLstIntValue();
			String user = (String) rps.getLstStringValue().elementAt(0);
			fireEvent(new KEvent(1702, new Object[] { user, vCardId }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the start-game parser by current game code. All branches fire event 8, but each
	 * parser returns its own argument layout, and an unlisted code fires nothing.
	 */
	public void startGameReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom")) {
			args = KParser2.getPhomStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.getChanStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
			args = KParser2.getBacayStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			args = KParser2.getLiengStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.getQuizStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("sam")) {
			args = KParser2.getTlmbStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			args = KParser2.getMaubinhStartGameResult(obj);
			fireEvent(new KEvent(8, args));
		}
	}

	/**
	 * Converts the payload to a table array and fires it as event 18, the same id the list-table
	 * services get raw in process().
	 */
	private void listTableReceived(Object obj) {
		PhomTable[] tables = KParser2.getListTableResult(obj);
		fireEvent(new KEvent(18, tables));
	}

	/**
	 * Bacay, the four xocdia codes and lieng all share the bacay scoring parser; the other games
	 * have their own. All fire event 14, and an unlisted code fires nothing.
	 */
	public void tinhDiemReceived(Object obj) {
		Object[] args;
		if (BemContext.instance.currentGameCode.equals("phom")) {
			args = KParser2.phomTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			args = KParser2.chanTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("xocdia0") || BemContext.instance.currentGameCode.equals("xocdia2") || BemContext.instance.currentGameCode.equals("xocdia1")
				|| BemContext.instance.currentGameCode.equals("xocdia3")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			args = KParser2.quizTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("sam")) {
			args = KParser2.tlmbTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			args = KParser2.maubinhTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		} else if (BemContext.instance.currentGameCode.equals("lieng")) {
			args = KParser2.bacayTinhDiemReceived(obj);
			fireEvent(new KEvent(14, args));
		}
	}

	/**
	 * "phom" and "lieng" share one parser and "bing" uses the tienlen parser. Only the "xocdia0"
	 * and "poker0" variants are handled, so other xocdia or poker codes fire no leave event.
	 */
	private void leaveTableReceived(Object obj) {
		Object[] rets;
		if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("lieng")) {
			rets = KParser2.getLeavePhomTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			rets = KParser2.getLeaveChanTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew")) {
			rets = KParser2.getLeaveBacayTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
			rets = KParser2.getLeaveBacayChuongTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("xocdia0")) {
			rets = KParser2.getLeaveXocdiaTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
			rets = KParser2.getLeaveQuizTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("sam")) {
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("bing")) {
			rets = KParser2.getLeaveTienlenMbTableResult(obj);
			fireEvent(new KEvent(17, rets));
		} else if (BemContext.instance.currentGameCode.equals("poker0")) {
			rets = KParser2.getLeavePokerTableResult(obj);
			fireEvent(new KEvent(17, rets));
		}
	}

	/**
	 * For phom the single parsed result is wrapped in an array. For chan the parser's array is
	 * used directly, so the two games give event 11 different shapes.
	 */
	public void catchCardReceived(Object obj) {
		if (BemContext.instance.currentGameCode.equals("phom")) {
			Object[] args = new Object[] { KParser2.getCatchCardResult(obj) };
			fireEvent(new KEvent(11, args));
		} else if (BemContext.instance.currentGameCode.equals("chan")) {
			Object[] args = KParser2.getChanCatchCardResult(obj);
			fireEvent(new KEvent(11, args));
		}

	}
	
	/**
	 * A parse failure is caught here, so no 263 event fires for a bad item payload.
	 */
	private void getMyItemInfoReceived(Object obj) {
		try {
			Object[] args = KParser2.getMyItem(obj);
			fireEvent(new KEvent(263 , args));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fires event 15 with no payload; haPhomRequested below does the same with event 12. The
	 * server packet itself carries nothing these handlers use.
	 */
	public void guiRequestedReceived() {
		fireEvent(new KEvent(15));
	}

	public void haPhomRequested() {
		fireEvent(new KEvent(12));
	}

	/**
	 * haPhomReceived and the handlers below each call one KParser2 method and forward its array
	 * unchanged. They have no catch of their own, so a parse failure falls through to process().
	 */
	public void haPhomReceived(Object obj) {
		Object[] args = KParser2.getHaPhomReceived(obj);
		fireEvent(new KEvent(13, args));
	}

	public void guiReceived(Object obj) {
		Object[] args = KParser2.getGuiReceived(obj);
		fireEvent(new KEvent(16, args));
	}

	public void duoibaiReceived(Object obj) {
		Object[] args = KParser2.getChanDuoiBaiResult(obj);
		fireEvent(new KEvent(233, args));
	}

	public void chiubaiReceived(Object obj) {
		Object[] args = KParser2.getChanChiuBaiResult(obj);
		fireEvent(new KEvent(235, args));
	}

	public void bochiuReceived(Object obj) {
		Object[] args = KParser2.getChanBoChiuResult(obj);
		fireEvent(new KEvent(232, args));
	}

	public void chanbibaoReceived(Object obj) {
		Object[] args = KParser2.getChanBiBaoResult(obj);
		fireEvent(new KEvent(234, args));
	}

	public void chanXemnocReceived(Object obj) {
		Object[] args = KParser2.getChanXemnocResult(obj);
		fireEvent(new KEvent(237, args));
	}

	public void chanFeedChickenKoin(Object obj) {
		Object[] args = KParser2.getChanFeedChickenKoinResult(obj);
		fireEvent(new KEvent(238, args));
	}

	public void chanUReceived(Object obj) {
		Object[] args = KParser2.getChanUResult(obj);
		fireEvent(new KEvent(63, args));
	}

	public void chanXuongUReceived(Object obj) {
		Object[] args = KParser2.getChanXuongUResult(obj);
		fireEvent(new KEvent(230, args));
	}

	/**
	 * The parsed user record is wrapped as the single argument of event 20.
	 */
	private void userInfoReceived(Object obj) {
		com.belrotro.media.choibaionline.data.User user = KParser2.getUserInfoResult(obj);
		fireEvent(new KEvent(20, new Object[] { user }));
	}

	/**
	 * The server's status code is narrowed to int and boxed; what each value means is left to the
	 * listener of 402.
	 */
	private void checkUsernameReceived(Object obj) {
		int status;
		try {
			CommonInt rps = (CommonInt) obj;
			status = (int) rps.getValue();
			fireEvent(new KEvent(402, new Object[] { new Integer(status) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the table number from the payload as an Integer under event 24.
	 */
	private void randomTableReceived(Object obj) {
		try {
			CommonInt rps = (CommonInt) obj;
			fireEvent(new KEvent(24, new Object[] { new Integer((int) rps.getValue()) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A status of 1 marks the friend request accepted; any other value means not accepted. The
	 * message slot is left empty because this reply carries none.
	 */
	private void replyMakeFriendRequestReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			String username = (String) rps.getLstStringValue().elementAt(0);
			int status = (int) ((long) vInt.elementAt(0));
			FriendResponse rp = new FriendResponse(status == 1, username, "");
			fireEvent(new KEvent(311, new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the reply above, this payload carries a message too: strings are message then
	 * username, and status 1 marks success.
	 */
	private void deleteFriendReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vInt = rps.getLstIntValue();
			Vector vString = rps.getLstStringValue();
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			int status = (int) ((long) vInt.elementAt(0));
			FriendResponse rp = new FriendResponse(status == 1, username, message);
			fireEvent(new KEvent(32, new Object[] { rp }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the message and the username, both taken from the string list, under event 30.
	 */
	private void requestMakeFriendResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			String message = (String) vString.elementAt(0);
			String username = (String) vString.elementAt(1);
			fireEvent(new KEvent(30, new Object[] { message, username }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the server's text result of sending a message under event 34.
	 */
	public void sendMessageResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			fireEvent(new KEvent(34, new Object[] { rps.getValue() }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a FriendList from the user records and sorts it before firing, so listeners get it
	 * already ordered.
	 */
	private void friendListReceived(Object obj) {
		try {
			ListUserResponse rps = (ListUserResponse) obj;

			Vector vUserProto = rps.getLstUser();

			FriendList friendList = new FriendList();
			for (int i = 0; i < vUserProto.size(); i++) {
				User userProto = (User) vUserProto.elementAt(i);
				int gender = userProto.getGender();
				int status = userProto.getStatus();
				int online = userProto.getOnline();

				com.belrotro.media.choibaionline.data.User user = new com.belrotro.media.choibaionline.data.User();

				// Any online value other than -1 copies the game, table and room ids. Only values
				// above 0 also mark the friend online, with that value stored as the server id. So
				// 0 gives location fields but an offline user.
				boolean isAnotherGame = online != -1;

				if (isAnotherGame) {
					String gameCode = userProto.getGameName();
					String gameName = Util.getGameTitle(gameCode);
					// GameInfo is built only to carry the values across; of its fields, gameCode,
					// tableId and roomId reach the user.
					GameInfo gameInfo = new GameInfo(gameCode, gameName, userProto.getRoomName(), userProto.getRoomId(), userProto.getTableName(), userProto.getTableId(), 0, 0);
					user.gameCode = gameInfo.gameCode;
					user.tableId = gameInfo.tableId;
					user.roomId = gameInfo.roomId;
				}

				user.setUsername(userProto.getUsername());
				user.setGod(userProto.getGod());
				user.setBirthDay(userProto.getBirthday());
				if (online > 0) {
					user.setOnline(true);
					user.setServerId(online);
				}
				user.setImgAvatar(userProto.getImgAvatar());
				user.setGender(userProto.getGender());
				user.screen_name = userProto.getScreenName();
				friendList.addFriend(user);
			}
			friendList.sort();
			fireEvent(new KEvent(31, new Object[] { friendList }));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first join after the code has been cleared decides which parser every later game handler
	 * uses: an empty or null currentGameCode is replaced by the value of the response's turn
	 * field. The null check comes first so that equals() is not called on null.
	 */
	private void joinTableReceived(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;

		if (BemContext.instance.currentGameCode == null || BemContext.instance.currentGameCode.equals("")) {
			BemContext.instance.currentGameCode = rps.getTurn();
		}

		System.out.println("MY POS = " + rps.getSpeedType());
		try {
			// Every known game fires event 5 with its own parser's layout, and "bing" reuses the
			// tienlen parser. An unknown code, or one still null after the fill-in above, fires
			// nothing; the null case throws and is printed by the catch.
			if (BemContext.instance.currentGameCode.equals("phom")) {
				Object[] args = KParser2.getJoinPhomTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("chan")) {
				Object[] args = KParser2.getJoinChanTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("xocdia0")
					|| BemContext.instance.currentGameCode.equals("xocdia")
					|| BemContext.instance.currentGameCode.equals("xocdia2")
					|| BemContext.instance.currentGameCode.equals("xocdia1")
					|| BemContext.instance.currentGameCode.equals("xocdia3")) {
				Object[] args = KParser2.getJoinXocdiaTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("poker")
					|| BemContext.instance.currentGameCode.equals("poker0")
					|| BemContext.instance.currentGameCode.equals("poker2")
					|| BemContext.instance.currentGameCode.equals("poker1")
					|| BemContext.instance.currentGameCode.equals("poker3")) {
				Object[] args = KParser2.getJoinPokerTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("bacaynew") || BemContext.instance.currentGameCode.equals("bacaychuong")) {
				Object[] args = KParser2.getJoinBacayTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("lieng")) {
				Object[] args = KParser2.getJoinLiengTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				Object[] args = KParser2.getJoinQuizTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("sam")) {
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(5, args));
			} else if (BemContext.instance.currentGameCode.equals("bing")) {
				Object[] args = KParser2.getJoinTienlenMbTableResult(obj);
				fireEvent(new KEvent(5, args));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Forwards the parsed ready-state array under event 7.
	 */
	public void readyStatusReceived(Object obj) {
		Object[] args = KParser2.getReadyStatus(obj);
		fireEvent(new KEvent(7, args));
	}

	/**
	 * Pairs the lists per player: each user uses two strings, username then screen name, and one
	 * balance. Example: strings [u1, s1, u2, s2] with ints [100, 200] give two users. An odd
	 * string count or too few balances throws, and no event fires.
	 */
	public void listInvitePlayerReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();

			// two strings (username, screen name) and one balance per player
			int i, j;
			i = j = 0;
			Vector vUser = new Vector();
			while (i < vString.size()) {
				com.belrotro.media.choibaionline.data.User user = new com.belrotro.media.choibaionline.data.User();
				user.setUsername((String) vString.elementAt(i++));
				user.screen_name = (String) vString.elementAt(i++);
				KLog.log(user.screen_name);
				user.setBalance((Long) vInt.elementAt(j++));
				vUser.addElement(user);
			}

			fireEvent(new KEvent(801, new Object[] { vUser }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the server's reply text for a max-player change as event 141;
	 * setTablePwdResultReceived does the same for a password change as 142.
	 */
	private void setMaxPlayerResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(141, new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setTablePwdResultReceived(Object obj) {
		try {
			CommonString rps = (CommonString) obj;
			String msg = rps.getValue();
			fireEvent(new KEvent(142, new Object[] { msg }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first integer, narrowed to int, is sent as the single argument of event 236.
	 */
	private void chanlawReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			int lawId = (int) ((long) rps.getLstIntValue().elementAt(0));

			fireEvent(new KEvent(236, new Object[] { new Integer(lawId) }));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first integer is the deposit. The event id and arguments depend on the game, and an
	 * unlisted code fires nothing. Bacay and lieng pair the deposit with the first string as
	 * username.
	 */
	private void depositReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			Vector vInt = rps.getLstIntValue();

			long deposit = (Long) vInt.elementAt(0);
			if (BemContext.instance.currentGameCode.equals("phom") || BemContext.instance.currentGameCode.equals("chan")) {
				fireEvent(new KEvent(161, new Object[] { new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacay") || BemContext.instance.currentGameCode.equals("lieng")) {
				String username = (String) vString.elementAt(0);

				fireEvent(new KEvent(1701, new Object[] { username, new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacaychuong")) {
				// This game reads two integers instead of one and sends both as they are.
				fireEvent(new KEvent(70, new Object[] { (Long) vInt.elementAt(0), (Long) vInt.elementAt(1) }));
			} else if (BemContext.instance.currentGameCode.equals("trieuphu")) {
				fireEvent(new KEvent(1703, new Object[] { new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("tienlenmb") || BemContext.instance.currentGameCode.equals("tienlenmn") || BemContext.instance.currentGameCode.equals("tienlenmndc") || BemContext.instance.currentGameCode.equals("bing") || BemContext.instance.currentGameCode.equals("sam")) {
				fireEvent(new KEvent(1706, new Object[] { new Long(deposit) }));
			} else if (BemContext.instance.currentGameCode.equals("bacaynew")) {
				fireEvent(new KEvent(70, new Object[] { new Long(deposit) }));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a UserTicker from sender and message and fires no event; the new object is not kept
	 * here.
	 */
	private void speakerRoomResultReceived(Object obj) {
		try {
			CommonVectorValue rps = (CommonVectorValue) obj;
			Vector vString = rps.getLstStringValue();
			String userName = (String) vString.elementAt(0);
			String message = (String) vString.elementAt(1);

			new UserTicker(userName, message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Parses a rate table laid out as "sms", value pairs, "card", value pairs. Each pair becomes a
	 * Tyle and is appended to the shared tygia. A non-numeric entry throws after earlier pairs
	 * were already appended.
	 */
	private void tygia(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<String> tg = rps.getLstStringValue();
		// layout: "sms", pairs of values, "card", pairs of values
		Tyle tl = null;
		int smsPos = tg.indexOf("sms");
		int cardPos = tg.indexOf("card");
		System.out.println("TY GIA=" + smsPos + "|" + cardPos);
		// When the first entry is not "sms", nothing is parsed, but the shared tygia is still
		// published below.
		if (tg.get(0).equals("sms")) {
			int dem;
			// Trace for ["sms", "10", "100", "20", "200", "card", "50", "500"]: cardPos = 5 and
			// the loop runs while dem < 4, adding (10, 100) and (20, 200). It stops at dem = 5,
			// the "card" entry.
			for (dem = 1; dem < cardPos - 1; dem = dem +2) {
				System.out.println("TY GIA=" + dem);
				tl = new Tyle(Integer.parseInt(tg.get(dem).trim()), Integer.parseInt(tg.get(dem + 1).trim()));
				tygia.getSms().add(tl);
			}
			// Moves past "card". In the trace dem becomes 6 and the second loop adds (50, 500)
			// while dem < 7.
			dem++;
			for (; dem < tg.size() - 1; dem = dem + 2) {
				tl = new Tyle(Integer.parseInt(tg.get(dem).trim()), Integer.parseInt(tg.get(dem + 1).trim()));
				tygia.getCard().add(tl);
			}
		}
		System.out.println("TYGIA=" + tygia.getSms().size() + "|" + tygia.getCard().size());
		// Publishes the same shared instance, so later appends here or in parseSmsData are visible
		// through BemContext.
		BemContext.instance.tygia = tygia;
	}

	/**
	 * Replaces the list each time instead of appending, so it holds only the latest packet's
	 * values.
	 */
	private void tygiaIAP(Object obj) {
		CommonVectorValue rps = (CommonVectorValue) obj;
		Vector<Long> VLong = rps.getLstIntValue();
		BemConfig.tygiaIap = new ArrayList<Long>();
		for(int i=0;i<VLong.size();i++){
			BemConfig.tygiaIap.add(VLong.get(i));
		}
	}

	private void parseSmsData(Object obj) {
		// The list is replaced before parsing, so a failure part-way leaves it partly filled,
		// while the shared tygia keeps any entries already added.
		BemConfig.lstHighSms = new ArrayList<SmsSyntax>();
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector<Long> vInt = cvv.getLstIntValue();
		Vector<String> vStr = cvv.getLstStringValue();
		
		// String 0 is stored as html text; the syntax triples start at string index 1.
		BemConfig.htmlTygia = vStr.elementAt(0);
		
		// The first three integers go to the three promotion fields, and the fourth header value
		// is not read. Syntax entries start at integer index 4.
		BemConfig.kmViettel = vInt.elementAt(0).intValue();
		BemConfig.kmMobi = vInt.elementAt(1).intValue();
		BemConfig.kmVina = vInt.elementAt(2).intValue();
		// after four header values: (service number, promotion flag) per syntax;
		// after the html string: (syntax, money, tag) per syntax
		for (int i = 0; i < (vInt.size() - 4) / 2; i++) {
			// The number of entries is (ints - 4) / 2. Trace with ints [a, b, c, d, 101, 1] and
			// strings [html, "SYN", "500", "1000"]: one entry, service number 101, flag 1, money
			// "500" (index 2) and tag "1000" (index 3).
			int serviceNumber = vInt.elementAt(i * 2 + 4).intValue();
			int km = vInt.elementAt(i * 2 + 4 + 1).intValue();
			
			String tag = String.valueOf(vStr.elementAt(i*3+1+2));
			String money = vStr.elementAt(i*3+1+1);
			
			// The tag supplies Tyle's first value and money its second, so the trace adds
			// Tyle(1000, 500). Either string failing to parse throws and ends the loop.
			int tien = Integer.parseInt(tag);
			int tyle = Integer.parseInt(money);
			Tyle tyles = new Tyle(tien, tyle);
			tygia.sms.add(tyles);
			
			SmsSyntax st = new SmsSyntax(vStr.elementAt(i * 3 + 1), String.valueOf(serviceNumber));
			st.tag = tag;
			st.money = money;
			st.isKm = km;
			BemConfig.lstHighSms.add(st);
		}
		// The shared tygia is published again with the sms entries added here.
		BemContext.instance.tygia = tygia;
		System.out.println("---------------list sms =" + BemConfig.lstHighSms.size());
	}
}
