/*
 * Fetches user information from the OpenID server with the shared access token, then decrypts and
 * verifies it before passing it to a subclass callback. run() sends a GET request and parses the
 * JSON Response. It Triple-DES-decrypts the data with the client key, MD5-hashes the plain text
 * and checks that against the RSA signature, and on success builds a UserInfor. Status 06 triggers
 * a token refresh and a retry through start(). Every other outcome leaves a message in data, which
 * goes to onGetuserinforFalse and to a selletix_error broadcast.
 */
package vn.com.selletix.openIDlibs;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import vn.com.selletix.network.SimpleHttpClient;

public abstract class Getuserinfor  implements Runnable{
	UserInfor userinfor ;
	String username ;
	String response;
	String clientID;
	String key;
	 Context context;
	/**
	 * Outcome message: it starts as the generic invalid-response text and is overwritten on each
	 * branch, and only the exact success text routes to onComplete.
	 */
	String data = "Lỗi dữ liệu trả về không hợp lệ hoặc không có kết nối";
		 /**
		  * Shared by all instances: it is cleared while a request runs and set back at the end, so
		  * a run that starts while it is false returns with no callback.
		  */
		 static boolean state = true;
/**
 * Runs synchronously on the caller's thread; the refresh callback uses it to retry with the new
 * token.
 */
void start(){
	run();

}
	public Getuserinfor(Context context ,String username ,String key, String clientID){
		this.clientID = clientID;
		this.key = key;
		this.username = username;
		this.context = context;
	}
	@Override
	public void run() {

		if (!state)
			return;
		if (state) {
			// Needs a successful key sync in Login and an existing access token; without either,
			// only a message is set for the false callback.
			if (Login.StateSynkey) {
				if (Accesstoken.accesstoken != null) {
					try {
						state = false;

						if (MyConnectManager.getNetworkState(context)) {
							new DefaultHttpClient();

							String param = Vnptepayconfig.hostandport2 + "method=getUserInfoUsingAccess&";
							param += "clientid="
									+ clientID
									+ "&accesstoken="
									+ Accesstoken.accesstoken
									+ "&username="+username;
							// the access token is masked in the log
							Mylog.writerlog(" GetuserInfor - url", param.replace(String.valueOf(Accesstoken.accesstoken), "***"));

							response = SimpleHttpClient.httpget(param);
							Mylog.writerlog(" GetuserInfor - response", response);

							Gson g = new Gson();
							if (response != null) {
								// Malformed JSON throws here and reaches the outer catch with the
								// connection error message, while the Gson parse below catches its
								// own failures.
								JSONObject j = new JSONObject(response);
								try {
									Response r = g.fromJson(response,
											Response.class);
									if (r != null) {
										if (r.getStatus().equals("00")) {

											if (r.getData().length() > 0) {
												// CR and LF are stripped from the decrypted text
												// before hashing, so line-break differences do not
												// change the MD5 checked against the signature.
												String s = TripleDESEncryption
														.decryptBase64String(
																key,
																r.getData());
												String dataverify = MD5
														.hash(s.replaceAll(
																"\n", "")
																.replaceAll(
																		"\r",
																		""));
												 

												if (RSASign
														.verify(dataverify,
																r.getSignature()
																		.replaceAll(
																				"\n",
																				"")
																		.replaceAll(
																				"\r",
																				"")))
												{

													try {
														Datagetuserrequest datarequest = g.fromJson(s,Datagetuserrequest.class);

														try {

															// The tokens come from the shared Accesstoken
															// holder, not from the response, so the UserInfor
															// carries whichever tokens were current at this
															// moment.
															userinfor = new UserInfor(

																	datarequest.Email,

																	datarequest.UserName,

																	datarequest.IssueDate,

																	datarequest.ExpiredDate,

																	datarequest.PartnerId,

																	datarequest.Bonus,

																	datarequest.Birthday,

																	datarequest.IdNo,

																	datarequest.Fullname,

																	datarequest.AccountType,

																	datarequest.AccountId,

																	datarequest.IdIssueDate,

																	datarequest.IdIssuePlace,

																	datarequest.AccountLoginIndex,

																	datarequest.Address,

																	datarequest.CreatedAccIndex,
																	Accesstoken.accesstoken,
																	Accesstoken.refreshtoken,
                                                                    datarequest.Id);

															data = "Thành công";
														} catch (Exception e) {
															if (e.getMessage() != null)
																Log.e("VNPT_OPENID Getuserinfor ERROR", e.getMessage());

															data = "Lỗi khi parse dữ liệu";
														}

													} catch (Exception e) {
														if (e.getMessage() != null)
															Log.e("VNPT_OPENID Getuserinfor ERROR", e.getMessage());
														data = "Lỗi khi parse dữ liệu";
													}

												} else
													data = "Xác thực chữ kí không thành công";
											} else
												data = "Không giả mã được dữ liệu thử lại sau";

										} else {
											// Status 06 runs a Refreshtoken synchronously; on
											// success it resets state and calls start(), nesting a
											// full retry inside this call.
											if (j.getString("status")
													.equals("06")) {
												new Refreshtoken(context,
														clientID, key,
														Accesstoken.refreshtoken) {

													@Override
													public void onComplete(
															String accesstoken,
															String error,
															String response) {
														if (accesstoken != null) {
															Getuserinfor.state = true;
															Getuserinfor.this.start();
														} else
															data = "Lỗi khi cập nhật accesstoken bạn vui lòng login lại";

													}

													@Override
													public void onRefreshtokenFalse(
															String error) {
													}
												}.run();
												// the retry with the new token has reported
												if (state)
													return;

											} else
												data = j.getString("message");

										}
									} else
										data = "Không định nghĩa được dữ liệu thử lại sau";



								} catch (Exception e) {
									data = "Không định nghĩa được dữ liệu thử lại sau";
									if (e.getMessage() != null)
										Log.e("VNPT_OPENID Getuserinfor ERROR",
												e.getMessage());

								}

							} else {
								data = "Không nhận được dữ liệu thử lại sau";

							}

						} else
							data = "Không có kết nối mạng!";
					} catch (Exception e) {
						if (e.getMessage() != null)
							Log.e("VNPT_OPENID Getuserinfor ERROR", e.getMessage());
						data = "Lỗi khi kết nối";
					}

				} else {
					data = "Không tìm thầy accesstoken bạn hãy login lại";
				}
			} else {
				data = "Qúa trình đồng bộ key thất bại!";
			}
		}
			
		// Any non-success message is logged, passed to onGetuserinforFalse and broadcast with the
		// err extra prefixed by "getuserinfor: ".
		if (data.equals("Thành công"))
		onComplete(userinfor, data, response);
		else  {

			Mylog.writerlog(" GetuserInfor - getuserinfor", data);
			onGetuserinforFalse(data);
			Intent it = new Intent("selletix_error");

			it.putExtra("err", "getuserinfor: " + data);
			context.sendBroadcast(it);
			
			
		}
		state = true;

	}

	public abstract void onComplete(UserInfor userinforcmplette, String error,
			String response);
public abstract void onGetuserinforFalse(String error);
}
