/*
 * A RelativeLayout used as the full-window root for native ad views; building it adds one
 * match-parent inner RelativeLayout as its first child, while ad views are attached beside it.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class UnityLayout extends RelativeLayout {

	private RelativeLayout innerLayout;

	public UnityLayout(Context context) {
		super(context);
		initLayout(context);
	}

	private void initLayout(final Context context){
		// 全面サイズの内部レイアウトを追加
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		innerLayout = new RelativeLayout(context);
		this.addView(innerLayout, params);
	}
}
