/*
 * A tab-hosting base activity that registers as a network event listener but acts on no events and
 * ignores connection errors.
 */
package com.belrotro.media.choibaionline.activity;

import android.app.TabActivity;
import android.os.Bundle;

import com.belrotro.media.choibaionline.net.IKEventListener;
import com.belrotro.media.choibaionline.net.KEvent;

public class BaseTabActivity extends TabActivity implements IKEventListener
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatch(KEvent event)
    {
        // Every event gets false, so this class claims none of them; a subclass must override
        // dispatch to act on one.
        return false;
    }

    @Override
    public void connectionError(boolean isReConnect)
    {

    }
}
