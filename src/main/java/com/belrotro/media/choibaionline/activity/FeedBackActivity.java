/*
 * Sends the player's feedback text to the server. feedBack checks that the field is not empty,
 * shows loading and calls sendFeedback through the shared session. A type 26 event then hides
 * loading, shows the server's reply and clears the field.
 */
package com.belrotro.media.choibaionline.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

public class FeedBackActivity extends BaseActivity
{
    private EditText newPass, rePass, feedback;

    public void feedBack(View v)
    {
        if (feedback.getText().length() > 0)
        {
            showLoading();
            // Each message is prefixed with a fixed client tag, so typing "hi" sends "[Android
            // 1.0.2] hi".
            BemContext.instance.session.sendFeedback("[Android 1.0.2] " + feedback.getText());
        }
        else
        {
            Toast.makeText(this, "Bạn cần phải điền nội dung trước khi gửi góp ý", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.googleAnalytics(this, "Góp ý");
    }

    @Override
    public void onClick(View view)
    {


    }

    @Override
    protected void init()
    {
        setContentView(R.layout.activity_gop_y);

        feedback = (EditText) findViewById(R.id.gop_y_content);

        mainLayout = (RelativeLayout) findViewById(R.id.table);

        addNotification();
    }

    @Override
    protected boolean onKeyBack()
    {
        // Unlike screens that call back2Activity and return true, this one returns false and does
        // not claim the back key itself.
        return false;
    }

    @Override
    protected void receiveData()
    {

    }

    @Override
    public void dispatchEvent(KEvent event)
    {
        super.dispatchEvent(event);
        switch (event.getType())
        {
            case 26:
                hideLoading();
                CommonString rs = (CommonString) event.getObject();
                showPopupMessage(rs.getValue());
                // The text is cleared only once the reply arrives, so it stays in the field while
                // the send is pending.
                feedback.setText("");
                break;
        }
    }
}
