/*
 * Reuses WebViewActivity unchanged by putting the title and url extras on its own launch intent
 * before super.onCreate, whose init reads them, so callers pass no extras.
 */
package cn.talmevia.invest.ui.activity;

import android.os.Bundle;

import cn.talmevia.invest.util.NetURL;

/**
 * 摇一摇规则页面（摇记录的“规则”）：在网页页面中显示 NetURL.REGULATON
 */
public class ShakeToRegulationActivity extends WebViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("title", "摇一摇规则").putExtra("url", NetURL.REGULATON);
		super.onCreate(savedInstanceState);
	}
}
