/*
 * Shows a sign-in page in a full-screen WebView, starting from the "url" intent extra, and reports
 * the result to the callback stored in the CrunchyRollHelper singleton. The page reports back by
 * calling the JavaScript bridge object CRSignInCallback.onCallback with a JSON string. The
 * activity acts on that call only when the current page's host matches the host of the start
 * address. Each outcome finishes the activity first and then calls one of onSuccess, onError or
 * onCancel, if a callback is registered. pageUrl is volatile because the WebView client writes it
 * and bridge calls read it, and those can run on different threads.
 */
package com.norlavex.support.crunchyroll;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CRSignInActivity extends Activity {

    /**
     * Created once in onCreate and used as the whole content view.
     */
    private WebView mWebView = null;
    /**
     * Start address from the intent; it stays fixed after onCreate and its host is the reference
     * for the host check in onCallback.
     */
    private String url = null;
    /** The page now in the view; only a page of the sign-in site may call the bridge. */
    private volatile String pageUrl = null;

    /**
     * The Activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("url");
        // Seeds pageUrl with the start address, so a bridge call that arrives before the first
        // onPageStarted is checked against it.
        pageUrl = url;

        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // CRSignInCallback; onCallback is the only method here carrying that annotation.
        mWebView.addJavascriptInterface(this, "CRSignInCallback");

        setContentView(mWebView);

        // When FormatUtil.isEmpty reports the url as empty, no client is set and nothing loads, so
        // the activity stays blank until the user presses back.
        if(null != mWebView && !FormatUtil.isEmpty(url)){
            mWebView.setWebViewClient(new WebViewClient() {
                // Keeps every link inside this WebView, so onPageStarted sees each navigation and
                // pageUrl follows it.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // A redirect to another host makes onCallback ignore bridge calls until the
                    // view returns to the start host.
                    pageUrl = url;
                }

                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
                {
                    super.onReceivedError(view, request, error);
                    LogUtil.debug("WebViewClient -> onReceivedError()");
                    // A failed image or script of a page that loaded is no failed sign-in.
                    if(!request.isForMainFrame()){
                        return;
                    }

                    // A failed main-frame load ends the sign-in: the activity finishes and then
                    // onError is reported.
                    finish();
                    if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                        CrunchyRollHelper.getInstance().getCRSignInCallback().onError();
                    }
                }

                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
                {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // An HTTP error status is only logged; the page stays open and can still call
                    // the bridge.
                    LogUtil.debug("WebViewClient -> onReceivedHttpError()");
                }
            });
            mWebView.loadUrl(url);
        }
    }

    /**
     * 用户单击返回按钮时通知取消并关闭Activity
     * @param keyCode 键码
     * @param event 事件
     * @return 按键事件是否已经在ViewRoot或者Activity消费
     * */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means only the first down event of a held key acts, so
        // onCancel is sent once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                CrunchyRollHelper.getInstance().getCRSignInCallback().onCancel();
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @JavascriptInterface
    public void onCallback(String result){
        LogUtil.debug("CRSignInActivity -> onCallback():result = " + result);
        // Compares hosts without regard to case, so "Pass.X" matches "pass.x". On a mismatch, or
        // when pageUrl is null, the call is dropped: no callback is sent and the activity stays
        // open.
        String pageHost = null == pageUrl ? null : Uri.parse(pageUrl).getHost();
        if(null == pageHost || !pageHost.equalsIgnoreCase(Uri.parse(url).getHost())){
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-numeric code reads as 0 and takes the error branch; only exactly
            // 200 goes on to read the token fields.
            int code = jsonObject.optInt("code", 0);
            if(code == 200){
                String oauthToken = jsonObject.optString("oauthToken", "");
                String userId = jsonObject.optString("userId", "");
                String sign = jsonObject.optString("sign", "");

                // The activity is finished before any callback is sent, here and in every other
                // branch.
                finish();
                // All three fields must be non-empty, and optString returns "" for a missing key.
                // For example, {"code":200,"oauthToken":"t","userId":"u"} with no sign leads to
                // onError.
                if(!FormatUtil.isEmpty(oauthToken) && !FormatUtil.isEmpty(userId) && !FormatUtil.isEmpty(sign)){
                    if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                        CrunchyRollHelper.getInstance().getCRSignInCallback().onSuccess(oauthToken, userId, sign);
                    }
                }else{
                    if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                        CrunchyRollHelper.getInstance().getCRSignInCallback().onError();
                    }
                }
            }else{
                finish();
                if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                    CrunchyRollHelper.getInstance().getCRSignInCallback().onError();
                }
            }
        }catch (JSONException e){
            // A result that is not JSON, such as plain text, is handled like a non-200 code:
            // finish, then onError.
            e.printStackTrace();
            finish();
            if(null != CrunchyRollHelper.getInstance().getCRSignInCallback()){
                CrunchyRollHelper.getInstance().getCRSignInCallback().onError();
            }
        }
    }
}
