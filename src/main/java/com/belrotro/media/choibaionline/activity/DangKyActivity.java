/*
 * Runs the sign-up screen. init builds the form, asks the session for a captcha, prefills phone
 * and username from the device line number, and loads a saved flag into check. dangky validates
 * the fields and asks the server about the username. The type 402 reply then either registers
 * through the session or, when BemConfig.syntaxRegister is set, sends an SMS with the credentials.
 * A type -1 reply reports the result, and confirming the success popup hands the credentials back
 * to the caller.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.ConstantString;
import com.belrotro.media.choibaionline.SMSSender;
import com.belrotro.media.choibaionline.data.CaptraResponse;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.parceableobject.RegDone;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

public class DangKyActivity extends BaseActivity
{
    /**
     * Popup id sent with the success message so onMessage can tell that popup apart and close the
     * screen with the new credentials.
     */
    private static final int STATUS_REG_OK = 9999;
    /**
     * Captcha session id from the type 20000 reply; it is null until that reply arrives and is
     * passed to register.
     */
    private String sessionId;
    private TextView captra_text;

    private EditText capcha, username, password, rePassword, phone;
    /**
     * Mirrors the stored "REG" preference: "0" by default, "1" after a successful registration. It
     * is passed to register as the last argument.
     */
    public String check = "0";

    @Override
    public void onClick(View view)
    {
    }

    @Override
    public void back2Activity()
    {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.googleAnalytics(this, "Đăng ký");
    }

    @Override
    protected boolean onKeyBack()
    {
        back2Activity();
        return true;
    }

    @Override
    protected void receiveData()
    {

    }

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_dang_ky_new);
        ImageView girl = (ImageView)findViewById(R.id.girl);
        girl.setBackgroundResource(BemConfig.RANDOM_LINHSUNG);

        mainLayout = (RelativeLayout) findViewById(R.id.table);
        capcha = (EditText)findViewById(R.id.dang_ky_capcha);
        username = (EditText)findViewById(R.id.dang_ky_username);
        rePassword = (EditText)findViewById(R.id.dang_ky_repass);
        password = (EditText)findViewById(R.id.dang_ky_pass);
        captra_text = (TextView)findViewById(R.id.dang_ky_capcha_text);
        phone = (EditText)findViewById(R.id.dang_ky_phone);


        // Registration by SMS syntax needs no phone field
        if (BemConfig.syntaxRegister != null) findViewById(R.id.layout_phone).setVisibility(View.GONE);

        // The captcha is requested first and loading is shown; the type 20000 reply hides the
        // loading again.
        BemContext.instance.session.getCaptra();
        showLoadingNow();

        restoreState(this);

        TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);

        // getLine1Number can return null or an empty string when the device has no stored number,
        // and then both fields stay empty for the user to fill.
        phone.setText(tMgr.getLine1Number());
        username.setText(tMgr.getLine1Number());

        KLog.log("serial = " + tMgr.getSimSerialNumber());
        KLog.log("line = " + tMgr.getLine1Number());

        addNotification();
    }

    public void saveState(Activity act)
    {
        // getPreferences is scoped to this activity class, so the "REG" flag survives restarts but
        // is not shared with other screens.
        SharedPreferences saveUI = act.getPreferences(Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = saveUI.edit();
        editor2.putString("REG", "1");
        editor2.commit();
    }

    public void restoreState(Activity act)
    {
        SharedPreferences getRemuse = act.getPreferences(Activity.MODE_PRIVATE);
        String save = getRemuse.getString("REG", "0");
        check = save;
        return;

    }

    public void dangky(View v)
    {
        String user = username.getText().toString();
        String pwd = password.getText().toString();
        String rpwd = rePassword.getText().toString();
        String cap = capcha.getText().toString();
        String phone = this.phone.getText().toString();

        System.out.println("DKDKDK IMEI="+BemConfig.IMEI);

        // One test covers empty fields and a password mismatch. The inner test picks the message,
        // so mismatched passwords show TXT_ALERT_5 even when another field is also empty.
        if (user.equals("") || pwd.equals("") || rpwd.equals("")  || cap.equals("")  || !pwd.equals(rpwd))
        {
            if (!pwd.equals(rpwd))
            {
                showPopupMessage(ConstantString.TXT_ALERT_5);
            }
            else
            {
                showPopupMessage(ConstantString.TXT_ALERT_1);
            }
            return;
        }
        showLoadingNow();
        // With SMS registration the phone field is hidden, so the phone check below is skipped on
        // this path.
        if(BemConfig.syntaxRegister!=null)
        {
            BemContext.instance.session.checkUsername(user);
            return;
        }

        if(phone.equals(""))
        {
           hideLoading();
           showPopupMessage(ConstantString.TXT_ALERT_1);
           return;
        }

        BemContext.instance.session.checkUsername(user);
    }

    @Override
    public void dispatchEvent(KEvent event)
    {
        super.dispatchEvent(event);
        switch (event.getType())
        {
            // The first int is the status and the first string the server message; 0 means failure
            // and any other value success.
            case -1:
                hideLoading();
                CommonVectorValue rs = (CommonVectorValue) event.getObject();
                int stt = rs.getLstIntValue().get(0).intValue();
                String mss = (String) rs.getLstStringValue().get(0);
                if (stt == 0)
                {
                    showPopupMessage(ConstantString.TXT_ALERT_3 + mss);
                }
                else
                {
                    // Writes "REG" as "1" and reads it back so check is current for any later
                    // attempt on this screen.
                    saveState(this);
                    restoreState(this);
                    showPopupMessage(STATUS_REG_OK, mss);
                    return;
                }

                break;

            case 402:
                hideLoading();

                // A first argument of "0" lets registration continue; any other value shows
                // TXT_ALERT_2 instead.
                if(event.getArgs()[0].toString().equals("0"))
                {
                    if(BemConfig.syntaxRegister==null)
                    {
                        String user = username.getText().toString();
                        String pwd = password.getText().toString();
                        String rpwd = rePassword.getText().toString();
                        String cap = capcha.getText().toString();
                        String phone = this.phone.getText().toString();

                        // The fields are checked again because they may have changed while
                        // checkUsername was pending. If a check fails, nothing is sent and loading
                        // stays hidden.
                        if (phone.equals("") || user.equals("") || pwd.equals("") || rpwd.equals("")  || cap.equals("")  || !pwd.equals(rpwd))
                        {
                        }
                        else
                        {

                            showLoadingNow();
                            BemContext.instance.session.register(username.getText().toString(), password.getText().toString(), sessionId, capcha.getText().toString(), phone, check);
                        }

                    }
                    else
                    {
                        String user = username.getText().toString();
                        String pwd = password.getText().toString();
                        String rpwd = rePassword.getText().toString();
                        String cap = capcha.getText().toString();

                        if (user.equals("") || pwd.equals("") || rpwd.equals("")  || cap.equals("")  || !pwd.equals(rpwd))
                        {
                        }
                        else
                        {
                            // The SMS body is the service code, username and password separated by
                            // single spaces: code "DK", user "an" and password "1234" give "DK an
                            // 1234".
                            SMSSender.sendSMS(BemConfig.syntaxRegister.serviceNumber,BemConfig.syntaxRegister.serviceCode +" "+user+" "+pwd,this);
                        }
                    }

                }
                else
                {
                    showPopupMessage(ConstantString.TXT_ALERT_2);
                }
                break;

            case 20000:
                hideLoading();
                // The captcha text is shown and also stored as the field's tag, and its session id
                // is kept for register.
                CaptraResponse captra = ((CaptraResponse)event.getArgs()[0]);
                sessionId = captra.getSessionId();
                captra_text.setText(captra.getCaptra());
                capcha.setTag(captra.getCaptra());
                break;
        }
    }

    @Override
    public void onMessage(String msg, Object[] args) {
        super.onMessage(msg, args);
        if (msg.equals("msg_popup"))
        {
            // args[0] carries the popup id as text; only STATUS_REG_OK leads to the result intent.
            int index = Integer.parseInt(args[0].toString());
            if (index == STATUS_REG_OK)
            {
                String[] objUser = {username.getText().toString(), password.getText().toString()};
                Intent intent = new Intent();
                intent.putExtra("regDone", new RegDone(objUser[0], objUser[1]));
                // Result code 6868 with the RegDone extra hands the typed username and password
                // back to the calling activity before this screen finishes.
                setResult(6868, intent);
                finish();
            }
        }
    }
}
