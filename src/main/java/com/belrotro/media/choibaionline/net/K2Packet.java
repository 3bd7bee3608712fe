/*
 * Pairs a numeric service code with a raw payload and decodes the payload on demand. getDataObject
 * switches on the service code from Constants to pick a protobuf message parser, mostly
 * CommonVectorValue, CommonString or CommonInt, and returns the parsed object as Object, so
 * callers must cast according to the service. Start-game payloads go through parseStartGameData,
 * whose parser depends on the game code in BemContext.instance. An unknown code and a parse
 * failure both yield null with a log line, so a null result does not say which one happened.
 */
package com.belrotro.media.choibaionline.net;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.proto.CommonInt;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.proto.GambPlayer;
import com.belrotro.media.choibaionline.proto.GambResultResponse;
import com.belrotro.media.choibaionline.proto.GameTopUser;
import com.belrotro.media.choibaionline.proto.InitInfoResponse;
import com.belrotro.media.choibaionline.proto.JoinTableResponse;
import com.belrotro.media.choibaionline.proto.ListAvatarResponse;
import com.belrotro.media.choibaionline.proto.ListGambRoomResponse;
import com.belrotro.media.choibaionline.proto.ListGambTableResponse;
import com.belrotro.media.choibaionline.proto.ListMessageResponse;
import com.belrotro.media.choibaionline.proto.ListUserResponse;
import com.belrotro.media.choibaionline.proto.LoginResponse;
import com.belrotro.media.choibaionline.proto.OlpPlayerAnswer;
import com.belrotro.media.choibaionline.proto.OlpQuestion;
import com.belrotro.media.choibaionline.proto.PhomListBo;
import com.belrotro.media.choibaionline.proto.PhomSendCardResponse;
import com.belrotro.media.choibaionline.proto.User;
import com.belrotro.media.choibaionline.proto.UserInfo;
import com.belrotro.media.choibaionline.util.KLog;

public class K2Packet {
	/**
	 * Raw payload; it is null when the one-argument constructor is used. getDataObject reads it on
	 * each call, so each call parses it again.
	 */
	public byte[] body;
	public int service;

	/**
	 * Leaves body null; the parsers are then handed null, and case 63744 throws a
	 * NullPointerException, which getDataObject catches and turns into null.
	 */
	public K2Packet(int service) {
		this.service = service;
		this.body = null;
	}

	public K2Packet(int service, byte[] data) {
		this.service = service;
		this.body = data;
	}

