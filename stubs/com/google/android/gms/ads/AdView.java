package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Google Mobile Ads' banner, an ad service not rebuilt here: it shows nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }
}
