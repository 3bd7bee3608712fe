/*
 * Lets the player set a new password. init builds the form. changePass checks the two fields
 * locally and sends the new password through the shared session. dispatchEvent hides the loading
 * state and shows the server's reply when an event of type 38 arrives. Back, by key or through
 * back2Activity, returns to the profile screen.
 */
package com.belrotro.media.choibaionline.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonVectorValue;
import com.pelnodex.tcqpro.R;

public class ChangePassActivity extends BaseActivity
{
    private EditText newPass, rePass;

    @Override
    public void onClick(View view)
    {


    }

    @Override
    public void back2Activity()
    {
        // The profile screen is started explicitly and this one finished, so back leads to the
        // profile rather than to whatever was below.
        startActivity(new Intent(this, ProfileActivity.class));
        finish();
    }

    public void changePass(View v)
    {
        if (newPass.getText().toString().equals("") || rePass.getText().toString().equals(""))
        {
            Toast.makeText(this, "Mật khẩu không được để trống", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is checked only after emptiness, so a three-character password such as "abc" gets
        // this message while "abcd" passes.
        if (newPass.getText().toString().length() < 4)
        {
            Toast.makeText(this, "Mật khẩu mới phải dài hơn 3 ký tự", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!rePass.getText().toString().equals(newPass.getText().toString()))
        {
            Toast.makeText(this, "Nhập lại mật khẩu mới không chính xác", Toast.LENGTH_SHORT).show();
            return;
        }


        // The loading indicator stays up until the type 38 reply in dispatchEvent hides it.
        showLoadingNow();
        BemContext.instance.session.changePass(newPass.getText().toString());
    }

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_change_pass);
        ImageView girl = (ImageView)findViewById(R.id.girl);
        girl.setBackgroundResource(BemConfig.RANDOM_LINHSUNG);
        newPass = (EditText) findViewById(R.id.change_pass_newpass);
        rePass = (EditText) findViewById(R.id.change_pass_repass);

        mainLayout = (RelativeLayout) findViewById(R.id.table);
        addNotification();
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
    public void dispatchEvent(KEvent event)
    {
        super.dispatchEvent(event);
        if (event.getType() == 38)
        {
            hideLoading();
            // The reply text is the first string of the CommonVectorValue payload.
            showPopupMessage((String) ((CommonVectorValue) event.getObject()).getLstStringValue().elementAt(0));
        }
    }
}