	/**
	 * Returns null in three cases: the service has no case, parseStartGameData matches no game
	 * code, or parsing throws. Otherwise the result type is fixed by the service; for example, 25
	 * (UPDATE_BALANCE) gives a CommonInt.
	 */
	public Object getDataObject() {
		Object dataObject = null;
		try {
			switch (service) {

				case Constants.ACTION_REGISTER:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				// ACTION_CHOI_THU (90) is decoded with the same login response parser.
				case Constants.ACTION_LOGIN:
				case Constants.ACTION_CHOI_THU:
					dataObject = LoginResponse.parseFrom(body);
					break;
	
				case Constants.ACTION_LIST_ROOM:
					dataObject = ListGambRoomResponse.parseFrom(body);
					break;
	
				// The old and new room and table codes (3, 5, 354 and 355) all decode to the same
				// table list type.
				case Constants.ACTION_JOIN_ROOM:
				case Constants.ACTION_LIST_TABLE:
				case Constants.JOIN_ROOM_NEW:
				case Constants.LIST_TABLE_NEW:
					dataObject = ListGambTableResponse.parseFrom(body);
					break;
	
				// ERROR (64000) also lands in this group, so an error body decodes as
				// CommonString.
				case Constants.ACTION_LOGOUT:
				case Constants.ACTION_SEND_MSG:
				case Constants.GAME_SET_TABLE_PWD:
				case Constants.GAME_SET_NUM_PLAYER:
				case Constants.ACTION_SEND_FEEDBACK:
				case Constants.BAR_PLAYER_LEAVE:
				case Constants.HELP_CONTENT:
				case Constants.UPLOAD_IMAGE:
				case Constants.SERVICE_MSG_POPUP:
				case Constants.ERROR:
					dataObject = CommonString.parseFrom(body);
					break;
	
				case Constants.ACTION_USER_INFO:
					dataObject = User.parseFrom(body);
					break;
	
				case Constants.ACTION_GET_MESSAGE:
					dataObject = ListMessageResponse.parseFrom(body);
					break;
	
				case Constants.ACTION_REQUEST_MAKE_FRIEND:
				case Constants.ACTION_REPLY_MAKE_FRIEND_REQUEST:
				case Constants.ACTION_DELETE_FRIEND:
				case Constants.ACTION_GET_EVENTS:
				case Constants.ACTION_CHANGE_PASS:
				case Constants.ACTION_MAIL_SET:
				case Constants.ACTION_NAP_THE_CAO:
				case Constants.SPEAKER_ROOM:
				case Constants.SPEAKER_GLOBAL:
				case Constants.UPDATE_GENDER:
				case Constants.CHAT_ROOM:
				case Constants.PRIVATE_CHAT:
				case Constants.GAME_CHAT:
				case Constants.ACTION_LEAVE_TABLE:
				case Constants.GAME_TOGGLE_READY:
				case Constants.PHOM_DRAW_CARD:
				case Constants.PHOM_CATCH_CARD:
				case Constants.PHOM_DROP_CARD:
				case Constants.PHOM_U:
				case Constants.GAME_INVITE_RECEIVED:
				case Constants.GAME_DEPOSIT:
				case Constants.TLMB_SKIP_TURN:
				case Constants.BACAY_CHANGE_RULER:
				case Constants.BACAY_SHOW_ALL:
				case Constants.BACAY_START_NEW_GAME:
				case Constants.GAME_GET_LIST_INVITE_PLAYER:
				case Constants.MB_SUPER_WIN:
				case Constants.MB_SORT_CARD_DONE:
				case Constants.MB_COMPARE_CARD:
				case Constants.BACAY_FLIP_CARD:
				case Constants.CHAN_XUONG_U:
				case Constants.CHAN_BO_CHIU:
				case Constants.CHAN_DUOI_BAI:
				case Constants.CHAN_BI_BAO:
				case Constants.CHAN_CHIU_BAI:
				case Constants.CHAN_SET_LAW:
				case Constants.CHAN_XEM_NOC:
				case Constants.CHAN_FEED_CHICKEN_KOIN:
				case Constants.BUY_NEW_AVATAR:
				case Constants.BUY_ITEM:
				case Constants.PLAYER_MOVE:
				case Constants.PLAYER_ACTION:
				case Constants.PLAYER_EMO:
				case Constants.ACTION_CHUYENXU:
				case Constants.RELOGIN:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.ACTION_LIST_AVATAR:
					dataObject = ListAvatarResponse.parseFrom(body);
					break;
	
				// The later group for 36, 68, 211 and 3502 also uses CommonInt; these are two
				// separate case lists with the same parser.
				case Constants.UPDATE_BALANCE:
				case Constants.TICH_LUY_XU:
					dataObject = CommonInt.parseFrom(body);
					break;
	
				case Constants.ACTION_GET_LIST_FRIEND:
					dataObject = ListUserResponse.parseFrom(body);
					break;
	
				case Constants.ACTION_CHECK_USERNAME:
				case Constants.ACTION_GET_RANDOM_TABLE:
				case Constants.QUIZ_SET_NUM_QUESTION:
				case Constants.CHECK_SERVER_STATUS:
					dataObject = CommonInt.parseFrom(body);
					break;
	
				case Constants.ACTION_TOP_USER:
					dataObject = GameTopUser.parseFrom(body);
					break;
	
				case Constants.ACTION_JOIN_TABLE:
					dataObject = JoinTableResponse.parseFrom(body);
					break;
	
				// BemContext.instance.currentGameCode must be set before the packet is decoded,
				// since the parser is chosen from it.
				case Constants.GAME_START_GAME:
					dataObject = this.parseStartGameData(body);
					break;
	
				case Constants.PHOM_HA_PHOM:
					dataObject = PhomListBo.parseFrom(body);
					break;
	
				case Constants.PHOM_GUI:
					dataObject = PhomSendCardResponse.parseFrom(body);
					break;
	
				case Constants.GAME_TINH_DIEM:
					dataObject = GambResultResponse.parseFrom(body);
					break;
	
				case Constants.GAME_INVITE_PLAYER:
				case Constants.BEM_QUICK_PLAY:
				case Constants.ACTION_POP_YEU_CAU_DANG_KY:
				case Constants.ACTION_POP_YEU_CAU_NHAN_TIN:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.LIENG_TO:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.LIENG_UP_BO:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.ACTION_SEARCH_FRIEND:
					dataObject = GameTopUser.parseFrom(body);
					break;
	
				case Constants.GOI_XAM:
				case Constants.BACAY_CHUONG_ROUND_BET:
				case Constants.BACAY_CHUONG_START_BET:
				case Constants.BACAY_CHUONG_CONFIRM_ROUND_BET:
				case Constants.LIST_BLINDS:
				case Constants.XOCDIA_REQ_DAT_CUA_1:
				case Constants.XOCDIA_DAT_CUA_1:
				case Constants.XOCDIA_DAT_CUA_2:
				case Constants.XOCDIA_REQ_CAI_HO:
				case Constants.XOCDIA_CAI_HO:
				case Constants.XOCDIA_LANG_THUA_THIEU:
				case Constants.BEM_REJOIN_CARD:
				case Constants.POKER_STAND_UP:
				case Constants.POKER_SMALL_BLIND:
				case Constants.POKER_BIG_BLIND:
				case Constants.POKER_DEAL:
				case Constants.POKER_TURN:
				case Constants.POKER_DEAL_COMMON_CARDS:
				case Constants.POKER_END_GAME:
				case Constants.POKER_DO_SHOW_DOWN:
				case Constants.FACEBOOK_MONEY:
				case Constants.MISSION_NEW_STYLE:
				case Constants.MORE_GAME:
				case Constants.MORE_GAME_MONEY:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.STICKER:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.ACTION_GET_INIT_CONFIG:
					dataObject = InitInfoResponse.parseFrom(body);
					break;
	
				case Constants.QUIZ_ANSWER:
					dataObject = OlpPlayerAnswer.parseFrom(body);
					break;
	
				case Constants.GET_MY_ITEM:
					dataObject = UserInfo.parseFrom(body);
					break;
	
				case Constants.POKER_BUYIN:
					dataObject = GambPlayer.parseFrom(body);
					break;
	
				case Constants.TRANSFER_MONEY_RATE:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.SMS_COMMAND:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.GET_MISSION:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.GET_CAPTRA:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.EXCHANGE_RATE:
					// Writes to standard output as well as decoding.
					System.out.println("K2Packet EXCHANGE RATE");
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				case Constants.BEM_TYGIAIAP:
					dataObject = CommonVectorValue.parseFrom(body);
					break;
	
				// service without a named constant: only the payload size is kept
				case 63744:
					// The result is a boxed Integer; for example, a 12-byte body gives 12, and a
					// null body throws here, so the method returns null.
					dataObject = body.length;
					break;
	
				case Constants.MSG_SLIDER:
					dataObject = CommonString.parseFrom(body);
					break;
	
				default:
					break;
			}
			// Also reached for services that matched a case but produced null, such as a
			// start-game packet with an unmatched game code.
			if (dataObject == null) {
				KLog.log("================= Not parse proto object yet - service:" + service);
			} else {
				KLog.logProto("--------- Parse object success -----------");
				KLog.logProto(dataObject.toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			KLog.log("------ Error parse object form bytes data");
			dataObject = null;
		}
		return dataObject;
	}

	/**
	 * Decodes this.body rather than responeData; getDataObject passes body itself, so both name
	 * the same array. The game code is compared with equals, so a null currentGameCode throws a
	 * NullPointerException that propagates to getDataObject. For example, phom gives a
	 * CommonVectorValue, trieuphu gives an OlpQuestion, and xocdia0 gives null.
	 */
	protected Object parseStartGameData(byte[] responeData) throws Exception {
		Object progoObject = null;
		try {
			if (BemContext.instance.currentGameCode.equals(Constants.GAME_QUIZ)) {
				progoObject = OlpQuestion.parseFrom(body);
			} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MB)
								|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_XAM)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_PHOM)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_CHAN)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_CHUONG)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_LIENG)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_NEW)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_MB)
							|| 
							BemContext.instance.currentGameCode.equals(Constants.GAME_POKER)) {
					progoObject = CommonVectorValue.parseFrom(body);
	
			}
		} catch (Exception e) {
			// Rethrows the exception unchanged; the surrounding try adds no handling of its own.
			throw e;
		}
		return progoObject;
	}

	/**
	 * Logs one entry per byte as a signed decimal, so byte values above 127 appear negative (for
	 * example, 0xFF logs as -1); a null array throws a NullPointerException.
	 */
	protected void printByteArray(byte[] bytes) { 
		for (int i = 0; i < bytes.length; i++) {
			KLog.log(bytes[i] + " ");
		}
	}
}
