/*
 * Shows a web page full-screen in a WebView, with a progress bar and a close button. ShowNotice
 * stores the URL in the static strURL and starts the activity, and onCreate later reads it, so the
 * URL must be set before the activity is created. onCreate loads the native library, binds the
 * views and passes strURL to prepareWebView. prepareWebView sets up the WebView, adds clients that
 * drive the progress bar and ask the user about certificate errors, and then starts the load.
 */
package com.calrivan.Vision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.onfacehk.reddot.R;

/**
 * Activity that shows a notice page in a WebView.
 */
public class NoticeActivity extends Activity
{
    public WebView webView;
    public ProgressBar webProgress;
	public Button exitButton;
	
	/**
	 * Static and shared by every instance, and read only in onCreate, so a second ShowNotice call
	 * made before the first activity is created replaces the URL that gets loaded.
	 */
	public static String strURL = "";

	public static void ShowNotice(Activity act, String url)
	{
		strURL = url;
		act.startActivity(new Intent(act, NoticeActivity.class));	
	}
	
    @SuppressLint("SetJavaScriptEnabled") @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        // An exception anywhere in this block silently stops the remaining setup, but the system
        // UI flag code below still runs.
        try {
			System.loadLibrary("reddot");

			setContentView(R.layout.notice_layout);
			getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			// Keeps a touch outside the window from finishing the activity, so only the close
			// button closes it.
			this.setFinishOnTouchOutside(false);

			webView = this.findViewById(R.id.webView);
			webProgress = this.findViewById(R.id.progressBar);
			exitButton = this.findViewById(R.id.btnClose);

			prepareWebView(strURL);

			// 버튼 클릭 리스너 등록
			exitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 현재 액티비티 종료
					finish(); 
				}
			});
		}
		catch( Exception ex )
		{ }

		View decorView = getWindow().getDecorView();
		// Toggle immersive mode.
		int uiOptions = decorView.getSystemUiVisibility();
		// XOR flips each of the three flags separately: if none are set (uiOptions 0), all three
		// become set, and if all are set, all are cleared.
		int newUiOptions = uiOptions ^ View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
		newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		// True only when the sticky bit is already set, because OR-ing it in leaves the value
		// unchanged only then; it chooses the log message and nothing else.
		boolean isImmersive = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;

		if (isImmersive)

		{

			Log.i("Is on?", "Turning immersive mode mode off. ");

		} else {

			Log.i("Is on?", "Turning immersive mode mode on.");

		}

		decorView.setSystemUiVisibility(newUiOptions);
    }

    public void prepareWebView(String url)
	{
		@SuppressWarnings("deprecation")
		WebSettings webViewSet = webView.getSettings();
		// Wide viewport together with overview mode scales the page so its width fits the screen.
		webViewSet.setLoadWithOverviewMode(true);
		webViewSet.setUseWideViewPort(true);
		webViewSet.setDomStorageEnabled(true);
		webViewSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webViewSet.setLoadsImagesAutomatically(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocusFromTouch();
		// History, cache (including disk files) and the current view are cleared before loading,
		// so the page is fetched fresh each time.
		webView.clearHistory();
		webView.clearCache(true);
		webView.clearView();
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus(View.FOCUS_DOWN);

		webView.setWebChromeClient(new WebChromeClient()
		{
			// 로딩 프로그레스바를 설정한다.
			public void onProgressChanged(WebView view, int progress)
			{
				webProgress.setProgress(progress);
				// At 100 the bar is only redrawn; onPageFinished hides it.
				if(progress==100) {
					webProgress.invalidate();
				}
			}
		});

		webView.setWebViewClient(new WebViewClient()
		{
			// 로딩중 인디게이터를 설정한다.
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				webProgress.setProgress(view.getProgress());
			}

			// 페이지로딩이 끝나면 인디게이터를 끔
			public void onPageFinished(WebView view, String url) {
				// Hidden after every page finishes and shown again in shouldOverrideUrlLoading, so
				// the bar appears only while a page is loading.
				webProgress.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

			// The load waits until the user answers the dialog: continue calls proceed and cancel
			// calls cancel on the handler.
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NoticeActivity.this);
				String message = "이 사이트의 보안 인증서는 신뢰할 수 없습니다.";
				builder.setMessage(message);
				builder.setPositiveButton("continue",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						handler.proceed();
					}
				});
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						handler.cancel();
					}
				});
				final AlertDialog dialog = builder.create();
				dialog.show();
			}

			// 링크 클릭 했을때 프로그래스바를 연다.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webProgress.setVisibility(View.VISIBLE);
				// Returning the base result lets this WebView load the link itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.loadUrl(url);
	}
}
