/*
 * Shows the forum in a WebView and logs in by POSTing the stored username and password to
 * BemConfig.URL_FORUM when the screen is built. Links open inside the same WebView, and backWeb
 * walks back through its history before leaving the screen. A type 26 event hides loading and
 * shows its text as a popup.
 */
package com.belrotro.media.choibaionline.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.belrotro.media.choibaionline.BemConfig;
import com.belrotro.media.choibaionline.BemContext;
import com.belrotro.media.choibaionline.net.KEvent;
import com.belrotro.media.choibaionline.proto.CommonString;
import com.belrotro.media.choibaionline.util.KLog;
import com.pelnodex.tcqpro.R;

import org.apache.http.util.EncodingUtils;

public class ForumActivity extends BaseActivity
{
    private WebView mWebView;

    public void backWeb(View v)
    {
        // Once the WebView has no history left, the base backActivity handles leaving the screen.
        if (mWebView.canGoBack())
        {
            mWebView.goBack();
        }
        else
        {
            super.backActivity(v);
        }
    }

    @Override
    public void onClick(View view)
    {


    }

    @Override
    protected boolean onKeyBack()
    {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.googleAnalytics(this, "Diễn đàn");
    }
    @Override
    protected void init()
    {
        setContentView(R.layout.activity_forum);

        mainLayout = (RelativeLayout) findViewById(R.id.table);

        mWebView = (WebView) findViewById(R.id.webView1);
        // This client makes every link load inside this WebView rather than outside the app.
        mWebView.setWebViewClient(new WebViewClient()
                                  {
                                      @Override
                                      public boolean shouldOverrideUrlLoading(
                                              WebView view, String url)
                                      {
                                          // load URL gốc
                                          view.loadUrl(url);
                                          // đã tự load, WebView không cần load lại
                                          return true;
                                      }
                                  }
        );

        // Scripts are enabled before postUrl, so the first forum page can already run them.
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Build POST data
        String strUrlPost = "username=" + Uri.encode(BemContext.instance.username) + "&password=" + Uri.encode(BemContext.instance.password);
        // Load Post
        mWebView.postUrl(BemConfig.URL_FORUM, EncodingUtils
                .getBytes(strUrlPost, "utf-8"));
        // The login body is URL-encoded with Uri.encode, so a password like "a&b" is sent as
        // "a%26b" and cannot split the form fields.
        addNotification();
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
            // Only the event's text is used here; the WebView is left as it is.
            case 26:
                hideLoading();
                CommonString rs = (CommonString) event.getObject();
                showPopupMessage(rs.getValue());
                break;
        }
    }
}
