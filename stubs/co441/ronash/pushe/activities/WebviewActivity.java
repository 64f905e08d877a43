// Stands in for the push SDK's web page screen: shows the url it is given in a WebView.
package co441.ronash.pushe.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import co441.ronash.pushe.Constants;

public class WebviewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(Constants.get(""));
        if (url != null)
            webView.loadUrl(url);
    }
}
