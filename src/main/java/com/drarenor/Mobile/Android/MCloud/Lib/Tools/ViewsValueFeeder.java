/*
 * Walks a view tree depth-first and pushes one image and one text into every leaf ImageView and
 * TextView it finds. Image sources with the custom prefix go to Utility.GetCustomIconSrc. Other
 * sources are turned into drawable resource names and looked up in the package resources, falling
 * back to the "nopicture" drawable. After a RelativeLayout's two children are filled, the image is
 * ruled above the text.
 */
package com.drarenor.Mobile.Android.MCloud.Lib.Tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarenor.Mobile.Android.MCloud.Lib.Basic.ResourceWrapper;
import com.drarenor.Mobile.Android.MCloud.Lib.Basic.Utility;

/**
 * 將指定容器以遞迴方式取得可設置屬性的元件將指定值設置到該可設置子元件中
 */
public class ViewsValueFeeder {

	/**
	 * 將指定容器以遞迴方式取得可設置屬性的元件將指定值設置到該可設置子元件中
	 * 
	 * @param pContext
	 *            Android Context物件
	 * @param pView
	 *            指定容器
	 * @param pImgSrc
	 *            設置圖片
	 * @param pText
	 *            設置文字
	 */
	public void SetTabHostImageAndText(Context pContext, View pView,
			String pImgSrc, String pText) {
		//是ViewGroup就遞迴轉型所有子元件
		if (pView instanceof ViewGroup) {
			ViewGroup tViewGroup = (ViewGroup) pView;
			int count = tViewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View tChild = tViewGroup.getChildAt(i);
				// The same image and text reach every matching descendant, not only the first one.
				SetTabHostImageAndText(pContext, tChild, pImgSrc, pText);
			}
			//更改圖片的layout規則讓圖片位於文字上方
			if ((pView instanceof RelativeLayout) && (count == 2)) {
				try {
					View tImageChild = ((RelativeLayout) pView).getChildAt(0);
					View tTextChild = ((RelativeLayout) pView).getChildAt(1);
					if ((tImageChild instanceof ImageView)
							&& (tTextChild instanceof TextView)) {
						int tTextViewId = tTextChild.getId();
						RelativeLayout.LayoutParams tParam = (RelativeLayout.LayoutParams) ((ImageView) tImageChild)
								.getLayoutParams();
						tParam.addRule(RelativeLayout.ABOVE, tTextViewId);
					}
				} catch (Exception e) {

				}
			}
		} else {
			//如果是ImageView則設置引用圖片，如果引用圖片不存在則引用通用圖片
			if (pView instanceof ImageView) {
				// A null source leaves the image untouched, since neither branch runs.
				if ((pImgSrc != null) && (pImgSrc.contains("@custom/"))) {
					String imageName = pImgSrc.replace("@custom/", "");
					Utility.GetCustomIconSrc(imageName, (ImageView) pView, 0, 0);
				} else if (pImgSrc != null) {
					try {
						// The name is normalized, e.g. "My-Icon.png" becomes "my_icon.png" and
						// then "my_icon" after the extension split. getIdentifier returns 0 when
						// no drawable has that name, which selects the fallback.
						String imageName = pImgSrc.replace(" ", "")
								.replace("-", "_").toLowerCase();
						imageName = imageName.split("[.]")[0];
						int tImageResource = pContext.getResources()
								.getIdentifier(imageName, "drawable",
										pContext.getPackageName());
						if (tImageResource == 0) {
							((ImageView) pView).setImageResource(ResourceWrapper
									.GetIDFromDrawable(pContext, "nopicture"));
						} else {
							((ImageView) pView)
									.setImageResource(tImageResource);
						}
					} catch (Exception e) {
						((ImageView) pView)
								.setImageResource(ResourceWrapper
										.GetIDFromDrawable(pContext,
												"nopicture"));
					}
				}
			} else {
				//如果是TextView則將value設置為text，若value為空字串則顯示一個空白
				if ((pView instanceof TextView)) {
					// A null text leaves the TextView's current text unchanged.
					if ((pText != null) && !pText.equals("")) {
						((TextView) pView).setText(pText);
					} else if ((pText != null) && pText.equals("")) {
						((TextView) pView).setText(" ");
					}
				}
			}
		}
	}
}
