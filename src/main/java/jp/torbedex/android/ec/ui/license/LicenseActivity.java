/*
 * Shows a bundled license HTML page in a WebView, with a toolbar whose back click reaches
 * onClickBack through data binding. onCreate binds first, then looks up the WebView and toolbar,
 * so the lookups find views in the layout that DataBindingUtil.setContentView installs.
 */
package jp.torbedex.android.ec.ui.license;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.databinding.ActivityLicenseBinding;

public class LicenseActivity extends AppCompatActivity implements LicenseEventHandlers {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);

        bind();
        setWebView();
        setToolBar();
    }


    @Override
    public void onClickBack() {
        onBackPressed();
    }

    private void bind(){
        ActivityLicenseBinding binding = DataBindingUtil.setContentView(
                this,
                R.layout.activity_license
        );

        // The activity serves as the layout's handlers, so the bound back click calls onClickBack.
        binding.setHandlers(this);
    }

    private void setWebView(){
        WebView webView = (WebView) findViewById(R.id.license_webView);
        webView.loadUrl("file:///android_asset/license.html");
    }

    private void setToolBar(){
        toolbar = (Toolbar) findViewById(R.id.license_toolbar);
    }
}
