/*
 * Shows a web page in a WebView with JavaScript enabled, keeping link navigation in the same view.
 * Back steps through page history before leaving, and pause, resume and destroy are forwarded so
 * the WebView follows the activity's lifecycle.
 */
package video.crop.cut;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity{
	
	public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacypolicy);
		
        ((TextView) this.findViewById(R.id.gallery_title)).setText(R.string.privacy);
        
        ((ImageButton) this.findViewById(R.id.gallery_closeBtn)).setOnClickListener(new OnClickListener() {
                
                // The close button goes through onBackPressed, so it also steps back through page
                // history first.
                public void onClick(View v) {
                    PrivacyPolicy.this.onBackPressed();
                }
            });
        webView = findViewById(R.id.webview);
        webView.loadUrl("https://privacy.example/");
        // Returning true after loadUrl keeps tapped links inside this WebView instead of handing
        // them to a browser.
        webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url){
                    view.loadUrl(url);
                    return true;
                }


            });
        webView.setWebChromeClient(new WebChromeClient());
        //Enable Javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        

    }
	@Override
	public void onBackPressed(){
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
	
    @Override
    public void onDestroy(){
        if (webView!= null) {
            // The page is blanked and history cleared, then the view is removed from its parent
            // before destroy(), since a WebView is to be detached before it is destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    @Override
    public void onPause(){
        super.onPause();
        // Forwards the pause so the WebView can suspend its own processing while hidden; onResume
        // undoes it.
        webView.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        webView.onResume();
    }
	
}
