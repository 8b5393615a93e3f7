package com.norlavex.support.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norlavex.support.R;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsDialog;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.components.EglsTester;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EglsBrowserAcitivity extends Activity {

    /**
     * Values of the JSON "action" field read in onCallback; they are matched directly as numbers,
     * not against Action.Step ordinals.
     */
    private final int ACTION_WEB_DEFAULT = 0;
    private final int ACTION_WEB_SIGNIN_CR = 1;
    private final int ACTION_WEB_PAY_MYCARD = 2;
    private final int ACTION_WEB_PAY_EC = 3;
    private final int ACTION_WEB_PAY_EB = 4;

    /**
     * Values of the JSON "code" field; only CODE_WEB_SUCCESSS counts as success in onCallback, and
     * any other code, including the default 0 for a missing field, is reported as an error.
     */
    private final int CODE_WEB_SUCCESSS = 200;
    private final int CODE_WEB_CACNEL = 201;
    private final int CODE_WEB_ERROR = 202;

    private WebView mWebView;
    /**
     * Action.Step ordinal from the launching Intent, 0 when the extra is absent.
     */
    private int clientAction;
    private String url;
    private String packageName;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        clientAction = intent.getIntExtra("clientAction", 0);
        url = intent.getStringExtra("url");

        EglsTester.printDebug("EglsBrowserAcitivity -> onCreate():url = " + url);

        setContentView(R.layout.egls_support_browser_layout);

        mWebView = findViewById(R.id.wv_browser);

        // With no URL nothing is loaded, and no WebView client or JavaScript bridge is installed,
        // so the activity shows only its layout.
        if (null != mWebView && !FormatUtil.isEmpty(url)) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    EglsTester.printDebug("EglsBrowserAcitivity -> shouldOverrideUrlLoading():url = " + url);
                    // During a MyCard payment, http and https pages load in place (returning false
                    // lets the WebView handle them) while any other scheme goes to an outside app;
                    // for every other action the URL is loaded explicitly and true is returned, so
                    // navigation stays inside this WebView.
                    if (clientAction == Action.Step.MYCARD_WEB_PAY.ordinal()) {
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            return false;
                        } else {
                            handleIntent(url);
                            return true;
                        }
                    } else {
                        mWebView.loadUrl(url);
                        return true;
                    }
                }
            });

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // JavaScript and the bridge are both set up before loadUrl, so the first page can
            // already call EglsBrowserCallback.onCallback(result).
            mWebView.addJavascriptInterface(this, "EglsBrowserCallback");
            mWebView.loadUrl(url);
        }
    }

    private void handleIntent(String url) {
        EglsTester.printDebug("EglsBrowserAcitivity -> handleIntent():url = " + url);
        try {
            Intent intent;
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                this.packageName = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            startActivity(intent);
        } catch (Exception e) {
            // Reached when the URI cannot be parsed or when no app can handle the intent.
            handleCatch(e);
        }
    }

    /**
     * When a package name is known the user is sent to its store listing; otherwise the exception
     * message is shown as a short toast. packageName is not cleared between links.
     */
    private void handleCatch(Exception ex) {
        if (packageName != null) {
            toGooglePlay(packageName);
        } else {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void toGooglePlay(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts. The rating, Facebook fans and LINE screens finish at once,
        // each returning its matching *_FINISH ordinal as the result code; the three web payment
        // actions ask for confirmation; any other action simply finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (clientAction == Action.Step.APP_RATING.ordinal()) {
                setResult(Action.Step.APP_RATING_FINISH.ordinal());
                finish();
            } else if (clientAction == Action.Step.FACEBOOK_JOIN_FANS.ordinal()) {
                setResult(Action.Step.FACEBOOK_JOIN_FANS_FINISH.ordinal());
                finish();
            } else if (clientAction == Action.Step.LINE_PROMOTION.ordinal()) {
                setResult(Action.Step.LINE_PROMOTION_FINISH.ordinal());
                finish();
            } else if (clientAction == Action.Step.MYCARD_WEB_PAY.ordinal()) {
                showExitDialog();
            } else if (clientAction == Action.Step.EC_WEB_PAY.ordinal()) {
                showExitDialog();
            } else if (clientAction == Action.Step.EB_WEB_PAY.ordinal()) {
                showExitDialog();
            } else
                finish();
        }

        // The back key is always reported as consumed, so default back handling never runs; other
        // keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Called from page scripts on a WebView background thread, not the UI thread. For example,
     * {"action":2,"code":200} reports a successful MyCard payment through onFinish, while
     * {"action":3,"code":500} reports onError with "Web Pay Code Error(500)". Actions 0 and 1 and
     * unknown actions notify nothing.
     */
    @JavascriptInterface
    public void onCallback(String result) {
        LogUtil.debug("EglsBrowserAcitivity -> onCallback():result = " + result);

        try {
            JSONObject jsonObject = new JSONObject(result);
            int action = jsonObject.optInt("action", 0);
            int code = jsonObject.optInt("code", 0);
            switch (action) {
                case ACTION_WEB_DEFAULT:

                    break;
                case ACTION_WEB_SIGNIN_CR:

                    break;
                case ACTION_WEB_PAY_MYCARD:
                case ACTION_WEB_PAY_EC:
                case ACTION_WEB_PAY_EB:
                    if (code == CODE_WEB_SUCCESSS) {
                        if (EglsSupport.getInstance().isHaveSDKPurchaseHandler()) {
                            EglsSupport.getInstance().getSDKPurchaseHandler().onFinish(this, true);
                        }
                    } else {
                        if (EglsSupport.getInstance().isHaveSDKPurchaseHandler()) {
                            EglsSupport.getInstance().getSDKPurchaseHandler().onError(this, true, "Web Pay Code Error(" + code + ")", true);
                        }
                    }
                    finish();
                    break;
            }
            // Every parsed result ends the activity whatever its action; text that is not valid
            // JSON also ends it, without any purchase callback.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * The dialog cannot be closed by back or by an outside touch, so only its two buttons decide;
     * its title, message and labels are fixed Unicode-escaped text.
     */
    private void showExitDialog() {
        EglsDialog.Builder builder = null;
        String title = "\u63d0\u793a";
        String message = "\u60a8\u662f\u5426\u8981\u8fd4\u56de\u61c9\u7528\uff1f";
        String okString = "\u78ba\u8a8d";
        String cancelString = "\u53d6\u6d88";

        builder = new EglsDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.setPositiveButton(okString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming leaves the payment page. MyCard reports onFinish while EC and EB
                // report onCancel, and the activity finishes in every case, even when no purchase
                // handler is registered.
                if (clientAction == Action.Step.MYCARD_WEB_PAY.ordinal()) {
                    if (EglsSupport.getInstance().isHaveSDKPurchaseHandler()) {
                        EglsSupport.getInstance().getSDKPurchaseHandler().onFinish(EglsBrowserAcitivity.this, true);
                    }
                } else if (clientAction == Action.Step.EC_WEB_PAY.ordinal()) {
                    if (EglsSupport.getInstance().isHaveSDKPurchaseHandler()) {
                        EglsSupport.getInstance().getSDKPurchaseHandler().onCancel(EglsBrowserAcitivity.this, true);
                    }
                } else if (clientAction == Action.Step.EB_WEB_PAY.ordinal()) {
                    if (EglsSupport.getInstance().isHaveSDKPurchaseHandler()) {
                        EglsSupport.getInstance().getSDKPurchaseHandler().onCancel(EglsBrowserAcitivity.this, true);
                    }
                }

                finish();
            }
        });
        builder.setNegativeButton(cancelString, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog and leaves the payment page open.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
