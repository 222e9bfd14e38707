/*
 * A plain WebView subclass whose two constructors pass straight to WebView, for creation from code
 * or from a layout's attributes.
 */
package com.sdk.commplatform.dynamic.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FastWebView extends WebView {
    public FastWebView(Context context) {
        super(context);
    }

    public FastWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
