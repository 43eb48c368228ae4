package com.galtatix.calc4numget10;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * 広告（バナー）を表示する。
 */
public class AdMob {

    /**
     * @param activity
     *            広告を持つアクティビティ
     * @param id
     *            レイアウトの AdView の ID
     */
    public static void viewAdMob(Activity activity, int id) {
        AdView adView = activity.findViewById(id);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
